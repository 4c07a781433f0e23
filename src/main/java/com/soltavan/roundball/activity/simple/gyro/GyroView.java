/*
 * Photo view that, once per instance, shows a blank 1024×1024 ARGB bitmap and then calls m() on
 * the attacher it is given. The pendingLoad flag makes any later call do nothing.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

public class GyroView extends PhotoView {
    private boolean pendingLoad = true;

    public GyroView(Context context) {
        super(context);
        setup();
    }

    public GyroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public GyroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public GyroView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {
    }

    public void showBlankOnce(com.github.chrisbanes.photoview.t scaleViewAttacher) {
        // The flag is cleared before the bitmap is set, so only the first call on this view does
        // anything.
        if (pendingLoad) {
            pendingLoad = false;
            setImageBitmap(Bitmap.createBitmap(1024, 1024, Config.ARGB_8888));
            scaleViewAttacher.m();
        }
    }
}
