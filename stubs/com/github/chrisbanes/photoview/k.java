// Stand-in for the obfuscated listener "k" of the app's modified PhotoView copy (not served by
// the registry); the app only clears it. Told the scale factor and focus of each zoom step.
package com.github.chrisbanes.photoview;

public interface k {
    void a(float scaleFactor, float focusX, float focusY);
}
