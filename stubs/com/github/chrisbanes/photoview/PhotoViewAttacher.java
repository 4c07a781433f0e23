// Stand-in for com.github.chrisbanes.photoview.PhotoViewAttacher (the app's modified PhotoView
// copy, not served by the registry). The copy's obfuscated attacher "t" and this class are one
// type, so the behaviour lives in t.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher extends t {
    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
