/*
 * cancelled is volatile, so a cancel on one thread is seen by threads that check the flag.
 */
package com.ixtafen.feedback.internal;

/** The token of the feedback requests under way; cancel stops waiting for them. */
public class RequestHandle {
    public volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
