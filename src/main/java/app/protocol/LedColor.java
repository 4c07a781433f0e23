/*
 * Groups integer protocol constants. Four LED colours take 0 to 3, and nested classes hold small
 * state codes for off/on/blink, two and three levels, and on/off toggles. The codes reuse 0, 1 and
 * 2, so a number means something only together with its group.
 */
package app.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LedColor {

    public static final int WHITE = 0;
    public static final int RED = 1;
    public static final int GREEN = 2;
    public static final int BLUE = 3;

    /**
     * RetentionPolicy.SOURCE keeps this marker in the source alone; it cannot be read through
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnly {

    }

    public class ThreeStates {

        public static final int OFF = 0x00;
        public static final int ON = 0x01;
        public static final int BLINK = 0x02;

    }

    public class TwoLevels {

        public static final int LOW = 0x00;
        public static final int HIGH = 0x01;

    }

    public class ToggleFlags {

        public static final int OFF = 0x00;
        public static final int ON = 0x01;

    }

    public class ThreeLevels {

        public static final int LOW = 0x00;
        public static final int MEDIUM = 0x01;
        public static final int HIGH = 0x02;

    }

}
