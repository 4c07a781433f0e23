/*
 * Holds one HSV colour and an alpha and broadcasts every change: setters store the new part, then
 * notifyChanged calls each registered listener except the one passed as source. getColor combines
 * the parts on demand, so reads always see the latest values.
 */
package com.soltavan.roundball.view.color;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour shared by a ColorPickerView (hue and saturation) and a ValueView (value, i.e.
 * brightness), plus an alpha. Each change tells every listener except its source:
 * onColorChanged(controller, flag, which) with the flag the changer passed (1 for a touch,
 * -1 otherwise) and which part changed (0 hue/saturation, 1 value or alpha).
 */
public class ColorController {
    /**
     * Starts as white: hue 0, saturation 0, value 1, fully opaque.
     */
    private final float[] hsv = {0, 0, 1};
    private float alpha = 1;
    private final List<ColorChangeListener> listeners = new ArrayList<>();

    public void setListener(ColorChangeListener listener) {
        // Adds rather than replaces, so registering a listener twice makes it called twice per
        // change.
        addListener(listener);
    }

    public void addListener(ColorChangeListener listener) {
        listeners.add(listener);
    }

    /** The colour with value and alpha applied. */
    public int getColor() {
        // Alpha 0.5 becomes 127 because the cast truncates 127.5.
        return Color.HSVToColor((int) (alpha * 255), hsv);
    }

    /** Takes hue and saturation from color and keeps value and alpha. */
    public void setColor(int color, ColorChangeListener source) {
        // Only hue and saturation of the given colour are kept. For 0x80ff0000 the hue becomes 0
        // and saturation 1, while its value and alpha are dropped.
        float[] picked = new float[3];
        Color.colorToHSV(color, picked);
        setHueSaturation(picked[0], picked[1], source, -1);
    }

    void setHueSaturation(float hue, float saturation, ColorChangeListener source, int flag) {
        // Hue and saturation are stored without clamping.
        hsv[0] = hue;
        hsv[1] = saturation;
        notifyChanged(source, flag, 0);
    }

    float getHue() {
        return hsv[0];
    }

    float getSaturation() {
        return hsv[1];
    }

    public float getValue() {
        return hsv[2];
    }

    public void setValue(float value, ColorChangeListener source, int flag) {
        // Clamps to 0..1, so 1.3 is stored as 1.
        hsv[2] = Math.max(0, Math.min(1, value));
        notifyChanged(source, flag, 1);
    }

    public float getBrightness() {
        return getValue();
    }

    public void setBrightness(float brightness, ColorChangeListener source, int flag) {
        setValue(brightness, source, flag);
    }

    public void setAlpha(float alpha, ColorChangeListener source, int flag) {
        this.alpha = Math.max(0, Math.min(1, alpha));
        notifyChanged(source, flag, 1);
    }

    private void notifyChanged(ColorChangeListener source, int flag, int which) {
        // Iterating a copy lets a listener register another listener during the callback without a
        // ConcurrentModificationException.
        for (ColorChangeListener listener : new ArrayList<>(listeners)) {
            // Skipping the source stops the caller that made the change from reacting to its own
            // update.
            if (listener != source) {
                listener.onColorChanged(this, flag, which);
            }
        }
    }

    public interface ColorChangeListener {
        void onColorChanged(ColorController controller, int flag, int which);
    }
}
