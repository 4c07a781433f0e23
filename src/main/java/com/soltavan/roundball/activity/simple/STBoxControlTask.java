/*
 * Sends one set-top box control, a ctrl_mode and ctrl_value pair, through RobotCloud to the
 * activity's AWS thing and logs the outcome. sendRequest marks the bean with error status and info
 * when RobotCloud returns "error". Otherwise it marks the bean OK and stores the raw response as
 * its object. onSuccess parses that object, and onFail logs the info.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;

import org.json.JSONObject;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

class STBoxControlTask extends ResponseCallback<String> {
    final STBoxActivity2 activity;
    final String ctrlMode;
    final String ctrlValue;

    STBoxControlTask(STBoxActivity2 activity, String ctrlMode, String ctrlValue) {
        this.activity = activity;
        this.ctrlMode=ctrlMode;
        this.ctrlValue=ctrlValue;
    }

    public void onFail(ResponseBean<String> bean) {
        Logger.d("机顶盒控制出错",bean.getInfo());
    }

    public void onSuccess(ResponseBean<String> bean) {
        try {
            // checks that the response carries a desired state before logging it
            JSONObject jo=new JSONObject(bean.getObject());
            JSONObject je=jo.optJSONObject("state").optJSONObject("desired");
            Logger.d("机顶盒控制结果：", bean.getObject());
        } catch (Exception e) {
            Logger.error("机顶盒控制结果解析异常",e.getMessage());
        }
 }

    public ResponseBean<String> sendRequest() {
        // Clears the activity's shared paramMap first so this command carries only these two keys.
        activity.paramMap.clear();
        activity.paramMap.put("ctrl_mode", ctrlMode);
        activity.paramMap.put("ctrl_value",ctrlValue);
        ResponseBean<String> rb=new ResponseBean<>();
        String res= RobotCloud.sendControlCommand(activity.robotInfo.getThing_Name(),activity.paramMap, AwsServiceManager.getInstance().getIotDataClient());

        // The comparison ignores letter case; any other string counts as success.
        if(res.equalsIgnoreCase("error")){
            rb.setStatusError();
            rb.setInfo(res);
        }else{
            rb.setStatusOK();
            rb.setObject(res);
         }
        return rb;
    }
}
