/*
 * Builds the tab screen: it inflates the layout, puts a new three-page SlidingTabPagerAdapter on
 * the ViewPager, links the TabLayout to that pager and labels the tabs. The adapter is also kept
 * in Const.slidingTabPagerAdapter, where other code can reach it.
 */
package com.selnelia.whatsappstatus.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selnelia.whatsappstatus.Model.Const;
import com.selnelia.whatsappstatus.Model.SlidingTabPagerAdapter;
import com.selnelia.whatsappstatus.R;

/**
 * The tab screen: the Images, Videos and Saved tabs of SlidingTabPagerAdapter on a ViewPager.
 */
public class SlidingTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sliding_tab, container, false);
        ViewPager viewPager = view.findViewById(R.id.tabViewPager);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);

        // Each new view replaces the shared adapter, so Const always holds the one on the latest
        // pager.
        Const.slidingTabPagerAdapter = new SlidingTabPagerAdapter(getChildFragmentManager(), 3);
        viewPager.setAdapter(Const.slidingTabPagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so the labels can only be set after
        // it; getTabAt gives null past the count, so the three titles need a count of at least
        // three.
        tabLayout.setupWithViewPager(viewPager);
        int[] titles = {R.string.tab_images, R.string.tab_videos, R.string.tab_saved};
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        return view;
    }
}
