/*
 * Plain data holder for one point of a line chart: the drawing position in pointX/pointY plus the
 * data the point shows (text for x, an int for y). PointAnimationListener rewrites pointY while
 * the point animates.
 */
package com.soltavan.roundball.activity.socket;

public class ChartPoint {

    //坐标点的坐标
    private int pointX;
    private int pointY;
    //坐标点对应的数据
    private String xData;
    private int yData;

    public int getPointX() {
        return pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public String getXData() {
        return xData;
    }

    public int getYData() {
        return yData;
    }

    @Override
    public String toString() {
        return "ChartPoint{" +
                "x=" + pointX +
                ", y=" + pointY +
                ", xData=" + xData +
                ", yData=" + yData +
                '}';
    }

    /**
     * The parameter named Y is stored into pointX.
     */
    public void setPointX(int Y) {
        this.pointX = Y;
    }

    public void setPointY(int pointY) {
        this.pointY = pointY;
    }

    public void setYData(int yData) {
        this.yData = yData;
    }

    public void setXData(String XData) {
        xData = XData;
    }
}
