/*
 * Provides the pages of a ViewPager: FragmentFactory supplies the fragment for each position, and
 * the titles list supplies both the page count and the tab titles. The length of titles therefore
 * decides which positions FragmentFactory must be able to serve.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.security.antivrus.sontrall.virus.cleaner.boost.factory.FragmentFactory;

import java.util.ArrayList;

/**
 * Pages of the private area: position 0 is app lock and position 1 is private images.
 */
public class PrivatePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> titles;

    public PrivatePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for that
        // position yet. After that, the existing fragment is reused.
        return FragmentFactory.getFragment(position);
    }

    @Override
    public int getCount() {
        // Adding a title adds a page, so FragmentFactory has to handle the new position too.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
