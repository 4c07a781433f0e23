/*
 * Read-only snapshot of a device's state inside a message, filled by deserialization. Each field
 * name is a shadow key: the plain working_status and eight numbered channel keys, each in its own
 * field. A key the message lacks leaves its field null, so callers must check before comparing.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 消息里设备当时的状态（影子键名）
 */
public class CurrentStatusBean {
    private String working_status;
    /**
     * The channel keys are separate fields rather than an array, so another channel needs a new
     * field and getter with the exact key name.
     */
    private String channel_1_working_status;
    private String channel_2_working_status;
    private String channel_3_working_status;
    private String channel_4_working_status;
    private String channel_5_working_status;
    private String channel_6_working_status;
    private String channel_7_working_status;
    private String channel_8_working_status;

    public String getWorking_status() {
        return working_status;
    }

    public String getChannel_1_working_status() {
        return channel_1_working_status;
    }

    public String getChannel_2_working_status() {
        return channel_2_working_status;
    }

    public String getChannel_3_working_status() {
        return channel_3_working_status;
    }

    public String getChannel_4_working_status() {
        return channel_4_working_status;
    }

    public String getChannel_5_working_status() {
        return channel_5_working_status;
    }

    public String getChannel_6_working_status() {
        return channel_6_working_status;
    }

    public String getChannel_7_working_status() {
        return channel_7_working_status;
    }

    public String getChannel_8_working_status() {
        return channel_8_working_status;
    }
}
