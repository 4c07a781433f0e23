/*
 * Sorts Wi-Fi scan results in place so the strongest signal comes first.
 */
package app.core.common.util;

import android.net.wifi.ScanResult;

import java.util.Collections;
import java.util.List;

public final class ListSortUtil {

    private ListSortUtil() {
    }

    /**
     * Strongest signal first.
     */
    public static void sortScanResults(List<ScanResult> results) {
        // Comparing b to a reverses the order; levels are negative dBm, so -40 sorts before -70.
        Collections.sort(results, (a, b) -> Integer.compare(b.level, a.level));
    }
}
