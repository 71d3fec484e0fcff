/*
 * Plays one video page inside a swipe pager, with looping playback and a media controller. Its
 * file list is one of two shared static lists in Const, picked by the "key2" argument, and the URI
 * it plays comes from the host pager's current item. Visibility hints start playback on the page
 * being shown and stop it on pages being hidden. playFirstVideo covers the first page opened, once
 * per Const.isFirstSwipeOpening. The static VideoSwipeFragment.isVideoPlaying flag is shared by
 * every page, so only one prepared player calls start.
 */
package com.selnelia.whatsappstatus.UI;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.R;

import java.util.ArrayList;

public class VideoPlayFragment extends Fragment {

    VideoView videoView;
    Context context;

    int indexNumber;
    ArrayList<DocumentFile> files;
    VideoSwipeFragment videoSwipeFragment;
    Boolean isComingFromUnsaved;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        files = new ArrayList<>();
        // Read here, but the path that plays is taken from the host pager's current item, not from
        // this index.
        indexNumber = getArguments().getInt("key");
        isComingFromUnsaved = getArguments().getBoolean("key2");
         // The list is assigned by reference, so this page reads the same list object that the
         // swipe host indexes with its pager position.
         if (isComingFromUnsaved) {
            files = Const.unSavedfileArrayListVideoSwipe;
        } else {
            files = Const.savedfileArrayListVideoSwipe;
        }
        View view = inflater.inflate(R.layout.fragment_video_play, container, false);
        videoView = view.findViewById(R.id.videoView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The host must be looked up before playFirstVideo, which reads its viewPager; while
        // videoSwipeFragment is null the path stays empty.
        findVideoSwipeFragment();
        playFirstVideo();
        super.onResume();
    }

    void findVideoSwipeFragment() {
        videoSwipeFragment = (VideoSwipeFragment) getFragmentManager().findFragmentByTag("VideoSwipeFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isVisibleToUser) {

            // An empty path is kept when the list or the host pager is not available, so
            // setVideoPath still gets a string.
            String path = "";
            if (files != null && videoSwipeFragment != null && videoSwipeFragment.viewPager != null) {
                path = String.valueOf(files.get(videoSwipeFragment.viewPager.getCurrentItem()).getUri());
            }

            // A hint that arrives before onCreateView finds videoView null and sets nothing up,
            // which leaves the first page to playFirstVideo on resume.
            if (videoView != null) {
                videoView.setVideoPath(path);
                MediaController mc = new MediaController(getActivity());
                backButtonForAndroidPieOnPlayVideo(mc);
                mc.setAnchorView(videoView);
                videoView.setMediaController(mc);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Looping keeps the clip repeating; the flag check leaves this player
                        // unstarted when another page has already claimed playback.
                        mp.setLooping(true);
                        if (videoView != null) {
                            if (!VideoSwipeFragment.isVideoPlaying) {
                                videoView.start();
                                VideoSwipeFragment.isVideoPlaying = true;
                            }
                        }
                    }
                });
            }

        } else if (!isVisibleToUser) {
            // Only the page that was shown is hidden with its view made, so its playback ends
            // and the claim is cleared whether it was playing or paused with the controller.
            if (videoView != null) {
                videoView.stopPlayback();
                VideoSwipeFragment.isVideoPlaying = false;
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStop() {
        // Only a playing view is stopped and releases the claim; a paused one is left as it is.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
            VideoSwipeFragment.isVideoPlaying = false;
        }
        onDestroy();
        super.onStop();
    }

    private void playFirstVideo() {
        // The bounds check keeps a bad index from reaching get: with current item 5 and 3 files,
        // the path stays empty.
        if (Const.isFirstSwipeOpening) {
            String path = "";
            if (files != null && videoSwipeFragment != null && videoSwipeFragment.viewPager != null &&
                    videoSwipeFragment.viewPager.getCurrentItem() < files.size() &&
                    videoSwipeFragment.viewPager.getCurrentItem() >= 0) {
                path = String.valueOf(files.get(videoSwipeFragment.viewPager.getCurrentItem()).getUri());
            }
            if (videoView != null) {
                videoView.setVideoPath(path);
                MediaController mc = new MediaController(getActivity());
                backButtonForAndroidPieOnPlayVideo(mc);
                mc.setAnchorView(videoView);
                videoView.setMediaController(mc);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                        if (videoView != null) {
                            if (!VideoSwipeFragment.isVideoPlaying) {
                                videoView.start();
                                VideoSwipeFragment.isVideoPlaying = true;
                            }
                        }
                    }
                });
            }
            // Cleared even when videoView was null and nothing was set up, so on later resumes
            // pages start only through visibility hints.
            Const.isFirstSwipeOpening = false;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * From API 28 on, a back key release that no view consumed hides the controller; returning
     * false leaves the event unconsumed, so it keeps its normal handling.
     */
    void backButtonForAndroidPieOnPlayVideo(final MediaController mediaController) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mediaController.addOnUnhandledKeyEventListener(new View.OnUnhandledKeyEventListener() {
                @Override
                public boolean onUnhandledKeyEvent(View v, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        mediaController.hide();
                    }
                    return false;
                }
            });
        }
    }
}
