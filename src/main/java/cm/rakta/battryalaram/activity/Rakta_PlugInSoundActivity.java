/*
 * Shows and edits the sound played when a charger is plugged in, using flags in
 * Rakta_SharedPreference. Both checkbox listeners save their flag and then call readPrefrences,
 * which redraws every view from the store. The second checkbox and its row only become active
 * while the first is on. A tone chosen in the system ringtone picker, started with request code 5,
 * is saved as a URI string and the screen is then redrawn.
 */
package cm.rakta.battryalaram.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cm.rakta.battryalaram.R;
import cm.rakta.battryalaram.utils.Rakta_Helper;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

public class Rakta_PlugInSoundActivity extends Activity {
    Context mContext;
    Rakta_SharedPreference sp;

    CheckBox chek_plug_in_sound, chk_diff_sound;
    TextView text1, text2, txt_plug_in_tone;

    LinearLayout linear_sound, linear_sound22;
    Rakta_Helper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rakta_activity_plug_in_sound);
        mContext = Rakta_PlugInSoundActivity.this;
        helper = new Rakta_Helper(mContext);
        sp = new Rakta_SharedPreference(mContext);
        // Views must exist before readPrefrences fills them, and listeners are attached afterward
        // so the initial setChecked calls do not save anything.
        initViews();

        readPrefrences();

        chek_plug_in_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                sp.savePlugInSound(checked);
                readPrefrences();
            }
        });
        chk_diff_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                sp.saveDiffPlugInSound(checked);
                readPrefrences();
            }
        });

    }

    private void initViews() {

        chek_plug_in_sound = (CheckBox) findViewById(R.id.chek_plug_in_sound);
        chk_diff_sound = (CheckBox) findViewById(R.id.chk_diff_sound);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        txt_plug_in_tone = (TextView) findViewById(R.id.txt_plug_in_tone);
        linear_sound = (LinearLayout) findViewById(R.id.linear_sound);
        linear_sound22 = (LinearLayout) findViewById(R.id.linear_sound22);
    }

    public void back(View view) {
        onBackPressed();
    }
    /**
     * The second checkbox still shows its stored state while disabled. Its row counts as active
     * only when both flags are true. For example, with plug-in sound off and the other flag on,
     * the box stays checked but disabled, and text2 turns black.
     */
    private void readPrefrences() {

        chek_plug_in_sound.setChecked(sp.readPlugInSound());
        if (sp.readPlugInSound()) {
            linear_sound.setEnabled(true);
            text1.setTextColor(getResources().getColor(android.R.color.white));
            chk_diff_sound.setEnabled(true);
        }
        else  {
            linear_sound.setEnabled(false);
            text1.setTextColor(getResources().getColor(R.color.black));
            chk_diff_sound.setEnabled(false);
        }
        chk_diff_sound.setChecked(sp.readDiffPlugInSound());
        if (sp.readDiffPlugInSound() && sp.readPlugInSound()) {
            linear_sound22.setEnabled(true);
            text2.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            linear_sound22.setEnabled(false);
            text2.setTextColor(getResources().getColor(R.color.black));
        }

        // With no stored tone the label is left as it is; no default name is written here.
        if (sp.readPlugInTone() != null)
            txt_plug_in_tone.setText(helper.getFileNameOfPath(helper.getRealPath(Uri.parse(sp.readPlugInTone()))));

    }

    /**
     * Layout click handler that opens the alarm-type ringtone picker with nothing preselected.
     * Code 5 is matched in onActivityResult.
     */
    public void setPlugInTone(View view) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
        this.startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A picked URI is stored and the whole screen is redrawn, which updates the tone label. A
        // null pick changes nothing.
        if (resultCode == RESULT_OK && requestCode == 5) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                sp.savePlugInTone(uri.toString());
                readPrefrences();
            }
        }
    }
}
