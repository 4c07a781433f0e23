// Stand-in for the obfuscated matrix-changed listener "i" of the app's modified PhotoView copy
// (not served by the registry): told the image's displayed rectangle and its draw matrix.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;

public interface i {
    void a(RectF displayRect, Matrix drawMatrix);
}
