/*
 * Robolectric tests of the alarm settings screen. They check that stored levels are shown and that
 * dialog choices are saved and displayed. They check that the alarm switch starts and stops the
 * alarm service, and that the show-battery switch works through the overlay-permission request,
 * the result callback and the overlay service's static view. They also cover the sound and back
 * handlers.
 */
package cm.rakta.battryalaram.activity;

import static cm.rakta.battryalaram.Rakta_MainActivityTest.alarmServiceRuns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import cm.rakta.battryalaram.R;
import cm.rakta.battryalaram.service.Rakta_AlaramService;
import cm.rakta.battryalaram.service.Rakta_BattreyPercentage;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Rakta_AlaramSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Rakta_SharedPreference sp = new Rakta_SharedPreference(app);

    private Rakta_AlaramSettingsActivity start() {
        return Robolectric.buildActivity(Rakta_AlaramSettingsActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a dialog with the row's handler, checks the stored choice and taps another. */
    private void choose(Runnable open, int group, int stored, int chosen) {
        // The handler opens an AlertDialog. The radio group must show the stored choice, and
        // tapping another radio must save it and close the dialog.
        open.run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(stored, ((RadioGroup) dialog.findViewById(group)).getCheckedRadioButtonId());
        dialog.findViewById(chosen).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storedLevelsShowAndDialogChoicesAreSaved() {
        // Stored before the screen starts, so the texts must come from preferences.
        sp.saveBatteryFullALert(85);
        sp.saveBatteryTemp(38);
        final Rakta_AlaramSettingsActivity activity = start();
        assertEquals("85%", text(activity, R.id.txt_battery_full));
        // white on the slate background, where the default grey is hard to read
        assertEquals(0xFFFFFFFF, ((TextView) activity.findViewById(R.id.txt_battery_full)).getCurrentTextColor());
        // A low level never saved shows as "Off".
        assertEquals("Off", text(activity, R.id.txt_battery_low));
        assertEquals("38 °C", text(activity, R.id.txt_battery_temp));

        // Handlers take the clicked View, as XML onClick methods do, so a bare view is enough.
        final View row = new View(activity);
        // 101 is stored for the "actual battery full" choice, which shows as words instead of a
        // percentage.
        choose(() -> activity.showBatteryFull(row), R.id.myRadioGroup, R.id.level85, R.id.level101);
        assertEquals(101, sp.readBatteryFullAlert());
        assertEquals("Actual battery full", text(activity, R.id.txt_battery_full));

        choose(() -> activity.showBatteryLow(row), R.id.myRadioGroupLow, R.id.low0, R.id.low15);
        assertEquals(15, sp.readBatteryLowAlert());
        assertEquals("15%", text(activity, R.id.txt_battery_low));

        // The temperature dialog uses the same group id as the low dialog; choosing 0 saves it as
        // off.
        choose(() -> activity.showBatteryTemp(row), R.id.myRadioGroupLow, R.id.temp38, R.id.temp0);
        assertEquals(0, sp.readBatteryTemp());
        assertEquals("Off", text(activity, R.id.txt_battery_temp));

        // A new activity also shows the saved 101, so the text is built from preferences and not
        // only by the dialog.
        assertEquals("Actual battery full", text(start(), R.id.txt_battery_full));
    }

    @Test
    public void alarmSwitchStartsAndStopsTheService() {
        Rakta_AlaramSettingsActivity activity = start();
        CheckBox alarm = activity.findViewById(R.id.chng_alarm);
        assertFalse(alarm.isChecked());
        // Checking saves the alert flag and starts the alarm service.
        alarm.performClick();
        assertTrue(alarm.isChecked());
        assertTrue(sp.readBatteryAlert());
        assertEquals(Rakta_AlaramService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Marked as running so that unchecking stops the service.
        alarmServiceRuns(app);
        alarm.performClick();
        assertFalse(alarm.isChecked());
        assertFalse(sp.readBatteryAlert());
        assertEquals(Rakta_AlaramService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void showBatteryWithoutPermissionAsksForItAndIsRefused() {
        ShadowSettings.setCanDrawOverlays(false);
        Rakta_AlaramSettingsActivity activity = start();
        CheckBox show = activity.findViewById(R.id.chk_show_battrey);
        show.performClick();
        // Without permission, the click opens the overlay-permission settings with request code
        // 2084 and saves nothing yet.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(2084, request.requestCode);
        assertFalse(sp.readShowBatteryPer());

        // Cancelled while permission is still missing: the preference stays off, the box is
        // unchecked, a toast explains, and no service starts.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(sp.readShowBatteryPer());
        assertFalse(show.isChecked());
        assertEquals("Draw over other app permission not available. Closing the application",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        // below 23 the permission comes with the install
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        // The same click now saves the choice and starts the overlay service with no request.
        show.performClick();
        assertTrue(sp.readShowBatteryPer());
        assertEquals(Rakta_BattreyPercentage.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void showBatteryWithPermissionStartsTheOverlayAndUncheckingHidesIt() {
        ShadowSettings.setCanDrawOverlays(false);
        Rakta_AlaramSettingsActivity activity = start();
        CheckBox show = activity.findViewById(R.id.chk_show_battrey);
        show.performClick();
        // granted on the settings screen, though it returns no OK
        ShadowSettings.setCanDrawOverlays(true);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The result code is ignored: canDrawOverlays is checked again, so a cancelled result
        // after granting still enables the overlay.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(sp.readShowBatteryPer());
        assertTrue(show.isChecked());
        assertEquals(Rakta_BattreyPercentage.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Creates the service so its static view exists. Unchecking then hides that view rather
        // than stopping the service, and checking shows it again.
        Robolectric.setupService(Rakta_BattreyPercentage.class);
        show.performClick();
        assertFalse(sp.readShowBatteryPer());
        assertEquals(View.GONE, Rakta_BattreyPercentage.per.getVisibility());
        show.performClick();
        assertTrue(sp.readShowBatteryPer());
        assertEquals(View.VISIBLE, Rakta_BattreyPercentage.per.getVisibility());
    }

    @Test
    public void soundRowOpensTheSoundScreenAndBackLeaves() {
        Rakta_AlaramSettingsActivity activity = start();
        // The sound row opens the sound screen, and back finishes this one.
        activity.soundChange(new View(activity));
        assertEquals(Rakta_SoundActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.back(new View(activity));
        assertTrue(activity.isFinishing());
    }
}
