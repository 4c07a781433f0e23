/*
 * One device message read from a query reply, with getters only. Keys absent from the reply leave
 * the String fields and Current_Status null, and Message_Time 0.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 设备消息；Message_Time 以秒计
 */
public class MessageBean {
    private String Message_Id;
    /**
     * Multiply by 1000 for millisecond-based time APIs: 1,600 s becomes 1,600,000 ms.
     */
    private long Message_Time;
    private String Message_Type;
    private String Thing_Name;
    private String Thing_Nick_Name;
    private String Error_Info;
    private String New_Admin;
    private CurrentStatusBean Current_Status;

    public String getMessage_Id() {
        return Message_Id;
    }

    public long getMessage_Time() {
        return Message_Time;
    }

    public String getMessage_Type() {
        return Message_Type;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getThing_Nick_Name() {
        return Thing_Nick_Name;
    }

    public String getError_Info() {
        return Error_Info;
    }

    public String getNew_Admin() {
        return New_Admin;
    }

    public CurrentStatusBean getCurrent_Status() {
        return Current_Status;
    }
}
