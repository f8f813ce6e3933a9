// Stand-in for the Supersonic mediation SDK's OfferwallListener: the offer wall's callbacks.
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

public interface OfferwallListener {

    void onOfferwallInitSuccess();

    void onOfferwallInitFail(SupersonicError error);

    void onOfferwallOpened();

    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onOfferwallShowFail(SupersonicError error);

    void onOfferwallClosed();

    void onGetOfferwallCreditsFail(SupersonicError error);
}
