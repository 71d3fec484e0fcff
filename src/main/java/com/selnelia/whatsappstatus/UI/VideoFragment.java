/*
 * Shows the unsaved video statuses of the selected WhatsApp variant in a two-column grid, and its
 * options menu lets the user switch variant, refresh, copy everything, or open the pro and privacy
 * pages. The listing itself is delegated to FragmentUtils.fetchFilesAndMakeListNew, and the list
 * it returns is kept for the copy-all action. The selected variant lives in static Const fields
 * shared with other tabs. The inflated menu is also stored in Const so that the permission
 * fallbacks can re-check an item later, which means the menu must exist before those run. On
 * Android 11 and above, switching variant first needs a persistable folder permission: a dialog
 * offers the document tree picker, opened at that variant's status folder with a per-variant
 * request code, while older versions simply refresh.
 */
package com.selnelia.whatsappstatus.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.Model.StatusObject;
import com.selnelia.whatsappstatus.R;
import com.selnelia.whatsappstatus.UtilsDirectory.FragmentUtils;
import com.selnelia.whatsappstatus.UtilsDirectory.Utils;
import com.selnelia.whatsappstatus.UtilsDirectory.UtilsFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VideoFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * This class never assigns these two lists; they are handed as they are to the listing helper
     * on every refresh.
     */
    ArrayList<DocumentFile> fileArrayList, thumbnailArrayList;
    /**
     * Replaced by the list each listing call returns, so the copy-all action always copies what
     * the last refresh produced.
     */
    ArrayList<StatusObject> statusObjectsArrayList;
    /**
     * Kept as a field so both button listeners of the permission dialog can dismiss or cancel the
     * same instance.
     */
    Dialog myDialog = null;

    //depending on checkBoxTypeSelected we will change it
    String desiredFolderPathForPersistablePermission = Const.WHATSAPP_STATUS_PARALLEL_2ND_HALF_PATH;
    /**
     * Folder path and SAF URI suffix for the variant that needs permission, set by
     * requestForPermission. They start at the parallel variant and keep their last values when the
     * selection matches none of its branches, and openDirectoryForPermission reads them, so it
     * depends on an earlier requestForPermission call.
     */
    String uriForPersistablePermissionRequest = Const.WHATSAPP_STATUS_PARALLEL_2ND_HALF_URI;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this, onCreateOptionsMenu is never called and the variant checkboxes would not
        // appear.
        setHasOptionsMenu(true);


        View v = inflater.inflate(R.layout.fragment_unsaved_status, container, false);

        // Must run before the first listing, because startFunctionsCall passes the recyclerView
        // field to the helper.
        recyclerVuListenerAndOther(v);

        //initially on Create fragment, I am calling this method
        startFunctionsCall(Const.NOT_REFRESH_CALLED);


        return v;
    }

    /**
     * Configures the grid and also publishes it in Const.recyclerViewUnsavedVideo, which
     * refreshFragmentParallelAndOtherWA draws into instead of the field.
     */
    void recyclerVuListenerAndOther(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        Const.recyclerViewUnsavedVideo = recyclerView;
        // Two columns per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

    }



    /**
     * Performs the same listing as startFunctionsCall, but also clears the pending
     * re-initialisation flag, and it uses a caller-given context and the RecyclerView held in
     * Const. That lets it run from the dialog's cancel listener with the dialog's own context.
     */
    public void refreshFragmentParallelAndOtherWA(String refreshType,Context c) {
        // A chained assignment: both session flags are set to false in one statement.
        Const.copyStatusToNewFolderCalledInCurrentSession = Const.refreshFragmentAfterReInitializedAllConstIsPending = false;
        Const.IS_CURRENT_wORKING_PROGRESS_OF_APP = false;

        FragmentUtils fragmentUtils = new FragmentUtils();
        statusObjectsArrayList = fragmentUtils.fetchFilesAndMakeListNew(Const.WHATSAPP_UNSAVED_STATUSES_LOCATION,
                Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION, fileArrayList, statusObjectsArrayList, thumbnailArrayList, c, Const.recyclerViewUnsavedVideo,
                Const.UN_SAVED_VIDEO_STATUS_FRAGMENT, Const.HOURS24_OLD_FILES, refreshType);

    }

    /**
     * Entry point for menu refreshes and checkbox changes; it clears the copy flag, then reloads.
     * refreshType decides what kind of refresh the helper performs, e.g.
     * FULL_REFRESH_FOR_NEW_WHATSAPP_UNSAVED from the first refresh item versus
     * SIMPLE_REFRESH_UNSAVED everywhere else.
     */
    public void refreshFragment(String refreshType) {
        //called when user taps on refresh button && checkBox

        Const.copyStatusToNewFolderCalledInCurrentSession = false;
        startFunctionsCall(refreshType);


    }

    /**
     * Lists statuses from the unsaved location together with their thumbnails, filtered by
     * HOURS24_OLD_FILES and tagged as the unsaved-video fragment. It draws into recyclerView, so
     * recyclerVuListenerAndOther must have run first.
     */
    public void startFunctionsCall(String refreshType) {
        // Clears the in-progress flag before each listing.
        Const.IS_CURRENT_wORKING_PROGRESS_OF_APP = false;


        FragmentUtils fragmentUtils = new FragmentUtils();
        statusObjectsArrayList = fragmentUtils.fetchFilesAndMakeListNew(Const.WHATSAPP_UNSAVED_STATUSES_LOCATION,
                Const.WHATSAPP_UN_SAVED_THUMBNAILS_LOCATION, fileArrayList, statusObjectsArrayList, thumbnailArrayList, getActivity(), recyclerView,
                Const.UN_SAVED_VIDEO_STATUS_FRAGMENT, Const.HOURS24_OLD_FILES, refreshType);

    }

    //-----------------------OPTION MENU CALLING STARTS HERE----------------------------------------//

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Removes any items already in the menu before inflating this fragment's own, so entries
        // are not duplicated when tabs recreate the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_un_saved_status, menu);
        //now store it in const so that it can be used elsewhere
        Const.menuVideoFragment = menu;

    // The selection is global, so the checked item is rebuilt from Const every time the menu is
    // created, for example after swiping back from another tab.
    restoreStateOfCheckBoxWhenSwipingTabs(menu);


        //if user change the checkBox, then it will execute this statement

       if(!Const.lastCheckBoxOfVideoStatus.equals(Const.checkBoxStatusTypeSelected)){
            // The selection may have been changed in another tab. For example, last = WHATSAPP and
            // selected = BUSINESS means this list still shows the old variant. The new value is
            // stored first so the next menu creation does not refresh again, and then the list
            // reloads.
            Const.lastCheckBoxOfVideoStatus = Const.checkBoxStatusTypeSelected;
            refreshFragment(Const.SIMPLE_REFRESH_UNSAVED);
        }


    }

    //-----------------------OPTION MENU CALLING Ends  HERE----------------------------------------//

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Refresh and checkbox items reload the list; copy, pro and privacy items only act and
        // leave the list unchanged.
        switch (id) {

            case R.id.menu_refresh_for_new_whatsapp_unsaved:
                Utils.fireBaseCustomAction("refresh_for_new_whatsapp_Unsaved_status_fragment", getActivity());
                // Full refresh type, unlike the simple refresh used by the next case and by the
                // checkboxes.
                refreshFragment(Const.FULL_REFRESH_FOR_NEW_WHATSAPP_UNSAVED);
                Utils.toast(getResources().getString(R.string.refreshed), getActivity());

                break;


            case R.id.menu_refresh_unsaved:
                Utils.fireBaseCustomAction("refresh_Unsaved_status_fragment", getActivity());

                refreshFragment(Const.SIMPLE_REFRESH_UNSAVED);
                Utils.toast(getResources().getString(R.string.refreshed), getActivity());
                break;

            case R.id.menu_copy_all_unsaved:
                // Copies exactly the statuses from the last listing, then the thumbnail directory.
                // An IOException from the second step is only printed, so files already copied
                // stay in place and the menu handling continues.
                UtilsFile.copyAllFiles(statusObjectsArrayList, getActivity());
                try {
                    UtilsFile.copyFullThumbnailDirectory(getActivity());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;


            case R.id.menu_pro_unsaved:
                // The store link is built by appending the pro app constant to the market URL.
                Utils.redirectToPro(getActivity(), Const.UN_SAVED_STATUS_SCREEN, Const.MARKET_URL+Const.WHAT_STATUS_PRO);
                break;

            case R.id.menu_privacy_unsaved:
                Utils.intentWebPageOpen(getActivity(),Const.PRIVACY_POLICY);
                break;


            case R.id.checkbox_whatapp:
                // Acts only when the item is not already checked, so tapping the current variant
                // again does nothing. Both Const fields are set, which keeps onCreateOptionsMenu
                // from triggering a second refresh.
                if (!item.isChecked()) {
                    item.setChecked(true);
                    Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfVideoStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;


                    // Either refreshes directly or asks for folder access, depending on the
                    // Android version and the permission state.
                    requestForPermission(getActivity());
                }
                break;

            case R.id.checkbox_parallel_whatsapp:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    Const.checkBoxStatusTypeSelected = Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfVideoStatus = Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;

                    requestForPermission(getActivity());
                }
                break;

            case R.id.checkbox_GB_whatsappp:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    Const.checkBoxStatusTypeSelected = Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfVideoStatus = Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    requestForPermission(getActivity());

                }
                break;

            case R.id.checkbox_business_whatsapp:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    Const.checkBoxStatusTypeSelected = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfVideoStatus = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    requestForPermission(getActivity());


                }
                break;

            case R.id.checkbox_other_whatsapp:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    Const.checkBoxStatusTypeSelected = Const.OTHERS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfVideoStatus = Const.OTHERS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    // This variant skips the permission step entirely and reloads at once.
                    refreshFragment(Const.SIMPLE_REFRESH_UNSAVED);

                }
                break;


        }


        // Every case breaks out to here, so the result is always the superclass's answer.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Maps the global selection to its checkbox id and checks that item. It defaults to the main
     * WhatsApp item when the selection matches none of the five values, and the menu must contain
     * the item because findItem's result is used directly.
     */
    public void restoreStateOfCheckBoxWhenSwipingTabs(Menu menu) {
        int checkBoxPosition = R.id.checkbox_whatapp;

        String checkBoxStatusTypeSelected = Const.checkBoxStatusTypeSelected;

        if(checkBoxStatusTypeSelected.equals(Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH))
        {
            checkBoxPosition = R.id.checkbox_whatapp;

        }

        else if(checkBoxStatusTypeSelected.equals(Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH))
        {
            checkBoxPosition = R.id.checkbox_parallel_whatsapp;

        }
        else if(checkBoxStatusTypeSelected.equals(Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH))
        {
            checkBoxPosition = R.id.checkbox_business_whatsapp;

        }
        else if(checkBoxStatusTypeSelected.equals(Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH))
        {
            checkBoxPosition = R.id.checkbox_GB_whatsappp;

        }
        else if(checkBoxStatusTypeSelected.equals(Const.OTHERS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH))
        {
            checkBoxPosition = R.id.checkbox_other_whatsapp;


        }

        //now set that checkbox by default
        MenuItem menuItem = menu.findItem(checkBoxPosition);
        menuItem.setChecked(true);


    }

    /**
     * Below Android 11 (R) it refreshes at once. From R on, it picks the folder path and URI
     * suffix for the selected variant and checks that the folder exists under the primary storage
     * path. If it exists, it shows the permission dialog or, when permission is already held,
     * refreshes. If not, it warns and falls back to the variant that the current unsaved location
     * belongs to.
     */
    public void requestForPermission(Context context)
    {
        int permissionTargetVersion =  Build.VERSION_CODES.R;
        //if below then android 11/r

        if(Build.VERSION.SDK_INT < permissionTargetVersion)
        {
            refreshFragment(Const.SIMPLE_REFRESH_UNSAVED);


        }


        else {
            //check for persistable permission

            if ((Const.checkBoxStatusTypeSelected.equals(Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)))
            {
                desiredFolderPathForPersistablePermission = Const.WHATSAPP_STATUS_PARALLEL_2ND_HALF_PATH;
                uriForPersistablePermissionRequest = Const.WHATSAPP_STATUS_PARALLEL_2ND_HALF_URI;


            }
            else if ((Const.checkBoxStatusTypeSelected.equals(Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)))
            {

                desiredFolderPathForPersistablePermission = Const.WHATSAPP_STATUS_BUSINESS_2ND_HALF_PATH;
                uriForPersistablePermissionRequest = Const.WHATSAPP_STATUS_BUSINESS_2ND_HALF_URI;


            }

            else if ((Const.checkBoxStatusTypeSelected.equals(Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)))
            {


                desiredFolderPathForPersistablePermission = Const.WHATSAPP_STATUS_GBWHATSAPP_2ND_HALF_PATH;
                uriForPersistablePermissionRequest = Const.WHATSAPP_STATUS_GBWHATSAPP_2ND_HALF_URI;


            }
            else if(Const.checkBoxStatusTypeSelected.equals(Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH))
            {
                desiredFolderPathForPersistablePermission = Const.WHATSAPP_STATUS_2ND_HALF_PATH;
                uriForPersistablePermissionRequest = Const.WHATSAPP_STATUS_2ND_HALF_URI;



            }



            // For a selected path X, the checked directory is /storage/emulated/0/X; only the
            // primary volume is considered.
            String watsAppStatusMainFolderPathRawPrimary = "/storage/emulated/0/"+desiredFolderPathForPersistablePermission;
            File statusDirectoryPath = new File(watsAppStatusMainFolderPathRawPrimary);


            if (statusDirectoryPath.exists()) {
                Utils.logTest("Path exists");


                //also check for Persistable permission
                Utils utils;
                utils = new Utils();

                // Permission is looked up by folder path, so each variant folder needs its own
                // grant.
                if (!(utils.hasPersistablePermission(desiredFolderPathForPersistablePermission, context))) {

                    //directory exists, so also check whether permission was granted

                    //now we will ask for permission in any scenario
                  customDialogOpenDirectory(context);

                }


                else {
                    // Uses getActivity rather than the context parameter.
                    refreshFragmentParallelAndOtherWA(Const.SIMPLE_REFRESH_UNSAVED, getActivity());



                }



            }

            else {
                Utils.logTest("Path not exists");

                Utils.toast("WhatsApp Not Installed!",context);
                //now setting checkbox back on the current WhatsApp type

                MenuItem menuItem = null;
                // The fallback variant is chosen by which marker substring the current unsaved
                // location contains: main WhatsApp is tested first, then business. Otherwise the
                // user is told to install WhatsApp and main is selected anyway.
                if((Const.WHATSAPP_UNSAVED_STATUSES_LOCATION.contains(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT)))
                {
                    Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfVideoStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;

                    menuItem = Const.menuVideoFragment.findItem(R.id.checkbox_whatapp);
                }

                else if((Const.WHATSAPP_UNSAVED_STATUSES_LOCATION.contains(Const.NEW_BUSINESS_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT)))
                {

                    Const.checkBoxStatusTypeSelected = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfVideoStatus = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;

                    menuItem = Const.menuVideoFragment.findItem(R.id.checkbox_business_whatsapp);
                }

                else{

                    Utils.toast("Install WhatsApp Firstly!",context);

                    Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfVideoStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;

                    menuItem = Const.menuVideoFragment.findItem(R.id.checkbox_whatapp);
                }


                // menuItem is set in all three branches, but Const.menuVideoFragment must already
                // have been stored by onCreateOptionsMenu.
                menuItem.setChecked(true);
                // Reloads the list for the reverted variant so the list matches the checked item
                // again.
                refreshFragment(Const.SIMPLE_REFRESH_UNSAVED);


            }

        }

    }

    //dialog for asking for persistable permission

    void customDialogOpenDirectory(Context context) {

        // The dialog is built without a title, using the custom layout that holds the grant and
        // cancel buttons.
        myDialog = new Dialog(context);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_dialog_open_directory);
        // Back presses and outside touches do not close the dialog, so the user must press one of
        // its two buttons, and a refusal always goes through the revert logic below.
        myDialog.setCancelable(false);
        Button btn1_grant_permission = myDialog.findViewById(R.id.btn_grant_dialog_permission);

        Button cancelBtn = myDialog.findViewById(R.id.btn_cancel_dialog_permission);


        btn1_grant_permission.setEnabled(true);
        cancelBtn.setEnabled(true);


        btn1_grant_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The picker is launched before dismissing; the null check guards the dismiss
                    // call.
                    openDirectoryForPermission(context);

                Utils.fireBaseCustomAction("Grant_Persistable_permission_clicked",getActivity());

                if (myDialog != null) {
                    myDialog.dismiss();
                }

            }
        });


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.fireBaseCustomAction("Cancel_Persistable_permission_clicked",getActivity());

                // Closes the dialog, then reverts the selection with the same rules used when the
                // folder is missing.
                myDialog.cancel();

                //permission refused, so set the checkBox back on the current WhatsApp type
                MenuItem menuItem = null;
                if((Const.WHATSAPP_UNSAVED_STATUSES_LOCATION.contains(Const.NEW_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT)))
                {
                    Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfVideoStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;

                    menuItem = Const.menuVideoFragment.findItem(R.id.checkbox_whatapp);
                }

                else if((Const.WHATSAPP_UNSAVED_STATUSES_LOCATION.contains(Const.NEW_BUSINESS_WHATSAPP_STATUS_COPIED_PATH_AS_CURRENT)))
                {

                    Const.checkBoxStatusTypeSelected = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfVideoStatus = Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;

                    menuItem = Const.menuVideoFragment.findItem(R.id.checkbox_business_whatsapp);
                }

                else{

                    Utils.toast("Install WhatsApp Firstly!",context);

                    Const.checkBoxStatusTypeSelected = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;
                    Const.lastCheckBoxOfVideoStatus = Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH;

                    menuItem = Const.menuVideoFragment.findItem(R.id.checkbox_whatapp);
                }


                menuItem.setChecked(true);
                // Refreshes through the Const-held RecyclerView, using the dialog's context.
                refreshFragmentParallelAndOtherWA(Const.SIMPLE_REFRESH_UNSAVED, context);

            }

        });


        myDialog.show();

    }

    //opens the document tree picker on the selected WhatsApp status directory

    public void openDirectoryForPermission(Context context) {
        //by default its path is fixed, but to be sure, we manually redirect the path to required one

        Utils utils = new Utils();
        // Checked again so a folder that is already granted does not reopen the picker.
        boolean hasPersistable = utils.hasPersistablePermission(desiredFolderPathForPersistablePermission,context);

        if (!hasPersistable) {

            // The storage volume tree intent is only built on R and above; on older versions this
            // method does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                // This key is the initial-URI extra of the document tree intent, which the picker
                // uses to choose its starting folder.
                Uri uri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI");
                String uriS = uri.toString();
                uriS = uriS.replace("/root/", "/document/");

                //now what directory to lock
                String dirToLock = uriForPersistablePermissionRequest;

                // %3A is the URL-encoded colon that separates the volume part of the document id
                // from the relative folder. For example, .../document/V becomes .../document/V%3A
                // followed by the variant's URI suffix.
                uriS+="%3A"+ dirToLock;
                uri = Uri.parse(uriS);
                intent.putExtra("android.provider.extra.INITIAL_URI", uri);

                // Defaults to the parallel code when the selection matches none of the branches
                // below.
                int code = Const.requestCodeParallelWAVideoFragment;


                if((Const.checkBoxStatusTypeSelected.equals(Const.PARALLEL_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)))
                {
                    code = Const.requestCodeParallelWAVideoFragment;

                }
                else if((Const.checkBoxStatusTypeSelected.equals(Const.BUSINESS_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)))
                {
                    code = Const.requestCodeBusinessWAVideoFragment;

                }
                else if((Const.checkBoxStatusTypeSelected.equals(Const.GB_WHATAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH)))
                {
                    code = Const.requestCodeGBWAVideoFragment;

                }
                else if(Const.checkBoxStatusTypeSelected.equals(Const.WHATSAPP_STATUS_CHECKBOX_AND_SUBsTRING_PATH))
                {
                    code = Const.requestCodeMainWAVideoFragment;

                }



                Activity activity;
                // The context must be an Activity; any other Context makes this cast throw a
                // ClassCastException.
                activity = (Activity) context;

                // Started on the activity, so the result reaches the activity's onActivityResult
                // and not this fragment's. The per-variant request code lets that callback tell
                // which folder was picked.
                activity.startActivityForResult(intent, code);



            }


        }

    }


}
