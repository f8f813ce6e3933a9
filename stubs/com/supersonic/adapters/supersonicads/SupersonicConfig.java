// Stand-in for the Supersonic mediation SDK's SupersonicConfig: the SDK-wide settings; only
// whether credits are reported to the client (OfferwallListener.onOfferwallAdCredited) is set.
package com.supersonic.adapters.supersonicads;

public class SupersonicConfig {

    private static final SupersonicConfig configObj = new SupersonicConfig();

    private boolean clientSideCallbacks;

    public static SupersonicConfig getConfigObj() {
        return configObj;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        this.clientSideCallbacks = clientSideCallbacks;
    }
}
