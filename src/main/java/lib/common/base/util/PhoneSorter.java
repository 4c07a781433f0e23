/*
 * Sorts the given list in place with one shared comparator. The comparator upper-cases each pinyin
 * name, with null treated as "", and puts names that begin with A to Z ahead of all others.
 */
package lib.common.base.util;

import com.soltavan.roundball.model.Phone;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts phone-book entries by pinyin; names whose pinyin does not start with a letter ("#"
 * group) come last.
 */
public class PhoneSorter {

    private static final Comparator<Phone> BY_PINYIN = new Comparator<Phone>() {
        @Override
        public int compare(Phone a, Phone b) {
            String pa = pinyin(a);
            String pb = pinyin(b);
            boolean la = isLetterGroup(pa);
            boolean lb = isLetterGroup(pb);
            // Group decides first: e.g. "zhang" sorts before "#abc" or an empty name, whatever
            // their characters.
            if (la != lb) {
                return la ? -1 : 1;
            }
            // Within a group the order is by character code of the upper-cased pinyin, so "LI"
            // comes before "LIU".
            return pa.compareTo(pb);
        }
    };

    private static String pinyin(Phone phone) {
        return phone.getmPinYinName() == null ? "" : phone.getmPinYinName().toUpperCase();
    }

    private static boolean isLetterGroup(String pinyin) {
        return pinyin.length() > 0 && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z';
    }

    public static void sort(List<Phone> phones) {
        // Collections.sort is stable, so entries with equal pinyin keep their order from the
        // input.
        Collections.sort(phones, BY_PINYIN);
    }
}
