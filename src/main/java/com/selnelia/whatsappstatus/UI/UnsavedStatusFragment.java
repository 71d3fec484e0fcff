/*
 * Shows a two-column grid of status files that FragmentUtils.fetchFilesAndMakeListNew builds from
 * the unsaved-status and thumbnail locations, and lets the options menu switch which source folder
 * is listed. Most state lives in static Const fields so other screens can read and change it: the
 * selected source string, the last source this screen loaded, the pending-refresh flag, and the
 * shared RecyclerView and menu. On Android R and later, choosing a source goes through
 * requestForPermission. It either reloads at once when a persisted folder grant exists, or shows a
 * dialog that opens the system folder picker. The picker result goes to the host activity under a
 * per-source request code, not to this fragment.
 */
package com.selnelia.whatsappstatus.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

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
import com.selnelia.whatsappstatus.UtilsDirectory.Utils;
import com.selnelia.whatsappstatus.UtilsDirectory.UtilsFile;

import java.io.File;
import java.util.ArrayList;

public class UnsavedStatusFragment extends Fragment {

    /**
     * Menu from the latest onCreateOptionsMenu. It is also published as Const.menuImageFragment,
     * which the permission paths use to tick a checkbox.
     */
    Menu menu;
    /**
     * Replaced by the return value of every fetch. menu_copy_all_unsaved copies whatever this list
     * holds at that moment.
     */
    ArrayList<StatusObject> statusObjectsArrayList;
    private RecyclerView recyclerView;
    /**
     * Folder path and content URI of the source whose grant is being checked. They start at the
     * parallel entries and are overwritten by requestForPermission before
     * openDirectoryForPermission reads them, so the picker targets the source chosen last.
     */
    String desiredFolderPathForPersistablePermission = Const.WHATSAPP_STATUS_PARALLEL_2ND_HALF_PATH;
    String uriForPersistablePermissionRequest = Const.WHATSAPP_STATUS_PARALLEL_2ND_HALF_URI;
    Dialog myDialog = null;

    /**
     * These two lists are never assigned in this class; they are handed to
     * fetchFilesAndMakeListNew as they stand on every call.
     */
    ArrayList<DocumentFile> fileArrayList;
    ArrayList<DocumentFile> thumbnailArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_unsaved_status, container, false);

        // The grid must be configured before the first fetch, because startFunctionsCall passes
        // recyclerView into it.
        recyclerVuListenerAndOther(rootView);
        // NOT_REFRESH_CALLED marks this as the initial load rather than a menu refresh;
        // fetchFilesAndMakeListNew receives the mode unchanged.
        startFunctionsCall(Const.NOT_REFRESH_CALLED);

        return rootView;
    }

    /**
     * Sets up a 2-column grid with the default animator and a divider. The view is also stored in
     * Const.recyclerViewUnsavedImage, so refreshFragmentParallelAndOtherWA, which runs from dialog
     * callbacks, reaches the same view.
     */
    void recyclerVuListenerAndOther(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        Const.recyclerViewUnsavedImage = recyclerView;
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

    }

    /**
     * Performs the same fetch as startFunctionsCall, but takes the Context from the caller and the
     * view from Const, and never shows the empty-list dialog. The permission check and the
     * dialog's Cancel button use this path.
     */
    public void refreshFragmentParallelAndOtherWA(String refreshType, Context c) {
        Const.copyStatusToNewFolderCalledInCurrentSession = false;
        Const.refreshFragmentAfterReInitializedAllConstIsPending = false;
        Const.IS_CURRENT_wORKING_PROGRESS_OF_APP = false;
        // The fragment id, the HOURS24_OLD_FILES constant and the refresh mode pass through
        // unchanged; any filtering happens inside FragmentUtils.
        statusObjectsArrayList = new FragmentUtils().fetchFilesAndMakeListNew(Const.WHATSAPP_UNSAVED_STATUSES_LOCATION, Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION
                , fileArrayList, statusObjectsArrayList, thumbnailArrayList, c, Const.recyclerViewUnsavedImage, Const.UN_SAVED_STATUS_FRAGMENT, Const.HOURS24_OLD_FILES, refreshType);

    }


    /**
     * Entry point for menu and external refreshes. It clears the copy-in-session flag and then
     * runs the common load.
     */
    public void refreshFragment(String refreshType) {

        Const.copyStatusToNewFolderCalledInCurrentSession = false;
        startFunctionsCall(refreshType);

    }

    /**
     * Clears the pending-refresh and in-progress flags before fetching, so onCreateOptionsMenu
     * will not start a second load for the same pending request.
     */
    private void startFunctionsCall(String refreshType) {

        Const.refreshFragmentAfterReInitializedAllConstIsPending = false;
        Const.IS_CURRENT_wORKING_PROGRESS_OF_APP = false;

        statusObjectsArrayList = new FragmentUtils().fetchFilesAndMakeListNew(Const.WHATSAPP_UNSAVED_STATUSES_LOCATION, Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION
                , fileArrayList, statusObjectsArrayList, thumbnailArrayList, getActivity(), recyclerView, Const.UN_SAVED_STATUS_FRAGMENT, Const.HOURS24_OLD_FILES, refreshType);

        // The prompt appears only when the fetch returned nothing and the source is not Others.
        // For example, with the main checkbox selected and zero files, a dialog built from string
        // resources opens; with Others selected and zero files, the grid simply stays empty.
        if (statusObjectsArrayList.size() < 1 && !Const.checkBoxStatusTypeSelected.equals(Const.OTHERS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {

            String title = getResources().getString(R.string.no) + " Status";
            String message = getResources().getString(R.string.you_have_not_seen_status) + " Status " + getResources().getString(R.string.firstly_open) + " Whatsapp " + getResources().getString(R.string.and_view);
            Utils.openWhatsappRedirectDialogWhenNoStatus(title, message, getActivity());
        }


    }

    /**
     * Runs each time the menu is rebuilt. Clearing the menu first keeps items from being
     * duplicated when the tab is shown again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_un_saved_status, menu);

        // A refresh left pending in Const runs here exactly once, since the flag is cleared before
        // the call.
        if (Const.refreshFragmentAfterReInitializedAllConstIsPending) {
            Const.refreshFragmentAfterReInitializedAllConstIsPending = false;
            refreshFragment(Const.SIMPLE_REFRESH_UNSAVED);
        }
        // The menu is stored before restoreStateOfCheckBoxWhenSwipingTabs and before any
        // permission path looks items up through Const.menuImageFragment.
        this.menu = menu;
        Const.menuImageFragment = menu;
        restoreStateOfCheckBoxWhenSwipingTabs(menu);
        // If another screen changed the selected source since this one last loaded, this screen
        // adopts it and reloads. For example, last = main and selected = business makes last
        // business, then refreshes the list.
        if (!Const.lastCheckBoxOfImageStatus.equals(Const.checkBoxStatusTypeSelected)) {
            Const.lastCheckBoxOfImageStatus = Const.checkBoxStatusTypeSelected;
            refreshFragment(Const.SIMPLE_REFRESH_UNSAVED);
        }

    }

    /**
     * Each source checkbox acts only when it is unchecked, so tapping the checked one does
     * nothing. Otherwise it checks the item, records the choice in both Const fields, and loads.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            // Others reloads directly and skips requestForPermission; every other source goes
            // through the permission check first.
            case R.id.checkbox_other_whatsapp:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    Const.checkBoxStatusTypeSelected = Const.OTHERS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfImageStatus = Const.OTHERS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    refreshFragment(Const.SIMPLE_REFRESH_UNSAVED);
                }
                break;
            case R.id.checkbox_GB_whatsappp:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    Const.checkBoxStatusTypeSelected = Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfImageStatus = Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    requestForPermission(getActivity());
                }
                break;
            case R.id.checkbox_whatapp:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfImageStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    requestForPermission(getActivity());
                }
                break;
            case R.id.checkbox_business_whatsapp:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    Const.checkBoxStatusTypeSelected = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfImageStatus = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    requestForPermission(getActivity());
                }
                break;
            case R.id.checkbox_parallel_whatsapp:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                    Const.checkBoxStatusTypeSelected = Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfImageStatus = Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    requestForPermission(getActivity());
                }
                break;
            // The refresh items log an analytics event and then reload with
            // FULL_REFRESH_FOR_NEW_WHATSAPP_UNSAVED or SIMPLE_REFRESH_UNSAVED; FragmentUtils
            // handles the difference between the modes.
            case R.id.menu_refresh_for_new_whatsapp_unsaved:
                Utils.fireBaseCustomAction("refresh_for_new_whatsapp_Unsaved_status_fragment", getActivity());

                refreshFragment(Const.FULL_REFRESH_FOR_NEW_WHATSAPP_UNSAVED);
                Utils.toast(getResources().getString(R.string.refreshed), getActivity());
                break;
            case R.id.menu_refresh_unsaved:
                Utils.fireBaseCustomAction("refresh_Unsaved_status_fragment", getActivity());
                refreshFragment(Const.SIMPLE_REFRESH_UNSAVED);
                Utils.toast(getResources().getString(R.string.refreshed), getActivity());
                break;
            // Copies the list from the most recent fetch, whichever source that was.
            case R.id.menu_copy_all_unsaved:
                UtilsFile.copyAllFiles(statusObjectsArrayList, getActivity());
                break;
            case R.id.menu_privacy_unsaved:
                Utils.intentWebPageOpen(getActivity(), Const.PRIVACY_POLICY);
                break;
            case R.id.menu_pro_unsaved:
                Utils.redirectToPro(getActivity(), Const.UN_SAVED_STATUS_SCREEN, Const.MARKET_URL + Const.WHAT_STATUS_PRO);
                break;

        }
        // Returns the superclass result even for handled items; Fragment's default is false, so
        // the selection is not reported as consumed.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Maps the selected-source string to its checkbox id and checks that item; an unmatched string
     * falls back to checkbox_whatapp. The menu must already be inflated, or findItem finds
     * nothing.
     */
    public void restoreStateOfCheckBoxWhenSwipingTabs(Menu menu) {
        Boolean restoredB = false;


        int order = R.id.checkbox_whatapp;
        if (Const.checkBoxStatusTypeSelected.equals(Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
            order = R.id.checkbox_whatapp;
        } else if (Const.checkBoxStatusTypeSelected.equals(Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
            order = R.id.checkbox_parallel_whatsapp;
        } else if (Const.checkBoxStatusTypeSelected.equals(Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
            order = R.id.checkbox_business_whatsapp;
        } else if (Const.checkBoxStatusTypeSelected.equals(Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
            order = R.id.checkbox_GB_whatsappp;
        } else if (Const.checkBoxStatusTypeSelected.equals(Const.OTHERS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
            order = R.id.checkbox_other_whatsapp;
        }

        menu.findItem(order).setChecked(true);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Leaving multi-select delete mode on return turns the flag off and resets the action bar
        // title and background.
        if (Const.isMultiSelectDeleteModeEnabled) {
            Const.isMultiSelectDeleteModeEnabled = false;
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#075E54")));

        }

    }

    /**
     * On API R and later, picks the folder path and URI for the selected source. If the folder
     * exists and is granted, it reloads through refreshFragmentParallelAndOtherWA; if it exists
     * but is not granted, it shows the grant dialog; if it is missing, it falls back to another
     * checkbox and reloads. Below R it always reloads via refreshFragment.
     */
    public void requestForPermission(Context c) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            // The menu never sends Others here. If Others is selected anyway, no branch matches
            // and the path and URI keep their previous values.
            if (Const.checkBoxStatusTypeSelected.equals(Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {

                desiredFolderPathForPersistablePermission = Const.WHATSAPP_STATUS_PARALLEL_2ND_HALF_PATH;
                uriForPersistablePermissionRequest = Const.WHATSAPP_STATUS_PARALLEL_2ND_HALF_URI;
            } else if (Const.checkBoxStatusTypeSelected.equals(Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {

                desiredFolderPathForPersistablePermission = Const.WHATSAPP_STATUS_BUSINESS_2ND_HALF_PATH;
                uriForPersistablePermissionRequest = Const.WHATSAPP_STATUS_BUSINESS_2ND_HALF_URI;
            } else if (Const.checkBoxStatusTypeSelected.equals(Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {

                desiredFolderPathForPersistablePermission = Const.WHATSAPP_STATUS_GBWHATSAPP_2ND_HALF_PATH;
                uriForPersistablePermissionRequest = Const.WHATSAPP_STATUS_GBWHATSAPP_2ND_HALF_URI;
            } else if (Const.checkBoxStatusTypeSelected.equals(Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {

                desiredFolderPathForPersistablePermission = Const.WHATSAPP_STATUS_2ND_HALF_PATH;
                uriForPersistablePermissionRequest = Const.WHATSAPP_STATUS_2ND_HALF_URI;
            }


            // Existence is checked on the primary shared-storage root joined with the relative
            // status path.
            String path = "/storage/emulated/0/" + desiredFolderPathForPersistablePermission;
            File folder = new File(path);

            if (folder.exists()) {
                Utils.logTest("Path exists");

                Utils utils = new Utils();
                // The result depends on Utils.hasPersistablePermission; a missing grant opens the
                // dialog instead of loading.
                if (!utils.hasPersistablePermission(desiredFolderPathForPersistablePermission, c)) {
                    customDialogOpenDirectory(c);
                } else {
                    refreshFragmentParallelAndOtherWA(Const.SIMPLE_REFRESH_UNSAVED, getActivity());
                }
            } else {
                Utils.logTest("Path not exists");
                Utils.toast("WhatsApp Not Installed!", c);

                MenuItem whatappMenuItem;
                // The current unsaved location string decides the fallback checkbox and Const
                // selection. Const.menuImageFragment must already be set by onCreateOptionsMenu
                // for findItem to work.
                if (Const.WHATSAPP_UNSAVED_STATUSES_LOCATION.contains(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT)) {
                    Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfImageStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    whatappMenuItem = Const.menuImageFragment.findItem(R.id.checkbox_whatapp);
                } else if (Const.WHATSAPP_UNSAVED_STATUSES_LOCATION.contains(Const.NEW_BUSINESS_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT)) {
                    Const.checkBoxStatusTypeSelected = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfImageStatus = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    whatappMenuItem = Const.menuImageFragment.findItem(R.id.checkbox_business_whatsapp);
                } else {
                    Utils.toast("Install WhatsApp Firstly!", c);
                    Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfImageStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    whatappMenuItem = Const.menuImageFragment.findItem(R.id.checkbox_whatapp);
                }
                whatappMenuItem.setChecked(true);

                // This path uses refreshFragment, not the parallel variant, so the empty-list
                // dialog can appear.
                refreshFragment(Const.SIMPLE_REFRESH_UNSAVED);
            }
        } else {
            refreshFragment(Const.SIMPLE_REFRESH_UNSAVED);
        }
    }

    /**
     * Builds a title-less, non-cancelable dialog, so Back does not dismiss it and the user must
     * press Grant or Cancel.
     */
    void customDialogOpenDirectory(Context c) {

        myDialog = new Dialog(c);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myDialog.setContentView(R.layout.custom_dialog_open_directory);

        myDialog.setCancelable(false);

        final Button grantButton = myDialog.findViewById(R.id.btn_grant_dialog_permission);
        Button cancelButton = myDialog.findViewById(R.id.btn_cancel_dialog_permission);

        grantButton.setEnabled(true);
        cancelButton.setEnabled(true);

        grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker is launched before the dialog is dismissed. The result returns to the
                // host activity.
                openDirectoryForPermission(c);
                Utils.fireBaseCustomAction("Grant_Persistable_permission_clicked", getActivity());

                if (myDialog != null)
                    myDialog.dismiss();
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.fireBaseCustomAction("Cancel_Persistable_permission_clicked", getActivity());
                // After cancelling, the checkbox and the selection revert according to the current
                // unsaved location, to the main source when it matches neither known path.
                myDialog.cancel();
                MenuItem whatAppMenuItem;
                if (Const.WHATSAPP_UNSAVED_STATUSES_LOCATION.contains(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT)) {
                    Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfImageStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    whatAppMenuItem = Const.menuImageFragment.findItem(R.id.checkbox_whatapp);
                } else if (Const.WHATSAPP_UNSAVED_STATUSES_LOCATION.contains(Const.NEW_BUSINESS_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT)) {
                    Const.checkBoxStatusTypeSelected = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfImageStatus = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    whatAppMenuItem = Const.menuImageFragment.findItem(R.id.checkbox_business_whatsapp);
                } else {
                    Utils.toast("Install WhatsApp Firstly!", c);
                    Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfImageStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    whatAppMenuItem = Const.menuImageFragment.findItem(R.id.checkbox_whatapp);
                }
                whatAppMenuItem.setChecked(true);
                // Reloads through the variant that never shows the empty-list dialog.
                refreshFragmentParallelAndOtherWA(Const.SIMPLE_REFRESH_UNSAVED, c);
            }
        });

        myDialog.show();
    }


    /**
     * Checks the grant again, then on API R and later builds the storage volume's
     * OPEN_DOCUMENT_TREE intent, points its initial location at the target folder, and starts it
     * with a request code matching the selected source.
     */
    public void openDirectoryForPermission(Context c) {


        Utils utils = new Utils();
        if (!utils.hasPersistablePermission(desiredFolderPathForPersistablePermission, c)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                StorageManager sm = (StorageManager) c.getSystemService(Context.STORAGE_SERVICE);

                Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();

                String startDir = uriForPersistablePermissionRequest;

                // This key is DocumentsContract.EXTRA_INITIAL_URI, the picker's starting location.
                Uri uri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI");

                // Point the picker's initial location at the status folder
                String scheme = uri.toString();
                // Turns a root URI into a document URI. For example, ".../root/primary" becomes
                // ".../document/primary%3A" followed by startDir, where %3A is the encoded colon
                // separating the volume id from the relative path.
                scheme = scheme.replace("/root/", "/document/");
                scheme += "%3A" + startDir;

                uri = Uri.parse(scheme);

                intent.putExtra("android.provider.extra.INITIAL_URI", uri);

                // Defaults to the parallel code when no source branch matches.
                int requestCode = Const.requestCodeParallelWAImageFragment;
                if (Const.checkBoxStatusTypeSelected.equals(Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
                    requestCode = Const.requestCodeParallelWAImageFragment;
                } else if (Const.checkBoxStatusTypeSelected.equals(Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
                    requestCode = Const.requestCodeBusinessWAImageFragment;
                } else if (Const.checkBoxStatusTypeSelected.equals(Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
                    requestCode = Const.requestCodeGBWAImageFragment;
                } else if (Const.checkBoxStatusTypeSelected.equals(Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)) {
                    requestCode = Const.requestCodeMainWAImageFragment;
                }
                ((Activity) c).startActivityForResult(intent, requestCode);

            }

        }
    }

}
