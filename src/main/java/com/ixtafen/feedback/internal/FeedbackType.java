/*
 * Pairs a type key with a flag and never changes. The key also serves as the button text on the
 * start page and as toString, so it shows as-is wherever the type is printed.
 */
package com.ixtafen.feedback.internal;

/** A kind of feedback the service takes, and whether it needs more than text. */
public class FeedbackType {
    private final String key;
    private final boolean requiresExtra;

    public FeedbackType(String key, boolean requiresExtra) {
        this.key = key;
        this.requiresExtra = requiresExtra;
    }

    public String getKey() {
        return key;
    }

    public boolean requiresExtra() {
        return requiresExtra;
    }

    @Override
    public String toString() {
        return key;
    }
}
