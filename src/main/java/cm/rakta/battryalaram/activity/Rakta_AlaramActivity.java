/*
 * Plays the alarm tone on its own screen and lets the user stop it. onCreate takes tone and volume
 * from the full-battery settings when Rakta_Constants.isBatteryFull is set or
 * readLowBatteryAlertDiff is false, and from the low-battery settings otherwise, falling back to
 * the system alarm, notification and ringtone defaults. It then applies looping, vibration,
 * silent-mode and auto-stop settings to a static MediaPlayer that stop() releases. With
 * readNotStop set, the stop button is hidden, back does nothing, and the alarm is ended by an
 * auto-stop timer or by a power-disconnect broadcast registered in onResume.
 */
package cm.rakta.battryalaram.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cm.rakta.battryalaram.R;
import cm.rakta.battryalaram.utils.Rakta_Constants;
import cm.rakta.battryalaram.utils.Rakta_Helper;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

public class Rakta_AlaramActivity extends Activity {

    Context mContext;
    Rakta_Helper helper;
    Rakta_SharedPreference sp;
    /**
     * Static, so it outlives this instance; stop() releases it and sets it to null.
     */
    public static MediaPlayer mp;
    ImageButton stopAlarm;
    TextView doNotStopAlarm;
    AudioManager audio, am;
    boolean isVibration, isSilent, isNormal;
    float volume;
    String POWER_DISCONNECTED = Intent.ACTION_POWER_DISCONNECTED;
    InterstitialAd entryInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rakta_activity_alaram);

        // Initialize an interstitial ad

        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest entryAdRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(entryAdRequest);

        // Initialize an banner
        AdView banAdView = (AdView) findViewById(R.id.adView);
        AdRequest banAdReq = new AdRequest.Builder().build();
        banAdView.loadAd(banAdReq);

        mContext = this;
        helper = new Rakta_Helper(mContext);
        sp = new Rakta_SharedPreference(mContext);
        initViews();
        audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // Shared flag set while this screen is up and cleared in stop().
        Rakta_Constants.isVisible = true;

        Uri alert = null;
        // Example: isBatteryFull false with readLowBatteryAlertDiff true picks the low tone and
        // volume; with that setting off, the full-battery tone and volume serve both cases.
        if (Rakta_Constants.isBatteryFull || !sp.readLowBatteryAlertDiff()) {
            if (sp.readAlaramTone() != null) {
                alert = Uri.parse(sp.readAlaramTone());
            }
            // The stored volume is a percent: 75 becomes 0.75, on the 0 to 1 scale setVolume
            // takes.
            volume = sp.readAlaramVolume() / 100.0f;
        } else {
            if (sp.readLowAlaramTone() != null) {
                alert = Uri.parse(sp.readLowAlaramTone());
            }
            volume = sp.readLowAlaramVolume() / 100.0f;
        }

        // Each default may be null on a device with none set, hence the chain of fallbacks.
        if (alert == null) {
            alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            if (alert == null) {
                alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                if (alert == null) {
                    alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                }
            }
        }

        try {
            // MediaPlayer.create returns null when the tone cannot be prepared; setVolume then
            // throws, and the catch shows the error as a toast.
            mp = MediaPlayer.create(mContext, alert);
            mp.setVolume(volume, volume);

            // Any of these three conditions turns looping on; none of them turns it off.
            if (sp.readNotStop()) {
                mp.setLooping(true);
            }

            if (sp.readRepeatAlaram() && Rakta_Constants.isBatteryFull) {
                mp.setLooping(true);
            }

            if (sp.readLowRepeatAlaram() && !Rakta_Constants.isBatteryFull) {
                mp.setLooping(true);
            }

            // Vibration, ring in silent and auto-stop each take the setting of the alarm that rings.
            if (Rakta_Constants.isBatteryFull ? sp.readVibration() : sp.readLowVibration()) {
                audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
            } else {
                audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
            }

            // In silent mode the tone plays only when ring-in-silent is on for the alarm that
            // rings; otherwise mp stays created but never started.
            if (audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                if (Rakta_Constants.isBatteryFull ? sp.readRingInSilent() : sp.readLowRingInSilent()) {
                    mp.start();
                }
            } else {
                mp.start();
                // Auto-stop is scheduled only outside silent mode. Times are in minutes, so 5
                // gives 300000 ms.
                if (sp.readAutoStopAlarm() && Rakta_Constants.isBatteryFull) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stop();
                        }
                    }, TimeUnit.MINUTES.toMillis(sp.readAutoStopTime()));
                }

                // The low-battery timer uses its own stored time, read the same way as the
                // full-battery one above.
                if (sp.readLowAutoStopAlarm() && !Rakta_Constants.isBatteryFull) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stop();
                        }
                    }, TimeUnit.MINUTES.toMillis(sp.readLowAutoStopTime()));
                }
            }
        } catch (Exception e) {
            helper.toast(e);
        }
    }


    private void initViews() {

        stopAlarm = (ImageButton) findViewById(R.id.stopAlarm);
        doNotStopAlarm = (TextView) findViewById(R.id.doNotStopAlarm);

        // In not-stop mode the stop button is replaced by a notice, so the user has no button to
        // end the alarm.
        if (sp.readNotStop()) {
            doNotStopAlarm.setVisibility(View.VISIBLE);
            stopAlarm.setVisibility(View.GONE);
        } else {
            doNotStopAlarm.setVisibility(View.GONE);
            stopAlarm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops and closes first, then shows the interstitial if it has loaded.
     */
    public void stopAlarm(View view) {
        stop();
        if (entryInterstitialAd.isLoaded()) {
            entryInterstitialAd.show();
        }
    }

    /**
     * Releases any player, whether its tone still plays, has ended or never started, and closes
     * the screen.
     */
    public void stop() {
        if (mp != null) {
            mp.release();
            // a released player must not be queried again by later stop() calls
            mp = null;
        }
        finish();
        Rakta_Constants.isVisible = false;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the power-disconnected action, the one registered in onResume, stops the alarm.
            if (action.equalsIgnoreCase(POWER_DISCONNECTED)) {
                stop();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // With not-stop on, back does nothing and the screen stays. Otherwise a live player is
        // released and the screen closed, and with no player the default back handling runs.
        if (!sp.readNotStop()) {
            if (mp != null) {
                stop();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onDestroy unregisters the receiver under the same readNotStop check.
        if (sp.readNotStop()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(POWER_DISCONNECTED);
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sp.readNotStop()) {
            unregisterReceiver(receiver);
        }
    }
}
