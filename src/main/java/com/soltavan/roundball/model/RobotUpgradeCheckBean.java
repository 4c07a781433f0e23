/*
 * Carries the result of a robot firmware update check: a result flag, the robot account, the
 * latest version, a description and the file size. It implements Serializable so it can be passed
 * whole through Java serialization.
 */
package com.soltavan.roundball.model;

import java.io.Serializable;

/**
 * 机器人固件升级检查结果：request_result 1 有新版本，0 没有
 */
public class RobotUpgradeCheckBean implements Serializable {
    /**
     * 1 means a newer version exists and 0 means none. Any other value is stored as given.
     */
    private int request_result;
    private String robotAccount;
    private String latestVersion;
    private String description;
    private int fileSize;

    public int getRequest_result() {
        return request_result;
    }

    public void setRequest_result(int request_result) {
        this.request_result = request_result;
    }

    public String getRobotAccount() {
        return robotAccount;
    }

    public void setRobotAccount(String robotAccount) {
        this.robotAccount = robotAccount;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
