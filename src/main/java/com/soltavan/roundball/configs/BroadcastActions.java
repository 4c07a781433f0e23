/*
 * String action names for app-wide broadcasts such as finishing activities, a login conflict or an
 * added robot; senders and receivers must use identical strings to match.
 */
package com.soltavan.roundball.configs;

public class BroadcastActions {

    public static final String ACTION_PHONE_TEST = "com_soltavan_dealdig_phone_action_test";
    public static final String ACTION_SIGNALING_MSG_OFFER = "com_soltavan_dealdig_signalingMsgOffer";
    public static final String ACTION_ACT_FINISH = "com_soltavan_dealdig_act_finish";
    public static final String ACTION_LOGIN_CONFLICT = "com_soltavan_dealdig_login_conflict";
    public static final String ACTION_ROBOT_ADD = "com_soltavan_dealdig_robot_add";
}
