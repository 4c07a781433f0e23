/*
 * Enum of the three Wi-Fi security kinds, each with a display label; only WPA's label differs from
 * its constant name.
 */
package app.core.base.model;

/**
 * Security of a Wi-Fi network, as the deploy screens offer it; label is the text shown for it.
 */
public enum WifiType {
    NONE("NONE"),
    WEP("WEP"),
    WPA("WPA/WPA2");

    public final String label;

    WifiType(String label) {
        this.label = label;
    }
}
