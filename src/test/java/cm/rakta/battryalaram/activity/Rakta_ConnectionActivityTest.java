/*
 * Robolectric tests for the connection screen and the two sound screens it opens. The first test
 * checks that each row handler starts its own screen and that back finishes the activity. The
 * setUp helper drives a plug-in or unplug screen through one fixed order of clicks. Controls start
 * disabled with a black label. The sound checkbox enables the row and the different-sound
 * checkbox, that checkbox enables the tone row, and then a tone comes back from the ringtone
 * picker. The second test runs setUp on both screens in turn to show that each writes only its own
 * preference keys.
 */
package cm.rakta.battryalaram.activity;

import static cm.rakta.battryalaram.activity.Rakta_SoundActivityTest.pickTone;
import static cm.rakta.battryalaram.activity.Rakta_SoundActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cm.rakta.battryalaram.R;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Rakta_ConnectionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application as the activities, so it reads what their clicks saved; each
     * Robolectric test starts from default preference values, which the asserts on untouched keys
     * rely on.
     */
    private final Rakta_SharedPreference sp = new Rakta_SharedPreference(app);

    @Test
    public void connectionScreenOpensBothSoundScreens() {
        Rakta_ConnectionActivity activity = Robolectric.buildActivity(Rakta_ConnectionActivity.class).setup().get();
        // Handlers are called directly with a throwaway View, so the tap through the layout is not
        // exercised; getNextStartedActivity pops the recorded intent, so each assert sees only the
        // latest start.
        activity.setPulgIn(new View(activity));
        assertEquals(Rakta_PlugInSoundActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.setUnPlug(new View(activity));
        assertEquals(Rakta_UnPlugSoundActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.back(new View(activity));
        assertTrue(activity.isFinishing());
    }

    /** Turns the sound and the different sound on, and picks a tone; returns the screen. */
    private Activity setUp(Class<? extends Activity> screen, String tone) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        View row = activity.findViewById(R.id.linear_sound);
        View tones = activity.findViewById(R.id.linear_sound22);
        View diff = activity.findViewById(R.id.chk_diff_sound);
        // Before any click, the row, the different-sound checkbox and the tone row are all
        // disabled, and the black label colour marks that off state.
        assertFalse(row.isEnabled() || diff.isEnabled() || tones.isEnabled());
        assertEquals(app.getColor(R.color.black), ((TextView) activity.findViewById(R.id.text1)).getCurrentTextColor());

        // Both sound screens use the id chek_plug_in_sound for their sound checkbox, which lets
        // one helper serve the plug-in and unplug screens alike.
        activity.findViewById(R.id.chek_plug_in_sound).performClick();
        assertTrue(row.isEnabled() && diff.isEnabled());
        // The tone row stays disabled until the different-sound checkbox is also on, so enabling
        // it needs both clicks in this order.
        assertFalse(tones.isEnabled());
        assertEquals(app.getColor(android.R.color.white), ((TextView) activity.findViewById(R.id.text1)).getCurrentTextColor());
        diff.performClick();
        assertTrue(tones.isEnabled());
        assertEquals(app.getColor(android.R.color.white), ((TextView) activity.findViewById(R.id.text2)).getCurrentTextColor());

        // Called by reflection so one helper covers both screen classes; each must declare a
        // public setPlugInTone(View), or getMethod throws NoSuchMethodException.
        screen.getMethod("setPlugInTone", View.class).invoke(activity, tones);
        pickTone(activity, Uri.parse(tone));
        // The label shows only the last path segment of the picked URI, for example in.mp3 for the
        // plug-in tone.
        assertEquals(Uri.parse(tone).getLastPathSegment(), text(activity, R.id.txt_plug_in_tone));
        return activity;
    }

    @Test
    public void soundScreensSaveTheirOwnFlagsAndTones() throws Exception {
        setUp(Rakta_PlugInSoundActivity.class, "file:///sdcard/in.mp3");
        assertTrue(sp.readPlugInSound() && sp.readDiffPlugInSound());
        assertEquals("file:///sdcard/in.mp3", sp.readPlugInTone());
        // The unplug keys still read their defaults, false and null, which shows that the plug-in
        // screen wrote no unplug key.
        assertFalse(sp.readUnPlugSound() || sp.readDiffUnPlugSound());
        assertNull(sp.readUnPlugTone());

        Activity unplug = setUp(Rakta_UnPlugSoundActivity.class, "file:///sdcard/out.mp3");
        assertTrue(sp.readUnPlugSound() && sp.readDiffUnPlugSound());
        assertEquals("file:///sdcard/out.mp3", sp.readUnPlugTone());
        // Setting up the unplug screen leaves the plug-in tone saved earlier in place.
        assertEquals("file:///sdcard/in.mp3", sp.readPlugInTone());

        // with the sound off, the tone row is off too, though the different sound stays stored
        unplug.findViewById(R.id.chek_plug_in_sound).performClick();
        // The sound checkbox was on from setUp, so this click turns it off.
        assertFalse(unplug.findViewById(R.id.linear_sound22).isEnabled());
        assertTrue(sp.readDiffUnPlugSound());
    }
}
