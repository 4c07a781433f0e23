// Stand-in for com.github.chrisbanes.photoview.OnPhotoTapListener (the app's modified copy of
// PhotoView, not served by the registry): a tap on the image, x and y as fractions of its size.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
