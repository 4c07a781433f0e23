/*
 * One schedule entry read from a query reply, with getters only; CountdownAutoBean extends it for
 * countdowns.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 一条预约：时间为服务器时区，Repeat_Flag 是星期标记，Thing_Shadow 是到时写入影子的状态
 */
public class QueryAutoBean {
    private String Auto_Id;
    /**
     * Primitive ints read 0 when the reply lacks them.
     */
    private int Auto_Hour;
    private int Auto_Minute;
    private String Auto_OnOff;
    private String Repeat_Flag;
    private int Repeat_Times;
    /**
     * This is the flat top-level ThingShadowBean, not the nested one in AddBespokeRequest, so on
     * reading a single DesiredBean holds every device key.
     */
    private ThingShadowBean Thing_Shadow;

    public String getAuto_Id() {
        return Auto_Id;
    }

    public int getAuto_Hour() {
        return Auto_Hour;
    }

    public int getAuto_Minute() {
        return Auto_Minute;
    }

    public String getAuto_OnOff() {
        return Auto_OnOff;
    }

    public String getRepeat_Flag() {
        return Repeat_Flag;
    }

    public int getRepeat_Times() {
        return Repeat_Times;
    }

    public ThingShadowBean getThing_Shadow() {
        return Thing_Shadow;
    }
}
