/*
 * Listens for page changes on the pager; only onPageSelected acts, updating the dots and stopping
 * sound.
 */
package com.soltavan.roundball.activity.deploy;

import android.support.v4.view.ViewPager;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.EventBean;

import app.core.base.util.SoundPlayer;
import de.greenrobot.event.EventBus;

/**
 * Moves the page dots and stops the sound demos (event 2021) when the page changes.
 */
class DeployOverPageListener implements ViewPager.OnPageChangeListener {
    final DeployOverActivity activity;

    DeployOverPageListener(DeployOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 have dots; any other position leaves both off.
        activity.firstView.setBackgroundResource(position == 0 ? R.drawable.dot_on : R.drawable.dot_off);
        activity.secondView.setBackgroundResource(position == 1 ? R.drawable.dot_on : R.drawable.dot_off);
        // Sound from the page being left is stopped through the shared SoundPlayer, and event 2021
        // goes out on the default EventBus for other listeners.
        SoundPlayer.getInstance().stop();
        EventBus.getDefault().post(new EventBean(2021));
    }

    /**
     * Scroll callbacks are not needed, since the dots change only when a page becomes selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
