/*
 * Supplies the XMPP host and port, falling back to a fixed host and the standard client port when
 * no server address is stored, and holds many protocol and storage key strings and numeric codes.
 * getXmppHost fills a two-field cache on its first call, and getXmppPort calls it first so both
 * values come from the same source. The cache is never cleared, so whatever the store gives at the
 * first call stays in use for the life of the process.
 */
package com.soltavan.roundball.configs;

import app.shared.lib.util.ServerAddressStore;

public class ServerConfig {

    /**
     * Both stay null until the first getXmppHost call and are set together, so the port always
     * matches the source of the host.
     */
    private static String cachedHost;
    private static String cachedPort;
    /**
     * Plain numeric codes named by their value. Several later names (the B, C and D suffixes)
     * repeat values declared here, and each name is a separate constant, so editing one does not
     * change its twin.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;
    public static final int CODE_38 = 38;
    public static final int CODE_39 = 39;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;

    public static final int CODE_48 = 48;
    public static final int CODE_49 = 49;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;
    public static final int CODE_55 = 55;
    public static final int CODE_56 = 56;
    public static final int CODE_57 = 57;
    public static final int CODE_64 = 64;
    public static final int CODE_65 = 65;
    public static final int CODE_66 = 66;

    public static final int CODE_1B = 1;
    public static final int CODE_2B = 2;
    public static final int CODE_3B = 3;
    public static final int CODE_4B = 4;
    public static final int CODE_5B = 5;
    public static final int CODE_0B = 0;

    public static final int CODE_1C = 1;
    public static final int CODE_2C = 2;
    public static final int CODE_1D = 1;

    public static final boolean FLAG_ENABLED_B = true;
    public static final boolean FLAG_ENABLED = true;
    public static final boolean FLAG_DISABLED = false;

    /**
     * ALT_HOST is the fallback that getFallbackHost returns to getXmppHost and getDefaultHost.
     */
    public static final String CLOUD_HOST = "203.0.113.2";
    public static final String ALT_HOST = "203.0.113.1";
    public static final String IOT_HOST = "203.0.113.3";

    public static final int CODE_140 = 140;
    public static final int CODE_300 = 300;

    /**
     * Both local host constants hold the same address.
     */
    public static final String LOCAL_HOST_A = "192.168.1.53";
    public static final String LOCAL_HOST_B = "192.168.1.53";
    /**
     * FAMILY_DOMAIN has the same value that getServiceName returns.
     */
    public static final String FAMILY_COM_DOMAIN = "family.com";
    public static final String FAMILY_DOMAIN = "family";

    /**
     * String keys and type values written into and read from message payloads; both ends must use
     * the same spelling.
     */
    public static final String SIGNALING_MSG_BYE = "signalingMsgBye";
    public static final String CHAT_INITATION_FLAG = "chatInitationFlag";
    public static final String STATUS_KEY = "status";
    public static final String ROBOT_STATUS_KEY = "robotStatus";
    public static final int REQUEST_CODE_67 = 67;
    public static final String CONTACT_JID_KEY = "contactJid";
    public static final String INTENT_CONTACT = "intentContact";
    public static final String JID_KEY = "jid";
    public static final String TYPE_KEY = "type";
    public static final String DATA_KEY = "data";
    public static final String ID_KEY = "id";
    public static final String UPDATE_STATUS_KEY = "update_status";
    public static final String CONNECTION_PRIORITY_KEY = "connection_priority";
    public static final String CHAT_HISTORY_PATH_KEY = "settings_chat_history_path";
    public static final String FROM_JID_KEY = "fromJid";
    public static final String AT_SIGN = "@";
    public static final String ROBOT_DOMAIN = "robot.com";
    public static final String ROBOT_NAME = "yg-robot";
    public static final String AUDIO_CHAT_TYPE = "audioChat";
    public static final String VIDEO_CHAT_TYPE = "videoChat";
    public static final String OFFER_TYPE = "offer";
    public static final String ANSWER_TYPE = "answer";
    public static final String BYE_TYPE = "bye";
    public static final String VIDEO_TYPE = "video";
    /**
     * ID_KEY2 holds the same "id" string as ID_KEY.
     */
    public static final String ID_KEY2 = "id";
    public static final String CANDIDATE_KEY = "candidate";
    public static final String SDP_KEY = "sdp";
    public static final String LABEL_KEY = "label";
    public static final String KEY_K = "k";
    public static final String KEY_T = "t";
    public static final String STATUS_TEXT_KEY = "status_text";
    public static final String TARGET_VERSION_KEY = "target_version";
    public static final String INTENT_ROBOT_OLV = "intent_robot_olv";
    public static final int REQUEST_CODE_69 = 69;
    public static final int REQUEST_CODE_70 = 70;
    public static final int REQUEST_CODE_71 = 71;
    public static final int REQUEST_CODE_72 = 72;
    public static final int REQUEST_CODE_73 = 73;
    public static final int REQUEST_CODE_80 = 80;
    public static final int REQUEST_CODE_81 = 81;
    public static final int REQUEST_CODE_82 = 82;
    /**
     * REQUEST_CODE_82B has the same value as REQUEST_CODE_82, so a screen handling both cannot
     * tell their results apart.
     */
    public static final int REQUEST_CODE_82B = 82;
    /**
     * Port 5222 is the standard XMPP client port, kept as a string because getXmppPort returns the
     * port as text.
     */
    public static final String XMPP_PORT = "5222";
    public static final String OFFLINE_TYPE_KEY = "offline_type";
    public static final String ROBOT_CONTACTS_KEY = "robot_contacts";
    public static final String DEV_NAME_KEY = "dev_name";
    public static final String ROBOT_DEV_NICK_KEY = "robot_ctrled_dev_nick_name";
    public static final String ROBOT_DEV_STATUS_KEY = "robot_ctrled_dev_status";
    /**
     * The *2 key names from here on repeat earlier strings exactly, so reads and writes under
     * either name hit the same key.
     */
    public static final String DEV_NAME_KEY2 = "dev_name";
    public static final String ROBOT_DEV_NICK_KEY2 = "robot_ctrled_dev_nick_name";
    public static final String ROBOT_DEV_STATUS_KEY2 = "robot_ctrled_dev_status";
    public static final String ROBOT_DEV_ID_KEY = "robot_ctrled_dev_id";
    public static final String ROBOT_DEV_ID_KEY2 = "robot_ctrled_dev_id";
    public static final String ROBOT_DEV_KEY = "robot_ctrled_dev_key";
    public static final String ROBOT_URGENCE_KEY = "robot_com_key_robot_urgence";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String ROBOT_IS_AWS_KEY = "robot_is_aws_key";
    public static final String RESPONSE_CONTACT_LIST = "responseContactList";
    public static final String RESPONSE_USER_DATA = "responseUserData";
    public static final String RESPONSE_HISTORY_LIST = "responseHistoryMessageList";
    public static final String RIGHTS_KEY = "rights";
    public static final String FRIEND_RIGHT_KEY = "friend_right";
    public static final String FRIEND_JID_KEY = "friend_jid";
    public static final String DOOR_MAGNIC_NAME = "DoorMagnic";
    public static final String ROBOT_ALL_DOOR_STATUS = "robot_ctrled_all_door_maginc_status";
    public static final String ROBOT_POST_ALARM_STATUS = "robot_post_alarm_status";
    public static final String ROBOT_POST_ALARM_TIME = "robot_post_alarm_time";
    public static final String ROBOT_CHATTING_STATUS = "robot_chatting_status";
    public static final String ROBOT_CLEAN_STATUS = "robot_clean_status";
    public static final String ROBOT_ERROR_KEY = "robot_error";
    public static final String ROBOT_POWER_KEY = "robot_power";
    public static final String ROBOT_SPEED_STATUS = "robot_speed_status";
    /**
     * Same string as ROBOT_CLEAN_STATUS.
     */
    public static final String ROBOT_CLEAN_STATUS2 = "robot_clean_status";
    public static final String CHATTING_JID_BARE = "chatting_jid_bare";
    public static final String ADMIN_JID_KEY = "admin_jid";
    public static final String DOOR_MAGNIC_KEY = "doormagnics";
    public static final String CONTACT_AND_DEV_KEY = "contactAndDev";
    public static final String CMD_KEY = "cmd";
    public static final String SUB_CMD_KEY = "sub_cmd";
    public static final String CLEAN_ROBOT_CMD = "CleanRobot";
    public static final String ACCOUNT_USERNAME_KEY = "account_username";
    public static final String ACCOUNT_PASSWORD_KEY = "account_password";
    public static final String AUTHORIZE_RESPONSE = "authorize_response";
    /**
     * Element name and namespace that identify vCard data in XMPP packets.
     */
    public static final String VCARD_ELEMENT = "vCard";
    public static final String VCARD_NAMESPACE = "vcard-temp";
    public static final int REQUEST_CODE_68 = 68;

    /**
     * Returns a literal equal to FAMILY_DOMAIN rather than reading the constant, so changing one
     * does not change the other.
     */
    public static String getServiceName() {
        return "family";
    }

    /**
     * Returns the fallback host, not CLOUD_HOST, and ignores both the stored server address and
     * the cache.
     */
    public static String getDefaultHost() {
        return getFallbackHost();
    }

    public static String getXmppHost() {
        // Once filled, the cache is returned as is; later changes in ServerAddressStore are not
        // seen for the rest of the process.
        if (cachedHost != null) {
            return cachedHost;
        } else {
            // A stored host wins and its port is taken along with it; the store is read twice
            // here, so it must give the same host on both reads.
            if (ServerAddressStore.getHost() != null) {
                cachedHost = ServerAddressStore.getHost();
                cachedPort = ServerAddressStore.getPort();
            }else{
                // With no stored host, the fallback host and port 5222 are cached together; if the
                // store has no host at the first call, the fallback stays cached even after a host
                // is stored later.
                cachedHost = getFallbackHost();
                cachedPort = XMPP_PORT;
            }

            return cachedHost;
        }
    }

    public static String getXmppPort() {
        // Called for its side effect of filling the cache; without it, the first port request
        // would return null.
        getXmppHost();
        return cachedPort;
    }

    /**
     * Single place that decides the fallback host, shared by getXmppHost and getDefaultHost.
     */
    private static String getFallbackHost() {
        return ALT_HOST;
    }
}
