/*
 * Message query reply; Message is null when the reply has no such key.
 */
package com.soltavan.roundball.model.lambda;

import java.util.List;

/**
 * Dealdig_User_Query_Thing_Message 的返回
 */
public class QueryThingMessageResponse extends BaseLambdaResponse {
    private List<MessageBean> Message;

    public List<MessageBean> getMessage() {
        return Message;
    }
}
