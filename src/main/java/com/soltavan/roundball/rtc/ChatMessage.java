/*
 * Shows its stored text over the given activity as a toast with the long duration; the text is
 * fixed when the Runnable is built.
 */
package com.soltavan.roundball.rtc;

import android.widget.Toast;

/**
 * Shows a message of the audio call screen as a toast.
 */
class ChatMessage implements Runnable {
    final ChatAudioActivity activity;
    final String text;

    ChatMessage(ChatAudioActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
