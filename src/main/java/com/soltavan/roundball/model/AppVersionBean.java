/*
 * Plain holder for an update check result, filled through setters: a request result code, the
 * latest version number, the file name, its size and a download url. Only the version, file name
 * and url can be read back through getters.
 */
package com.soltavan.roundball.model;

/**
 * APP 最新版本信息
 */
public class AppVersionBean {
    private int request_result;
    private int latestVersion;
    private String fileName;
    private int fileSize;
    private String url;

    public void setRequest_result(int request_result) {
        this.request_result = request_result;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
