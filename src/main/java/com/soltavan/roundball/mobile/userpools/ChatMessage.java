/*
 * Groups two int constants in a final class that has no instance state.
 */
package com.soltavan.roundball.mobile.userpools;

/**
 * Sizes (in pixels) shared by the sign-in and sign-up forms.
 */
final class ChatMessage {
    static final int maxFormWidth = 1200;
    static final int buttonCornerRadius = 12;
}
