/*
 * Supplies a two-page ViewPager: position 0 gets DcrpFirstFragment and any other position
 * DcrpSecondFragment. FragmentPagerAdapter keeps the fragments it has created, so getItem runs
 * only for a page not yet made.
 */
package app.core.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.robot.list.DcrpFirstFragment;
import app.robot.list.DcrpSecondFragment;

/**
 * The two explanation pages shown after a deploy: the static first page and the page with the
 * success and failure demos. robotJid is the deployed robot; the pages do not need it.
 */
public class DeployOverPagerAdapter extends FragmentPagerAdapter {
    public DeployOverPagerAdapter(FragmentManager fm, String robotJid) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // getCount limits positions to 0 and 1.
        return position == 0 ? new DcrpFirstFragment() : new DcrpSecondFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
