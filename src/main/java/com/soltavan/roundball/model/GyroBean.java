/*
 * Holds one cleaning-track and map report: track coordinates as separate byte arrays for X and Y,
 * a time value, a point count, an area count, the raw map cells and the robot position. Only the
 * two coordinate arrays, time and point count have setters. areaNum, datas and robot have getters
 * only, and the arrays are returned as the stored references.
 */
package com.soltavan.roundball.model;

import android.graphics.Point;

/**
 * 扫地机的清扫轨迹与地图：pointX/pointY 是轨迹坐标，datas 是 200x200 的地图格子
 */
public class GyroBean {
    private byte[] pointX;
    private byte[] pointY;
    private int time;
    private int pointNum;
    private int areaNum;
    private byte[] datas;
    private Point robot;

    public byte[] getPointX() {
        return pointX;
    }

    public void setPointX(byte[] pointX) {
        this.pointX = pointX;
    }

    public byte[] getPointY() {
        return pointY;
    }

    public void setPointY(byte[] pointY) {
        this.pointY = pointY;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPointNum() {
        return pointNum;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public int getAreaNum() {
        return areaNum;
    }

    public byte[] getDatas() {
        return datas;
    }

    public Point getRobot() {
        return robot;
    }

}
