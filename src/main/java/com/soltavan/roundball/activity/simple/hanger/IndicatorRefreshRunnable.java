/*
 * Runnable that HangerHeightIndicator posts to itself; when run from the view's queue, it calls
 * refreshIndicators on that indicator.
 */
package com.soltavan.roundball.activity.simple.hanger;

class IndicatorRefreshRunnable implements Runnable {
    final HangerHeightIndicator indicator;

    IndicatorRefreshRunnable(HangerHeightIndicator hangerHeightIndicator) {
        this.indicator = hangerHeightIndicator;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.indicator.refreshIndicators();
    }
}
