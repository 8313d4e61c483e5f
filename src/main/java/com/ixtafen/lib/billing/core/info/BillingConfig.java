/*
 * Both flags are public fields read and written directly, and both are false until set.
 */
package com.ixtafen.lib.billing.core.info;

/** Whether purchases are consumed or acknowledged without the game asking. */
public class BillingConfig {
    public boolean isAutoConsume;
    public boolean isAutoAcknowledge;
}
