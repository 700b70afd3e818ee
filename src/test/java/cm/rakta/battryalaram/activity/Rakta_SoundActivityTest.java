/*
 * Robolectric tests for the full-charge sound settings screen, plus static helpers that the other
 * screen tests import. text reads a label, pickTone answers the ringtone picker that a screen
 * started, and pick drives the latest number-picker dialog. All three rely on Robolectric
 * recording started activities and dialogs instead of showing them. The tests cover how a picked
 * tone is saved and named, including a content URI resolved through a small media provider
 * registered in the test. They also cover checkbox keys, extra-time choices, the auto-stop and
 * delay dialogs, the two volume bars and navigation, each read back through a preference store
 * built on the same application.
 */
package cm.rakta.battryalaram.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import cm.rakta.battryalaram.R;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Rakta_SoundActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Rakta_SharedPreference sp = new Rakta_SharedPreference(app);

    /** The media store as far as the tone labels use it: the data column of a tone. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI and selection and returns one row under the requested projection;
            // the row has one value, so the projection must name exactly one column or
            // MatrixCursor.addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/system/media/audio/alarms/Argon.ogg"});
            return cursor;
        }

        /**
         * The remaining overrides only satisfy the abstract ContentProvider contract and change
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reads a label's current text by id; it throws if the id is absent from the layout or the
     * view is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Returns a tone from the ringtone picker that the screen started. */
    static void pickTone(Activity activity, Uri tone) {
        // Pops the latest recorded start-for-result, so each call consumes one picker launch; a
        // call without a fresh launch gets null and fails at request.intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, request.intent.getAction());
        // Every screen tested with this helper must launch the tone picker under request code 5,
        // or the helper fails.
        assertEquals(5, request.requestCode);
        // receiveResult hands the result to the activity's onActivityResult; a null tone sends an
        // intent whose picked-URI extra is null, which pickedToneIsSavedAndNamed uses to show that
        // the stored tone is kept.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
    }

    /** Moves the picker of the latest dialog as a user would, unless value is 0, then presses the button. */
    static void pick(int pickerId, int value, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = dialog.findViewById(pickerId);
        // Value 0 keeps the picker's starting value; a positive value first calls the screen's
        // change listener as a real scroll would, because NumberPicker.setValue does not notify
        // it.
        if (value > 0) {
            shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getValue(), value);
            picker.setValue(value);
        }
        dialog.getButton(button).performClick();
        // Runs work posted by the button handler before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedToneIsSavedAndNamed() {
        Rakta_SoundActivity activity = Robolectric.buildActivity(Rakta_SoundActivity.class).setup().get();
        // With no tone saved, the label reads Default.
        assertEquals("Default", text(activity, R.id.txt_alaram_tone));

        activity.setAlaramTone(new View(activity));
        // A file URI is both stored as given and named by its last path segment.
        pickTone(activity, Uri.parse("file:///sdcard/Alarms/bell.mp3"));
        assertEquals("file:///sdcard/Alarms/bell.mp3", sp.readAlaramTone());
        assertEquals("bell.mp3", text(activity, R.id.txt_alaram_tone));

        // Registers MediaProvider under the authority media, so the content URI below is resolved
        // through its query and the label shows the file name from the returned data column rather
        // than the URI's last segment, 7.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        activity.setAlaramTone(new View(activity));
        pickTone(activity, Uri.parse("content://media/internal/audio/media/7"));
        assertEquals("Argon.ogg", text(activity, R.id.txt_alaram_tone));

        activity.setAlaramTone(new View(activity));
        // A pick with no URI leaves the previously saved content URI in place.
        pickTone(activity, null);
        assertEquals("content://media/internal/audio/media/7", sp.readAlaramTone());
    }

    @Test
    public void checkboxesSaveTheirOwnKeys() {
        Rakta_SoundActivity activity = Robolectric.buildActivity(Rakta_SoundActivity.class).setup().get();
        // The vibration label follows its checkbox, switching from Off to On.
        assertEquals("Vibration Off", text(activity, R.id.txt_vibration));
        activity.findViewById(R.id.chk_vibration).performClick();
        assertTrue(sp.readVibration());
        assertEquals("Vibration On", text(activity, R.id.txt_vibration));
        activity.findViewById(R.id.chk_alarm_repeat).performClick();
        // Repeat and do-not-stop are clicked together to show they save under separate keys, while
        // ring-in-silent stays false until its own click.
        activity.findViewById(R.id.chk_alarm_donot).performClick();
        assertTrue(sp.readRepeatAlaram());
        assertTrue(sp.readNotStop());
        assertFalse(sp.readRingInSilent());
        activity.findViewById(R.id.chek_silent_ring).performClick();
        assertTrue(sp.readRingInSilent());
    }

    @Test
    public void extraTimeLabelsBecomeMinutes() {
        Rakta_SoundActivity activity = Robolectric.buildActivity(Rakta_SoundActivity.class).setup().get();
        assertEquals("Alaram will alert immediately", text(activity, R.id.txt_extra_time));
        // Each row holds a button label, the minutes expected in storage and the resulting status
        // text; 60 minutes is shown as 1 hour, and Immediately stores 0.
        String[][] choices = {
                {"30 minutes", "30", "Wait for 30 minutes after fully charged"},
                {"1 minute", "1", "Wait for 1 minute after fully charged"},
                {"60 minutes", "60", "Wait for 1 hour after fully charged"},
                {"Immediately", "0", "Alaram will alert immediately"}};
        // The dialog is reopened for each choice because a click closes it, as the isShowing
        // assert checks.
        for (String[] choice : choices) {
            activity.showExtraTime(new View(activity));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            View button = null;
            // Buttons are found by their label, not by id; if no label matches, button stays null
            // and performClick throws.
            for (int id : new int[]{R.id.extra_time0, R.id.extra_time1, R.id.extra_time5, R.id.extra_time10,
                    R.id.extra_time15, R.id.extra_time30, R.id.extra_time60}) {
                if (((TextView) dialog.findViewById(id)).getText().toString().equals(choice[0])) {
                    button = dialog.findViewById(id);
                }
            }
            button.performClick();
            assertFalse(dialog.isShowing());
            assertEquals(Integer.parseInt(choice[1]), sp.readExtraTime());
            // The clicked button's id is stored as well as its minutes.
            assertEquals(button.getId(), sp.readExtraTimeID());
            assertEquals(choice[2], text(activity, R.id.txt_extra_time));
        }
    }

    @Test
    public void autoStopAndDelayDialogsKeepOrTurnOff() {
        Rakta_SoundActivity activity = Robolectric.buildActivity(Rakta_SoundActivity.class).setup().get();
        CheckBox autoStop = activity.findViewById(R.id.chk_auto_stop);
        // Checking auto-stop opens the minutes dialog; the positive button with the untouched
        // picker saves 1 and keeps the box checked.
        autoStop.performClick();
        pick(R.id.np, 0, DialogInterface.BUTTON_POSITIVE);
        assertTrue(sp.readAutoStopAlarm());
        assertTrue(autoStop.isChecked());
        assertEquals("Alaram stops after 1 minute(s)", text(activity, R.id.txt_auto_stop));

        // Unchecking sets the label to Off.
        autoStop.performClick();
        assertEquals("Off", text(activity, R.id.txt_auto_stop));
        autoStop.performClick();
        // Moving the picker to 9 and then pressing the negative button unchecks the box and clears
        // the flag, yet the moved value 9 is still stored.
        pick(R.id.np, 9, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(sp.readAutoStopAlarm());
        assertFalse(autoStop.isChecked());
        assertEquals("Off", text(activity, R.id.txt_auto_stop));
        assertEquals(9, sp.readAutoStopTime());

        // The delay dialog works the same way on its own picker, starting at 1 second.
        activity.findViewById(R.id.chk_alarm_dealy).performClick();
        pick(R.id.npp, 0, DialogInterface.BUTTON_POSITIVE);
        assertTrue(sp.readDealyAlarm());
        assertEquals(1, sp.readDealyAlarmTime());
        assertEquals("Alarm starts after 1 second(s)", text(activity, R.id.txt_alarm_dealy));
    }

    @Test
    public void volumeBarsStartAtTheStoredLevelsAndSaveTheirOwn() {
        // Only the low volume is saved beforehand, so the full bar opens at its default 15 while
        // the low bar opens at 40.
        sp.saveLowAlaramVolume(40);
        Rakta_SoundActivity activity = Robolectric.buildActivity(Rakta_SoundActivity.class).setup().get();
        activity.setVolume(new View(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar full = dialog.findViewById(R.id.seekbar_alaram);
        SeekBar low = dialog.findViewById(R.id.seekbar_low_alaram);
        // The full bar runs from 0 to 100.
        assertEquals(100, full.getMax());
        assertEquals(15, full.getProgress());
        assertEquals(40, low.getProgress());
        // Each bar saves on every progress change, even one set from code, and touches only its
        // own key.
        full.setProgress(80);
        assertEquals(80, sp.readAlaramVolume());
        assertEquals(40, sp.readLowAlaramVolume());
        low.setProgress(25);
        assertEquals(25, sp.readLowAlaramVolume());
        assertEquals(80, sp.readAlaramVolume());
    }

    @Test
    public void rowsOpenTheirScreensAndBackLeaves() {
        Rakta_SoundActivity activity = Robolectric.buildActivity(Rakta_SoundActivity.class).setup().get();
        // Both rows start their own screens through plain intents, and back finishes the screen.
        activity.openLowBatterySetting(new View(activity));
        assertEquals(Rakta_LowBattreyAlarmSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.setConnectionSound(new View(activity));
        assertEquals(Rakta_ConnectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.back(new View(activity));
        assertTrue(activity.isFinishing());
    }
}
