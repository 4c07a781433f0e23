/*
 * Holds a single compile-time flag, FORCE_SIGN_IN, fixed at true.
 */
package com.soltavan.roundball.mobile.userpools;

public final class FeatureFlags {
    public static final boolean FORCE_SIGN_IN = true;
}
