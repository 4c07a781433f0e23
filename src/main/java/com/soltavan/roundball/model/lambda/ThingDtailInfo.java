/*
 * Holder for a thing's name, nickname and region. Only Thing_Name can be read back; the nickname
 * and region have setters alone, so they only matter once the object is serialized.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 设备的名字、备注与区域
 */
public class ThingDtailInfo {
    private String Thing_Name;
    private String Thing_Nick_Name;
    private String Thing_Region;

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public void setThing_Nick_Name(String Thing_Nick_Name) {
        this.Thing_Nick_Name = Thing_Nick_Name;
    }

    public void setThing_Region(String Thing_Region) {
        this.Thing_Region = Thing_Region;
    }
}
