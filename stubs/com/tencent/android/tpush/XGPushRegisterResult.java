// Stand-in for com.tencent.android.tpush.XGPushRegisterResult (Tencent XG push SDK, not served).
package com.tencent.android.tpush;

/**
 * Empty here; the push SDK's result carries the registration token.
 */
public class XGPushRegisterResult {
}
