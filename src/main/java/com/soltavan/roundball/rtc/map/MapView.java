/*
 * A PhotoView subclass whose constructors only pass their arguments through. Its one addition,
 * showMap, puts a robot map's bitmap on screen and then hands over to the attacher the caller
 * supplies.
 */
package com.soltavan.roundball.rtc.map;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.soltavan.roundball.model.MapBean;

/**
 * The robot's map, zoomable and draggable through its attacher.
 */
public class MapView extends PhotoView {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the map image; the attacher fits it into the view and reports the new matrix. */
    public void showMap(MapBean map, PhotoViewAttacher attacher) {
        // A missing map or bitmap leaves the image already shown untouched, and the attacher is
        // not called.
        if (map == null || map.getBitmap() == null) {
            return;
        }
        setImageBitmap(map.getBitmap());
        attacher.m();
    }
}
