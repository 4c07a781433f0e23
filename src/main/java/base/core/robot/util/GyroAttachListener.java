/*
 * Wraps the superclass's double-tap handling: the superclass runs first, then markView is
 * invalidated so the overlay redraws at the new scale. The superclass's handled result is returned
 * unchanged.
 */
package base.core.robot.util;

import android.view.MotionEvent;

import com.github.chrisbanes.photoview.g;
import com.github.chrisbanes.photoview.t;
import com.soltavan.roundball.activity.simple.gyro.GyroMarkView;

/**
 * Double-tap handler of the gyro map: zooms the map to its next scale level at the tap, like the
 * default handler, and redraws the track overlay on top of it.
 */
public class GyroAttachListener extends g {
    private final GyroMarkView markView;

    public GyroAttachListener(t attacher, GyroMarkView markView) {
        super(attacher);
        this.markView = markView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean handled = super.onDoubleTap(e);
        markView.invalidate();
        return handled;
    }
}
