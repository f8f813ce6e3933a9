// Stand-in for the Supersonic mediation SDK's SupersonicFactory: hands out the one Supersonic
// agent of the process.
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {

    private static Supersonic instance;

    public static synchronized Supersonic getInstance() {
        if (instance == null)
            instance = new Supersonic();
        return instance;
    }
}
