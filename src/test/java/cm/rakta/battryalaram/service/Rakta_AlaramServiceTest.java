/*
 * Robolectric tests for the alarm service, which reads battery broadcasts and opens the alarm
 * screen when the level reaches the full or low threshold. Each test saves preferences first and
 * then starts the service through startWith while a battery intent is sticky. It then advances the
 * main looper clock past the delay timers. The static flags in Rakta_Constants are shared with the
 * service: the service sets isBatteryFull, and isVisible set to true keeps a new alarm screen from
 * opening. Other tests cover the foreground notification text and the restart alarm scheduled when
 * the task is removed.
 */
package cm.rakta.battryalaram.service;

import static cm.rakta.battryalaram.Rakta_MainActivityTest.battery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import cm.rakta.battryalaram.R;
import cm.rakta.battryalaram.Rakta_MainActivity;
import cm.rakta.battryalaram.activity.Rakta_AlaramActivity;
import cm.rakta.battryalaram.utils.Rakta_Constants;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Rakta_AlaramServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Rakta_SharedPreference sp = new Rakta_SharedPreference(app);

    @Before
    public void noAlarmShown() {
        // Static fields outlive a single test, so a flag left set by one test would change the
        // next.
        Rakta_Constants.isVisible = false;
        Rakta_Constants.isBatteryFull = false;
    }

    /** Starts the service while the battery's sticky broadcast stands, as the host does. */
    private Rakta_AlaramService startWith(Intent battery) {
        // The sticky broadcast is already standing when the service starts, so the service can
        // read the current battery state at once.
        app.sendStickyBroadcast(battery);
        Rakta_AlaramService service = Robolectric.setupService(Rakta_AlaramService.class);
        // Runs the work the service posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private String nextStartedActivity() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Pops the latest started activity; null means none has started since the last call.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void notificationShowsLevelAndTemperatureAndOpensTheMainScreen() {
        Rakta_AlaramService service = startWith(battery(64, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_HEALTH_GOOD, 367));
        Notification n = shadowOf(service).getLastForegroundNotification();
        TextView info = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.info);
        // Level 64 is shown as is, while the temperature of 367 tenths of a degree appears as 37,
        // so 36.7 is rounded, not truncated.
        assertEquals("64% Active! Temprature: 37 \u00B0C", info.getText().toString());
        assertEquals(Rakta_MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void fullLevelOpensTheAlarmAfterTheDelayOnlyOnce() {
        sp.saveBatteryAlert(true);
        sp.saveBatteryFullALert(90);
        // With a 3 second delay nothing opens after 2 seconds, and the alarm opens after 1 more
        // second following another broadcast.
        sp.saveDealyAlarmTime(3);
        Intent level90 = battery(90, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD, 300);
        startWith(level90);
        assertTrue(Rakta_Constants.isBatteryFull);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(nextStartedActivity());
        app.sendStickyBroadcast(level90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Rakta_AlaramActivity.class.getName(), started.getComponent().getClassName());
        // The alarm screen is started from a service, so its intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With the alarm screen marked visible, another full reading over the next 5 seconds opens
        // nothing.
        Rakta_Constants.isVisible = true;
        app.sendStickyBroadcast(level90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStartedActivity());
    }

    @Test
    public void lowLevelOpensTheAlarmAfterTheLowDelay() {
        sp.saveBatteryAlert(true);
        sp.saveBatteryLowALert(15);
        sp.saveDealyAlarmTime(9);
        sp.saveLowDealyAlarmTime(1);
        // isBatteryFull starts true to show that a low reading clears it.
        Rakta_Constants.isBatteryFull = true;
        // Level 15 meets the low threshold of 15, so the low delay of 1 second applies instead of
        // the full delay of 9.
        startWith(battery(15, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD, 300));
        assertFalse(Rakta_Constants.isBatteryFull);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Rakta_AlaramActivity.class.getName(), nextStartedActivity());
    }

    @Test
    public void levelsAlarmOnlyWhileTheAlertIsOnAndTheServiceRuns() {
        // With the alert flag still at its default false, a level at the threshold opens nothing.
        sp.saveBatteryFullALert(90);
        Intent level90 = battery(90, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD, 300);
        Rakta_AlaramService service = startWith(level90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStartedActivity());

        sp.saveBatteryAlert(true);
        sp.saveDealyAlarmTime(2);
        app.sendStickyBroadcast(level90);
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the service before its 2 second delay passes means nothing opens afterwards.
        service.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStartedActivity());
    }

    @Test
    public void actualFullChargeOpensTheAlarmAfterTheExtraMinutes() {
        // Level 100 can never reach a threshold of 101, so only the full status triggers, after
        // the 5 extra minutes: nothing after 4 minutes, one alarm after the fifth.
        sp.saveBatteryFullALert(101);
        sp.saveExtraTime(5);
        Intent full = battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_HEALTH_GOOD, 300);
        startWith(full);
        assertTrue(Rakta_Constants.isBatteryFull);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertNull(nextStartedActivity());
        app.sendStickyBroadcast(full);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(Rakta_AlaramActivity.class.getName(), nextStartedActivity());
        // No second alarm opens during the following 5 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertNull(nextStartedActivity());
    }

    @Test
    public void removingTheTaskSchedulesARestart() {
        Rakta_AlaramService service = startWith(battery(50, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_HEALTH_GOOD, 300));
        // Removing the task schedules an AlarmManager alarm whose pending intent starts this
        // service again.
        service.onTaskRemoved(new Intent());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Rakta_AlaramService.class.getName(), restart.getComponent().getClassName());
    }
}
