// Stand-in for the obfuscated default double-tap handler "g" of the app's modified PhotoView copy
// (not served by the registry): a double tap zooms to the next scale level at the tap, a single
// tap is reported as a photo tap.
package com.github.chrisbanes.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class g implements GestureDetector.OnDoubleTapListener {
    protected final t attacher;

    public g(t attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        attacher.onTap(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float scale = attacher.getScale();
        float next = scale < attacher.getDefaultScale() ? attacher.getDefaultScale()
                : scale < attacher.getMaxScale() ? attacher.getMaxScale() : attacher.getMinScale();
        // The zoom jumps straight to the next level, whereas the PhotoView library's double-tap
        // handler animates it.
        attacher.scaleAt(next, e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
