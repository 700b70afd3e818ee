/*
 * Robolectric tests for the power connection receiver, delivered through a real broadcast so that
 * its manifest registration is exercised too. Before each test the test tone and the default
 * notification sound are given media info so ShadowMediaPlayer can play them, and every
 * MediaPlayer created is recorded. The tests check which service the receiver starts or stops and
 * which source the single player plays, based on the alert, sound and different-sound flags.
 */
package cm.rakta.battryalaram.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;

import cm.rakta.battryalaram.service.Rakta_AlaramService;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Rakta_PowerConnectionReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Rakta_SharedPreference sp = new Rakta_SharedPreference(app);
    private final List<MediaPlayer> players = new ArrayList<>();
    private final Uri tone = Uri.parse("file:///sdcard/in.mp3");
    /**
     * The default notification URI is the source expected when the different-sound flag is off.
     */
    private final Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    @Before
    public void playableTones() {
        for (Uri uri : new Uri[]{tone, notification}) {
            // Gives each URI media info so the shadow player can prepare and start it; 1000 is the
            // duration in milliseconds and 0 the preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Records every player the code under test creates, so onlyPlayer can check that exactly
        // one was made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Sends the broadcast to the receivers that the manifest registers. */
    private void deliver(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling the main looper runs the receiver and anything it posts before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowMediaPlayer onlyPlayer() {
        // Exactly one player must exist, so a second player, for example one per sound, fails
        // here.
        assertEquals(1, players.size());
        return shadowOf(players.get(0));
    }

    @Test
    public void connectingStartsTheAlarmServiceAndPlaysThePlugInTone() {
        sp.saveBatteryAlert(true);
        sp.savePlugInSound(true);
        sp.saveDiffPlugInSound(true);
        sp.savePlugInTone(tone.toString());
        deliver(Intent.ACTION_POWER_CONNECTED);
        assertEquals(Rakta_AlaramService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(tone, onlyPlayer().getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, onlyPlayer().getState());
    }

    @Test
    public void connectingWithAlertAndSoundOffDoesNothing() {
        deliver(Intent.ACTION_POWER_CONNECTED);
        // With every flag at its default false, neither a service start nor a player occurs.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, players.size());
    }

    @Test
    public void disconnectingPlaysTheDefaultSoundAndStopsTheAlarm() {
        sp.saveBatteryAlert(true);
        sp.saveUnPlugSound(true);
        // a stored tone without the different-sound flag is not used
        sp.saveUnPlugTone(tone.toString());
        deliver(Intent.ACTION_POWER_DISCONNECTED);
        // Disconnecting clears the battery-alert flag and stops the alarm service instead of
        // starting it.
        assertFalse(sp.readBatteryAlert());
        assertEquals(Rakta_AlaramService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(notification, onlyPlayer().getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, onlyPlayer().getState());
    }
}
