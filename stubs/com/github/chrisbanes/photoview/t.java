// Stand-in for the obfuscated attacher "t" of the app's modified PhotoView copy (not served by
// the registry; PhotoViewAttacher is the same type). It fits the image into its ImageView, lets
// the user pinch-zoom between the scale levels, drag and double-tap, keeps the image inside the
// view, centres on given points and reports every new matrix to the "i" listener.
// Obfuscated members: a(k) scale listener, a(OnDoubleTapListener) double-tap handler, a(i) matrix
// listener, a(Point) point to centre on after each update, a(Point, side) = centerOnPoint,
// a(l, t, r, b) zoom onto a region given as fractions of the image, b(min, mid, max) =
// setScaleLevels, c() clears the user's zoom and pan, m() refits after a new image or size.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class t implements View.OnTouchListener, View.OnLayoutChangeListener {
    private final ImageView view;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;
    private float minScale = 1f, midScale = 1.75f, maxScale = 3f;
    private i matrixListener;
    private k scaleListener;
    private OnPhotoTapListener photoTapListener;
    private Point startPoint;

    public t(ImageView view) {
        this.view = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        // Only drags are handled here, so the image stops as soon as the finger lifts. The
        // PhotoView library's attacher also carries a fling on after the finger lifts.
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        gestures.setOnDoubleTapListener(new g(this));
        scaler = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = clamp(scale * detector.getScaleFactor()) / scale;
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (scaleListener != null) {
                    scaleListener.a(factor, detector.getFocusX(), detector.getFocusY());
                }
                apply();
                return true;
            }
        });
    }

    // ---- listeners and settings ----

    public void a(k listener) {
        scaleListener = listener;
    }

    public void a(GestureDetector.OnDoubleTapListener listener) {
        gestures.setOnDoubleTapListener(listener);
    }

    public void a(i listener) {
        matrixListener = listener;
        apply();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void b(float min, float mid, float max) {
        setScaleLevels(min, mid, max);
    }

    public void setScaleLevels(float min, float mid, float max) {
        // The levels are stored without any check, whereas the PhotoView library's setScaleLevels
        // throws IllegalArgumentException unless min < mid < max.
        minScale = min;
        midScale = mid;
        maxScale = max;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getDefaultScale() {
        return midScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    // ---- zoom and position ----

    public void setScale(float scale) {
        scaleAt(scale, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Scale about a focus given as fractions of the view size. */
    public void setScale(float scale, float focusX, float focusY) {
        scaleAt(scale, view.getWidth() * focusX, view.getHeight() * focusY);
    }

    public void zoomTo(float scale, float focusX, float focusY) {
        setScale(scale, focusX, focusY);
    }

    /**
     * The target scale is applied at once and is not clamped to the levels. The PhotoView
     * library's setScale throws IllegalArgumentException outside the min and max levels, and it
     * can animate the change.
     */
    void scaleAt(float scale, float px, float py) {
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, px, py);
        apply();
    }

    /** Centres on a point of a side x side map drawn over the whole image. */
    public void centerOnPoint(Point point, int side) {
        Drawable d = view.getDrawable();
        if (point != null && d != null && side > 0) {
            centerOn(point.x * d.getIntrinsicWidth() / (float) side, point.y * d.getIntrinsicHeight() / (float) side);
        }
    }

    public void a(Point point, int side) {
        centerOnPoint(point, side);
    }

    /** Remembers an image point to centre on now and after every refit. */
    public void a(Point point) {
        startPoint = point;
        if (point != null) {
            centerOn(point.x, point.y);
        }
    }

    /** Zooms so that the region (fractions of the image) fills the view, centred; an empty region is ignored. */
    public void a(float left, float top, float right, float bottom) {
        Drawable d = view.getDrawable();
        if (right <= left || bottom <= top || d == null || d.getIntrinsicWidth() <= 0) {
            return;
        }
        suppMatrix.reset();
        apply();
        float fx = view.getWidth() / ((right - left) * displayRect.width());
        float fy = view.getHeight() / ((bottom - top) * displayRect.height());
        float scale = clamp(Math.min(fx, fy));
        suppMatrix.postScale(scale, scale);
        apply();
        centerOn((left + right) / 2 * d.getIntrinsicWidth(), (top + bottom) / 2 * d.getIntrinsicHeight());
    }

    public void c() {
        suppMatrix.reset();
        apply();
    }

    /** Refits the image after a new drawable or view size and clears the user's zoom. */
    public void m() {
        Drawable d = view.getDrawable();
        baseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && view.getWidth() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, view.getWidth(), view.getHeight());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        apply();
        if (startPoint != null) {
            centerOn(startPoint.x, startPoint.y);
        }
    }

    private void centerOn(float imageX, float imageY) {
        float[] p = {imageX, imageY};
        drawMatrix.mapPoints(p);
        suppMatrix.postTranslate(view.getWidth() / 2f - p[0], view.getHeight() / 2f - p[1]);
        apply();
    }

    private float clamp(float scale) {
        return Math.max(minScale, Math.min(maxScale, scale));
    }

    /** Keeps the image inside the view (centred where it is smaller), then shows and reports the matrix. */
    private void apply() {
        if (updateDisplayRect()) {
            float dx = shift(displayRect.left, displayRect.right, view.getWidth());
            float dy = shift(displayRect.top, displayRect.bottom, view.getHeight());
            suppMatrix.postTranslate(dx, dy);
            updateDisplayRect();
        }
        view.setImageMatrix(drawMatrix);
        if (matrixListener != null) {
            matrixListener.a(new RectF(displayRect), new Matrix(drawMatrix));
        }
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    private boolean updateDisplayRect() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable d = view.getDrawable();
        if (d == null) {
            displayRect.setEmpty();
            return false;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return true;
    }

    void onTap(float x, float y) {
        if (photoTapListener != null && displayRect.contains(x, y)) {
            photoTapListener.onPhotoTap(view, (x - displayRect.left) / displayRect.width(),
                    (y - displayRect.top) / displayRect.height());
        }
    }

    // ---- view callbacks ----

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) {
            // The parent is always stopped from intercepting. The PhotoView library lets the
            // parent take over a drag once the image's edge is reached.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaler.onTouchEvent(event);
        if (!scaler.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            m();
        }
    }
}
