/*
 * Holds three integers, robot_appointment_D, robot_appointment_T0 and robot_appointment_T1, with
 * plain getters and setters that store any value given, including negatives. Each starts at 0
 * until set. Any mapping by field name relies on these exact names.
 */
package com.soltavan.roundball.model;

/**
 * 机器人的定时清扫时间表
 */
public class BespokeTimeBean {
    private int robot_appointment_D;
    private int robot_appointment_T0;
    private int robot_appointment_T1;

    public int getRobot_appointment_D() {
        return robot_appointment_D;
    }

    public void setRobot_appointment_D(int robot_appointment_D) {
        this.robot_appointment_D = robot_appointment_D;
    }

    public int getRobot_appointment_T0() {
        return robot_appointment_T0;
    }

    public void setRobot_appointment_T0(int robot_appointment_T0) {
        this.robot_appointment_T0 = robot_appointment_T0;
    }

    public int getRobot_appointment_T1() {
        return robot_appointment_T1;
    }

    public void setRobot_appointment_T1(int robot_appointment_T1) {
        this.robot_appointment_T1 = robot_appointment_T1;
    }
}
