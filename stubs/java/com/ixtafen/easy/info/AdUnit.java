// Stand-in for the MAX mediation wrapper (see SDKEasy): one ad unit, its type and code.
package com.ixtafen.easy.info;

public class AdUnit {
    public final String type;
    public final String code;

    public AdUnit(String type, String code) {
        this.type = type;
        this.code = code;
    }
}
