/*
 * Lists the query sub-commands a controller sends to a robot, from idle state and status to
 * contacts, devices, cleaning schedule and map. The constants carry no values, only their names
 * and declaration order.
 */
package app.protocol;

public enum ControllerSubCommand {
    CONTROLLER_2_ROBOT_SUB_CMD_QUERY_IDLE,
    CONTROLLER_2_ROBOT_SUB_CMD_QUERY_STATUS,
    CONTROLLER_2_ROBOT_SUB_CMD_QUERY_CONTACTS,
    CONTROLLER_2_ROBOT_SUB_CMD_QUERY_ROBOT_VERSION, //查询机器人版本
    CONTROLLER_2_ROBOT_SUB_CMD_QUERY_DEVICES,
    CONTROLLER_2_ROBOT_SUB_CMD_QUERY_DEVICES_AND_CONTACTS,
    CONTROLLER_2_ROBOT_SUB_CMD_QUERY_DOORMAGNIC_FRIENDS,//查询已经配对的门磁设备
    CONTROLLER_2_ROBOT_SUB_CMD_QUERY_BESPOKE_CLEANING_TIME,  //查询定时清扫时间表
    CONTROLLER_2_ROBOT_SUB_CMD_QUERY_MAP,                    //查询地图信息
    CONTROLLER_2_ROBOT_SUB_CMD_QUERY_LAST;

    private ControllerSubCommand() {
    }
}
