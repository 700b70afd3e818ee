/*
 * Robolectric tests of the ringing screen. Each test sets Rakta_Constants.isBatteryFull and saved
 * preferences, then builds Rakta_AlaramActivity and inspects its static MediaPlayer mp through
 * ShadowMediaPlayer: source, volume, looping and state. The tests also cover the stop controls,
 * auto-stop timing, silent mode and unplugging.
 */
package cm.rakta.battryalaram.activity;

import static cm.rakta.battryalaram.Rakta_MainActivityTest.wholeOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import cm.rakta.battryalaram.R;
import cm.rakta.battryalaram.utils.Rakta_Constants;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Rakta_AlaramActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Rakta_SharedPreference sp = new Rakta_SharedPreference(app);
    private final Uri full = Uri.parse("file:///sdcard/full.mp3");
    private final Uri low = Uri.parse("file:///sdcard/low.mp3");
    /**
     * The system default alarm tone, which the low alarm falls back to when it has no saved tone.
     */
    private final Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

    @Before
    public void playableTones() {
        for (Uri uri : new Uri[]{full, low, alarm}) {
            // Robolectric's MediaPlayer rejects sources it has no info for. Each tone is
            // registered as 1000 ms long with no preparation delay, so it ends one second after
            // starting.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        sp.saveAlaramTone(full.toString());
        sp.saveLowAlaramTone(low.toString());
        // Static fields are cleared so that one test's player or visible flag cannot carry into
        // the next.
        Rakta_AlaramActivity.mp = null;
        Rakta_Constants.isVisible = false;
    }

    private Rakta_AlaramActivity ring(boolean batteryFull) {
        // Picks which alarm rings: true for the full-battery alarm, false for the low one.
        Rakta_Constants.isBatteryFull = batteryFull;
        return Robolectric.buildActivity(Rakta_AlaramActivity.class).setup().get();
    }

    private ShadowMediaPlayer player() {
        return shadowOf(Rakta_AlaramActivity.mp);
    }

    @Test
    public void fullAlarmPlaysItsToneAtItsVolume() {
        sp.saveAlaramVolume(75);
        sp.saveRepeatAlaram(true);
        sp.saveLowBatteryAlertDiff(true);
        ring(true);
        assertTrue(Rakta_Constants.isVisible);
        assertEquals(full, player().getSourceUri());
        // A saved volume of 75 out of 100 is applied to the player as 0.75.
        assertEquals(0.75f, player().getLeftVolume(), 0.001f);
        assertTrue(Rakta_AlaramActivity.mp.isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    }

    @Test
    public void lowAlarmUsesItsOwnSettingsOnlyWhenSeparate() {
        sp.saveRepeatAlaram(true);
        sp.saveLowAlaramVolume(40);
        // Without separate low settings, the low alarm plays the full alarm's tone, and the saved
        // repeat does not make it loop.
        ring(false);
        assertEquals(full, player().getSourceUri());
        assertFalse(Rakta_AlaramActivity.mp.isLooping());

        sp.saveLowBatteryAlertDiff(true);
        // With separate low settings, the low alarm uses its own tone and volume, 40 becoming 0.4.
        ring(false);
        assertEquals(low, player().getSourceUri());
        assertEquals(0.4f, player().getLeftVolume(), 0.001f);

        sp.saveLowAlaramTone(null);
        // A null low tone falls back to the default alarm Uri.
        ring(false);
        assertEquals(alarm, player().getSourceUri());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void stopClosesTheScreenAfterTheToneEnded() {
        Rakta_AlaramActivity activity = ring(true);
        View stop = activity.findViewById(R.id.stopAlarm);
        assertEquals(View.VISIBLE, stop.getVisibility());
        wholeOnScreen(stop);
        assertEquals(View.GONE, activity.findViewById(R.id.doNotStopAlarm).getVisibility());
        // Two seconds covers the one-second tone, so stop is pressed after playback has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(Rakta_AlaramActivity.mp.isPlaying());
        stop.performClick();
        // Stop releases and clears the static player, finishes the screen and clears the visible
        // flag.
        assertNull(Rakta_AlaramActivity.mp);
        assertTrue(activity.isFinishing());
        assertFalse(Rakta_Constants.isVisible);
    }

    @Test
    public void silentModeRingsOnlyWhenThatAlarmAllowsIt() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Only the low alarm may ring in silent mode.
        sp.saveLowRingInSilent(true);
        Rakta_AlaramActivity activity = ring(true);
        // The full alarm, not allowed in silent mode, prepares its player but does not start it.
        assertEquals(ShadowMediaPlayer.State.PREPARED, player().getState());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(Rakta_Constants.isVisible);

        // The low alarm, allowed in silent mode, starts playing.
        ring(false);
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    }

    @Test
    public void autoStopFollowsTheAlarmThatRings() {
        // Low auto-stop is 1 minute and full auto-stop 3 minutes. The full alarm rings, so its 3
        // minutes apply: the screen is still open at 2 minutes and closed by 3.
        sp.saveLowAutoStopAlarm(true);
        sp.saveLowAutoStopTime(1);
        sp.saveAutoStopAlarm(true);
        sp.saveAutoStopTime(3);
        Rakta_AlaramActivity activity = ring(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(activity.isFinishing());
        assertFalse(Rakta_Constants.isVisible);
    }

    @Test
    public void notStopAlarmIgnoresBackAndEndsOnUnplugging() {
        sp.saveNotStop(true);
        Rakta_AlaramActivity activity = ring(true);
        assertEquals(View.GONE, activity.findViewById(R.id.stopAlarm).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.doNotStopAlarm).getVisibility());
        assertTrue(Rakta_AlaramActivity.mp.isLooping());
        // In not-stop mode, back is ignored.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Unplugging ends the alarm; the idle delivers the broadcast to the screen's receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(Rakta_AlaramActivity.mp);
        assertFalse(Rakta_Constants.isVisible);
    }
}
