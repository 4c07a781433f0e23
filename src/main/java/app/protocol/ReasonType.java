/*
 * Maps a fault code from a message to possible reasons, solutions and a note, all given as string
 * resource ids. fromType walks the RobotState error constants to find the one whose code matches,
 * and of() then sorts that constant into a group by words in its label. A code that matches
 * nothing, or a label that fits no group, gives REASON_0.
 */
package app.protocol;

import com.soltavan.roundBall.R;

/**
 * 故障消息的可能原因与解决办法（字符串资源）。消息的 contentType 是故障码：
 * 名字里带五位数字的故障取该数字，其余取它在 {@link RobotState} 故障常量中的序号。
 */
public enum ReasonType {
    REASON_0(null, null, R.string.h4_reason_note_service),
    REASON_1(new int[]{R.string.h4_reason_wheel_1, R.string.h4_reason_wheel_2},
            new int[]{R.string.h4_solve_wheel_1, R.string.h4_solve_wheel_2}, 0),
    REASON_2(new int[]{R.string.h4_reason_brush_1, R.string.h4_reason_brush_2},
            new int[]{R.string.h4_solve_brush_1, R.string.h4_solve_brush_2}, 0),
    REASON_3(new int[]{R.string.h4_reason_dust_1}, new int[]{R.string.h4_solve_dust_1}, 0),
    REASON_4(new int[]{R.string.h4_reason_sensor_1, R.string.h4_reason_sensor_2},
            new int[]{R.string.h4_solve_sensor_1, R.string.h4_solve_sensor_2}, 0),
    REASON_5(new int[]{R.string.h4_reason_power_1, R.string.h4_reason_power_2},
            new int[]{R.string.h4_solve_power_1, R.string.h4_solve_power_2}, R.string.h4_reason_note_service);

    /**
     * reasonIds and solveIds are null in REASON_0, so readers must check for null before
     * iterating; noteId is 0 where no note is given.
     */
    public final int[] reasonIds;
    public final int[] solveIds;
    public final int noteId;

    ReasonType(int[] reasonIds, int[] solveIds, int noteId) {
        this.reasonIds = reasonIds;
        this.solveIds = solveIds;
        this.noteId = noteId;
    }

    public static ReasonType fromType(int type) {
        int index = 0;
        for (RobotState state : RobotState.values()) {
            if (!state.name().contains("ERROR")) {
                continue;
            }
            // Keeps only the digits of the name. For example, digits 12345 give "12345", which is
            // matched as the number 12345; a name with fewer or more digits, or none, falls back
            // to the running index.
            String number = state.name().replaceAll("\\D", "");
            if ((number.length() == 5 ? Integer.parseInt(number) : index) == type) {
                return of(state.label);
            }
            // index counts every error constant, including those with a five-digit number, so the
            // n-th error constant passed (from 0) has index n.
            index++;
        }
        return REASON_0;
    }

    /** 按故障名字归类，先看刷子（"RollingBrushWinded" 也含 Wind） */
    private static ReasonType of(String label) {
        // Brush and Tangled are tested first, so a label naming both a brush and a wheel lands in
        // the brush group; the order of these checks decides the group.
        if (label.contains("Brush") || label.contains("Tangled")) {
            return REASON_2;
        }
        if (label.contains("Wheel")) {
            return REASON_1;
        }
        if (label.contains("Dust")) {
            return REASON_3;
        }
        if (label.contains("Collision") || label.contains("Falling") || label.contains("Trapped")) {
            return REASON_4;
        }
        if (label.contains("Charg") || label.contains("Battery") || label.contains("Power")) {
            return REASON_5;
        }
        return REASON_0;
    }
}
