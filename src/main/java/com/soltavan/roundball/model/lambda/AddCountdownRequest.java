/*
 * Countdown request: every schedule field of AddBespokeRequest plus one extra string.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 新增倒计时的请求：预约的字段加开始时间 Start_Time（"时:分"）
 */
public class AddCountdownRequest extends AddBespokeRequest {
    /**
     * A plain string; nothing here checks its format.
     */
    private String Start_Time;

    public void setStart_Time(String Start_Time) {
        this.Start_Time = Start_Time;
    }
}
