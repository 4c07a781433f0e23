/*
 * Plain record of a robot's reported current version, with its account and a request result code.
 * All three fields are set and read through simple accessors with no checks.
 */
package com.soltavan.roundball.model;

/**
 * 机器人当前版本
 */
public class RobotVersionBean {
    private int request_result;
    private String robotVersion;
    private String robotAccount;

    public int getRequest_result() {
        return request_result;
    }

    public void setRequest_result(int request_result) {
        this.request_result = request_result;
    }

    public String getRobotVersion() {
        return robotVersion;
    }

    public void setRobotVersion(String robotVersion) {
        this.robotVersion = robotVersion;
    }

    public String getRobotAccount() {
        return robotAccount;
    }

    public void setRobotAccount(String robotAccount) {
        this.robotAccount = robotAccount;
    }
}
