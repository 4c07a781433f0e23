/*
 * Sends the shadowInfo desired state to the AWS IoT device shadow of the activity's robot through
 * its IoT data client, returning the shadow's reply as a JSON string. On success, the reply's
 * desired working_status sets the robot's on or off state and the status view is redrawn. Failures
 * are only logged here, because onFail is empty.
 */
package com.soltavan.roundball.activity.simple;

import com.amazonaws.services.iotdata.model.InvalidRequestException;
import com.amazonaws.services.iotdata.model.UpdateThingShadowRequest;
import com.amazonaws.services.iotdata.model.UpdateThingShadowResult;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.awsInfo.PBShadowUpdataInfo;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.GsonUtil;
import app.core.base.util.Logger;

class UpdateShadowTask extends ResponseCallback<String> {
    final ECRobotActivity activity;
    final PBShadowUpdataInfo shadowInfo;

    UpdateShadowTask(ECRobotActivity activity, PBShadowUpdataInfo shadowInfo) {
        this.activity = activity;
        this.shadowInfo = shadowInfo;
    }

    @Override
    public void onSuccess(ResponseBean<String> result) {
        try {
            // The reply is read as state, then desired, then working_status, and "on" in any
            // letter case means on.
            JSONObject jsonObject = new JSONObject(result.getObject());
            String status = jsonObject.optJSONObject("state")
                    .optJSONObject("desired")
                    .optString("working_status");
            Logger.d("控制结果:", status);
            activity.robotInfo.getmRobotStatus().setOn_off(status.equalsIgnoreCase("on"));
            activity.refreshStatusView();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public ResponseBean<String> sendRequest() {
        // A new bean is returned on every path: OK with the reply text, or error with the
        // exception message.
        ResponseBean<String> responseBean = new ResponseBean<>();
        try {
            UpdateThingShadowRequest request = new UpdateThingShadowRequest()
                    .withThingName(activity.robotInfo.getThing_Name());

            // The payload is the Gson JSON of shadowInfo, sent as the shadow update body.
            String payLoad = GsonUtil.getGson().toJson(shadowInfo);
            Logger.d("控制插座的指令", payLoad);
            request.setPayload(ByteBuffer.wrap(String.format(payLoad).getBytes()));
            UpdateThingShadowResult result = activity.iotDataClient.updateThingShadow(request);
            // The array is sized from remaining(), so the whole reply body is copied from the
            // buffer's current position.
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String resultString = new String(bytes);
            responseBean.setStatusOK();
            responseBean.setObject(resultString);

            Logger.d("控制插座shadow的结果: ", resultString);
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

    @Override
    public void onFail(ResponseBean<String> result) {

    }
}
