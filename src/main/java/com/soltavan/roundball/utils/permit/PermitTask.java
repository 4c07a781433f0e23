package com.soltavan.roundball.utils.permit;

/**
 * The same callback under the name the robot-list actions use.
 */
public abstract class PermitTask extends PermissionCallback {
}
