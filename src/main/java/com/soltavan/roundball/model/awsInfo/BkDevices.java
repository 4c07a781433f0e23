/*
 * Ties one AWS thing to the identity and region it belongs to. After an MQTT reconnect, it can
 * subscribe again to that thing's shadow updates.
 */
package com.soltavan.roundball.model.awsInfo;

import com.soltavan.roundball.model.lambda.ThingDtailInfo;

import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;

/**
 * 用户的一台 AWS 设备；MQTT 重连后重新订阅它的影子更新
 */
public class BkDevices {
    private final String identityId;
    private final String region;
    private final ThingDtailInfo thing;

    public BkDevices(String identityId, String region, ThingDtailInfo thing) {
        this.identityId = identityId;
        this.region = region;
        this.thing = thing;
    }

    /**
     * @param from 调用方，只用于日志
     */
    public void onAwsThingShadowChange(String from) {
        // identityId and region are used only in this log line. The subscription itself needs just
        // the thing name, and a null thing throws here.
        Logger.d(from, "重新订阅影子：" + thing.getThing_Name() + " " + region + " " + identityId);
        RobotUtil.subscribe(thing.getThing_Name());
    }
}
