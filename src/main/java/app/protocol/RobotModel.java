/*
 * Lists known robot models, each with the name prefix stored in its public prefix field. Most
 * prefixes end in a hyphen. A few do not: "2016", "yx_", "robot_no" and "by-t". A plain
 * starts-with test on these also accepts any name that continues the text directly, so "by-t"
 * matches "by-tx".
 */
package app.protocol;

/**
 * 机器人的名字前缀
 */

public enum RobotModel {
    ROBOT_2016("2016"),
    ROBOT_YB_R162("yb-r162-"),
    ROBOT_YX_("yx_"),
    ROBOT_OMY_J8("omy-j8-"),
    ROBOT_XCJ_J8("xcj-j8-"),
    ROBOT_FR_810("fr-810-"),
    ROBOT_WOTN_Y320B("wotn-y320b-"),
    ROBOT_HXS_C1("hxs-c1-"),
    ROBOT_HXS_C2("hxs-c2-"),
    ROBOT_HXS_C3("hxs-c3-"),
    ROBOT_YB_R163("yb-r163-"),
    ROBOT_YB_RAV00("yb-rav00-"),
    ROBOT_YB_RWI00("yb-rwi00-"),
    ROBOT_HXS_T370("hxs-t370-"),
    ROBOT_HXS_G1("hxs-g1-"),
    ROBOT_WOTN_J340P("wotn-j340p-"),
    ROBOT_X_MAMORU("x-mamoru-"),
    ROBOT_HXS_T360("hxs-t360-"),
    ROBOT_SW_R9("sw-r9-"),
    ROBOT_AIROB_M178("airob-m178-"),
    ROBOT_LAMP_BR("lamp-br-"),
    ROBOT_SOCK_BR("sock-br-"),
    ROBOT_WOTN_C340("wotn-c340-"),
    ROBOT_HRL_B7("hrl-b7-"),
    ROBOT_WOTN_H330("wotn-h330-"),
    ROBOT_JL_SRA07("jl-sra07-"),
    ROBOT_SOCK_C85("sock-c85-"),
    ROBOT_WOTN_H320("wotn-h320-"),
    ROBOT_FR_T02("fr-t02-"),
    ROBOT_TAB_QT550("tab-qt550-"),
    ROBOT_TAB_QT560("tab-qt560-"),
    ROBOT_TAB_QT710("tab-qt710-"),
    ROBOT_ZOHO_Q6("zoho-q6-"),
    ROBOT_VLGO_M168("vlgo-m168-"),
    ROBOT_DIHUI_M188("dihui-m188-"),
    ROBOT_AIGE_M198("aige-m198-"),
    ROBOT_NO("robot_no"),
    ROBOT_HB_J320("hb-j320-"),
    ROBOT_TAB_QT360W("tab-qt360w-"),
    ROBOT_TAB_T360("tab-t360-"),
    ROBOT_JM_X1("jm-x1-"),
    ROBOT_DROBOT_D400("drobot-d400-"),
    ROBOT_TY_X500("ty-x500-"),
    /**
     * The constant's name and its prefix "robot-m-" differ; callers matching names go by the
     * prefix string.
     */
    ROBOT_AIBOT_M("robot-m-"),
    ROBOT_HG_X500("hg-x500-"),
    ROBOT_HG_T500("hg-t500-"),
    ROBOT_EXVAC_660("exvac-660-"),
    ROBOT_TEMPERA_CONTROLLER("thermostat-br-"),
    ROBOT_TEMPERA_BY("thermostat-by-"),
    ROBOT_BY_T("by-t"),
    ROBOT_PUREATIC_V5("pureatic-v5-"),
    ROBOT_XJH_009C("xjh-009c-"),
    ROBOT_CLYMEN_Q8("clymen-q8-"),
    ROBOT_CLYMEN_Q9("clymen-q9-"),
    ROBOT_HX_X505("hx-x505-"),
    /**
     * These three set-top-box constants have different prefixes, and ROBOT_STBOX's prefix is
     * "tx3-mini-", not "stbox-".
     */
    ROBOT_STBOX("tx3-mini-"),
    ROBOT_STBOX_HTC("projector-stbox-"),
    ROBOT_STBOX_ALL("stbox-"),
    ROBOT_SP_8000("sp-8000-"),
    /**
     * This constant alone is spelled in mixed case, so code that refers to it must use Robot_SW_M9
     * exactly.
     */
    Robot_SW_M9("sw-m9-"),
    ROBOT_FR_M1("fr-m1-"),
    ROBOT_ROMASS_X500("romass-x500-"),
    ROBOT_SOCKET_PW("sock-pw-"),
    ROBOT_ROB_VACUUM8("rob-vacuum8-"),
    ROBOT_BED_LAMP("bed-lamp-");

    public final String prefix;

    RobotModel(String prefix) {
        this.prefix = prefix;
    }

}
