/*
 * Request body listing the message IDs to delete in one call; the list is kept by reference.
 */
package com.soltavan.roundball.model.lambda;

import java.util.List;

/**
 * 删除设备消息的请求
 */
public class DeleteThingMessage extends BaseLambdaRequest {
    private List<String> Message_Id;

    public void setMessage_Id(List<String> Message_Id) {
        this.Message_Id = Message_Id;
    }
}
