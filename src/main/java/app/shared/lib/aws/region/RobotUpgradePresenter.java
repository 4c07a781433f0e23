/*
 * Loads a JSON table from a raw resource into a static map from dialling code to region, plus a
 * default region, and answers lookups from that map. loadRegions must run before getRegion can
 * return anything but the initial default. It reads the whole resource as one string, keeps the
 * default, and inverts the region lists so that each code points at its region.
 */
package app.shared.lib.aws.region;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dialling code ("+86") to AWS region table, read from R.raw.regionjson:
 * {"default": region, "regions": {region: [code, ...], ...}}. Codes not listed get the default.
 */
public class RobotUpgradePresenter {
    private static final String TAG = "RobotUpgradePresenter";
    /**
     * Shared by all callers and never cleared, so loading again adds to and overwrites earlier
     * entries.
     */
    private static final Map<String, String> regions = new HashMap<>();
    private static String defaultRegion = "";

    public static void loadRegions(Context context, int rawRes) {
        try (InputStream in = context.getResources().openRawResource(rawRes);
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // resource as one token; an empty resource makes next() throw, and the catch below
            // logs it.
            JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
            defaultRegion = json.getString("default");
            JSONObject table = json.getJSONObject("regions");
            for (Iterator<String> it = table.keys(); it.hasNext(); ) {
                String region = it.next();
                JSONArray codes = table.getJSONArray(region);
                for (int i = 0; i < codes.length(); i++) {
                    // A code listed under two regions keeps whichever region is put last.
                    regions.put(codes.getString(i), region);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged: entries put before it stay, and the default keeps its
            // earlier value if reading stopped before it.
            Log.e(TAG, "Cannot read the region table", e);
        }
    }

    /**
     * Example: with {"r1": ["+86", "+852"]}, getRegion("+852") returns "r1" and getRegion("+1")
     * returns the default; a null code also gives the default, since HashMap accepts null keys.
     */
    public static String getRegion(String placeNum) {
        String region = regions.get(placeNum);
        return region != null ? region : defaultRegion;
    }
}
