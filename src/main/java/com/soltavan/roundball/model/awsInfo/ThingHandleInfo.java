/*
 * Read-only message of the device-change topic, filled by deserialization: the field names are the
 * JSON keys, and each getter returns what the message held, or null for an absent key.
 */
package com.soltavan.roundball.model.awsInfo;

import com.google.gson.JsonObject;

/**
 * 设备变动话题的消息：Notify_Info 是通知类型（device_pair、device_share、device_remove、rtc_signaling），
 * Signaling 是音视频信令
 */
public class ThingHandleInfo {
    private String Notify_Info;
    private String Thing_Name;
    /**
     * Kept as a raw JsonObject rather than a typed class, so its contents are left for the
     * consumer to parse.
     */
    private JsonObject Signaling;

    public String getNotify_Info() {
        return Notify_Info;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public JsonObject getSignaling() {
        return Signaling;
    }

    @Override
    public String toString() {
        return "ThingHandleInfo{Notify_Info='" + Notify_Info + "', Thing_Name='" + Thing_Name + "', Signaling=" + Signaling + "}";
    }
}
