/*
 * Reply of the countdown query; it uses the same Auto key as the schedule reply, but each element
 * also carries Start_Time.
 */
package com.soltavan.roundball.model.lambda;

import java.util.List;

/**
 * 倒计时查询的返回
 */
public class QueryCountdownResult extends BaseLambdaResponse {
    private List<CountdownAutoBean> Auto;

    public List<CountdownAutoBean> getAuto() {
        return Auto;
    }
}
