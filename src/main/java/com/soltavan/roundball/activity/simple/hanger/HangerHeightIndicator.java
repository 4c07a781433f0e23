/*
 * Custom RelativeLayout that inflates six marker images and shows only the one whose index equals
 * the current mode. setMode stores the level and refreshes at once. The constructor also posts an
 * IndicatorRefreshRunnable, so a first refresh runs from the view's message queue after
 * construction.
 */
package com.soltavan.roundball.activity.simple.hanger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltavan.roundBall.R;

import java.util.ArrayList;

public class HangerHeightIndicator extends RelativeLayout {
    private ArrayList<ImageView> indicators;
    private int mode;
    private Runnable refreshTask;

    public HangerHeightIndicator(Context context) {
        this(context, null);
    }

    /**
     * Leaves visibility unchanged when mode is outside 0..size-1; otherwise marks exactly one
     * image VISIBLE and the rest INVISIBLE, which keeps their layout space. E.g. mode 2 shows only
     * the third image.
     */
    final void refreshIndicators() {
        if (this.indicators == null) {
            return;
        }
        int i = this.mode;
        if (i < 0 || i >= this.indicators.size()) {
            return;
        }
        for (int i2 = 0; i2 < this.indicators.size(); i2++) {
            if (i2 != this.mode) {
                this.indicators.get(i2).setVisibility(INVISIBLE);
            } else {
                this.indicators.get(i2).setVisibility(VISIBLE);
            }
        }
    }

    public void setMode(int i) {
        this.mode = i;
        refreshIndicators();
    }

    public HangerHeightIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mode = 0;
        // indicators and refreshTask must exist before initViews, which fills the list and posts
        // the task.
        this.indicators = new ArrayList<>();
        this.refreshTask = new IndicatorRefreshRunnable(this);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hanger_indicator, this, true);
        this.indicators.clear();
        this.indicators.add((ImageView) findViewById(R.id.hanger_indicator1));
        this.indicators.add((ImageView) findViewById(R.id.hanger_indicator2));
        this.indicators.add((ImageView) findViewById(R.id.hanger_indicator3));
        this.indicators.add((ImageView) findViewById(R.id.hanger_indicator4));
        this.indicators.add((ImageView) findViewById(R.id.hanger_indicator5));
        this.indicators.add((ImageView) findViewById(R.id.hanger_indicator6));
        post(this.refreshTask);
    }
}
