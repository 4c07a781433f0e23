/*
 * Immutable snapshot of a device map: a status code, the map image, and the robot and
 * charging-dock positions. The constructor fixes all four and the class has no setters.
 */
package com.soltavan.roundball.model;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * 设备地图：状态、地图图片、机器人与充电座的位置
 */
public class MapBean {
    private int status;
    private Bitmap bitmap;
    private Point robotPoint;
    private Point chargePoint;

    public int getStatus() {
        return status;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Point getRobotPoint() {
        return robotPoint;
    }

    public Point getChargePoint() {
        return chargePoint;
    }

    /**
     * Stores the Bitmap and Point references as given, so later changes to those objects show
     * through the getters.
     */
    public MapBean(int status, Bitmap bitmap, Point robotPoint, Point chargePoint) {
        this.status = status;
        this.bitmap = bitmap;
        this.robotPoint = robotPoint;
        this.chargePoint = chargePoint;
    }
}
