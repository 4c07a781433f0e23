/*
 * Read by MarkView.onDraw: NONE skips all drawing, and ROBOT leaves out the charger.
 */
package com.soltavan.roundball.rtc.map;

/**
 * Which marks MarkView draws over the map: none, the robot only, or the robot and its charger.
 */
public enum MarkStatus {
    NONE,
    ROBOT,
    ALL
}
