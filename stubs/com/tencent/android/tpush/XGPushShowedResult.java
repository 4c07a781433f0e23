// Stand-in for com.tencent.android.tpush.XGPushShowedResult (Tencent XG push SDK, not served).
package com.tencent.android.tpush;

public class XGPushShowedResult {
    /**
     * Content only here; the push SDK's result also gives the title.
     */
    private final String content;

    public XGPushShowedResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
