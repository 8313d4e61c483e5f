/*
 * Holds an integer resource id constant for an XML network security configuration.
 */
package com.ew.plugins.proguard;

public final class R$xml {
  public static final int ew_allow_all_network_security_config = 0x7f140008;

  private R$xml() {
    //empty
  }
}
