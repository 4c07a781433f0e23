/*
 * Pushes a desired-state update to the socket's AWS IoT shadow and applies the reply. sendRequest
 * serializes the PBShadowUpdataInfo with Gson, sends it through the activity's iotClient, and
 * returns the response document as a string. onSuccess reads state.desired.working_status from
 * that string and redraws the socket. Failures come back as an error bean that onFail ignores, so
 * the panels keep the state set at click time.
 */
package com.soltavan.roundball.activity.simple;

import com.amazonaws.services.iotdata.model.InvalidRequestException;
import com.amazonaws.services.iotdata.model.UpdateThingShadowRequest;
import com.amazonaws.services.iotdata.model.UpdateThingShadowResult;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.awsInfo.PBShadowUpdataInfo;

import java.nio.ByteBuffer;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.GsonUtil;
import app.core.base.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改变控制板状态
 */
class ShadowUpdateCallback extends ResponseCallback<String> {
    final PBRobotActivity activity;
    final PBShadowUpdataInfo info;

    ShadowUpdateCallback(PBRobotActivity robotActivity, PBShadowUpdataInfo updataInfo) {
        this.activity = robotActivity;
        this.info = updataInfo;
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        String string = bean.getObject();
        try {
            // A missing state or desired object throws JSONException, which is only logged, so the
            // view keeps the state set on click.
            JSONObject object = (new JSONObject(string)).getJSONObject("state").getJSONObject("desired");
            // optString gives an empty string when the key is absent, which reads as off below.
            string = object.optString("working_status");
            Logger.d("控制结果:", string);
            activity.robotInfo.getmRobotStatus().setOn_off(string.equalsIgnoreCase("on"));
            activity.updateFromStatus();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
    }

    @Override
    public ResponseBean<String> sendRequest() {
        String respStr = "";
        ResponseBean<String> responseBean = new ResponseBean<>();

        final UpdateThingShadowResult result;
        try {
            final UpdateThingShadowRequest updateThingShadowRequest
                    = new UpdateThingShadowRequest()
                    .withThingName(activity.robotInfo.getThing_Name());
            String stateJson = GsonUtil.getGson().toJson(info);
            Logger.d("控制插座的指令", stateJson);
            //构建 byte[] formattedStateJson
            updateThingShadowRequest.setPayload(ByteBuffer.wrap(String.format(stateJson).getBytes()));

            // iotClient is set by fetchIdentity only for AWS devices, which are the only ones that
            // send shadow commands.
            result = activity.iotClient.updateThingShadow(updateThingShadowRequest);

            // Copies exactly the remaining bytes of the payload buffer; the String below decodes
            // them with the platform default charset.
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);

            respStr = new String(bytes);
            responseBean.setStatusOK();
            responseBean.setObject(respStr);
            Logger.d("控制插座shadow的结果: ", respStr);
        } catch (InvalidRequestException e) {
            responseBean.setInfo(e.getMessage());
            responseBean.setStatusError();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            responseBean.setInfo(e.getMessage());
            responseBean.setStatusError();
        }

        return responseBean;
    }
}
