/*
 * One countdown entry read from a query reply: all QueryAutoBean fields plus Start_Time.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 一条倒计时：预约加开始时间 Start_Time（"时:分"）
 */
public class CountdownAutoBean extends QueryAutoBean {
    private String Start_Time;

    public String getStart_Time() {
        return Start_Time;
    }
}
