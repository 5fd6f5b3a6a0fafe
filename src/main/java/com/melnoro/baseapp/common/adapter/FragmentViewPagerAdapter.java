/*
 * Serves a pager a list of fragments, each paired with the title at the same position.
 */
package com.melnoro.baseapp.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with their titles. addFragment does not notify the pager; callers call
 * notifyDataSetChanged once the pages are added.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * addFragment grows both lists together, so index i of one matches index i of the other;
     * getPageTitle relies on that.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Returns the live list; adding to it directly would leave titles one short, and getPageTitle
     * would throw for the new index.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
