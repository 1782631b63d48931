/*
 * Robolectric tests for NotificationController.SetNotification and RemoveNotification. They read
 * the alarms that the shadow AlarmManager recorded, then replay each alarm's saved broadcast
 * intent by calling NotificationReciver.onReceive directly. Posted notifications are then checked
 * through the shadow NotificationManager. The extras asserted in the first test are the data the
 * receiver reads to build its notification.
 */
package bggame.com.notificationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationControllerTest {

    /**
     * The expected value of both the chanel_2 extra and the channel id that the posted
     * notification must carry.
     */
    private static final String CHANNEL = "xp_booster_1.bggame.com.notificationlib";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notificationManager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private List<ScheduledAlarm> alarms() {
        return shadowOf(alarmManager).getScheduledAlarms();
    }

    /** The intent that the alarm would broadcast, as Android hands it to the receiver. */
    private static Intent fired(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void setNotificationSchedulesOneAlarmPerIdWithTheReceiversExtras() {
        long before = System.currentTimeMillis();
        NotificationController.SetNotification(activity, 12, 60, "First", "Old title");
        // The second call reuses id 12, so expecting a single alarm checks that it replaces the
        // first one. All extras asserted below must therefore come from this second call.
        NotificationController.SetNotification(activity, 12, 3000000, "Come back!", "We miss you");
        long after = System.currentTimeMillis();

        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The delay appears to be taken in seconds: 3,000,000 s × 1000 = 3,000,000,000 ms, which
        // is above the int maximum of 2,147,483,647. This check passes only if the trigger time is
        // computed in long, and before and after bracket the moment the controller read the clock.
        assertTrue(alarm.getTriggerAtMs() >= before + 3_000_000_000L);
        assertTrue(alarm.getTriggerAtMs() <= after + 3_000_000_000L);
        Intent intent = fired(alarm);
        assertEquals(NotificationReciver.class.getName(), intent.getComponent().getClassName());
        assertEquals("Come back!", intent.getStringExtra("text"));
        assertEquals("We miss you", intent.getStringExtra("title"));
        assertEquals(12, intent.getIntExtra("notifId", 0));
        // The class extra carries the activity's class name, which the receiver later uses as the
        // component of the tap intent (checked in the next test).
        assertEquals(Activity.class.getName(), intent.getStringExtra("class"));
        assertEquals(R.id.title_notification, intent.getIntExtra("Rtitle", 0));
        assertEquals(R.id.title_message, intent.getIntExtra("Rmsg", 0));
        assertEquals(R.id.logo, intent.getIntExtra("image", 0));
        assertEquals(R.layout.push_layout_small, intent.getIntExtra("small_layout", 0));
        assertEquals("xpBoosterNotification", intent.getStringExtra("chanel_0"));
        assertEquals("XpBooster", intent.getStringExtra("chanel_1"));
        assertEquals(CHANNEL, intent.getStringExtra("chanel_2"));
        // The channel must already exist after SetNotification, before any alarm has fired or the
        // receiver has run.
        assertNotNull(notificationManager.getNotificationChannel(CHANNEL));
    }

    @Test
    public void firedAlarmPostsTheCustomNotification() {
        NotificationController.SetNotification(activity, 7, 60, "Come back!", "We miss you");
        // The application context and the saved intent stand in for the broadcast that the alarm
        // would deliver.
        new NotificationReciver().onReceive(app, fired(alarms().get(0)));

        Notification notification = shadowOf(notificationManager).getNotification(7);
        assertEquals(CHANNEL, notification.getChannelId());
        assertEquals(R.drawable.xp_notification, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // Only the auto-cancel bit is checked, so the notification may carry other flags as well.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // contentView is a RemoteViews, so it is inflated into a real view to read the texts the
        // receiver set on the layout's ids.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("We miss you", ((TextView) view.findViewById(R.id.title_notification)).getText().toString());
        assertEquals("Come back!", ((TextView) view.findViewById(R.id.title_message)).getText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Activity.class.getName(), tap.getComponent().getClassName());
        assertEquals(7, tap.getIntExtra("notifId", 0));
    }

    @Test
    public void intentWithoutClassPostsNothing() {
        NotificationController.SetNotification(activity, 7, 60, "Come back!", "We miss you");
        Intent intent = fired(alarms().get(0));
        // Dropping the class extra leaves the receiver with no tap target. The test then expects
        // it to post nothing, checked through the shadow's notification count.
        intent.removeExtra("class");
        new NotificationReciver().onReceive(app, intent);

        assertEquals(0, shadowOf(notificationManager).size());
    }

    @Test
    public void removeNotificationCancelsOnlyThatId() {
        NotificationController.SetNotification(activity, 1, 60, "One", "Title");
        NotificationController.SetNotification(activity, 2, 60, "Two", "Title");
        // Firing both alarms first posts two notifications, so the removal below can be checked
        // against a posted one as well as a scheduled one.
        for (ScheduledAlarm alarm : alarms()) {
            new NotificationReciver().onReceive(app, fired(alarm));
        }

        // This must cancel both the alarm and the posted notification for id 1, and leave the
        // alarm and notification for id 2 untouched.
        NotificationController.RemoveNotification(activity, 1);

        assertEquals(1, alarms().size());
        assertEquals(2, fired(alarms().get(0)).getIntExtra("notifId", 0));
        assertNull(shadowOf(notificationManager).getNotification(1));
        assertNotNull(shadowOf(notificationManager).getNotification(2));
    }
}
