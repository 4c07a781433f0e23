/*
 * Reply of the schedule query; Auto is null when the reply has no such key.
 */
package com.soltavan.roundball.model.lambda;

import java.util.List;

/**
 * 预约查询的返回
 */
public class QueryBespokeResult extends BaseLambdaResponse {
    private List<QueryAutoBean> Auto;

    public List<QueryAutoBean> getAuto() {
        return Auto;
    }
}
