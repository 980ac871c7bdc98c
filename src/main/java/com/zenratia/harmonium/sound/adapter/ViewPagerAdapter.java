/*
 * Supplies the two pages of a fragment pager: position 0 is a HarmoniumFragment and position 1 an
 * AccordianHarmoniumFragment.
 */
package com.zenratia.harmonium.sound.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenratia.harmonium.sound.AccordianHarmoniumFragment;
import com.zenratia.harmonium.sound.HarmoniumFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must equal the number of cases in getItem, or the pager asks for a position that returns
     * null.
     */
    final int PAGE_COUNT = 2;
    HarmoniumFragment harmonium_fragment;
    AccordianHarmoniumFragment accordian_fragment;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment and also stores it in the matching field, replacing any
        // earlier one.
        switch (position) {

            case 0:
                harmonium_fragment = new HarmoniumFragment();
                return harmonium_fragment;
            case 1:
                accordian_fragment = new AccordianHarmoniumFragment();
                return accordian_fragment;

        }
        return null;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

}
