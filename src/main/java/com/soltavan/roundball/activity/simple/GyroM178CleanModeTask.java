/*
 * Sets the careful, edge and double cleaning switches on a robot through a request with success
 * and fail callbacks. For AWS robots, sendRequest sends on/off values for the three keys through
 * RobotCloud, and onSuccess copies the desired state from the returned JSON into the robot status
 * before refreshing the UI. Other robots go through IdentityRequest.setCleanMode by JID. Failures
 * pass the bean's info to the activity's onCommandFailed.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;

import java.util.HashMap;

import org.json.JSONObject;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;
import lib.common.base.util.request.IdentityRequest;

class GyroM178CleanModeTask extends ResponseCallback<Boolean> {
    final GyroM178Activity activity;
    final boolean carefulClean;
    final boolean edgeClean;
     final boolean doubleClean;
    GyroM178CleanModeTask(GyroM178Activity activity, boolean jingSwitch,boolean yanSwitch,boolean shuangSwitch) {
        this.activity = activity;
        this.carefulClean=jingSwitch;
        this.edgeClean=yanSwitch;
        this.doubleClean=shuangSwitch;
    }

    public void onFail(ResponseBean<Boolean> bean) {
        this.activity.onCommandFailed(bean.getInfo());
    }

    public void onSuccess(ResponseBean<Boolean> bean) {
        // Only AWS robots get their status updated here; for the other path a success response is
        // ignored.
        if (this.activity.robotInfo.getIsAwsRobot()) {
            try {
                JSONObject jo=new JSONObject(bean.getInfo());
                // A response without state or desired makes the chained call throw; the exception
                // is caught below and only logged, so the switches stay unchanged.
                JSONObject je=jo.optJSONObject("state").optJSONObject("desired");
                String jingString = je.optString("careful_clean","");
                String yanString=je.optString("edge_clean","");
                String shuangString=je.optString("double_clean","");
                // A missing key reads as "" and so counts as off, as does any value other than
                // "on" in any letter case.
                this.activity.robotInfo.getmRobotStatus().setJingSwitch(jingString.equalsIgnoreCase("on"));
                this.activity.robotInfo.getmRobotStatus().setYanSwitch(yanString.equalsIgnoreCase("on"));
                this.activity.robotInfo.getmRobotStatus().setShuangSwitch(shuangString.equalsIgnoreCase("on"));
                activity.refreshUi(false);
            } catch (Exception e) {
                Logger.error("请扫模式返回结果解析出错",e.getMessage());
            }
        }
 }

    public ResponseBean<Boolean> sendRequest() {
        if (this.activity.robotInfo.getIsAwsRobot()) {
            ResponseBean<Boolean> rb=new ResponseBean<>();
            HashMap<String, String> map =new HashMap<>();
            map.put("careful_clean", carefulClean?"on":"off");
            map.put("edge_clean", edgeClean?"on":"off");
            map.put("double_clean",  doubleClean?"on":"off");
            String res=RobotCloud.sendControlCommand(this.activity.robotInfo.getThing_Name(),map, AwsServiceManager.getInstance().getIotDataClient());
            // The string "error" from RobotCloud marks failure; any other string is returned as
            // info for onSuccess to parse.
            if(res.equalsIgnoreCase("error")){
                rb.setStatusError();
                return rb;
            }
            rb.setStatusOK();
            rb.setInfo(res);
            return rb;

        } else {
            IdentityRequest idr = new IdentityRequest();
            // The arguments go in the order edge, careful, double.
            return idr.setCleanMode(this.activity.jid,edgeClean, carefulClean,doubleClean);
        }
    }
}
