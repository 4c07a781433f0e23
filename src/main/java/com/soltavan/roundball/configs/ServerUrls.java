/*
 * Builds endpoint addresses. Three methods pick a per-region API or IoT endpoint from a region
 * name, others append servlet paths to one of two bases read from system properties, and the rest
 * return fixed addresses.
 */
package com.soltavan.roundball.configs;

public class ServerUrls {

    public static String getDeleteUnconfirmedUserUrl(String region) {
        // The region is matched ignoring case, so "US-EAST-1" picks the us-east-1 endpoint. Any
        // unmatched region, including cn-north-1, gets the us-east-1 endpoint, and a null region
        // throws NullPointerException.
        return region.equalsIgnoreCase("us-east-1")?"https://your-api-id-1.execute-api.us-east-1.amazonaws.com/prod/Delete_Unconfirmed_User":(region.equalsIgnoreCase("eu-central-1")?"https://your-api-id-2.execute-api.eu-central-1.amazonaws.com/prod/Delete_Unconfirmed_User":(region.equalsIgnoreCase("ap-southeast-1")?"https://your-api-id-3.execute-api.ap-southeast-1.amazonaws.com/prod/Delete_Unconfirmed_User":"https://your-api-id-1.execute-api.us-east-1.amazonaws.com/prod/Delete_Unconfirmed_User"));
    }

    public static String getCheckVerificationCodeUrl() {
        return getBaseUrl() + "/plugins/updatePassword/checkverificationcodeservlet";
    }

    public static String getThingRegisterUrl(String region) {
        // The only region switch here with a cn-north-1 branch; other unmatched regions fall back
        // to the us-east-1 endpoint as above.
        return region.equalsIgnoreCase("us-east-1")?"https://your-api-id-4.execute-api.us-east-1.amazonaws.com/prod/Thing_Register_V4":(region.equalsIgnoreCase("eu-central-1")?"https://your-api-id-5.execute-api.eu-central-1.amazonaws.com/prod/Thing_Register_V4":(region.equalsIgnoreCase("ap-southeast-1")?"https://your-api-id-6.execute-api.ap-southeast-1.amazonaws.com/prod/Thing_Register_V4":(region.equalsIgnoreCase("cn-north-1")?"https://your-api-id-7.execute-api.cn-north-1.amazonaws.com.cn/prod/Thing_Register_V4":"https://your-api-id-4.execute-api.us-east-1.amazonaws.com/prod/Thing_Register_V4")));
    }

    public static String getSelectCountryUrl() {
        return getBaseUrl() + "/plugins/selectCountry/selectcountryservlet";
    }

    public static String getVerificationCodeUrl() {
        return getBaseUrl() + "/plugins/updatePassword/getverificationcodeservlet";
    }

    public static String getSmsVerificationCodeUrl() {
        return getBaseUrl() + "/plugins/smsVerificationCode/smsverificationcodeservlet";
    }

    public static String getUserFeedbackUrl() {
        return getBaseUrl() + "/plugins/userFeedback/userfeedbackservlet";
    }

    public static String getUpdatePasswordUrl() {
        return getBaseUrl() + "/plugins/updatePassword/updatepasswordservlet";
    }

    public static String getIotEndpoint(String region) {
        // Returns a host name without a scheme, unlike the other methods, and maps unknown regions
        // to us-east-1.
        return region.equalsIgnoreCase("us-east-1")?"your-iot-endpoint-id-ats.iot.us-east-1.amazonaws.com":(region.equalsIgnoreCase("eu-central-1")?"your-iot-endpoint-id-ats.iot.eu-central-1.amazonaws.com":(region.equalsIgnoreCase("ap-southeast-1")?"your-iot-endpoint-id-ats.iot.ap-southeast-1.amazonaws.com":"your-iot-endpoint-id-ats.iot.us-east-1.amazonaws.com"));
    }

    public static String getIdentityInfoUrl() {
        // Fixed to the cn-north-1 API whatever the current region is.
        return "https://your-api-id-8.execute-api.cn-north-1.amazonaws.com.cn/prod/Get_IdentityId_Info";
    }

    public static String getWifiRobotOperationUrl() {
        return getRobotServiceUrl() + "/oauth/oauth2/wifiRobotOperation.action";
    }

    public static String getDataPostUrl() {
        return getRobotServiceUrl() + "/wifirobot/sys/json/dataPost";
    }

    /** System property naming another base for the Wi-Fi robot service, e.g. "http://127.0.0.1:9091". */
    public static final String ROBOT_SERVICE_PROPERTY = "roundball.robot.server";

    /** Base of the Wi-Fi robot service's two URLs above. */
    public static String getRobotServiceUrl() {
        // The property is read on every call, so setting it at runtime changes URLs built
        // afterwards but not ones already built.
        return System.getProperty(ROBOT_SERVICE_PROPERTY, "https://robot-service.example");
    }

    /** System property naming another base for the servlet URLs, e.g. "http://127.0.0.1:9090". */
    public static final String BASE_URL_PROPERTY = "roundball.app.server";

    public static String getBaseUrl() {
        // Same lookup as getRobotServiceUrl: with the property unset, the default base is used. A
        // property value should carry no trailing slash, because each appended path begins with
        // one.
        return System.getProperty(BASE_URL_PROPERTY, "https://app-server.example");
    }

    public static String getMapDataTestUrl() {
        // Fixed address using plain HTTP and its own port, independent of BASE_URL_PROPERTY.
        return "http://203.0.113.2:9090/plugins/testMapData/testmapdataservlet";
    }

    public static String getDealdigHomeUrl() {
        return "https://home-page.example";
    }
}
