/*
 * On success with non-null bytes, stores them as the contact's avatar and calls fetchIdentity; a
 * failure, a null success flag or null bytes do nothing.
 */
package com.soltavan.roundball.rtc;

import com.soltavan.roundball.xmpp.callback.ResultCallback;

/**
 * Receives the contact's avatar requested by the audio call screen and shows it.
 */
class MessageHandler implements ResultCallback<byte[]> {
    final ChatAudioActivity activity;

    MessageHandler(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, final byte[] avatar) {
        if (!Boolean.TRUE.equals(success) || avatar == null) {
            return;
        }
        // Posted through runOnUiThread, so the contact change and fetchIdentity run on the UI
        // thread whatever thread delivers the result.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.contact.setUserAvatar(avatar);
                activity.fetchIdentity();
            }
        });
    }
}
