/*
 * Wraps the app's cloud calls for its devices: reading and writing AWS IoT thing shadows, invoking
 * Lambda functions through LambdaFunctionInterface, publishing MQTT messages to per-device notify
 * topics, and reading thing attributes from the IoT registry. All members are static, and shadow
 * and Lambda calls run on the calling thread. Shadow writes wrap a map in
 * {"state":{"desired":...}}, sometimes after putTimezoneOffset adds the phone's UTC offset.
 * fetchRobotInfo parses the reported state that getThingShadow returns. Most Lambda wrappers start
 * the ResponseBean as error, store the result, switch to OK only when Request_Result equals
 * "success" ignoring case, and swallow exceptions. Request identity usually comes from
 * getIdentityId2.
 */
package app.aws;

import android.text.TextUtils;
import android.util.Base64;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.model.DescribeThingRequest;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.amazonaws.services.iotdata.model.GetThingShadowRequest;
import com.amazonaws.services.iotdata.model.GetThingShadowResult;
import com.amazonaws.services.iotdata.model.InvalidRequestException;
import com.amazonaws.services.iotdata.model.UpdateThingShadowRequest;
import com.amazonaws.services.iotdata.model.UpdateThingShadowResult;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.mobile.userpools.CognitoUserPoolHolder;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.IdentityInfo;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.LampShadowUpdataInfo;
import com.soltavan.roundball.model.lambda.AddBespokeRequest;
import com.soltavan.roundball.model.lambda.AddCountdownRequest;
import com.soltavan.roundball.model.lambda.BaseLambdaRequest;
import com.soltavan.roundball.model.lambda.BaseLambdaResponse;
import com.soltavan.roundball.model.lambda.BaseLambdaResultInfo;
import com.soltavan.roundball.model.lambda.BindSTBoxRequest;
import com.soltavan.roundball.model.lambda.CheckVersionResponse;
import com.soltavan.roundball.model.lambda.ConfigThingInfo;
import com.soltavan.roundball.model.lambda.ConfigThingResultInfo;
import com.soltavan.roundball.model.lambda.DeleteBespokeRequest;
import com.soltavan.roundball.model.lambda.DeleteMessageRequest;
import com.soltavan.roundball.model.lambda.DeleteMessageResult;
import com.soltavan.roundball.model.lambda.DeleteThingByRoom;
import com.soltavan.roundball.model.lambda.DeleteThingContact;
import com.soltavan.roundball.model.lambda.DeleteThingMessage;
import com.soltavan.roundball.model.lambda.DeviceMessageRequest;
import com.soltavan.roundball.model.lambda.DeviceMessageResult;
import com.soltavan.roundball.model.lambda.LambdaFunctionInterface;
import com.soltavan.roundball.model.lambda.ModifierBespokeRequest;
import com.soltavan.roundball.model.lambda.ModifierCountdownRequest;
import com.soltavan.roundball.model.lambda.QueryAllThingResult;
import com.soltavan.roundball.model.lambda.QueryBespokeRequest;
import com.soltavan.roundball.model.lambda.QueryBespokeResult;
import com.soltavan.roundball.model.lambda.QueryCountdownResult;
import com.soltavan.roundball.model.lambda.QueryThingContact;
import com.soltavan.roundball.model.lambda.QueryThingContactResult;
import com.soltavan.roundball.model.lambda.QueryThingMessageResponse;
import com.soltavan.roundball.model.lambda.RequestSubmitIdentity;
import com.soltavan.roundball.model.lambda.ShareThingToContact;
import com.soltavan.roundball.model.lambda.UpVersionRequestInfo;
import com.soltavan.roundball.model.lambda.UpVersionResult;
import com.soltavan.roundball.model.lambda.UpdateThingInfo;

import app.protocol.RobotModel;
import lib.app.base.task.TaskExecutor;
import core.app.base.config.cloud.AppConfigManager;
import app.identity.AuthUser;
import app.util.DensityUtils;
import app.core.base.util.GsonUtil;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.util.AwsStatusManager;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * AWS IoT 影子、Lambda 与 MQTT 话题相关的请求
 */
public class RobotCloud {

    /**
     * Display settings built once at class load: images are cached both in memory and on disk, and
     * every reader gets the same options object. The field below is also set during class
     * initialization through TApplication's app context, so that context must exist before
     * RobotCloud is first used.
     */
    static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    // 40dp 与 192 中较小的尺寸
    static int imageSize = Math.min(DensityUtils.dpToPx(TApplication.getAppContext(), 40.0F), 192);

    /**
     * 获得机器人的影子
     */
    public static ResponseBean<RobotInfo> fetchRobotInfo(String thingName, AWSIotDataClient client) {
        // Turns the reported section of the thing's shadow into a RobotInfo inside a ResponseBean.
        // Status "1" means the state parsed and "-100" means something threw. getThingShadow
        // returns the exception message instead of JSON when the fetch fails. Such a failure
        // therefore shows up here as a JSON parse error and also ends in "-100".
        RobotInfo robotInfo = new RobotInfo();
        String resultString = getThingShadow(thingName, client);
        ResponseBean<RobotInfo> responseBean = new ResponseBean<>();
        final String robot_error_info = "error_info";


        // The contact is built from the thing name but attached to robotInfo only after every
        // field has been read.
        Contact contact = new Contact(thingName);
        try {
            // Throws if the payload is not JSON or lacks the state or reported object. The catch
            // turns that into "-100" and leaves the bean's object unset.
            JSONObject reported = new JSONObject(resultString).getJSONObject("state").getJSONObject("reported");
            // The opt getters never throw for a missing key. Ints default to 0 and the
            // one-argument optString defaults to "". An absent field therefore reads as 0, or as a
            // switch that is off, rather than failing the parse.
            int battery_level = reported.optInt("battery_level");
            String working_status = reported.optString("working_status");
            String fan_status = reported.optString("fan_status");
            String connected = reported.optString("connected");
            String error_info = reported.optString(robot_error_info);


            // point_num also gates coordinate decoding below. A missing value reads as 0, which
            // skips the coordinate block.
            int point_num = reported.optInt("point_num");
            String robot_x = reported.optString("robot_x");
            String robot_y = reported.optString("robot_y");
            int clean_time = reported.optInt("clean_time");

            // The three switch strings are compared to "on" ignoring case. Because optString never
            // yields null here, a missing key simply leaves that switch off.
            String careful_clean = reported.optString("careful_clean");
            String edge_clean = reported.optString("edge_clean", "");
            String double_clean = reported.optString("double_clean", "");

            //转化风力
            int fanStatus = RobotUtil.parseFanLevel(fan_status);

            //转换错误信息
            int errorStatus = RobotUtil.parseErrorCode(error_info);

            //更新设置
            RobotStatus robotStatus = new RobotStatus();
            robotStatus.setRobotPower(battery_level);
            robotStatus.setRobotFanStatus(fanStatus);
            // The status object is attached before applyWorkingStatus runs, so the RobotInfo that
            // call receives already holds it. The setters after that call still change this same
            // object.
            robotInfo.setmRobotStatus(robotStatus);

            /**根据工作状态更新设备状态*/
            RobotUtil.applyWorkingStatus(robotInfo, working_status);
            robotStatus.setCleanTime(clean_time);
            robotStatus.setPointNum(point_num);
            /**精细清扫*/
            robotStatus.setJingSwitch(careful_clean.equalsIgnoreCase("on"));
            /**靠边清扫*/
            robotStatus.setYanSwitch(edge_clean.equalsIgnoreCase("on"));
            /**双重清扫*/
            robotStatus.setShuangSwitch(double_clean.equalsIgnoreCase("on"));
            robotStatus.setRobotError(errorStatus);
            contact.setStatus(500);
            robotInfo.setContact(contact);

            // The status is set to "1" before the coordinates are decoded. If decoding then
            // throws, the catch replaces it with "-100" and setObject below is never reached. A
            // malformed coordinate string therefore fails the whole fetch, not just the
            // coordinates.
            responseBean.setStatus("1");

            //有坐标信息时解析坐标数据
            if (robot_x != null && robot_y != null && !TextUtils.isEmpty(robot_x) && !TextUtils.isEmpty(robot_y) && point_num > 0) {
                // Both strings are decoded with Base64.DEFAULT. Android's decoder throws
                // IllegalArgumentException on malformed input, and the outer catch handles that.
                Logger.d("获取到的原始字符串:", "robotX:" + robot_x + "  robotY:" + robot_y);
                byte[] rs = Base64.decode(robot_x, Base64.DEFAULT);
                byte[] rs2 = Base64.decode(robot_y, Base64.DEFAULT);
                // The decoded robot_x and robot_y arrays are stored only as a pair of equal
                // length. If the lengths differ, neither is stored, yet the rest of the status is
                // still returned with status "1".
                if (rs.length == rs2.length) {
                    robotInfo.setBigAvatar(rs);
                    robotInfo.setSmallAvatar(rs2);
                    robotInfo.getmRobotStatus().setPointNum(point_num);
                    robotInfo.getmRobotStatus().setCleanTime(clean_time);
                }
            }
            Logger.d("获取机器人shadow", "获取机器人状态" + resultString);
            // Reached only when everything above succeeded. On any exception the caller gets
            // status "-100" and no RobotInfo.
            responseBean.setObject(robotInfo);

        } catch (Exception e) {
            Logger.d("error_shadow", e.getMessage());
            responseBean.setStatus("-100");
        }

        return responseBean;

    }

    /**
     * 获取当前登录用户
     */
    public static CognitoUser getCurrentUser2() {
        // Returns the pool's current user only when the configured AuthUser is a
        // CognitoUserPoolHolder. Any other auth type, or an exception while reading it, yields
        // null.
        try {
            CognitoUser cognitoUser;
            AuthUser authUser = AppConfigManager.getInstance().getAuthUser();
            if (authUser instanceof CognitoUserPoolHolder) {
                cognitoUser = ((CognitoUserPoolHolder) authUser).getUserPool().getCurrentUser();
                return cognitoUser;
            }
        } catch (Exception e) {
            Logger.d("获取当前用户失败：", "");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 后台获取当前用户的详情
     */
    public static void refreshUserDetails() {
        // Details are requested in the background and delivered to a UserAttributesHandler. When
        // there is no Cognito user, nothing is requested and the method returns at once.
        CognitoUser user = getCurrentUser2();
        if (user != null) {
            user.getDetailsInBackground(new UserAttributesHandler());
        }
    }

    /**
     * +86 账号从 AwsStatusManager 取身份 ID，其余从 AppConfigManager 取
     */
    public static String getIdentityId2() {
        // The provider picked here supplies Identity_Id to every request built in this class that
        // does not take its identity from a RobotInfo or a caller argument. That covers the
        // message query, submitIdentity, queryAllThings, deleteThingMessages and bindSetTopBox.
        if (TApplication.getPlaceNum().startsWith("+86")) {
            return AwsStatusManager.getInstance().getCredentialsProvider().getIdentityId();
        } else {
            return AppConfigManager.getInstance().getCredentialsProvider().getIdentityId();
        }
    }

    /**
     * 获取设备的消息
     */
    public static ResponseBean<QueryThingMessageResponse> queryThingMessages() {
        // The bean starts as error and becomes OK only on a case-insensitive "success". A null
        // result or a null Request_Result throws inside the try, which leaves the error status in
        // place.
        ResponseBean<QueryThingMessageResponse> responseBean = new ResponseBean<>();
        responseBean.setStatusError();

        try {
            QueryThingMessageResponse result = null;
            BaseLambdaRequest request = new BaseLambdaRequest();
            request.setIdentity_Id(getIdentityId2());
            // The proxy is rebuilt from the shared invoker factory on each call, and the invoke
            // blocks the calling thread until the Lambda answers.
            result = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Dealdig_User_Query_Thing_Message(request);

            // The result is stored before the success check. Callers can therefore read
            // Request_Result and the other fields even when the status is error.
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }

            logRequestResult(GsonUtil.getGson().toJson(request), GsonUtil.getGson().toJson(result));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseBean;

    }

    /**
     * 向aws上提交身份信息
     */
    public static ResponseBean<IdentityInfo> submitIdentity() {
        ResponseBean<IdentityInfo> responseBean = new ResponseBean<>();
        // Status is OK from the start and turns to error only when something below throws. The
        // object may still be null if something throws before it is stored.
        responseBean.setStatusOK();
        try {
            // getIdentityId2 is called twice, once for the request and once for the returned info.
            // Both calls go through the same place-number choice, so they return the same
            // provider's ID.
            IdentityInfo identityInfo = new IdentityInfo();
            RequestSubmitIdentity request = new RequestSubmitIdentity();
            request.setIdentity_Id(getIdentityId2());

            // One region string, read from the CognitoUserPool section of the AWS configuration,
            // is used in three places: the returned info, the Lambda client's region, and
            // Region_Info in the request.
            String region = AppConfigManager.getInstance().getAwsConfiguration().optJsonObject("CognitoUserPool").optString("Region");

            identityInfo.setIdentityId(getIdentityId2());
            identityInfo.setRegion(region);
            // The identity info is stored before the Lambda call. The bean therefore still carries
            // it when the call fails and the status turns to error.
            responseBean.setObject(identityInfo);
            // Unlike the other Lambda wrappers, this one builds its own invoker factory for the
            // pool's region and does not use AwsServiceManager's factory. Regions.fromName throws
            // IllegalArgumentException for a name it does not know, and the catch turns that into
            // the error status.
            LambdaFunctionInterface function = new LambdaInvokerFactory(TApplication.getAppContext(),
                    Regions.fromName(region),
                    AppConfigManager.getInstance().getCredentialsProvider()).build(LambdaFunctionInterface.class);

            request.setRegion_Info(region);
            request.setUser_Account(TApplication.getServerAddress());
            // The Lambda's own Request_Result is only logged. It never changes the status; only an
            // exception does.
            BaseLambdaResponse result = function.Dealdig_User_Submit_IdentityId_Info(request);


            logRequestResult(GsonUtil.getGson().toJson(request), result.toString());

        } catch (Exception e) {
            Logger.d("请求异常：", e.getMessage());
            e.printStackTrace();
            responseBean.setStatusError();
        }

        return responseBean;

    }

    /**
     * 获取机器人状态信息
     */
    public static String getThingShadow(String thingName, AWSIotDataClient client) {
        // Returns the shadow JSON on success and the exception's message on failure, and that
        // message can be null. Callers detect a failure only because the text does not parse as a
        // shadow document, as fetchRobotInfo does.
        String resultString = "";
        try {
            GetThingShadowRequest getThingShadowRequest = new GetThingShadowRequest().withThingName(thingName);
            GetThingShadowResult getThingShadowResult = client.getThingShadow(getThingShadowRequest);

            // The payload is a ByteBuffer. Sizing the array by remaining() and filling it with
            // get(bytes) copies exactly the unread bytes, which are then decoded with the
            // platform's default charset.
            byte[] bytes = new byte[getThingShadowResult.getPayload().remaining()];
            getThingShadowResult.getPayload().get(bytes);
            resultString = new String(bytes);
            Logger.d("ThingShadowRequest_resultString: ", resultString);
        } catch (Exception error) {
            Logger.d("ThingShadowRequest_error_resultString: ", error.getMessage());
            // The message replaces the empty default, so the caller never receives "" from a
            // failed fetch unless the exception's message is itself empty.
            resultString = error.getMessage();
        }

        return resultString;
    }


    /**
     * 上传controlString
     */
    public static String updateWorkingStatus(String thingName, String controlString, AWSIotDataClient client) {
        // Writes working_status into the desired shadow state. It returns the service's response
        // JSON, or the literal "error" if anything throws.
        try {
            UpdateThingShadowRequest updateThingShadowRequest = new UpdateThingShadowRequest().withThingName(thingName);
            Map<String, Object> resData = new HashMap<>();
            resData.put("working_status", controlString);
            // Only thing names that match the two listed models get offset_hours and
            // offset_minutes. For any other thing, putTimezoneOffset still runs but adds nothing
            // to the map.
            boolean addOffset = RobotUtil.matchesModel(thingName, RobotModel.ROBOT_TAB_QT360W, RobotModel.ROBOT_FR_M1);
            putTimezoneOffset(resData, addOffset);
            // The payload has the form {"state":{"desired":{...}}}. For example, a matching model
            // in a +08:00 zone sends
            // {"state":{"desired":{"working_status":"x","offset_hours":8,"offset_minutes":0}}},
            // with the keys in HashMap order.
            updateThingShadowRequest.setPayload(ByteBuffer.wrap(String.format("{\"state\":{\"desired\":" + new Gson().toJson(resData) + "}}").getBytes()));
            UpdateThingShadowResult result = client.updateThingShadow(updateThingShadowRequest);
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            String resultString = new String(bytes);
            Logger.d("resultString: ", resultString);
            return resultString;
        } catch (InvalidRequestException e) {
            Logger.d("ThingShadowUpdate_error_resultString: ", e.getMessage());
        } catch (Exception e) {
            Logger.d("ThingShadowUpdate_error_resultString: ", e.getMessage());
        }
        return "error";
    }


    /**
     * 上传命令
     */
    public static String sendControlCommand(String thingName, Map<String, String> controlString, AWSIotDataClient client) {
        try {
            // The caller's string map becomes the desired state, with no timezone fields added. An
            // empty map produces {"state":{"desired":{}}}. The method returns the response JSON,
            // or "error" on any exception.
            String json = new Gson().toJson(controlString);
            UpdateThingShadowRequest updateThingShadowRequest = new UpdateThingShadowRequest().withThingName(thingName);

            String controlStr = String.format("{\"state\":{\"desired\":" + json + "}}");
            Logger.d("控制指令：", controlStr);

            updateThingShadowRequest.setPayload(ByteBuffer.wrap(controlStr.getBytes()));
            UpdateThingShadowResult result = client.updateThingShadow(updateThingShadowRequest);
            //byte [] 字符串转化
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            String resultString = new String(bytes);
            Logger.d("resultString: ", resultString);
            return resultString;
        } catch (InvalidRequestException e) {
            Logger.d("ThingShadowUpdate_error_resultString: ", e.getMessage());
        } catch (Exception e) {
            Logger.d("ThingShadowUpdate_error_resultString: ", e.getMessage());
        }
        return "error";
    }


    /**
     * 控制灯光情况服务
     */
    public static ResponseBean<Boolean> controlLamp(String thingName, LampShadowUpdataInfo lampShadowUpdataInfo, AWSIotDataClient client) {
        ResponseBean<Boolean> responseBean = new ResponseBean<>();

        try {
            UpdateThingShadowRequest updateThingShadowRequest = new UpdateThingShadowRequest().withThingName(thingName);
            // The whole LampShadowUpdataInfo is serialized and sent as the payload. No
            // state/desired wrapper is added here, so the object's JSON must already have the
            // shadow document's shape.
            String controlStr = GsonUtil.getGson().toJson(lampShadowUpdataInfo);

            Logger.d("控制灯的指令", controlStr);
            updateThingShadowRequest.setPayload(ByteBuffer.wrap(String.format(controlStr).getBytes()));
            UpdateThingShadowResult result = client.updateThingShadow(updateThingShadowRequest);

            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            String resultString = new String(bytes);
            Logger.d("resultString: ", resultString);

            // The response text goes into info rather than object and is not parsed. Status "1"
            // only means the update call returned, while "-100" marks any exception.
            responseBean.setInfo(resultString);
            responseBean.setStatus("1");

        } catch (InvalidRequestException e) {
            responseBean.setStatus("-100");
            Logger.d("LampShadow_resultString: ", e.getMessage());
        } catch (Exception e) {
            responseBean.setStatus("-100");
            Logger.d("LampShadow_resultString: ", e.getMessage());
        }

        return responseBean;
    }

    /**
     * 和音视频设备连话题的推送
     */
    public static void publishVoiceTopic(String deviceType, String robotName, String resString) {
        try {


            // The topic has the form Dealdig/device_change/notify/<deviceType>/<robotName>.
            // sendTopicMessage and sendUpgradeTopic build the same topic, so for a given device
            // all three publish to one place.
            String topic = "Dealdig/device_change/notify/" + deviceType + "/" + robotName;
            Logger.d("音视频话题：" + topic, "----向音视频设备发送话题消息：" + resString);
            // QOS0 delivers at most once with no acknowledgement, so a message can be lost without
            // notice. Publish errors are only printed, and the caller gets no result.
            AwsServiceManager.getInstance().getMqttManager().publishString(resString, topic, AWSIotMqttQos.QOS0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取机器人固件版本号
     */
    public static ResponseBean<String> queryFirmwareVersion(String thingName) {
        ResponseBean<String> responseBean = new ResponseBean<>();
        try {

            DescribeThingRequest request = new DescribeThingRequest();
            request.withThingName(thingName);
            // Reads the firmware_version attribute from the thing's registry entry, not from its
            // shadow. getAttributes is a string map, so the cast matches what it holds, and a
            // missing key yields null.
            String firmwareVersion = (String) AwsServiceManager.getInstance().getIotClient().describeThing(request).getAttributes().get("firmware_version");
            Logger.d("获取版本号信息：", firmwareVersion);

            // A null or empty version gives status "-100". When the describe call throws, only
            // info is filled with the message and the status is left as the bean had it.
            if (!TextUtils.isEmpty(firmwareVersion)) {
                responseBean.setStatus("1");
                responseBean.setObject(firmwareVersion);
            } else {
                responseBean.setStatus("-100");
            }

        } catch (Exception e) {
            responseBean.setInfo(e.getMessage());
        }

        return responseBean;
    }


    /**
     * 温控器控制服务
     */

    public static ResponseBean<String> controlThermostat(String thingName, Map<String, Object> resData, AWSIotDataClient client, boolean addTime) {
        ResponseBean<String> responseBean = new ResponseBean<>();

        try {
            UpdateThingShadowRequest updateThingShadowRequest = new UpdateThingShadowRequest().withThingName(thingName);
            // Passing true means offset_hours and offset_minutes are always written into the
            // caller's map, which is changed in place. A caller that reuses the map afterwards
            // will see both keys.
            putTimezoneOffset(resData, true);
            updateThingShadowRequest.setPayload(ByteBuffer.wrap(String.format("{\"state\":{\"desired\":" + new Gson().toJson(resData) + "}}").getBytes()));
            Logger.d("控制温控器的指令", updateThingShadowRequest.toString());

            UpdateThingShadowResult result = client.updateThingShadow(updateThingShadowRequest);

            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            String resultString = new String(bytes);

            Logger.d("控制温控器的结果" + "resultString: ", resultString);

            // On success the response JSON goes into object with status "1". Either failure path
            // stores "error:" plus the message in info, with status "-100".
            responseBean.setStatus("1");
            responseBean.setObject(resultString);

        } catch (InvalidRequestException e) {
            Logger.d("控制温控器的结果" + "resultString_error: ", e.getMessage());
            responseBean.setInfo("error:" + e.getMessage());
            responseBean.setStatus("-100");
        } catch (Exception e) {
            Logger.d("控制温控器的结果" + "resultString_error: ", e.getMessage());
            responseBean.setInfo("error:" + e.getMessage());
            responseBean.setStatus("-100");
        }
        return responseBean;
    }


    /**
     * 删除预约
     */
    public static ResponseBean<BaseLambdaResultInfo> deleteBespoke(DeleteBespokeRequest request) {
        // The bean starts as error, the result is stored, and the status becomes OK only on a
        // case-insensitive "success". A null result throws inside the try, which keeps the error
        // status and leaves no object.
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            BaseLambdaResultInfo result = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class)
                    .Dealdig_User_Delete_Auto_By_AutoId(request);
            Logger.d("删除aws预约结果：", GsonUtil.getGson().toJson(result));
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }

        } catch (Exception e) {
            Logger.d("删除aws预约异常：", "");
            e.printStackTrace();
        }
        return responseBean;

    }


    /**
     * Writes the request and the response as two debug lines. Callers pass strings they have
     * already serialized.
     */
    private static void logRequestResult(String reqStr, String resStr) {
        Logger.d("请求内容：", reqStr);
        Logger.d("请求结果：", resStr);
    }

    /**
     * 查询用户的设备
     */
    public static ResponseBean<QueryAllThingResult> queryAllThings() {
        // Lists the current identity's things through the all-thing query Lambda. The result is
        // kept even when the Lambda reports failure, so callers can inspect it.
        ResponseBean<QueryAllThingResult> responseBean = new ResponseBean<>();
        QueryAllThingResult result = null;
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface lambdaFunctionInterface = AwsServiceManager.getInstance().
                    getLambdaFactory().build(LambdaFunctionInterface.class);
            BaseLambdaRequest request = new BaseLambdaRequest();
            request.setIdentity_Id(getIdentityId2());

            result = lambdaFunctionInterface.Dealdig_User_Query_All_Thing(request);
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            // Logging happens after the status check, so an exception from the Lambda call skips
            // this log and leaves only the stack trace.
            logRequestResult(request.toString(), GsonUtil.getGson().toJson(result));
        } catch (Exception e) {
            Logger.d("请求异常：", e.getMessage());
            e.printStackTrace();
        }

        return responseBean;

    }


    /**
     * 封装时区偏移
     */
    public static void putTimezoneOffset(Map<String, Object> resData, boolean addTime) {
        // Computes the device's current UTC offset as an hour and a minute. Only when addTime is
        // true are these put into resData as offset_hours and offset_minutes. The map is changed
        // in place, and nothing is returned.
        Calendar calendar = Calendar.getInstance();
        int dayINweek = calendar.get(Calendar.DAY_OF_WEEK);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);


        // getDefault reflects the device's zone setting at the moment of the call, so each shadow
        // write picks up a zone change made since the last one.
        TimeZone timeZone = TimeZone.getDefault();
        // The first argument follows whether daylight saving is in effect now, so getDisplayName
        // names the current offset.
        String timeZoneString = timeZone.getDisplayName(timeZone.inDaylightTime(new Date()), TimeZone.SHORT);

        // These defaults come from the zone's current offset and apply when the name holds neither
        // '+' nor '-'. If parsing fails after the hour is read, as with "GMT+5" where there is no
        // ':', the parsed hour is kept and the minutes keep their default.
        int currentOffsetMillis = timeZone.getOffset(System.currentTimeMillis());
        // Integer division truncates toward zero. For +05:45 the offset is 20700000 ms, giving
        // hour 5 and minute 345 % 60 = 45. For -03:30 it is -12600000 ms, giving hour -3 and
        // minute |-210| % 60 = 30.
        int tmp_hour_offset_tf = currentOffsetMillis / 3600000;
        int tmp_minute_offset_tf = Math.abs(currentOffsetMillis / 60000) % 60;


        try {
            // The short current-time name is read in the form "GMT+05:30". Splitting at the sign
            // and then at ':' gives hour 5 and minute 30. For "GMT-03:30" the hour becomes -3 but
            // the minute stays 30, so the sign lives only in offset_hours.
            if (timeZoneString.contains("+")) {
                String trmpString = timeZoneString.split("\\+")[1];
                String[] temp = trmpString.split(":");
                tmp_hour_offset_tf = Integer.parseInt(temp[0]);
                tmp_minute_offset_tf = Integer.parseInt(temp[1]);

            } else if (timeZoneString.contains("-")) {
                String trmpString = timeZoneString.split("-")[1];

                String[] temp = trmpString.split(":");
                tmp_hour_offset_tf = 0 - Integer.parseInt(temp[0]);
                tmp_minute_offset_tf = Integer.parseInt(temp[1]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // With addTime false, the offset is computed and discarded and resData is left untouched.
        if (addTime) {
            resData.put("offset_hours", tmp_hour_offset_tf);
            resData.put("offset_minutes", tmp_minute_offset_tf);
        }

    }


    /**
     * 获取aws上设备与联系人的对应关系
     */
    public static ResponseBean<QueryThingContactResult> queryThingContacts(RobotInfo robotInfo) {
        // The request takes identity, family, room and thing name from robotInfo, so a null
        // robotInfo throws inside the try and returns the error status. The bean is raw-typed and
        // receives the Lambda's BaseLambdaResultInfo.
        ResponseBean responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            BaseLambdaResultInfo result = null;
            QueryThingContact request = new QueryThingContact();
            request.setIdentity_Id(robotInfo.getIdentity_Id());
            request.setFamily_Id(robotInfo.getFamily_id());
            request.setRoom_Id(robotInfo.getRoom_id());
            request.setThing_Name(robotInfo.getThing_Name());
            result = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Dealdig_Admin_Query_Thing_Contact(request);

            responseBean.setObject(result);

            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }

            logRequestResult(GsonUtil.getGson().toJson(request), GsonUtil.getGson().toJson(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;

    }


    /**
     * 获取用户的推送信息
     */
    public static ResponseBean<DeviceMessageResult> getDeviceMessages(String identity_id, LambdaInvokerFactory factory) {

        // Uses the caller's invoker factory and identity instead of AwsServiceManager and
        // getIdentityId2. Unlike the wrappers that ignore case, this one needs Request_Result to
        // equal "success" exactly. Any other value, or an exception, sets the error status.
        DeviceMessageResult deviceMessageResult = null;
        ResponseBean<DeviceMessageResult> responseBean = new ResponseBean<>();
        try {
            DeviceMessageRequest deviceMessageRequest = new DeviceMessageRequest();
            deviceMessageRequest.setIdentity_Id(identity_id);

            deviceMessageResult = factory.build(LambdaFunctionInterface.class).User_Get_Device_Message(deviceMessageRequest);

            Logger.d("设备信息结果：", deviceMessageResult.toString());

            responseBean.setObject(deviceMessageResult);


            if (deviceMessageResult.getRequest_Result().equals("success")) {
                responseBean.setStatusOK();
            } else {
                responseBean.setStatusError();
            }

        } catch (Exception e) {
            e.printStackTrace();
            responseBean.setStatusError();
        }

        return responseBean;


    }

    /**
     * 删除aws上面的设备人员对应关系
     */
    public static ResponseBean<String> deleteThingContact(RobotInfo robotInfo, String Delete_Identity_Id) {

        // Asks the admin Lambda to remove Delete_Identity_Id from the thing named in robotInfo,
        // acting as robotInfo's own identity.
        ResponseBean<String> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            DeleteThingContact request = new DeleteThingContact();
            request.setIdentity_Id(robotInfo.getIdentity_Id());
            request.setDelete_Identity_Id(Delete_Identity_Id);
            request.setThing_Name(robotInfo.getThing_Name());
            BaseLambdaResponse result2 = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Dealdig_Admin_Delete_Thing_Contact(request);

            // The bean's object is the response's toString text, not the response object, so
            // callers cannot read its fields from the bean.
            responseBean.setObject(result2.toString());
            if (result2.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            logRequestResult(GsonUtil.getGson().toJson(request), GsonUtil.getGson().toJson(result2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;

    }


    /**
     * 删除aws上面的推送信息,传过来deleteMessageRequest对象
     */
    public static DeleteMessageResult deleteDeviceMessage(DeleteMessageRequest deleteMessageRequest, LambdaInvokerFactory factory) {
        // Returns the raw result, or null when the call throws. Callers must check for null and
        // read Request_Result themselves, because no status wrapper is built.
        try {
            DeleteMessageResult deleteMessageResult = factory.build(LambdaFunctionInterface.class).User_Del_Device_Message(deleteMessageRequest);
            Logger.d("删除结果：", deleteMessageResult.toString());
            return deleteMessageResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 设备管理
     */

    public static ResponseBean<String> manageDevice(ConfigThingInfo configThingInfo, LambdaInvokerFactory factory) {
        // Status becomes "1" on a case-insensitive success and "-100" on any other answer. When
        // the call throws, only a log line is written, and neither status nor object is set.
        ResponseBean<String> responseBean = new ResponseBean<>();
        try {
            ConfigThingResultInfo configThingResultInfo = factory.build(LambdaFunctionInterface.class).Device_Manager(configThingInfo);
            responseBean.setObject(configThingResultInfo.toString());
            Logger.d("管理设备结果：", configThingResultInfo.toString());
            if (configThingResultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatus("1");
            } else {
                responseBean.setStatus("-100");

            }

        } catch (Exception e) {
            Logger.d("管理设备出错：", e.getMessage());
        }
        return responseBean;


    }


    /**
     * 查询aws倒计时的服务
     */
    public static ResponseBean<QueryCountdownResult> queryCountdownByThing(QueryBespokeRequest request) {
        // Takes the same request type as queryBespoke but calls the countdown query function. The
        // stored result and the status follow the usual wrapper flow.
        ResponseBean<QueryCountdownResult> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            QueryCountdownResult result = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Dealdig_User_Query_Countdown_By_Thing(request);
            Logger.d("查询aws倒计时结果：", GsonUtil.getGson().toJson(result));
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.d("查询aws倒计时异常：", "");
            e.printStackTrace();
        }

        return responseBean;

    }

    /**
     * 向设备话题发送消息
     */
    public static void sendTopicMessage(String deviceType, String robotName, String identityId) {
        try {
            //deviceType:设备类型
            String topic = "Dealdig/device_change/notify/" + deviceType + "/" + robotName;
            // The message is {"Notify_Info":"send_map","User_Account":<identityId>}, with the keys
            // in HashMap order. It goes to the same per-device notify topic as the voice and
            // upgrade messages.
            Map<String, String> map = new HashMap<>();
            map.put("Notify_Info", "send_map");
            map.put("User_Account", identityId);
            String resString = new Gson().toJson(map);
            Logger.d("向话题发送消息", resString);

            AwsServiceManager.getInstance().getMqttManager().publishString(resString, topic, AWSIotMqttQos.QOS0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测设备固件版本
     */
    public static ResponseBean<CheckVersionResponse> checkVersion(UpVersionRequestInfo requestInfo) {
        // Calls the V4 version-detection Lambda and wraps its answer in a ResponseBean.
        // detectUpgradeVersion instead calls Dealdig_Thing_Upgrade_Version_Detection and returns
        // the raw result.
        ResponseBean<CheckVersionResponse> responseBean = new ResponseBean<>();
        CheckVersionResponse checkVersionResponse = null;
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface lambdaFunctionInterface = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            checkVersionResponse = lambdaFunctionInterface.Thing_Upgrade_Version_Detection_V4(requestInfo);

            // logJsonPair catches its own serialization errors. A logging failure therefore cannot
            // skip the setObject call or the status check below.
            logJsonPair(requestInfo, checkVersionResponse);

            responseBean.setObject(checkVersionResponse);

            if (checkVersionResponse.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseBean;

    }

    /**
     * 给设备发送topic发送升级指令
     */
    public static void sendUpgradeTopic(String deviceType, String robotName, Map<String, String> map) {
        try {
            // Builds the per-device notify topic from the type and name. sendUpgradeMessage takes
            // a complete topic string instead.
            String topic = "Dealdig/device_change/notify/" + deviceType + "/" + robotName;
            String resString = new Gson().toJson(map);
            Logger.d("向设备发送升级话题", resString);
            AwsServiceManager.getInstance().getMqttManager().publishString(resString, topic, AWSIotMqttQos.QOS0);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 给设备发送topic发送升级指令
     */
    public static void sendUpgradeMessage(String topic, Map<Object, Object> map) {
        try {

            // The topic is used exactly as given, so the caller chooses the whole path. The map is
            // serialized with Gson and published at QOS0, and failures are only printed.
            String resString = new Gson().toJson(map);
            Logger.d("向设备发送升级话题", resString);
            AwsServiceManager.getInstance().getMqttManager().publishString(resString, topic, AWSIotMqttQos.QOS0);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues an ImageLoadTask for url and intentString on TaskExecutor and returns at once. No
     * result or error reaches the caller.
     */
    public static void sendAsync(String intentString, String url) {
        TaskExecutor.execute(new ImageLoadTask(url, intentString));
    }


    /**
     * 设备终端控制命令
     *
     * @return responseBean
     */
    public static ResponseBean<String> controlDevice(String thingName, HashMap<String, Object> resData, boolean addOffset) {
        // Unlike updateWorkingStatus and controlThermostat, this method uses AwsServiceManager's
        // shared IoT data client rather than one passed in. When addOffset is true, resData is
        // changed in place.
        ResponseBean<String> responseBean = new ResponseBean<>();

        try {
            UpdateThingShadowRequest updateThingShadowRequest = new UpdateThingShadowRequest().withThingName(thingName);
            putTimezoneOffset(resData, addOffset);
            String jsonStr = new Gson().toJson(resData);
            // For example, resData {"power":"on"} with addOffset true in a -03:30 zone sends
            // {"state":{"desired":{"power":"on","offset_hours":-3,"offset_minutes":30}}}, with the
            // keys in HashMap order.
            String finalStr = String.format("{\"state\":{\"desired\":" + jsonStr + "}}");
            updateThingShadowRequest.setPayload(ByteBuffer.wrap(finalStr.getBytes()));
            UpdateThingShadowResult result = AwsServiceManager.getInstance().getIotDataClient().updateThingShadow(updateThingShadowRequest);

            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            String resultString = new String(bytes);

            Logger.d(thingName + "控制结果: ", resultString);

            responseBean.setStatus("1");
            responseBean.setObject(resultString);

        } catch (InvalidRequestException e) {
            Logger.d(thingName + "控制失败1: ", e.getMessage());
            e.printStackTrace();
            responseBean.setInfo("error:" + e.getMessage());
            responseBean.setStatus("-100");
        } catch (Exception e) {
            Logger.d(thingName + "控制失败2: ", e.getMessage());
            e.printStackTrace();
            responseBean.setInfo("error:" + e.getMessage());
            responseBean.setStatus("-100");
        }
        return responseBean;
    }


    /**
     * 检测更新aws的版本更新
     */
    public static UpVersionResult detectUpgradeVersion(UpVersionRequestInfo requestInfo) {
        try {
            // Returns the raw result, or null on any exception, with no status wrapper. The
            // request is logged only after the call has succeeded.
            UpVersionResult upVersionResult = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Dealdig_Thing_Upgrade_Version_Detection(requestInfo);
            Logger.d("检测更新请求：", requestInfo.toString());
            Logger.d("检测更新结果：", upVersionResult.toString());
            return upVersionResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 添加预约
     */
    public static ResponseBean<BaseLambdaResultInfo> addBespoke(AddBespokeRequest request) {
        // The shared wrapper flow, calling the add-by-thing function. Because the request is
        // logged after the call, a failed call leaves only the stack trace and no request log.
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            BaseLambdaResultInfo result = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class)
                    .Dealdig_User_Add_Auto_By_Thing(request);
            // logObject receives the request object itself, whereas the other wrappers serialize
            // through GsonUtil before logging.
            Logger.logObject("添加预约的请求;", request);
            Logger.d("添加预约操作结果：", result.toString());
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.d("添加预约出现异常", "");
            e.printStackTrace();
        }
        return responseBean;
    }


    /**
     * 修改预约
     */
    public static ResponseBean<BaseLambdaResultInfo> updateBespoke(ModifierBespokeRequest request) {

        // Same flow as addBespoke, but it calls the update-by-AutoId function and logs the result
        // through Gson.
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            BaseLambdaResultInfo result = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class)
                    .Dealdig_User_Update_Auto_By_AutoId(request);

            Logger.logObject("修改aws预约请求:", request);
            Logger.d("修改aws预约结果：", GsonUtil.getGson().toJson(result));

            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.d("修改aws预约异常：", "");
            e.printStackTrace();
        }
        return responseBean;
    }


    /**
     * 预约查询
     */
    public static ResponseBean<QueryBespokeResult> queryBespoke(QueryBespokeRequest request) {

        // The bean holds the query result even when Request_Result is not success. It stays empty
        // only when the call throws or returns null.
        ResponseBean<QueryBespokeResult> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            QueryBespokeResult result = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Dealdig_User_Query_Auto_By_Thing(request);
            Logger.d("预约查询结果：", GsonUtil.getGson().toJson(result));
            responseBean.setObject(result);

            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }

        } catch (Exception e) {
            Logger.d("预约查询异常：", "");
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 修改设备信息
     */
    public static ResponseBean<BaseLambdaResponse> updateThingInfo(UpdateThingInfo updateThingInfo) {
        ResponseBean<BaseLambdaResponse> responseBean = new ResponseBean<BaseLambdaResponse>();
        BaseLambdaResponse resultInfo = null;
        responseBean.setStatusError();
        try {


            // The caller's UpdateThingInfo is passed through unchanged, so its identity and room
            // fields are whatever the caller set.
            LambdaFunctionInterface lambdaFunctionInterface = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            resultInfo = lambdaFunctionInterface.Dealdig_User_Update_ThingInfo_By_Room(updateThingInfo);

            responseBean.setObject(resultInfo);


            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            logRequestResult(GsonUtil.getGson().toJson(updateThingInfo), GsonUtil.getGson().toJson(resultInfo));
        } catch (Exception e) {
            Logger.d("请求异常：", e.getMessage());
            e.printStackTrace();
        }

        return responseBean;


    }


    /**
     * 删除设备信息
     */
    public static ResponseBean<BaseLambdaResponse> deleteThingByRoom(RobotInfo robotInfo) {
        ResponseBean<BaseLambdaResponse> responseBean = new ResponseBean<>();
        BaseLambdaResponse resultInfo = null;
        responseBean.setStatusError();
        try {

            // Family, room, identity and thing name all come from robotInfo, exactly as in
            // queryThingContacts, and a null robotInfo ends in the error status.
            DeleteThingByRoom request = new DeleteThingByRoom();
            request.setFamily_Id(robotInfo.getFamily_id());
            request.setRoom_Id(robotInfo.getRoom_id());
            request.setIdentity_Id(robotInfo.getIdentity_Id());
            request.setThing_Name(robotInfo.getThing_Name());

            resultInfo = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Dealdig_User_Delete_Thing_By_Room(request);
            responseBean.setObject(resultInfo);
            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            logRequestResult(GsonUtil.getGson().toJson(request), GsonUtil.getGson().toJson(resultInfo));
        } catch (Exception e) {
            Logger.d("请求异常：", e.getMessage());
            e.printStackTrace();
        }

        return responseBean;


    }


    /**
     * Shares the thing in robotInfo with targetUser_Account through the admin share Lambda.
     * Admin_User_Account comes from TApplication.getServerAddress, the same value submitIdentity
     * sends as User_Account. The status becomes OK only on a case-insensitive success, and
     * exceptions are printed while the error status is kept.
     */
    public static ResponseBean<BaseLambdaResponse> shareThingToContact(RobotInfo robotInfo, String targetUser_Account) {
        ResponseBean<BaseLambdaResponse> responseBean = new ResponseBean<BaseLambdaResponse>();
        BaseLambdaResponse result = null;
        responseBean.setStatusError();
        try {
            ShareThingToContact request = new ShareThingToContact();
            request.setIdentity_Id(robotInfo.getIdentity_Id());
            request.setThing_Name(robotInfo.getThing_Name());
            request.setAdmin_User_Account(TApplication.getServerAddress());
            request.setTarget_User_Account(targetUser_Account);
            result = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Dealdig_Admin_Share_Thing(request);

            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();

            }

            logRequestResult(GsonUtil.getGson().toJson(request), GsonUtil.getGson().toJson(result));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseBean;

    }

    /**
     * 删除设备消息
     */
    public static ResponseBean<BaseLambdaResponse> deleteThingMessages(List<String> MessageIds) {
        ResponseBean<BaseLambdaResponse> responseBean = new ResponseBean<BaseLambdaResponse>();
        BaseLambdaResponse resultInfo = null;
        responseBean.setStatusError();
        try {

            // All the given IDs go out in one request under the identity from getIdentityId2. The
            // list is sent as passed, whether empty or not.
            DeleteThingMessage deleteThingMessage = new DeleteThingMessage();
            deleteThingMessage.setIdentity_Id(getIdentityId2());
            deleteThingMessage.setMessage_Id(MessageIds);
            resultInfo = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Dealdig_User_Delete_Thing_Message(deleteThingMessage);
            responseBean.setObject(resultInfo);
            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            logRequestResult(GsonUtil.getGson().toJson(deleteThingMessage), GsonUtil.getGson().toJson(resultInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseBean;


    }

    /**
     * 添加倒计时aws服务
     */
    public static ResponseBean<BaseLambdaResultInfo> addCountdown(AddCountdownRequest request) {
        // Countdown add, update and delete follow the bespoke wrappers' flow but call the
        // countdown functions. The result is stored even when Request_Result is not success.
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            BaseLambdaResultInfo result = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Dealdig_User_Add_Countdown_By_Thing(request);
            Logger.d("新增aws倒计时结果：", GsonUtil.getGson().toJson(result));
            responseBean.setObject(result);

            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.d("新增aws倒计时异常：", "");
            e.printStackTrace();
        }


        return responseBean;

    }

    /**
     * 修改aws倒计时服务
     */
    public static ResponseBean<BaseLambdaResultInfo> updateCountdown(ModifierCountdownRequest request) {

        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            // Calls the update-by-AutoId countdown function with the caller's request as given.
            BaseLambdaResultInfo result = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Dealdig_User_Update_Countdown_By_AutoId(request);
            Logger.d("修改aws倒计时结果：", GsonUtil.getGson().toJson(result));
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }

        } catch (Exception e) {
            Logger.d("修改aws倒计时异常：", "");
            e.printStackTrace();
        }

        return responseBean;

    }

    /**
     * 删除aws倒计时服务
     */
    public static ResponseBean<BaseLambdaResultInfo> deleteCountdown(DeleteBespokeRequest request) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            // Reuses DeleteBespokeRequest, the type that deleteBespoke sends, but invokes the
            // countdown delete function instead.
            BaseLambdaResultInfo result = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Dealdig_User_Delete_Countdown_By_AutoId(request);
            Logger.d("删除aws倒计时结果：", GsonUtil.getGson().toJson(result));
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.d("删除aws倒计时异常：", "");
            e.printStackTrace();
        }

        return responseBean;

    }

    /**
     * 实现机顶盒和用户的绑定
     */

    public static ResponseBean<BaseLambdaResultInfo> bindSetTopBox(String thing_name) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            BindSTBoxRequest bindSTBoxRequest = new BindSTBoxRequest();
            // Binds the named thing to the identity from getIdentityId2. The result is stored, and
            // the status becomes OK only on a case-insensitive success.
            bindSTBoxRequest.setIdentity_Id(getIdentityId2());
            bindSTBoxRequest.setThing_Name(thing_name);
            BaseLambdaResultInfo result = AwsServiceManager.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Dealdig_SetTopBox_Bind_User(bindSTBoxRequest);
            Logger.d("绑定机顶盒/投影仪结果：", GsonUtil.getGson().toJson(result));
            responseBean.setObject(result);

            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.d("机顶盒/投影仪绑定失败：", "");
            e.printStackTrace();
        }

        return responseBean;

    }


    /**
     * Serializes both objects with the shared Gson and logs them as two debug lines. Any
     * serialization exception is caught and logged here, so callers such as checkVersion carry on.
     */
    private static void logJsonPair(Object requestObj, Object resultObj) {
        try {
            String reqStr = GsonUtil.getGson().toJson(requestObj);
            String resStr = GsonUtil.getGson().toJson(resultObj);
            Logger.d("请求内容：", reqStr);
            Logger.d("请求结果：", resStr);
        } catch (Exception e) {
            Logger.d("请求体或结果不符合json", "");
            e.printStackTrace();
        }
    }
}
