/*
 * Handles the cloud query for all of a family's things and turns the things of the default room
 * into device and robot entries in MainActivity. sendRequest runs the query. onSuccess rebuilds
 * bkDevices and awsRobotList, adds each thing name to the AwsServiceManager subscriptions, then
 * rebuilds allRobotList and refreshes the fragments. onFail schedules a retry through handler
 * message 111, whose arg1 carries the remaining count back to postNotice.
 */
package com.soltavan.roundball.activity;

import android.text.TextUtils;

import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.BkDevices;
import com.soltavan.roundball.model.lambda.QueryAllThingResult;
import com.soltavan.roundball.model.lambda.ThingDtailInfo;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.GsonUtil;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.aws.RobotCloud;
import app.aws.AwsServiceManager;

import java.util.List;

class QueryAllThingCallback extends ResponseCallback<QueryAllThingResult> {

    private final MainActivity activity;

    private final String tag;

    /**
     * Attempts left, counting this one; each retry is queued with one less.
     */
    private final int retryCount;

    QueryAllThingCallback(MainActivity mainActivity, String logTag, int retries) {
        activity = mainActivity;
        tag = logTag;
        retryCount = retries;
    }

    @Override
    public void onFail(ResponseBean<QueryAllThingResult> resp) {
        String info = resp.getInfo();
        Logger.debug("获取thing列表失败", info);
        // A retry is queued only while more than one attempt remains and the activity is not
        // finishing. For example, retryCount 3 posts 111 with arg1 2 after two seconds, while
        // retryCount 1 gives up. Any pending 111 is removed first, so at most one retry is
        // waiting.
        if (retryCount - 1 > 0 && !activity.finishing) {
            activity.handler.removeMessages(111);
            activity.handler.sendMessageDelayed(
                    activity.handler.obtainMessage(111, retryCount - 1, 0),
                    2000L);
        }
    }

    @Override
    public void onSuccess(ResponseBean<QueryAllThingResult> resp) {
        QueryAllThingResult resultPojo = resp.getObject();
        Logger.debug("通过IotClient获取Thing成功", GsonUtil.getGson().toJson(resp));
        String family_Id = resultPojo.getFamily_Id();
        List<QueryAllThingResult.RoomBean> room = resultPojo.getRoom();

        // Both lists are cleared before the room loop, so things from an earlier response
        // disappear even when this response has no default room.
        activity.awsRobotList.clear();
        activity.bkDevices.clear();

        for (QueryAllThingResult.RoomBean r : room) {
            String room_id = r.getRoom_Id();
            boolean is_Default_Room = r.isDefault_Room();

            // Rooms other than the default room are skipped, and their things produce no entries.
            if (is_Default_Room) {
                List<QueryAllThingResult.RoomBean.ThingBean> thing = r.getThing();
                for (QueryAllThingResult.RoomBean.ThingBean thingBean : thing) {
                    String thing_name = thingBean.getThing_Name();
                    String thing_Nick_Name = thingBean.getThing_Nick_Name();
                    String thing_image_Url = thingBean.getThing_Image_Url();
                    boolean is_CommonlyUsed_Thing = thingBean.isIs_CommonlyUsed_Thing();
                    // 组装信息
                    ThingDtailInfo thingDtailInfo = new ThingDtailInfo();
                    thingDtailInfo.setThing_Name(thing_name);
                    thingDtailInfo.setThing_Nick_Name(thing_Nick_Name);
                    thingDtailInfo.setThing_Region(activity.region);

                    // Each thing gets a device object built from the activity's identity and
                    // region. MainActivityHandler walks these objects after an MQTT reconnect.
                    BkDevices bkDevices = new BkDevices(activity.identityId, activity.region, thingDtailInfo);

                    activity.bkDevices.add(bkDevices);

                    // Adds the thing name to the subscribed things that AwsServiceManager holds.
                    AwsServiceManager.getInstance().getSubscribedThings().add(thing_name);

                    Contact contact = new Contact(thing_name);

                    RobotStatus robotStatu = new RobotStatus();
                    contact.setmNickName(thing_Nick_Name);
                    contact.setName(thing_name);
                    // Every thing's contact starts at status 100; nothing from the response sets
                    // it.
                    contact.setStatus(100);

                    RobotInfo robotInfoT = new RobotInfo();
                    robotInfoT.setmRobotStatus(robotStatu);
                    robotInfoT.setContact(contact);
                    robotInfoT.setSimpleWifi(RobotUtil.isSimpleWifi(thing_name));
                    // 添加必要字段
                    robotInfoT.setIdentity_Id(activity.identityId);
                    robotInfoT.setRegion_Info(activity.region);

                    robotInfoT.setThing_Name(thing_name);
                    robotInfoT.setThing_Region(activity.region);

                    // Only a non-empty image URL is passed to RobotCloud.sendAsync, keyed by the
                    // contact's JID.
                    if (thing_image_Url != null && !TextUtils.isEmpty(thing_image_Url)) {
                        RobotCloud.sendAsync(contact.getJID(), thing_image_Url);
                    }

                    robotInfoT.setIsAwsRobot(true);
                    // The entry is flagged to display its animation when its thing name matches
                    // activity.pendingThingName, ignoring case; an empty pending name never sets
                    // the flag.
                    if (thingDtailInfo.getThing_Name().equalsIgnoreCase(activity.pendingThingName) && !activity.pendingThingName.equals("")) {
                        robotInfoT.setDisplayAnim(true);
                    }
                    robotInfoT.setImage_Url(thing_image_Url);
                    robotInfoT.setRoom_id(room_id);
                    robotInfoT.setFamily_id(family_Id);
                    robotInfoT.setCommonThing(is_CommonlyUsed_Thing);


                    activity.awsRobotList.add(robotInfoT);
                }

                // allRobotList is rebuilt in a fixed order: clean robots, then Wi-Fi robots, then
                // cloud things. The rebuild sits inside the room loop, so it runs once for each
                // default room and not at all when there is none.
                activity.allRobotList.clear();
                activity.allRobotList.addAll(activity.cleanRobotList);
                activity.allRobotList.addAll(activity.wifiRobotList);
                activity.allRobotList.addAll(activity.awsRobotList);

                activity.refreshFragments(true);
            }
        }

    }

    @Override
    public ResponseBean<QueryAllThingResult> sendRequest() {
        // Logs the caller's tag with the retry count before each attempt.
        Logger.debug(tag, "---" + retryCount);
        return RobotCloud.queryAllThings();

    }
}
