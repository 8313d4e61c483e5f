// Stand-in for the MAX mediation wrapper (SDKEasy), which no registry here serves: its platform
// config holds the ad units given in the system property "standin.max_units" as "type:code"
// pairs, comma-separated (e.g. "banner:b1,video:v1"); without it there are none.
package com.ixtafen.easy;

import com.ixtafen.easy.info.AdUnit;

import java.util.function.Consumer;

public class SDKEasy {
    private static final SDKEasy config = new SDKEasy();

    public static SDKEasy getSdkPlatformConfig() {
        return config;
    }

    public void allUnit(Consumer<AdUnit> block) {
        for (String unit : System.getProperty("standin.max_units", "").split(",")) {
            String[] parts = unit.split(":", 2);
            if (parts.length == 2) block.accept(new AdUnit(parts[0], parts[1]));
        }
    }
}
