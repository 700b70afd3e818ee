/*
 * Robolectric tests of the main screen. Each test sends a sticky battery broadcast, then builds
 * the activity and checks several things: the temperature, health and technology texts, the ring's
 * progress arc and colour as it animates, the alarm controls that save the alert flag and start or
 * stop the alarm service, the theft toast, and the menu. The public static helpers battery,
 * alarmServiceRuns and wholeOnScreen are also used by the other activity test classes.
 */
package cm.rakta.battryalaram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cm.rakta.battryalaram.activity.Rakta_AlaramSettingsActivity;
import cm.rakta.battryalaram.service.Rakta_AlaramService;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;
import cm.rakta.battryalaram.view.Rakta_RingProgressBar;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Rakta_MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Rakta_SharedPreference sp = new Rakta_SharedPreference(app);

    /**
     * The scale is fixed at 100, so level is the percentage. Temperature is in tenths of a degree
     * Celsius, as BatteryManager reports it, so 367 means 36.7 °C.
     */
    public static Intent battery(int level, int status, int health, int temperature) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    /** Makes the activity manager list the alarm service as running. */
    public static void alarmServiceRuns(Application app) {
        // Robolectric's activity manager lists no running services until told. setServices
        // replaces the list with this one entry, so a scan of getRunningServices finds the alarm
        // service.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, Rakta_AlaramService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
    }

    /** Checks, after layout, that each view lies whole on the screen. */
    public static void wholeOnScreen(View... views) {
        // Runs pending layout first; before that, views can still have zero size.
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : views) {
            Rect seen = new Rect();
            // Fails when the view has no visible part, has zero height, or is clipped so that less
            // than its full height shows, for example at the bottom of a small screen.
            assertTrue(view.getGlobalVisibleRect(seen) && view.getHeight() > 0 && seen.height() == view.getHeight());
        }
    }

    private Rakta_MainActivity start() {
        // setup() drives the activity through create, start, resume and becoming visible; the idle
        // then runs work it posted to the main looper.
        Rakta_MainActivity activity = Robolectric.buildActivity(Rakta_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String text(Rakta_MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the ring's animation to draw the given level; returns the arc drawn. */
    private ShadowCanvas.ArcPaintHistoryEvent ringAt(Rakta_MainActivity activity, int level) throws Exception {
        // The ring animates towards its level, so this polls in real time for up to 15 seconds.
        // Each round idles the looper, draws onto a fresh 100×100 bitmap and reads arc 1, the
        // progress arc (arc 0 is the background circle).
        Rakta_RingProgressBar ring = activity.findViewById(R.id.progress_bar_2);
        ShadowCanvas.ArcPaintHistoryEvent arc = null;
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
            ring.draw(canvas);
            arc = shadowOf(canvas).getDrawnArc(1);
            // An exact float comparison with the sweep onDraw computes; e.g. level 25 must reach
            // 90 degrees.
            if (arc.sweepAngle == 3.6f * level) {
                return arc;
            }
        }
        // Dividing by 3.6 turns the last sweep seen back into the level the ring reached.
        throw new AssertionError("ring at " + arc.sweepAngle / 3.6f + ", not " + level);
    }

    /**
     * A small phone size, so a layout taller or wider than 360×640 dp fails the on-screen check.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void launcherIntentStartsTheMainScreenWithItsRing() {
        // Resolved from the launcher entry in the manifest, so this checks that the main activity
        // is the one declared.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(Rakta_MainActivity.class.getName(), launch.getComponent().getClassName());
        app.sendStickyBroadcast(battery(64, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_HEALTH_GOOD, 300));
        Rakta_MainActivity activity = Robolectric.buildActivity(Rakta_MainActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.progress_bar_2) instanceof Rakta_RingProgressBar);
        // The root layout's last child is checked too, which catches the bottom of the layout
        // running off the screen.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        wholeOnScreen(activity.findViewById(R.id.progress_bar_2), activity.findViewById(R.id.txt_temp),
                activity.findViewById(R.id.txt_remain_time), activity.findViewById(R.id.txt_health),
                activity.findViewById(R.id.img_alaram), activity.findViewById(R.id.txt_alaram),
                activity.findViewById(R.id.img_theft), activity.findViewById(R.id.txt_theft),
                screen.getChildAt(screen.getChildCount() - 1));
    }

    @Test
    public void batteryBroadcastsFillTheRingAndTheTexts() throws Exception {
        // Sent before the activity starts; being sticky, it reaches the activity's receiver when
        // that registers.
        app.sendStickyBroadcast(battery(25, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_HEALTH_GOOD, 367));
        Rakta_MainActivity activity = start();
        // 367 tenths is 36.7, shown as "37°C", so the screen rounds rather than truncates; 44
        // tenths later shows "4°C".
        assertEquals("37\u00B0C", text(activity, R.id.txt_temp));
        assertEquals("Good", text(activity, R.id.txt_health));
        assertEquals("Li-ion", text(activity, R.id.txt_remain_time));
        // At 25% the progress arc uses the medium colour, checked once the sweep reaches 90
        // degrees.
        assertEquals(app.getColor(R.color.battrey_medium), ringAt(activity, 25).paint.getColor());

        // a lower level replays the ring from zero, in the low colour
        app.sendStickyBroadcast(battery(8, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_HEALTH_COLD, 44));
        // At 8% the colour changes to the low one, and the sweep must reach 28.8 degrees.
        assertEquals(app.getColor(R.color.battrey_low), ringAt(activity, 8).paint.getColor());
        assertEquals("4\u00B0C", text(activity, R.id.txt_temp));
        assertEquals("Cold", text(activity, R.id.txt_health));
    }

    @Test
    public void ringDrawsBackgroundAndProgressAndReportsCompletion() {
        Rakta_RingProgressBar ring = start().findViewById(R.id.progress_bar_2);
        // A one-element array, so the anonymous listener can set a flag that the test then reads.
        final boolean[] complete = {false};
        ring.setOnProgressListener(new Rakta_RingProgressBar.OnProgressListener() {
            @Override
            public void progressToComplete() {
                complete[0] = true;
            }
        });
        ring.setRingProgressColor(0xFF00FF00);
        ring.setProgress(99);
        // 99 must not report completion; only exactly 100 does.
        assertFalse(complete[0]);
        ring.setProgress(100);
        assertTrue(complete[0]);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        ring.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        // Arc 0 is the full background circle and arc 1 the progress arc, a full turn at 100, in
        // the colour set above.
        assertEquals(360f, shadow.getDrawnArc(0).sweepAngle, 0f);
        assertEquals(app.getColor(R.color.battrey_background), shadow.getDrawnArc(0).paint.getColor());
        assertEquals(360f, shadow.getDrawnArc(1).sweepAngle, 0f);
        assertEquals(0xFF00FF00, shadow.getDrawnArc(1).paint.getColor());
    }

    @Test
    public void notChargingTurnsTheAlertOffAndStopsTheService() {
        // The alert starts on and the battery is discharging, to see the screen switch it off when
        // it opens.
        sp.saveBatteryAlert(true);
        app.sendStickyBroadcast(battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING,
                BatteryManager.BATTERY_HEALTH_GOOD, 300));
        Rakta_MainActivity activity = start();
        assertFalse(sp.readBatteryAlert());
        assertEquals(app.getColor(android.R.color.darker_gray),
                ((TextView) activity.findViewById(R.id.txt_alaram)).getCurrentTextColor());
        // The screen asks for a stop even though the service was never marked as running here.
        assertEquals(Rakta_AlaramService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void alarmControlTurnsTheAlertOnAndOff() {
        app.sendStickyBroadcast(battery(50, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_HEALTH_GOOD, 300));
        Rakta_MainActivity activity = start();
        TextView label = activity.findViewById(R.id.txt_alaram);

        // A tap on the label turns the alert on: the flag is saved, the label gets the active
        // colour and the service is started.
        label.performClick();
        assertTrue(sp.readBatteryAlert());
        assertEquals(app.getColor(R.color.battrey_background), label.getCurrentTextColor());
        assertEquals(Rakta_AlaramService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // the service now runs, so turning off stops it
        alarmServiceRuns(app);
        // The icon toggles the same setting as the label.
        activity.findViewById(R.id.img_alaram).performClick();
        assertFalse(sp.readBatteryAlert());
        assertEquals(app.getColor(android.R.color.darker_gray), label.getCurrentTextColor());
        assertEquals(Rakta_AlaramService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Turning the alert off starts no further service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theftShowsItsToastAndMenuOpensTheSettings() {
        Rakta_MainActivity activity = start();
        // Theft currently only shows this fixed toast.
        activity.findViewById(R.id.txt_theft).performClick();
        assertEquals("startTheft", ShadowToast.getTextOfLatestToast());

        // The menu handler takes the clicked View, like an XML onClick method, so any view will
        // do.
        activity.menu(new View(activity));
        assertEquals(Rakta_AlaramSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
