/*
 * Turns text into pinyin one char at a time through a single shared instance. The output format is
 * fixed once in the private constructor, so every caller gets the same lower-case, toneless
 * spelling.
 */
package lib.common.base.util;

import android.util.Log;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin (lower case, no tones), through pinyin4j. Other characters are kept.
 */
public class PinyinConverter {

    private static final PinyinConverter INSTANCE = new PinyinConverter();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 comes out as lv rather than with a diacritic.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinConverter getInstance() {
        return INSTANCE;
    }

    /** "张三" gives "zhangsan"; null gives "". */
    public String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        // Works per UTF-16 char, so a character outside the BMP arrives as two surrogate halves;
        // neither has a reading, and both are copied through unchanged.
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                // A character with no pinyin, such as a Latin letter, a digit or punctuation,
                // yields null here, which sends it to the else branch as it is.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                Log.w("PinyinConverter", "format", e);
            }
            if (pinyin != null && pinyin.length > 0) {
                // A character with several readings gives an array of them; only the first is
                // kept, with no regard to the surrounding words.
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
