/*
 * Has three stages checked in order: a visible hint is hidden first, then the pager moves one page
 * per click, and only past the last page does it go home.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.CloseActivity;

/**
 * Next: from the QR hint to the pages, through the pages, then home.
 */
class DeployOverNextListener implements View.OnClickListener {
    final DeployOverActivity activity;

    DeployOverNextListener(DeployOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // next is computed before the hint check but used only once the hint is gone; with 2
        // pages, a click on page 0 goes to 1 and a click on page 1 goes home.
        int next = activity.viewPager.getCurrentItem() + 1;
        if (activity.hintLayout.getVisibility() == View.VISIBLE) {
            activity.hintLayout.setVisibility(View.GONE);
        } else if (next < activity.viewPager.getAdapter().getCount()) {
            activity.viewPager.setCurrentItem(next);
        } else {
            // CLEAR_TOP returns to the existing home activity and closes the deploy screens above
            // it.
            activity.startActivity(new Intent(activity.thisActivity, CloseActivity.homeActivityClass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            CloseActivity.closeRequested = false;
        }
    }
}
