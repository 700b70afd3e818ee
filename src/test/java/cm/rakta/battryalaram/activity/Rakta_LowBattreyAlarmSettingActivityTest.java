/*
 * Robolectric test that drives the low-battery alarm settings screen through its controls and
 * checks that each value lands under a low-battery key, while the matching full-charge keys keep
 * their defaults. It reuses the tone, dialog and label helpers from the sound screen test, so the
 * picker request code and the dialog handling are the same. The tone row starts disabled and
 * black. The low-battery sound checkbox enables it and turns it white, and clearing that checkbox
 * disables it again and resets its label to Default.
 */
package cm.rakta.battryalaram.activity;

import static cm.rakta.battryalaram.activity.Rakta_SoundActivityTest.pick;
import static cm.rakta.battryalaram.activity.Rakta_SoundActivityTest.pickTone;
import static cm.rakta.battryalaram.activity.Rakta_SoundActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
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
public class Rakta_LowBattreyAlarmSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Rakta_SharedPreference sp = new Rakta_SharedPreference(app);

    @Test
    public void lowBatterySettingsUseTheirOwnKeys() {
        Rakta_LowBattreyAlarmSettingActivity activity =
                Robolectric.buildActivity(Rakta_LowBattreyAlarmSettingActivity.class).setup().get();
        View tone = activity.findViewById(R.id.linear_alaram);
        TextView label = activity.findViewById(R.id.txt_alaram_tone11);
        assertFalse(tone.isEnabled());
        assertEquals(app.getColor(R.color.black), label.getCurrentTextColor());

        // One click both saves the low-battery different-alert flag and unlocks the tone row with
        // its white label.
        activity.findViewById(R.id.chk_low_battery_sound).performClick();
        assertTrue(sp.readLowBatteryAlertDiff());
        assertTrue(tone.isEnabled());
        assertEquals(app.getColor(android.R.color.white), label.getCurrentTextColor());

        activity.setAlaramTone(tone);
        pickTone(activity, Uri.parse("file:///sdcard/Alarms/low.mp3"));
        assertEquals("file:///sdcard/Alarms/low.mp3", sp.readLowAlaramTone());
        assertEquals("low.mp3", text(activity, R.id.txt_alaram_tone));

        activity.findViewById(R.id.chk_alarm_repeat).performClick();
        activity.findViewById(R.id.chek_silent_ring).performClick();
        activity.findViewById(R.id.chk_vibration).performClick();
        activity.findViewById(R.id.chk_auto_stop).performClick();
        // With value 0 the number picker is left untouched, so the positive button saves its
        // starting value, which the asserts below show is 1 minute.
        pick(R.id.np, 0, DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.chk_alarm_dealy).performClick();
        // The delay dialog uses its own picker npp; left untouched, it saves a starting value of 1
        // second.
        pick(R.id.npp, 0, DialogInterface.BUTTON_POSITIVE);
        assertTrue(sp.readLowRepeatAlaram() && sp.readLowRingInSilent() && sp.readLowVibration());
        assertTrue(sp.readLowAutoStopAlarm() && sp.readLowDealyAlarm());
        assertEquals(1, sp.readLowAutoStopTime());
        assertEquals(1, sp.readLowDealyAlarmTime());
        // The labels are built from the saved numbers: 1 from the auto-stop picker, in minutes,
        // and 1 from the delay picker, in seconds.
        assertEquals("Alaram stops after 1 minute(s)", text(activity, R.id.txt_auto_stop));
        assertEquals("Alarm starts after 1 second(s)", text(activity, R.id.txt_alarm_dealy));

        // the full-charge settings are untouched
        assertNull(sp.readAlaramTone());
        assertFalse(sp.readRepeatAlaram() || sp.readRingInSilent() || sp.readVibration());
        assertFalse(sp.readAutoStopAlarm() || sp.readDealyAlarm());
        // Both full-charge times read their default 0, so any write to those keys by the
        // low-battery screen would show here.
        assertEquals(0, sp.readAutoStopTime());
        assertEquals(0, sp.readDealyAlarmTime());

        // Clearing the checkbox turns the tone row off and puts the label back to Default.
        activity.findViewById(R.id.chk_low_battery_sound).performClick();
        assertFalse(tone.isEnabled());
        assertEquals("Default", text(activity, R.id.txt_alaram_tone));
    }
}
