/*
 * Wraps one store response and computes the boolean shortcuts once in the constructor from state,
 * so they always agree with it.
 */
package com.ixtafen.lib.billing.core.info;

/** The store's answer to one request: its state, and the store's own code and message. */
public class BillingEasyResult {
    public enum State {
        SUCCESS, CANCEL, ERROR, ERROR_OWNED, ERROR_NOT_OWNED
    }

    public final State state;
    public final int responseCode;
    public final String responseMsg;
    public final boolean isSuccess;
    public final boolean isCancel;
    public final boolean isError;
    public final boolean isErrorOwned;

    public BillingEasyResult(State state, int responseCode, String responseMsg) {
        this.state = state;
        this.responseCode = responseCode;
        this.responseMsg = responseMsg;
        isSuccess = state == State.SUCCESS;
        isCancel = state == State.CANCEL;
        // Both owned-related errors count as errors, so ERROR_OWNED sets isError and isErrorOwned
        // together; only SUCCESS and CANCEL leave isError false.
        isError = state == State.ERROR || state == State.ERROR_OWNED || state == State.ERROR_NOT_OWNED;
        isErrorOwned = state == State.ERROR_OWNED;
    }
}
