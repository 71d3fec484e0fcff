/*
 * Shows saved statuses in a two-column grid and handles the saved-status options menu.
 * onCreateView builds the RecyclerView and then loads data through
 * FragmentUtils.fetchFilesAndMakeListNew, which receives that RecyclerView and returns the list
 * kept in statusObjectsArrayList; refreshFragment repeats the same load. setUserVisibleHint uses
 * the list to show an empty-state dialog and reloads once when the shared Const flags report
 * changed saved data. The menu toggles a shared multi-select delete flag, deletes every listed
 * file after confirmation, and opens the info, privacy, refresh and pro actions.
 */
package com.selnelia.whatsappstatus.UI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.Model.StatusObject;
import com.selnelia.whatsappstatus.R;
import com.selnelia.whatsappstatus.UtilsDirectory.FragmentUtils;
import com.selnelia.whatsappstatus.UtilsDirectory.UtilsFile;

import java.io.File;
import java.util.ArrayList;

import static com.selnelia.whatsappstatus.Model.Const.HOURS240_OLD_FILES;
import static com.selnelia.whatsappstatus.Model.Const.NOT_REFRESH_CALLED;
import static com.selnelia.whatsappstatus.Model.Const.SAVED_STATUS_FRAGMENT;
import static com.selnelia.whatsappstatus.Model.Const.SAVED_STATUS_SCREEN;
import static com.selnelia.whatsappstatus.Model.Const.WHATSAPP_SAVED_STATUSES_LOCATION;
import static com.selnelia.whatsappstatus.Model.Const.WHATSAPP_SAVED_THUMBNAILS_LOCATION;
import static com.selnelia.whatsappstatus.UtilsDirectory.Utils.fireBaseCustomAction;
import static com.selnelia.whatsappstatus.UtilsDirectory.Utils.infoDialogSavedFragment;
import static com.selnelia.whatsappstatus.UtilsDirectory.Utils.intentWebPageOpen;
import static com.selnelia.whatsappstatus.UtilsDirectory.Utils.logTest;
import static com.selnelia.whatsappstatus.UtilsDirectory.Utils.redirectToPro;
import static com.selnelia.whatsappstatus.UtilsDirectory.Utils.toast;

public class SavedStatusFragment extends Fragment {
    File files;
    private RecyclerView recyclerView;
    /**
     * These lists are passed to the loader and never assigned in this class.
     */
    ArrayList<DocumentFile> fileArrayList, thumbnailArrayList;
    ArrayList<StatusObject> statusObjectsArrayList;
    /**
     * Kept in a field so that the OK button's listener can dismiss the same dialog; each call to
     * noSavedStatusInstructionDialog replaces it.
     */
    Dialog myDialog = null;


    public SavedStatusFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View view =inflater.inflate(R.layout.fragment_saved_status, container, false);
        // The RecyclerView must exist before loading, because startFunctionsCall hands it to the
        // loader.
        recyclerVuListenerAndOther(view);
        startFunctionsCall();
        return view;
    }

    void recyclerVuListenerAndOther(View view){
        recyclerView = view.findViewById(R.id.recycler_view_saved);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(),
                2
        );
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }
    public void refreshFragment(){
        logTest("refreshFrament start");
        startFunctionsCall();
    }

    private void startFunctionsCall(){
        // getActivity is null while the fragment is detached; in that case nothing loads and the
        // previous list stays in place.
        if (getActivity() != null) {
            //set the data
            FragmentUtils fragmentUtils = new FragmentUtils();

            // The returned list replaces the field, and the delete-all and empty-state checks use
            // it from then on; the old list is also handed in as an argument.
            statusObjectsArrayList = fragmentUtils.fetchFilesAndMakeListNew(WHATSAPP_SAVED_STATUSES_LOCATION,
                    WHATSAPP_SAVED_THUMBNAILS_LOCATION, fileArrayList,statusObjectsArrayList,
                    thumbnailArrayList, getActivity(), recyclerView, SAVED_STATUS_FRAGMENT
                    ,HOURS240_OLD_FILES, NOT_REFRESH_CALLED
            );
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // A null list means no load has run yet, so the instruction dialog appears only when a
            // completed load produced zero items.
            if (statusObjectsArrayList != null ) {
                if (statusObjectsArrayList.size() < 1){
                    //saved status instructions regarding saving of any status
                    noSavedStatusInstructionDialog();
                }
            }


            // Reloads at most once per change: savedDataChanged marks new saved data, and
            // isChangedDataUpdated stays true after this refresh until other code clears it.
            if (Const.savedDataChanged && !Const.isChangedDataUpdated) {
                refreshFragment();
                Const.savedDataChanged = false;
                Const.isChangedDataUpdated = true;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menu.clear drops any items already present on the shared menu, so only this fragment's
        // menu items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_saved_status, menu);
        MenuItem multiDeleteMode = menu.findItem(R.id.menu_multi_del_mode);
        // The check mark follows the static flag, so the mode shown stays correct when the menu is
        // re-created.
        if (Const.isMultiSelectDeleteModeEnabled) {
            multiDeleteMode.setChecked(true);
        } else {
            multiDeleteMode.setChecked(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_del_all_saved:
                String msg, title;
                title  = getResources().getString(R.string.delete);
                msg = getResources().getString(R.string.do_you_want_to_delete_all_saved);
                // Passes the currently loaded list, so "delete all" removes exactly the files
                // shown rather than everything in the directory.
                SavedStatusFragment.this.deleteConfirmDialog(title,msg , getActivity(), statusObjectsArrayList, SAVED_STATUS_FRAGMENT);
                break;
            case R.id.menu_multi_del_mode:
                // isChecked returns the state before this tap: unchecked switches multi-select on
                // and checked switches it off, and the action bar title and colour change to
                // match.
                if (!item.isChecked()) {
                    item.setChecked(true);
                    Const.isMultiSelectDeleteModeEnabled = true;
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.click_to_delete);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bca9")));
                } else {
                    item.setChecked(false);
                    Const.isMultiSelectDeleteModeEnabled = false;
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#075e54")));
                }
                break;
            case R.id.menu_info_saved:
                String title2, msg2;
                title2 = getResources().getString(R.string.saved) + " Status";
                msg2 = getResources().getString(R.string.only_last_two_days_file_visible) + "\n" + getResources().getString(R.string.to_view_all) + " \"" + Const.SAVED_STATUS_DIRECTORY_NAME + "\" directory";
                infoDialogSavedFragment(title2, msg2,getActivity());
                break;
            case R.id.menu_privacy_saved:
                intentWebPageOpen(getActivity(),Const.PRIVACY_POLICY);
                break;
            case R.id.menu_refresh_saved:
                fireBaseCustomAction("refresh_saved_status_fragment", getActivity());
                refreshFragment();
                toast(getResources().getString(R.string.refreshed), getActivity());
                break;
            case R.id.menu_pro_unsaved:
                redirectToPro(getActivity(), SAVED_STATUS_SCREEN,Const.MARKET_URL + Const.WHAT_STATUS_PRO);
                break;
        }
        // Fragment's default returns false, so handled items are still not reported as consumed.
        return super.onOptionsItemSelected(item);
    }
    //called only save status all delete
    public void deleteConfirmDialog(String title, String msg, Context context, ArrayList<StatusObject> fileArrayList, String screenName) {
        // The analytics event is logged when the dialog opens, before the user confirms or
        // cancels.
        fireBaseCustomAction("delete_all_Dialog",context);


        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //delete on a background thread, then reload on the main thread
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                UtilsFile.deleteAllFiles(fileArrayList,context);
                                // Reloads the list once deleteAllFiles has finished, so that the
                                // deleted items drop out of the grid and none is listed again.
                                ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshFragment();
                                    }
                                });
                            }
                        });
                        thread.start();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.cancel), null)
                .show();

    }
    void noSavedStatusInstructionDialog(){
        // Built on the activity as its context; the only caller is setUserVisibleHint, when the
        // list is empty.
        myDialog = new Dialog(getActivity());
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.no_saved_status_instruction_dialog);
        Button btn_ok = myDialog.findViewById(R.id.btn_ok_no_saved_status_dialog);
        btn_ok.setEnabled(true);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog != null){
                    myDialog.dismiss();
                }
            }
        });
        myDialog.show();
    }
}
