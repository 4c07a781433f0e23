/*
 * Sorts a list of PlaceBean in place with one shared, stateless comparator.
 */
package common.app.base.utils;

import android.text.TextUtils;

import com.soltavan.roundball.model.PlaceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Sorts countries by their index letter (getHeadChar), then by name, so each letter's entries
 * form one section; entries without a letter come last.
 */
public class PlaceSorter {

    private static final Comparator<PlaceBean> BY_HEAD = new Comparator<PlaceBean>() {
        @Override
        public int compare(PlaceBean a, PlaceBean b) {
            String ha = a.getHeadChar();
            String hb = b.getHeadChar();
            boolean ea = TextUtils.isEmpty(ha);
            boolean eb = TextUtils.isEmpty(hb);
            // A null or empty letter sorts after any present one; for example, an entry under B
            // comes before an entry with no letter, whatever their names.
            if (ea != eb) {
                return ea ? 1 : -1;
            }
            // Two empty letters count as equal and fall through to the name order. Letters compare
            // with the case-sensitive String.compareTo, so Z sorts before a.
            int c = ea ? 0 : ha.compareTo(hb);
            if (c != 0) {
                return c;
            }
            String na = a.getPlace_name() == null ? "" : a.getPlace_name();
            String nb = b.getPlace_name() == null ? "" : b.getPlace_name();
            return na.compareTo(nb);
        }
    };

    public static void sort(ArrayList<PlaceBean> places) {
        Collections.sort(places, BY_HEAD);
    }
}
