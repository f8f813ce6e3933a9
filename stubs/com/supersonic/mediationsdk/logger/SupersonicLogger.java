// Stand-in for the Supersonic mediation SDK's SupersonicLogger: only its tag type is used, to say
// which part of the SDK a log line comes from.
package com.supersonic.mediationsdk.logger;

public class SupersonicLogger {

    public enum SupersonicTag {
        API
    }
}
