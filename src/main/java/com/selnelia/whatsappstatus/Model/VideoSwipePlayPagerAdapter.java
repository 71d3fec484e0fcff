package com.selnelia.whatsappstatus.Model;

import android.content.Context;
import android.os.Bundle;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selnelia.whatsappstatus.UI.VideoPlayFragment;

import java.util.ArrayList;

/**
 * One VideoPlayFragment page per video; "key" is the page's position and "key2" tells the page
 * which list it belongs to (true: unsaved statuses, false: saved ones).
 */
public class VideoSwipePlayPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<DocumentFile> files;
    boolean isComingFromUnsaved;

    public VideoSwipePlayPagerAdapter(FragmentManager fm, Context context, ArrayList<DocumentFile> files, boolean isComingFromUnsaved) {
        super(fm);
        this.files = files;
        this.isComingFromUnsaved = isComingFromUnsaved;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("key", position);
        args.putBoolean("key2", isComingFromUnsaved);
        Fragment fragment = new VideoPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return files.size();
    }
}
