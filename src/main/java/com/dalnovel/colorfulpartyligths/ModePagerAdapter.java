/*
 * Supplies fragments to a ViewPager from a list filled by addFragment, which also records a title
 * at the same index in a parallel list.
 */
package com.dalnovel.colorfulpartyligths;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class ModePagerAdapter extends FragmentPagerAdapter {

    /**
     * The activity.
     */
    final MainActivity activity;

    private final List<Fragment> fragments;
    private final List<String> titles = new ArrayList<>();

    public ModePagerAdapter(MainActivity activity, FragmentManager fm) {

        super(fm);
        this.activity = activity;
        this.fragments = new ArrayList<>();

    }

    @Override
    public Fragment getItem(int i) {
        // Returns the stored instance rather than creating one, so each position keeps the
        // fragment added for it.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);

    }
}
