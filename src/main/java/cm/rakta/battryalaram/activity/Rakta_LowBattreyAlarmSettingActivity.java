/*
 * Shows and edits the low-battery alarm settings kept in Rakta_SharedPreference. Each checkbox
 * listener writes its flag straight to the store and then calls readPrefrences. That method
 * re-reads every value and redraws all checkboxes and summary texts, so the store, not the views,
 * holds the truth. Turning on auto-stop or delay opens a number-picker dialog whose buttons save
 * the time and set or clear the flag. The alarm tone comes from the system ringtone picker,
 * started with request code 5 and saved as a URI string in onActivityResult.
 */
package cm.rakta.battryalaram.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cm.rakta.battryalaram.R;
import cm.rakta.battryalaram.utils.Rakta_Helper;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

public class Rakta_LowBattreyAlarmSettingActivity extends Activity {
    Context mContext;
    Rakta_SharedPreference sp;
    Rakta_Helper helper;


    CheckBox low_battery_sound, chk_alarm_repeat, chek_silent_ring, chk_vibration, chk_auto_stop, chk_alarm_dealy;
    TextView alaram_tone, txt_alaram_tone, txt_auto_stop, txt_alarm_dealy;

    LinearLayout linear_alaram;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rakta_activity_low_battrey_alarm_setting);
        mContext = Rakta_LowBattreyAlarmSettingActivity.this;

        sp = new Rakta_SharedPreference(mContext);
        helper = new Rakta_Helper(mContext);
        // Views must be looked up before readPrefrences runs, since it writes into every one of
        // them.
        initViews();

        readPrefrences();

        // Listeners are attached only after the first readPrefrences, so its setChecked calls do
        // not write the loaded values back to the store.
        low_battery_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                sp.saveLowBatteryAlertDiff(checked);
                readPrefrences();
            }
        });
        chk_alarm_repeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                sp.saveLowRepeatAlaram(checked);
                readPrefrences();
            }
        });
        chek_silent_ring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                sp.saveLowRingInSilent(checked);
                readPrefrences();
            }
        });
        chk_vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                sp.saveLowVibration(checked);
                readPrefrences();
            }
        });
        chk_auto_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                sp.saveLowAutoStopAlarm(checked);

                // When checked, the screen is not refreshed here. The dialog's Okay or Cancel
                // button saves the outcome and calls readPrefrences.
                if (checked) {

                    showAutoStopAlaram();
                } else {
                    readPrefrences();
                }
            }
        });
        chk_alarm_dealy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                sp.saveLowDealyAlarm(checked);
                if (checked) {

                    showDealyAlaram();
                } else {
                    readPrefrences();
                }
            }
        });
    }

    private void initViews() {

        linear_alaram = (LinearLayout) findViewById(R.id.linear_alaram);

        alaram_tone = (TextView) findViewById(R.id.txt_alaram_tone);
        txt_alaram_tone = (TextView) findViewById(R.id.txt_alaram_tone11);
        low_battery_sound = (CheckBox) findViewById(R.id.chk_low_battery_sound);
        chk_alarm_repeat = (CheckBox) findViewById(R.id.chk_alarm_repeat);
        chek_silent_ring = (CheckBox) findViewById(R.id.chek_silent_ring);
        chk_vibration = (CheckBox) findViewById(R.id.chk_vibration);
        chk_auto_stop = (CheckBox) findViewById(R.id.chk_auto_stop);
        txt_auto_stop = (TextView) findViewById(R.id.txt_auto_stop);
        chk_alarm_dealy = (CheckBox) findViewById(R.id.chk_alarm_dealy);
        txt_alarm_dealy = (TextView) findViewById(R.id.txt_alarm_dealy);
    }

    public void back(View view) {

        onBackPressed();
    }

    /**
     * Rebuilds the whole screen from the stored values. After Cancel clears a flag,
     * setChecked(false) here fires that checkbox's listener once more, because CompoundButton
     * reports only real changes. That call saves false again and redraws, and it stops there
     * because the state now matches the store.
     */
    private void readPrefrences() {

        // A null tone means none has been picked yet. Otherwise the stored URI string is turned
        // into a path and then a file name by the helper.
        if (sp.readLowAlaramTone() == null) {
            alaram_tone.setText("Default");
        } else {

            alaram_tone.setText(helper.getFileNameOfPath(helper.getRealPath(Uri.parse(sp.readLowAlaramTone()))));
        }

        low_battery_sound.setChecked(sp.readLowBatteryAlertDiff());

        // With the low-battery sound off, the tone row is disabled and its label is forced back to
        // "Default" even if a tone is stored.
        if (sp.readLowBatteryAlertDiff()) {
            linear_alaram.setEnabled(true);
            txt_alaram_tone.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            linear_alaram.setEnabled(false);
            txt_alaram_tone.setTextColor(getResources().getColor(R.color.black));
            alaram_tone.setText("Default");
        }

        chk_alarm_repeat.setChecked(sp.readLowRepeatAlaram());
        chek_silent_ring.setChecked(sp.readLowRingInSilent());
        chk_vibration.setChecked(sp.readLowVibration());

        chk_auto_stop.setChecked(sp.readLowAutoStopAlarm());
        // For example, a stored time of 5 shows "Alaram stops after 5 minute(s)".
        if (sp.readLowAutoStopAlarm()) {
            txt_auto_stop.setText("Alaram stops after " + sp.readLowAutoStopTime() + " minute(s)");
        } else {
            txt_auto_stop.setText("Off");
        }

        chk_alarm_dealy.setChecked(sp.readLowDealyAlarm());
        if (sp.readLowDealyAlarm()) {
            txt_alarm_dealy.setText("Alarm starts after " + sp.readLowDealyAlarmTime() + " second(s)");
        } else {
            txt_alarm_dealy.setText("Off");
        }

    }

    /**
     * Takes a View so it can serve as a layout click handler. A null existing URI opens the picker
     * with nothing preselected, and code 5 is the one onActivityResult checks.
     */
    public void setAlaramTone(View view) {

        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
        startActivityForResult(intent, 5);
    }

    /**
     * Asks for an auto-stop time from 1 to 60 minutes. Okay keeps the checkbox on. Cancel clears
     * the flag, which unchecks the box through readPrefrences.
     */
    public void showAutoStopAlaram() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing false inflates the layout without attaching it, so the dialog can take it as its
        // own content.
        View dialogView = inflater.inflate(R.layout.rakta_dialog_auto_stop, (ViewGroup) findViewById(R.id.battery_full), false);

        final NumberPicker np = (NumberPicker) dialogView.findViewById(R.id.np);
        np.setMinValue(1);
        np.setMaxValue(60);
        // A stored 0 leaves the picker at its minimum of 1; a stored 15 starts it at 15.
        if (sp.readLowAutoStopTime() != 0)
            np.setValue(sp.readLowAutoStopTime());
        np.setWrapSelectorWheel(true);
        // Each scroll is stored at once, so after Cancel the last scrolled value remains as the
        // stored time while the flag is turned off. Okay stores the shown value too.
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {


                sp.saveLowAutoStopTime(newVal);
            }
        });

        builder.setView(dialogView);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                // Saves the shown value even when it was never scrolled, so the minimum of 1 is
                // stored if the user just presses Okay.
                sp.saveLowAutoStopTime(np.getValue());
                sp.saveLowAutoStopAlarm(true);
                readPrefrences();
                // Closes the dialog after the screen has already been redrawn from the new values.
                dialogInterface.cancel();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sp.saveLowAutoStopAlarm(false);
                readPrefrences();
                dialog.cancel();

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Same flow as the auto-stop dialog, for a start delay of 1 to 10 seconds under the delay
     * keys.
     */
    public void showDealyAlaram() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.rakta_dialog_dealy_time, (ViewGroup) findViewById(R.id.battery_delay), false);

        final NumberPicker np = (NumberPicker) dialogView.findViewById(R.id.npp);
        np.setMinValue(1);
        np.setMaxValue(10);
        if (sp.readLowDealyAlarmTime() != 0)
            np.setValue(sp.readLowDealyAlarmTime());
        np.setWrapSelectorWheel(true);
        // As in the auto-stop dialog, every scroll is saved at once, so after Cancel the last
        // scrolled delay stays stored while the flag is off.
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {

                sp.saveLowDealyAlarmTime(newVal);
            }
        });

        builder.setView(dialogView);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                sp.saveLowDealyAlarmTime(np.getValue());
                sp.saveLowDealyAlarm(true);
                readPrefrences();
                dialogInterface.cancel();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the flag and redrawing unchecks the delay box and sets its label to
                // "Off".
                sp.saveLowDealyAlarm(false);
                readPrefrences();
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result code is checked first, so data is read only for a confirmed pick from this
        // screen's picker.
        if (resultCode == RESULT_OK && requestCode == 5) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A null URI leaves the stored tone as it was.
            if (uri != null) {

                sp.saveLowAlaramTone(uri.toString());
                // Only the tone label is refreshed here. It reads back the string just saved and
                // shows its file name.
                alaram_tone.setText(helper.getFileNameOfPath(helper.getRealPath(Uri.parse(sp.readLowAlaramTone()))));
            }

        }
    }
}
