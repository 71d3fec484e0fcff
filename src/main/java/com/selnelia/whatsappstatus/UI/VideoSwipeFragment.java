/*
 * Hosts a ViewPager that swipes through status videos from one of two shared static lists in
 * Const, chosen by the COMING_FROM_UN_SAVED_FRAGMENT argument, and opens it at the position of
 * Const.fileToDisplay. The share, make-status and save controls each act on the file at the
 * pager's current item, so they follow swipes without extra tracking. The static isVideoPlaying
 * flag is the playback claim read and set by the video pages, and this fragment clears it on
 * pause, stop and destroy so that a page prepared later may start. Pages read the public viewPager
 * field to learn which item is current.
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

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.Model.VideoSwipePlayPagerAdapter;
import com.selnelia.whatsappstatus.R;
import com.selnelia.whatsappstatus.UtilsDirectory.Utils;
import com.selnelia.whatsappstatus.UtilsDirectory.UtilsFile;

import java.io.File;

public class VideoSwipeFragment extends Fragment implements View.OnClickListener {

    Context context;
    public ViewPager viewPager;
    VideoSwipePlayPagerAdapter adapter;
    /**
     * A page starts its player only while this is false, and sets it to true when it does.
     */
    public static Boolean isVideoPlaying = false;
    public int testingDel = 0;
    DocumentFile currentFile;
    int indexOfDisplayingVideo;
    Boolean isComingFromUnSavedFragment = false;

    LinearLayout makeStatusLayout, shareStatusLayout, saveStatusLayout;
    ImageView saveBtnSwipe;
    ImageView backArrow;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_video_swipe, container, false);
        // Views are bound first, because hideOrShowSaveBtn needs saveStatusLayout to be non-null.
        btnListener(view);
        testingDel = 5;
        // Must be set before the save-control, index and adapter steps below, which all branch on
        // it.
        isComingFromUnSavedFragment = isComingFromUnSavedFragment();
        hideOrShowSaveBtn();
        showAds(view);
        // indexOf gives -1 when fileToDisplay is not found by equals in the chosen list.
        indexOfDisplayingVideo = getIndexofDisplayingVideo(currentFile);
        // Taken before the adapter is built, since the adapter is handed this context.
        context = container.getContext();
        adapter = setAdapterForSpecificVideoList();
        tabAndViewPagerfunctionality(adapter, view);
        return view;
    }

    void tabAndViewPagerfunctionality(VideoSwipePlayPagerAdapter adapter, View view) {
        viewPager = view.findViewById(R.id.pagerVideoSwipePlay);
        viewPager.setAdapter(adapter);
        // One page on each side stays built, so neighbours exist while hidden and depend on their
        // visibility hint to stop playback.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(indexOfDisplayingVideo);
    }

    @Override
    public void onPause() {
        isVideoPlaying = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        isVideoPlaying = false;
        super.onStop();
    }

    Handler handler;

    @Override
    public void onDestroy() {
        isVideoPlaying = false;
        if (handler != null) {
            // A null token removes every pending callback and message, including the delayed post
            // from showAds.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private Boolean isComingFromUnSavedFragment() {
        return getArguments().getBoolean(Const.COMING_FROM_UN_SAVED_FRAGMENT);
    }

    private int getIndexofDisplayingVideo(DocumentFile file) {
        DocumentFile fileToDisplay = Const.fileToDisplay;
        if (isComingFromUnSavedFragment) {
            return Const.unSavedfileArrayListVideoSwipe.indexOf(fileToDisplay);
        } else {
            return Const.savedfileArrayListVideoSwipe.indexOf(fileToDisplay);
        }
    }

    private VideoSwipePlayPagerAdapter setAdapterForSpecificVideoList() {
        if (isComingFromUnSavedFragment) {
            VideoSwipePlayPagerAdapter adapter = new VideoSwipePlayPagerAdapter(getActivity().getSupportFragmentManager(), context, Const.unSavedfileArrayListVideoSwipe, true);
            return adapter;
        } else {
            VideoSwipePlayPagerAdapter adapter = new VideoSwipePlayPagerAdapter(getActivity().getSupportFragmentManager(), context, Const.savedfileArrayListVideoSwipe, false);
            return adapter;
        }
    }

    void btnListener(View view) {

        saveBtnSwipe = view.findViewById(R.id.imgBtnSave_video_play);

        backArrow = view.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(this);
        shareStatusLayout = view.findViewById(R.id.share_status_layout_video_play);
        shareStatusLayout.setOnClickListener(this);
        saveStatusLayout = view.findViewById(R.id.saveBtnLayout_video_play);
        saveStatusLayout.setOnClickListener(this);
        makeStatusLayout = view.findViewById(R.id.make_status_layout_video_play);
        makeStatusLayout.setOnClickListener(this);
    }

    void hideOrShowSaveBtn() {
        // For the saved list, the save control is hidden and made unclickable; INVISIBLE keeps its
        // space, so the other controls do not shift.
        if (!isComingFromUnSavedFragment) {
            saveStatusLayout.setClickable(false);
            saveStatusLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // Fetched before the switch, so every action uses the file under the pager's current item
        // at the moment of the click.
        DocumentFile file = getCurrentFileThatIsShowingAfterSwipe();

        switch (v.getId()) {

            case R.id.back_arrow:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;

            case R.id.share_status_layout_video_play:
                // Share and make-status build a java.io.File from the URI's path component, not
                // from the URI itself.
                UtilsFile.shareVideoFile(new File(file.getUri().getPath()), context, Const.SWIPE_VIDEO_ACTIVITY);
                break;

            case R.id.make_status_layout_video_play:
                UtilsFile.shareVideoViaWhatsApp(new File(file.getUri().getPath()), context);
                break;

            case R.id.saveBtnLayout_video_play:
                // Copies the video and then its thumbnail, both taken from the same current file.
                UtilsFile.SingleCopyFileCall(file, context, Const.SWIPE_VIDEO_ACTIVITY);
                UtilsFile.singleCopyThumbnial(file, context);
                break;
            default:
                Utils.toast(getResources().getString(R.string.invalid_action), getActivity().getApplicationContext());
        }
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
     * The pager position indexes the same list the adapter was built from, so position 2 returns
     * that list's third file.
     */
    private DocumentFile getCurrentFileThatIsShowingAfterSwipe() {
        DocumentFile file = null;
        if (isComingFromUnSavedFragment) {
            file = Const.unSavedfileArrayListVideoSwipe.get(viewPager.getCurrentItem());
        } else {
            file = Const.savedfileArrayListVideoSwipe.get(viewPager.getCurrentItem());
        }
        return file;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already added by the activity or by other fragments, so only
        // this menu's items show.
        menu.clear();
        inflater.inflate(R.menu.swipe_fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the rate-us item is handled here; it passes Const.MARKET_URL joined with
        // Const.WHAT_STATUS_PRO to redirectToPro.
        if (id == R.id.menu_rateus_fragment_swipe) {
            Utils.redirectToPro(getActivity(), 0, Const.MARKET_URL + Const.WHAT_STATUS_PRO);
        }
        return super.onOptionsItemSelected(item);
    }

    public int getCount() {
        return 10;
    }
}
