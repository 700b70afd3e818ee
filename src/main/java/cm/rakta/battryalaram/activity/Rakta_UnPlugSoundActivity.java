/*
 * Edits the unplug sound settings: whether a sound plays on unplugging, whether a separate tone is
 * used, and which tone that is. Each checkbox writes its flag to Rakta_SharedPreference and then
 * calls readPrefrences. That call redraws the boxes, enables or disables the dependent rows and
 * recolors their labels from the stored flags. The tone comes from the system ringtone picker,
 * arrives under request code 5 and is stored as a URI string.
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

public class Rakta_UnPlugSoundActivity extends Activity {

    Context mContext;
    Rakta_Helper helper;
    Rakta_SharedPreference sp;
    CheckBox chek_plug_in_sound, chk_diff_sound;
    LinearLayout linear_sound,linear_sound22;
    TextView txt_plug_in_tone,text1,text2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rakta_activity_un_plug_sound);
        mContext = this;
        helper = new Rakta_Helper(mContext);
        sp = new Rakta_SharedPreference(mContext);
        initViews();
        // Runs before the listeners are attached, so the initial setChecked calls save nothing
        // back.
        readPrefrences();
        chek_plug_in_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // readPrefrences sets this box to the same value, which does not fire the listener
                // again, and then enables or disables the dependent option.
                sp.saveUnPlugSound(isChecked);
                readPrefrences();
            }
        });
        chk_diff_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.saveDiffUnPlugSound(isChecked);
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

    public void back(View v){
        onBackPressed();
    }

    private void readPrefrences() {
        chek_plug_in_sound.setChecked(sp.readUnPlugSound());
        // The first row and the separate-tone checkbox are usable only while the unplug sound is
        // on. text1 turns white when it is on and black when it is off.
        if(sp.readUnPlugSound()){
            linear_sound.setEnabled(true);
            text1.setTextColor(getResources().getColor(android.R.color.white));
            chk_diff_sound.setEnabled(true);
        }else{
            linear_sound.setEnabled(false);
            text1.setTextColor(getResources().getColor(R.color.black));
            chk_diff_sound.setEnabled(false);
        }
        // The stored choice is shown even while the box is disabled. The second row is enabled
        // only when both flags are true.
        chk_diff_sound.setChecked(sp.readDiffUnPlugSound());
        if(sp.readDiffUnPlugSound()&& sp.readUnPlugSound()){
            linear_sound22.setEnabled(true);
            text2.setTextColor(getResources().getColor(android.R.color.white));
        }else{
            linear_sound22.setEnabled(false);
            text2.setTextColor(getResources().getColor(R.color.black));
        }

        // With no stored tone, the label keeps whatever text it already has.
        if(sp.readUnPlugTone()!=null){
            txt_plug_in_tone.setText(helper.getFileNameOfPath(helper.getRealPath(Uri.parse(sp.readUnPlugTone()))));
        }
    }

    public void setPlugInTone(View v){
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 5) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A null picked URI, as returned for the silent entry, is ignored, and the earlier
            // tone stays stored.
            if (uri != null) {
                sp.saveUnPlugTone(uri.toString());
                readPrefrences();
            }
        }
    }

}
