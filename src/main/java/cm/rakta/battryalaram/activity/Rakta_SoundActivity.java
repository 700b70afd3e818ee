/*
 * Shows and edits the charge-alarm sound settings kept in Rakta_SharedPreference: tone, repeat,
 * ring in silent mode, vibration, extra wait after full charge, auto stop, start delay,
 * do-not-stop and the two volume levels. Each control writes its value straight to the
 * preferences. readPrefrences then redraws the checkboxes and summary texts from those stored
 * values, so the views only mirror what is stored. Minute and second choices come from dialogs
 * built each time they open. The tone comes from the system ringtone picker and returns through
 * onActivityResult under request code 5.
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
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cm.rakta.battryalaram.R;
import cm.rakta.battryalaram.utils.Rakta_Helper;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

public class Rakta_SoundActivity extends Activity {

    Context mContext;
    Rakta_SharedPreference sp;
    Rakta_Helper helper;
    TextView alaram_tone, txt_vibration, txt_extra_time, txt_auto_stop, txt_alarm_dealy;
    CheckBox chk_alarm_dealy, chk_alarm_donot;
    CheckBox alarm_repeat, silent_ring, vibration, auto_stop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rakta_activity_sound);

        mContext = this;
        sp = new Rakta_SharedPreference(mContext);
        helper = new Rakta_Helper(mContext);
        initViews();
        // Runs before any listener is attached, so filling the checkboxes from storage neither
        // saves the values back nor opens the auto-stop or delay dialogs.
        readPrefrences();
        alarm_repeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.saveRepeatAlaram(isChecked);
            }
        });

        silent_ring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.saveRingInSilent(isChecked);
            }
        });

        vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.saveVibration(isChecked);
                // readPrefrences sets this box to the value just saved; setChecked notifies only
                // when the state changes, so the listener is not re-entered. The call is needed to
                // switch the vibration text.
                readPrefrences();
            }
        });

        auto_stop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.saveAutoStopAlarm(isChecked);
                // Turning on opens the minute picker. If that dialog is cancelled it saves false,
                // and readPrefrences then unchecks this box. That runs this listener once more
                // with false, which only saves false again and refreshes.
                if (isChecked) {
                    showAutoStopAlaram();
                } else {
                    readPrefrences();
                }
            }
        });
        // Follows the same pattern as auto stop, but uses the seconds picker from showDealyAlaram.
        chk_alarm_dealy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.saveDealyAlarm(isChecked);
                if (isChecked) {
                    showDealyAlaram();
                } else {
                    readPrefrences();
                }
            }
        });
        chk_alarm_donot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.saveNotStop(isChecked);
                readPrefrences();
            }
        });
    }

    /**
     * Binds every view that readPrefrences and the listeners use, so it must run before either of
     * them, or they would meet null fields.
     */
    private void initViews() {
        alaram_tone = (TextView) findViewById(R.id.txt_alaram_tone);
        txt_vibration = (TextView) findViewById(R.id.txt_vibration);
        txt_extra_time = (TextView) findViewById(R.id.txt_extra_time);
        alarm_repeat = (CheckBox) findViewById(R.id.chk_alarm_repeat);
        silent_ring = (CheckBox) findViewById(R.id.chek_silent_ring);
        vibration = (CheckBox) findViewById(R.id.chk_vibration);
        auto_stop = (CheckBox) findViewById(R.id.chk_auto_stop);
        txt_auto_stop = (TextView) findViewById(R.id.txt_auto_stop);
        txt_alarm_dealy = (TextView) findViewById(R.id.txt_alarm_dealy);
        chk_alarm_dealy = (CheckBox) findViewById(R.id.chk_alarm_dealy);
        chk_alarm_donot = (CheckBox) findViewById(R.id.chk_alarm_donot);
    }

    public void back(View v) {
        onBackPressed();
    }

    private void readPrefrences() {
        // A null stored tone means none has been picked and is shown as Default. Otherwise the
        // saved URI string is parsed back into a Uri, and the helper reduces it to a file name for
        // display.
        if (sp.readAlaramTone() == null) {
            alaram_tone.setText("Default");
        } else {
            alaram_tone.setText(helper.getFileNameOfPath(helper.getRealPath(Uri.parse(sp.readAlaramTone()))));
        }
        alarm_repeat.setChecked(sp.readRepeatAlaram());
        silent_ring.setChecked(sp.readRingInSilent());
        vibration.setChecked(sp.readVibration());
        if (sp.readVibration()) {
            txt_vibration.setText("Vibration On");
        } else {
            txt_vibration.setText("Vibration Off");
        }
        // Extra time is in minutes: 0 means no wait, and 1 and 60 get their own wording. Any other
        // value is printed as is, for example 30 gives Wait for 30 minutes after fully charged.
        if (sp.readExtraTime() == 0) {
            txt_extra_time.setText("Alaram will alert immediately");
        } else if (sp.readExtraTime() == 1) {
            txt_extra_time.setText("Wait for 1 minute after fully charged");
        } else if (sp.readExtraTime() == 60) {
            txt_extra_time.setText("Wait for 1 hour after fully charged");
        } else {
            txt_extra_time.setText("Wait for " + sp.readExtraTime() + " minutes after fully charged");

        }
        auto_stop.setChecked(sp.readAutoStopAlarm());
        if (sp.readAutoStopAlarm()) {
            // The stored auto-stop time is in minutes, picked from 1 to 60 in showAutoStopAlaram.
            txt_auto_stop.setText("Alaram stops after " + sp.readAutoStopTime() + " minute(s)");
        } else {
            txt_auto_stop.setText("Off");
        }
        chk_alarm_dealy.setChecked(sp.readDealyAlarm());
        if (sp.readDealyAlarm()) {
            // The stored delay is in seconds, picked from 1 to 10 in showDealyAlaram.
            txt_alarm_dealy.setText("Alarm starts after " + sp.readDealyAlarmTime() + " second(s)");
        } else {
            txt_alarm_dealy.setText("Off");
        }
        chk_alarm_donot.setChecked(sp.readNotStop());

    }

    public void showExtraTime(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Because attachToRoot is false, the parent only supplies layout parameters; setView is
        // what places the view in the dialog.
        View viewInflated = inflater.inflate(R.layout.rakta_dialog_extra_time, (ViewGroup) findViewById(R.id.battery_full), false);

        final RadioGroup extra_time = (RadioGroup) viewInflated.findViewById(R.id.radio_extra_time);

        // A stored ID of 0 counts as no earlier choice, so no radio button is preselected.
        if (sp.readExtraTimeID() != 0) {
            extra_time.check(sp.readExtraTimeID());
        } else {
            helper.toast("else");
        }
        builder.setView(viewInflated);

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // The dialog is created before the group listener is set, so the listener can close it
        // through this final reference.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Attached after check(), so preselecting the stored button neither saves it nor closes
        // the dialog. A pick stores the button's view ID for preselection next time, stores the
        // parsed minutes, then closes the dialog and redraws.
        extra_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sp.saveExtraTimeID(checkedId);
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                String time = (String) radioButton.getText();
                // Reduce the option label to its number of minutes
                if (time.contains("Immediately")) {
                    time = "0";
                } else {
                    // Replacing minutes before minute matters: 15 minutes becomes 15minutes and
                    // then 15. Removing minute first would leave 15s and make parseInt throw.
                    // Likewise, 1 minute becomes 1minute and then 1.
                    time = time.replace(" ", "").replace("minutes", "").replace("minute", "").replace("hour", "");
                }
                sp.saveExtraTime(Integer.parseInt(time));
                alertDialog.dismiss();
                readPrefrences();
            }
        });
    }

    public void showAutoStopAlaram() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View viewInflated = inflater.inflate(R.layout.rakta_dialog_auto_stop, (ViewGroup) findViewById(R.id.battery_full), false);
        final NumberPicker np = (NumberPicker) viewInflated.findViewById(R.id.np);
        // Limits are in minutes. A stored 0 means unset, so the wheel stays at its minimum of 1.
        np.setMinValue(1);
        np.setMaxValue(60);
        if (sp.readAutoStopTime() != 0) {
            np.setValue(sp.readAutoStopTime());

        }

        np.setWrapSelectorWheel(true);
        // The time is saved on every wheel change, before Okay, so Cancel turns the feature off
        // but keeps the last picked time. Okay saves the shown time, which an unmoved wheel
        // never reports.
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                sp.saveAutoStopTime(newVal);
            }
        });
        builder.setView(viewInflated);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                sp.saveAutoStopTime(np.getValue());
                sp.saveAutoStopAlarm(true);
                readPrefrences();
                dialog.cancel();
            }

        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel switches the feature off, and readPrefrences then unchecks the box to
                // match.
                sp.saveAutoStopAlarm(false);
                readPrefrences();
                dialog.cancel();
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void showDealyAlaram() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View viewInflated = inflater.inflate(R.layout.rakta_dialog_dealy_time, (ViewGroup) findViewById(R.id.battery_delay), false);
        final NumberPicker np = (NumberPicker) viewInflated.findViewById(R.id.npp);
        // Seconds from 1 to 10, handled like the auto-stop dialog: each wheel move saves, Okay
        // saves the shown value and enables the delay, and Cancel disables it.
        np.setMinValue(1);
        np.setMaxValue(10);
        if (sp.readDealyAlarmTime() != 0) {
            np.setValue(sp.readDealyAlarmTime());

        }

        np.setWrapSelectorWheel(true);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                sp.saveDealyAlarmTime(newVal);
            }
        });
        builder.setView(viewInflated);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                sp.saveDealyAlarmTime(np.getValue());
                sp.saveDealyAlarm(true);
                readPrefrences();
                dialog.cancel();
            }

        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                sp.saveDealyAlarm(false);
                readPrefrences();
                dialog.cancel();
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void setVolume(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View viewInflated = inflater.inflate(R.layout.rakta_dialog_ring_level, (ViewGroup) findViewById(R.id.battery_ring_level), false);
        SeekBar alaram_volume = (SeekBar) viewInflated.findViewById(R.id.seekbar_alaram);
        SeekBar low_alaram_volume = (SeekBar) viewInflated.findViewById(R.id.seekbar_low_alaram);
        // Set before the listeners exist, so loading the stored levels does not write them back.
        alaram_volume.setProgress(sp.readAlaramVolume());
        low_alaram_volume.setProgress(sp.readLowAlaramVolume());
        // Each move saves at once, so both buttons below only redraw, and Cancel keeps whatever
        // levels were changed.
        alaram_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sp.saveAlaramVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        low_alaram_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sp.saveLowAlaramVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        builder.setView(viewInflated);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                readPrefrences();
                dialog.cancel();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                readPrefrences();
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void setAlaramTone(View v) {

        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
        // A null existing URI opens the picker with nothing preselected. The request code 5 is
        // matched in onActivityResult.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
        startActivityForResult(intent, 5);

    }

    public void openLowBatterySetting(View v) {
        helper.intent(Rakta_LowBattreyAlarmSettingActivity.class);
    }

    public void setConnectionSound(View v) {
        helper.intent(Rakta_ConnectionActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 5) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // The picker returns a null URI when its silent entry is chosen. That result is
            // ignored, and the earlier tone stays stored.
            if (uri != null) {
                sp.saveAlaramTone(uri.toString());
                readPrefrences();
            }

        }
    }

}
