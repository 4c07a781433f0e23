/*
 * Extends AwsRobotStatus with fields used for XMPP robots and the UI: power on/off, chat status,
 * user rights, a DL status flag, sender JID, three switch flags, a path status and jM_Status. The
 * robot-style accessors hold no data of their own. They read and write the inherited AWS fields,
 * so a value set under either name shows under the other. As a Parcelable, the object writes the
 * parent's fields first and appends this class's fields after them.
 */
package com.soltavan.roundball.model;

import android.os.Parcel;

import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;

/**
 * 机器人状态：在 AwsRobotStatus 上加 XMPP 机器人与界面用到的项。工作状态、电量、风力、故障与灯的颜色
 * 就是 AwsRobotStatus 的 working_status、battery_level、fan_status、error_info 与 white/red/green/blue_value
 */
public class RobotStatus extends AwsRobotStatus {
    private boolean on_off;
    private int robotChatStatus;
    private int userRight;
    private boolean robotDLStatus;
    private String from;
    private boolean jingSwitch;
    private boolean yanSwitch;
    private boolean shuangSwitch;
    private int robotPathStatus;
    private int jM_Status;

    public boolean isOn_off() {
        return on_off;
    }

    public void setOn_off(boolean on_off) {
        this.on_off = on_off;
    }

    public int getRobotChatStatus() {
        return robotChatStatus;
    }

    public void setRobotChatStatus(int robotChatStatus) {
        this.robotChatStatus = robotChatStatus;
    }

    public int getUserRight() {
        return userRight;
    }

    public void setUserRight(int userRight) {
        this.userRight = userRight;
    }

    /**
     * robotDLStatus has no setter. Only the parcel constructor assigns it, so on a new instance it
     * stays false.
     */
    public boolean isRobotDLStatus() {
        return robotDLStatus;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isJingSwitch() {
        return jingSwitch;
    }

    public void setJingSwitch(boolean jingSwitch) {
        this.jingSwitch = jingSwitch;
    }

    public boolean isYanSwitch() {
        return yanSwitch;
    }

    public void setYanSwitch(boolean yanSwitch) {
        this.yanSwitch = yanSwitch;
    }

    public boolean isShuangSwitch() {
        return shuangSwitch;
    }

    public void setShuangSwitch(boolean shuangSwitch) {
        this.shuangSwitch = shuangSwitch;
    }

    public int getRobotPathStatus() {
        return robotPathStatus;
    }

    public void setRobotPathStatus(int robotPathStatus) {
        this.robotPathStatus = robotPathStatus;
    }

    public int getjM_Status() {
        return jM_Status;
    }

    public void setjM_Status(int jM_Status) {
        this.jM_Status = jM_Status;
    }

    public RobotStatus() {
    }

    /**
     * Alias of working_status, which setRobotStatus writes.
     */
    public int getRobotStatus() {
        return getWorking_status();
    }

    public void setRobotStatus(int robotStatus) {
        setWorking_status(robotStatus);
    }

    public int getRobotPower() {
        return getBattery_level();
    }

    public void setRobotPower(int robotPower) {
        setBattery_level(robotPower);
    }

    /**
     * Both the fan getter and getRobotSpeedStatus read fan_status, so there is no separate speed
     * value.
     */
    public int getRobotFanStatus() {
        return getFan_status();
    }

    public void setRobotFanStatus(int robotFanStatus) {
        setFan_status(robotFanStatus);
    }

    /** 同风力 */
    public int getRobotSpeedStatus() {
        return getFan_status();
    }

    public int getRobotError() {
        return getError_info();
    }

    public void setRobotError(int robotError) {
        setError_info(robotError);
    }

    /**
     * @param index 0 白，1 红，2 绿，3 蓝
     */
    public int getLampColor(int index) {
        // Any index other than 0, 1 or 2, including negative values or 4, falls through to blue
        // instead of failing.
        switch (index) {
            case 0:
                return getWhite_value();
            case 1:
                return getRed_value();
            case 2:
                return getGreen_value();
            default:
                return getBlue_value();
        }
    }

    public void setLampColor(int index, int value) {
        // Uses the same index mapping as getLampColor, so an out-of-range index overwrites the
        // blue value without any error.
        switch (index) {
            case 0:
                setWhite_value(value);
                break;
            case 1:
                setRed_value(value);
                break;
            case 2:
                setGreen_value(value);
                break;
            default:
                setBlue_value(value);
        }
    }

    protected RobotStatus(Parcel in) {
        // super(in) must run first so the parent consumes its own fields before this class reads
        // the rest from the same parcel position.
        super(in);
        // Each boolean is stored as one byte, and any non-zero byte reads as true.
        on_off = in.readByte() != 0;
        robotChatStatus = in.readInt();
        userRight = in.readInt();
        robotDLStatus = in.readByte() != 0;
        from = in.readString();
        jingSwitch = in.readByte() != 0;
        yanSwitch = in.readByte() != 0;
        shuangSwitch = in.readByte() != 0;
        robotPathStatus = in.readInt();
        jM_Status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the parent first keeps the layout in step with the parcel constructor.
        // Reordering either side shifts every later field.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (on_off ? 1 : 0));
        dest.writeInt(robotChatStatus);
        dest.writeInt(userRight);
        dest.writeByte((byte) (robotDLStatus ? 1 : 0));
        dest.writeString(from);
        dest.writeByte((byte) (jingSwitch ? 1 : 0));
        dest.writeByte((byte) (yanSwitch ? 1 : 0));
        dest.writeByte((byte) (shuangSwitch ? 1 : 0));
        dest.writeInt(robotPathStatus);
        dest.writeInt(jM_Status);
    }

    /**
     * This CREATOR builds RobotStatus, so a parcel written from one comes back as the subclass
     * with its extra fields.
     */
    public static final Creator<RobotStatus> CREATOR = new Creator<RobotStatus>() {
        @Override
        public RobotStatus createFromParcel(Parcel in) {
            return new RobotStatus(in);
        }

        @Override
        public RobotStatus[] newArray(int size) {
            return new RobotStatus[size];
        }
    };
}
