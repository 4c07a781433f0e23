// Stand-in for com.github.chrisbanes.photoview.PhotoView (the app's modified PhotoView copy, not
// served by the registry): an ImageView that can be zoomed and dragged through its attacher.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    /** Hands this view's touches to the given attacher and refits the image. */
    public void setAttacher(t attacher) {
        setOnTouchListener(attacher);
        attacher.m();
    }

    public void bindAttacher(t attacher) {
        setAttacher(attacher);
    }

    /**
     * Only drawable and resource images refit here (setImageBitmap goes through setImageDrawable).
     * The PhotoView library's view also refits after setImageURI.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.m();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.m();
        }
    }
}
