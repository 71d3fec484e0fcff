/*
 * Shows a swipeable, full-screen pager of status images and lets the user share, repost or save
 * the page on screen. The arguments bundle chooses which of two shared static lists in Const backs
 * the pager, and that same choice decides whether saving is offered. onCreateView must bind the
 * views and read that flag before it picks the list and moves the pager to Const.fileToDisplay.
 * Every click then maps the pager's current index back into the same list to find the file it acts
 * on.
 */
package com.selnelia.whatsappstatus.UI;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selnelia.whatsappstatus.Controller.CustomSwip;
import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.R;
import com.selnelia.whatsappstatus.UtilsDirectory.Utils;
import com.selnelia.whatsappstatus.UtilsDirectory.UtilsFile;

import java.io.File;

/**
 * Fragment that handles its own button clicks and options menu.
 */
public class SwipeImageChangeFragment extends Fragment implements View.OnClickListener {

    String file_path;
    CustomSwip customSwip;
    File file;
    Context context;
    ViewPager viewPager;
    ImageView backArrow, shareBtnSwipe, makeStatusBtnSwipe, saveBtnSwipe;
    LinearLayout makeStatusLayout,shareStatusLayout,saveStatusLayout;
    LinearLayout saveBtnLayout;
    /**
     * Set once from the arguments in onCreateView; read by the save-button setup, the list choice
     * and every click.
     */
    Boolean isComingFromUnSavedFragment=false;
    /**
     * Position of Const.fileToDisplay in the chosen list; indexOf gives -1 when the file is not in
     * that list.
     */
    int indexOfDisplayingImage=0;
    Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of the steps below matters: views are bound before the save button is hidden
        // or the pager configured, and the flag is read before either step uses it.
        context = container.getContext();
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_swipe_image_change, container, false);
        instructionToast();
        showAds(view);
        btnListeners(view);
        isComingFromUnSavedFragment= isComingFromUnSavedFragment();
        hideOrShowSaveBtn(view); // only un saved files view
        customSwip = differentAndInitializeCallingFragment();
        viewPagerConfig();
        return view;
    }

    private Boolean isComingFromUnSavedFragment() {
       // Requires an arguments bundle; a missing key reads as false, which selects the saved-files
       // list.
       return getArguments().getBoolean(Const.COMING_FROM_UN_SAVED_FRAGMENT);
    }

    void btnListeners(View view) {
        viewPager = view.findViewById(R.id.viewPager);

        shareBtnSwipe = view.findViewById(R.id.imgBtnShare);
        makeStatusBtnSwipe = view.findViewById(R.id.imgBtnMakeStatus);
        saveBtnSwipe = view.findViewById(R.id.imgBtnSave);
        backArrow = view.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(this);

        shareStatusLayout = view.findViewById(R.id.share_status_layout);
        shareStatusLayout.setOnClickListener(this);

        saveStatusLayout = view.findViewById(R.id.saveBtnLayout);
        saveStatusLayout.setOnClickListener(this);

        makeStatusLayout = view.findViewById(R.id.make_status_layout);
        makeStatusLayout.setOnClickListener(this);

        RelativeLayout bottomBtnLayout = view.findViewById(R.id.bottom_btn_layout_swipe_image);
        bottomBtnLayout.setOnClickListener(this);
    }


    /**
     * For saved files the save control is made INVISIBLE rather than GONE, so the bottom bar keeps
     * its spacing, and it is also made unclickable.
     */
    void hideOrShowSaveBtn(View view) {
        if (!isComingFromUnSavedFragment) {
            saveBtnSwipe.setClickable(false);
            saveStatusLayout.setClickable(false);
            saveBtnLayout = view.findViewById(R.id.saveBtnLayout);
            saveBtnLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Looked up before the switch for every click, so the current pager index must be valid in
        // the chosen list even for the back arrow.
        DocumentFile currentFile = getCurrentFileThatShowingAfterSwipe();

        switch (id) {
            case R.id.back_arrow:
                if(getActivity()!=null)
                getActivity().onBackPressed();
                break;

            case R.id.saveBtnLayout:
                // When the images are already saved there is no break here, so control falls into
                // the next case and the click does nothing.
                if (isComingFromUnSavedFragment) {
                    UtilsFile.SingleCopyFileCall(currentFile, context, Const.SWIPE_IMAGE_ACTIVITY);
                    break;
                }

            case R.id.bottom_btn_layout_swipe_image:
                break;

            case R.id.share_status_layout:
                // The document URI's path is wrapped in a plain File before it is handed to the
                // share helper.
                UtilsFile.shareImageFileCache(new File(currentFile.getUri().getPath()), context, Const.SWIPE_IMAGE_ACTIVITY);
                return;

            case R.id.make_status_layout:
                UtilsFile.shareImageViaWhatsApp(new File(currentFile.getUri().getPath()), context);
                return;

            default:
                Utils.toast(getResources().getString(R.string.invalid_action), context);
                break;
        }
    }

    @Override
    public void onPause() {
        if (handler != null) {
            handler.removeCallbacks(null);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Passing null clears every pending callback and message on this handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onStop();
        onDestroy();
    }

    private void instructionToast() {
        Utils.toast(getResources().getString(R.string.double_tab_to_zoom), getActivity());
        Utils.toast(getResources().getString(R.string.swipe_left_right), getActivity());
    }

    private void showAds(View view) {

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 10000L);
    }


    /**
     * Builds the adapter from the static list chosen by the flag and records where the requested
     * file sits in it. For example, if fileToDisplay is the third entry, the index is 2.
     */
    private CustomSwip differentAndInitializeCallingFragment() {

        if(isComingFromUnSavedFragment){
            CustomSwip customSwip = new CustomSwip(getActivity(), Const.unSavedfileArrayListImageSwipe);
            indexOfDisplayingImage = Const.unSavedfileArrayListImageSwipe.indexOf(Const.fileToDisplay);
            return customSwip;
        }else{
            CustomSwip customSwip = new CustomSwip(getActivity(), Const.savedfileArrayListImageSwipe);
            indexOfDisplayingImage = Const.savedfileArrayListImageSwipe.indexOf(Const.fileToDisplay);
            return customSwip;
        }

    }

    private void viewPagerConfig() {
        // Keeps up to three pages on each side of the current one in memory, so nearby images are
        // not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(customSwip);
        // Set after the adapter so the pager has pages to move to.
        viewPager.setCurrentItem(indexOfDisplayingImage);
    }


    private DocumentFile getCurrentFileThatShowingAfterSwipe(){
        if (isComingFromUnSavedFragment){
           // Correct only while the static list still matches the one the adapter was built from,
           // since the pager index is used directly as the list index.
           return Const.unSavedfileArrayListImageSwipe.get(viewPager.getCurrentItem());
        }else return Const.savedfileArrayListImageSwipe.get(viewPager.getCurrentItem());

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items added by the host activity so that only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.swipe_fragment_menu, menu);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == R.id.menu_rateus_fragment_swipe) {
            // Only the rate-us item is handled; every selection is still passed on to the
            // superclass.
            Utils.redirectToPro(getActivity(), 0, Const.MARKET_URL+ Const.WHAT_STATUS_PRO);
        }

        return super.onOptionsItemSelected(item);
    }
}
