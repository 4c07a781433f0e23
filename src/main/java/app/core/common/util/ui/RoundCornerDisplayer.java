/*
 * Passes the radius straight to the image loader's rounded displayer and adds no behaviour of its
 * own.
 */
package app.core.common.util.ui;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Image-loader displayer that shows chat pictures with rounded corners of the given radius (px).
 */
public class RoundCornerDisplayer extends RoundedBitmapDisplayer {
    public RoundCornerDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
