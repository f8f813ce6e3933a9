/*
 * Checks how the main screen reacts when it is reopened from a push. After sign-in the push
 * channel id is stored, and a resume with a new intent clears the posted notifications. Only an
 * intent whose extra type is "activity" makes the message list pick up a new Activities row from
 * the parse backend. The helpers add such a row and look for a message by title.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pushservice.PushRegistry;
import com.velsano.atfield.bean.GFMessageBean;
import com.velsano.atfield.manager.ActivitiesManager;
import com.velsano.push.PushUtil;
import com.velsano.utils.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    @Test
    public void resumeClearsNotificationsAndOnlyPushExtrasRefreshMessages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppDataStore.setFirstLaunch(false);
        signIn("bob", "bob-pass");
        ActivityController<PreferredActivity> main = Robolectric.buildActivity(PreferredActivity.class).setup();
        settle(1000);
        // The channel stored by PushUtil must equal the one PushRegistry registers for the app.
        assertEquals(PushRegistry.register(app), PushUtil.getChannelId(app));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1, new Notification.Builder(app, "push").setContentTitle("New activity").build());
        addActivity("Pushed message");
        // Pause, a new intent and resume mimic opening the existing screen from a notification.
        main.pause().newIntent(new Intent(app, PreferredActivity.class).putExtra("type", "activity")).resume();
        // A size of 0 shows that the resume removed the notification posted under id 1.
        assertEquals(0, shadowOf(notifications).size());
        waitUntil(() -> hasMessage("Pushed message"));

        addActivity("Unpushed message");
        // The same resume without the type extra must not load the new row.
        main.pause().newIntent(new Intent(app, PreferredActivity.class)).resume();
        settle(1000);
        assertFalse(hasMessage("Unpushed message"));
    }

    private static void addActivity(String title) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("content", title);
        TestAtFieldApplication.parse.addObject("Activities", row);
    }

    private static boolean hasMessage(String title) {
        // Only the messages returned by getMessageList(0, 100) are searched.
        for (GFMessageBean bean : ActivitiesManager.INSTANCE.getMessageList(0, 100))
            if (title.equals(bean.getTitle()))
                return true;
        return false;
    }
}
