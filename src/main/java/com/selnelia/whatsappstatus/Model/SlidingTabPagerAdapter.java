/*
 * Supplies the fragment for each page of a tabbed FragmentStatePagerAdapter. Pages 0 and 1 reuse a
 * single instance kept in a static Const field, created on first request. Page 2 gets a new
 * SavedStatusFragment on every request. The page count is whatever the constructor was given.
 */
package com.selnelia.whatsappstatus.Model;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selnelia.whatsappstatus.UI.SavedStatusFragment;
import com.selnelia.whatsappstatus.UI.UnsavedStatusFragment;
import com.selnelia.whatsappstatus.UI.VideoFragment;

public class SlidingTabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Returned as the page count; getItem handles only positions 0 to 2, so a larger value makes
     * later pages null.
     */
    int mNoOfTabs;

    public SlidingTabPagerAdapter(FragmentManager fm, int NumberOfTabs) {
        super(fm);
        this.mNoOfTabs = NumberOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Created lazily once, then the same instance is returned on later calls, even
                // after the pager releases it.
                if (Const.unsavedStatusFragment == null) {
                    Const.unsavedStatusFragment = new UnsavedStatusFragment();
                }
                return Const.unsavedStatusFragment;

            case 1:
                if (Const.videoFragment == null) {
                    Const.videoFragment = new VideoFragment();
                }
                return Const.videoFragment;

            case 2:
                // A new instance each time, so the saved list is rebuilt whenever the pager
                // recreates this page.
                return new SavedStatusFragment();


        }
        // Reached for any position outside 0 to 2.
        return null;
    }

    @Override
    public int getCount() {
        return mNoOfTabs;
    }


}
