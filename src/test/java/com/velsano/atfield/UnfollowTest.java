/*
 * Exercises the check over saved follow records that runs when the main screen resumes. Votes are
 * posted straight to the backend first, then records are saved after sign-in. A pause and resume
 * makes the check run over them. The second test sends the report to a path that does not exist
 * and still expects the record to go.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velsano.atfield.bean.GFMessageBean;
import com.velsano.atfield.manager.ActivitiesManager;
import com.velsano.atfield.manager.FollowRecordsManager;
import com.velsano.network.ApiUrls;
import com.velsano.stubs.BackendServer;
import com.velsano.utils.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UnfollowTest extends AppTest {

    private static final FollowRecordsManager RECORDS = FollowRecordsManager.INSTANCE;

    /** A vote the user made earlier: the backend pays for it and keeps it as a follow of the owner. */
    private static void vote(long userId, String mediaId) throws Exception {
        // Posts form data to the backend's follow endpoint. Timestamp and sign are fixed values,
        // and the 200 check below shows the backend takes them.
        HttpURLConnection c = (HttpURLConnection) new URL(TestAtFieldApplication.backend.url()
                + "/api/v1/follow/" + userId + "/follow").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("timestamp=1&sign=s&target_id=" + mediaId).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Records are saved only after this returns, so the resume inside setup() runs before any
     * exist. The pause and resume in each test is what makes the check see them.
     */
    private static ActivityController<PreferredActivity> start(String user, String password) throws Exception {
        AppDataStore.setFirstLaunch(false);
        signIn(user, password);
        ActivityController<PreferredActivity> main = Robolectric.buildActivity(PreferredActivity.class).setup();
        settle(300);
        return main;
    }

    @Test
    public void unfollowedPublicUsersArePunished() throws Exception {
        BackendServer backend = TestAtFieldApplication.backend;
        vote(1002, "2012_1004");
        vote(1002, "2011_1003");
        // Read after both votes are paid, so taken below counts only what the punishment removes.
        final int before = backend.coins(1002);
        final ActivityController<PreferredActivity> main = start("bob", "bob-pass");
        // bob follows alice; he does not follow dave, nor carol, whose account is private.
        RECORDS.saveRecord(1001);
        RECORDS.saveRecord(1003);
        RECORDS.saveRecord(1004);

        main.pause().resume();
        final TextView coins = (TextView) main.get().findViewById(R.id.tv_coins);
        // Waiting on the coin view as well as the record means the assertions read the finished
        // state. The coins are compared with the backend's live value, not a fixed number.
        waitUntil(() -> !RECORDS.hasFollowedUser(1004) && coins.getText().toString().equals(String.valueOf(backend.coins(1002))));
        int taken = before - backend.coins(1002);
        assertTrue(taken > 0);
        assertEquals(main.get().getString(R.string.punishment_got_toast), ShadowToast.getTextOfLatestToast());
        GFMessageBean message = ActivitiesManager.INSTANCE.getMessageList(0, 1).get(0);
        assertEquals("Unfollow Punishment", message.getTitle());
        assertEquals(-taken, message.getCoins());
        // The message's coins are the negative of the amount taken, and its text is the template
        // filled with 1 and that amount.
        assertEquals(main.get().getString(R.string.punishment_activity_template, 1, taken), message.getContent());
        assertTrue(RECORDS.hasFollowedUser(1001));
        assertTrue(RECORDS.hasFollowedUser(1003));
    }

    @Test
    public void failedReportStillRemovesTheRecords() throws Exception {
        // erin does not follow dave, and the report cannot reach the backend.
        ActivityController<PreferredActivity> main = start("erin", "erin-pass");
        RECORDS.saveRecord(1004);
        // The static URL is saved and restored in finally, or reports in later tests would go to
        // the missing path too.
        String url = ApiUrls.punishmentFullUrl;
        ApiUrls.punishmentFullUrl = TestAtFieldApplication.backend.url() + "/api/v1/nowhere/";
        try {
            main.pause().resume();
            waitUntil(() -> !RECORDS.hasFollowedUser(1004));
        } finally {
            ApiUrls.punishmentFullUrl = url;
        }
    }
}
