/*
 * Shows the app's exit dialog and then a rating prompt, with remote config choosing which exit
 * dialog appears. showAppExitDialogues reads the SHOW_AD_DIALOGUE flag. When it is false, the user
 * gets a plain exit confirmation. When it is true, the user gets a promotional dialog whose title,
 * app name and store link also come from remote config. Either way createRateDialog runs in the
 * same call. The exit buttons cast the context to Activity, so callers must pass an Activity.
 */
package com.selnelia.whatsappstatus.UtilsDirectory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.selnelia.whatsappstatus.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class UtilDialogueBox {

    public void showAppExitDialogues(Context context) {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        if ( !firebaseRemoteConfig.getBoolean("SHOW_AD_DIALOGUE") ) {
            exitConfirmDialog(context);
        } else {
            adDialogViaRemoteConfig(context,firebaseRemoteConfig);
        }
        // Runs on both branches, because AlertDialog.show() returns without waiting for a button
        // press, so the rating dialog is built right after the exit dialog.
        createRateDialog(context);
    }

    private void exitConfirmDialog(final Context context) {
        Utils.fireBaseCustomAction("Exit_dialog", context);

        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.exit))
                .setMessage(context.getResources().getString(R.string.sure_you_want_to_exit))
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity)context).finish();
                        return;
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();

    }

    private void createRateDialog(final Context context) {
        // The remote-config long is narrowed to int for session(), so a value beyond int range
        // wraps rather than being clamped.
        long SESSION_COUNT = FirebaseRemoteConfig.getInstance().getLong("SESSION_TO_SHOW_RATE_DIALOGUE");
        RatingDialog.Builder ratingDialog = new RatingDialog.Builder(context)
                .threshold(4)
                .session((int)SESSION_COUNT)
                .title(context.getResources().getString(R.string.we_are_small_team))
                .titleTextColor(R.color.black)
                .positiveButtonTextColor(R.color.colorAccent)
                .formTitle(context.getResources().getString(R.string.submit_feedback))
                .formHint(context.getResources().getString(R.string.tell_us_how))
                .formSubmitText(context.getResources().getString(R.string.submit))
                .formCancelText(context.getResources().getString(R.string.cancel))
                .ratingBarColor(R.color.colorAccent)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        Utils.toast(context.getResources().getString(R.string.thanks_for_feedback), context);
                    }
                }).onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                    @Override
                    public void onRatingSelected(float rating, boolean thresholdCleared) {
                        // The dot in the rating is replaced so the event name stays one token: 4.5
                        // becomes "rateUs_4_5_Stars" and 3.0 becomes "rateUs_3_0_Stars".
                        Utils.fireBaseCustomAction("rateUs_"+ String.valueOf(rating).replace(".","_") +"_Stars",context);
                    }
                });
        ratingDialog.build().show();
    }

    private void adDialogViaRemoteConfig(final Context context,FirebaseRemoteConfig firebaseRemoteConfig) {
        Utils.fireBaseCustomAction("ad_dialog_shown", context);
        // The URL is read once into a final local so the anonymous OK listener can capture it.
        final String AD_URL = firebaseRemoteConfig.getString("AD_URL_PLAY_STORE");
        new AlertDialog.Builder(context)
                .setTitle(firebaseRemoteConfig.getString("AD_DIALOGUE_TITLE"))
                .setMessage(context.getResources().getString(R.string.ad_dialog_msg_text) + " " + firebaseRemoteConfig.getString("AD_DIALOGUE_MESSAGE_APP_NAME"))
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.fireBaseCustomAction("ad_dialog_exit_clicked", context);
                        ((Activity)context).finish();
                        return;
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The redirect runs before the click event is logged, and the dialog does
                        // not finish the Activity on this path.
                        Utils.redirectToPlayStore(context,AD_URL);
                        Utils.fireBaseCustomAction("ad_dialog_ok_clicked", context);
                    }
                })
                .show();
    }
}
