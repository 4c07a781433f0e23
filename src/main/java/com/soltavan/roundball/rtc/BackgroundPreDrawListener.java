/*
 * Scales the given bitmap to the audio layout's measured size and sets it as that layout's
 * background on the first pre-draw pass. The listener removes itself first, so it runs only once.
 */
package com.soltavan.roundball.rtc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewTreeObserver;

/**
 * Puts the contact's avatar behind the audio call screen once the layout has its size, scaled to
 * fill it.
 */
class BackgroundPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ChatAudioActivity activity;
    final Bitmap bitmap;

    BackgroundPreDrawListener(ChatAudioActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public boolean onPreDraw() {
        // Removed before the checks below, so later frames never call it again, even when it
        // returns early without a background.
        activity.audioLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        int width = activity.audioLayout.getMeasuredWidth();
        int height = activity.audioLayout.getMeasuredHeight();
        if (bitmap == null || width == 0 || height == 0) {
            return true;
        }
        // The bitmap is stretched to both measured sides, so its aspect ratio is not kept: a
        // 200x200 avatar on a 1080x1920 layout becomes 1080x1920.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        activity.audioLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), scaled));
        return true;
    }
}
