// Stand-in for com.tencent.android.tpush.XGPushClickedResult (Tencent XG push SDK, not served).
package com.tencent.android.tpush;

/**
 * Empty here, unlike the push SDK's result, which carries the clicked message's fields.
 */
public class XGPushClickedResult {
}
