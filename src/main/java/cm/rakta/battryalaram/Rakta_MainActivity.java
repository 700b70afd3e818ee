/*
 * Shows the battery's charge on a ring gauge, with its temperature, health and technology in text
 * fields, and lets the user toggle the alarm service. The receiver registered in onCreate and
 * removed in onDestroy reads each ACTION_BATTERY_CHANGED intent and turns level and scale into a
 * percent. It then either sets the ring at once or starts a background thread that posts one
 * message per 50 ms to mHandler, which steps the shared progress field up to level and records
 * Lastprogress. The receiver and startAlaram both write the stored alert flag, the alarm label
 * colour and the service state.
 */
package cm.rakta.battryalaram;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cm.rakta.battryalaram.activity.Rakta_AlaramSettingsActivity;
import cm.rakta.battryalaram.service.Rakta_AlaramService;
import cm.rakta.battryalaram.utils.Rakta_Helper;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;
import cm.rakta.battryalaram.view.Rakta_RingProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Rakta_MainActivity extends Activity {

    private Rakta_RingProgressBar mRingProgressBar2;
    Context mContext;
    ImageView img_alaram, img_theft;
    /**
     * Value the ring animation has reached; each battery broadcast resets it to 0 and each handler
     * message raises it by one until it equals level.
     */
    private int progress = 0;
    TextView txt_temp, txt_remain_time, txt_health, txt_alaram, txt_theft;

    Rakta_SharedPreference sp;
    Rakta_Helper helper;

    /**
     * Latest battery percent and the target mHandler counts up to; 0 when the intent has no usable
     * level or scale.
     */
    int level = 0;

    /**
     * Percent the animation last drew; the receiver compares the new level with it to decide
     * whether to skip the animation.
     */
    private int Lastprogress = 0;
    InterstitialAd entryInterstitialAd;

    IntentFilter intentfilter;
    /**
     * Holds the raw EXTRA_STATUS code of the latest broadcast, not a yes/no value.
     */
    int isCharging;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rakta_activity_main);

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
        // The views must be bound before the receiver is registered, because the receiver writes
        // to them whenever it fires.
        initViews();

        intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        registerBatteryLevelReceiver();
    }

    /*===============
    init views
    ===============*/

    private void initViews() {

        mRingProgressBar2 = (Rakta_RingProgressBar) findViewById(R.id.progress_bar_2);
        img_alaram = (ImageView) findViewById(R.id.img_alaram);
        img_theft = (ImageView) findViewById(R.id.img_theft);
        txt_temp = (TextView) findViewById(R.id.txt_temp);
        txt_remain_time = (TextView) findViewById(R.id.txt_remain_time);
        txt_health = (TextView) findViewById(R.id.txt_health);
        txt_alaram = (TextView) findViewById(R.id.txt_alaram);
        txt_theft = (TextView) findViewById(R.id.txt_theft);
    }

    /*===========================================
    battrey information Broadcast Receiver
    ===========================================*/

    private BroadcastReceiver battery_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // Reset so that a broadcast without a usable level or scale shows 0 rather than the
            // previous percent.
            level = 0;
            isCharging = status;

            Log.i("BatteryLevel", intent.getExtras().toString());

            if (isPresent) {
                // The handler counts up from this value, so any animation started below replays
                // from 0.
                progress = 0;
                // Example: rawlevel 45 with scale 50 gives 4500 / 50 = 90. The guards skip the
                // division when a missing scale comes back as -1 or 0.
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                }

                // An unchanged level, or one exactly one above the last drawn value, is set on the
                // ring directly; any other change, such as 57 after 40 or a drop from 60 to 59,
                // replays the climb from 0.
                if (Lastprogress == level || Lastprogress + 1 == level) {
                    setProgrssColor(level, mRingProgressBar2);
                    mRingProgressBar2.setProgress(level);
                } else {
                    setBattreyPer(level);
                }

                // The extra is in tenths of a degree, rounded to whole degrees: 367 shows as 37°C.
                txt_temp.setText(Math.round(temperature / 10f) + "\u00B0" + "C");
                txt_health.setText(getHealthString(health));
                txt_remain_time.setText(technology);

                // Any status other than charging, full or unknown included, turns the alarm off:
                // the flag is stored false, the label greyed and the service stopped.
                if (status != BatteryManager.BATTERY_STATUS_CHARGING) {
                    sp.saveBatteryAlert(false);
                    txt_alaram.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    mContext.stopService(new Intent(mContext, Rakta_AlaramService.class));
                }
            }
        }
    };

    /*====================
    setProgrssColor
    ====================*/

    private void setProgrssColor(int progress, Rakta_RingProgressBar mRingRrogressBar) {
        // Ranges: 0 to 20 gets the low colour, 21 to 90 the medium one and anything above 90 the
        // full one; so 20 is low and 91 is full.
        if (progress <= 20) {
            mRingRrogressBar.setRingProgressColor(getResources().getColor(R.color.battrey_low));
        } else if (progress > 20 && progress <= 90) {
            mRingRrogressBar.setRingProgressColor(getResources().getColor(R.color.battrey_medium));
        } else {
            mRingRrogressBar.setRingProgressColor(getResources().getColor(R.color.battrey_full));
        }
    }

      /*=========
    On Click
     ========*/

    public void menu(View view) {
        helper.intent(Rakta_AlaramSettingsActivity.class);
    }

    /**
     * Toggles on the stored alert flag. The running checks mean the service is only stopped when
     * running and only started when not already running.
     */
    public void startAlaram(View view) {
        if (sp.readBatteryAlert()) {
            sp.saveBatteryAlert(false);
            txt_alaram.setTextColor(getResources().getColor(android.R.color.darker_gray));
            if (helper.isServiceRunning(Rakta_AlaramService.class)) {
                mContext.stopService(new Intent(mContext, Rakta_AlaramService.class));
            }
        } else {
            sp.saveBatteryAlert(true);
            txt_alaram.setTextColor(getResources().getColor(R.color.battrey_background));
            if (!helper.isServiceRunning(Rakta_AlaramService.class)) {
                mContext.startService(new Intent(mContext, Rakta_AlaramService.class));
            }
        }
    }

    /**
     * Shows a toast, then the interstitial only if it has finished loading; otherwise nothing else
     * happens.
     */
    public void startTheft(View view) {
        helper.toast("startTheft");
        if (entryInterstitialAd.isLoaded()) {
            entryInterstitialAd.show();
        }
    }

    /*=====================================
    Handler
    =====================================*/

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 0 is handled, as sent by setBattreyPer. Once progress equals
            // level, further messages change nothing.
            if (msg.what == 0) {
                if (progress < level) {
                    progress++;

                    setProgrssColor(progress, mRingProgressBar2);

                    mRingProgressBar2.setProgress(progress);

                    mRingProgressBar2.setOnProgressListener(
                            new Rakta_RingProgressBar.OnProgressListener() {
                                @Override
                                public void progressToComplete() {

                                }
                            });
                    // Records the drawn value so the next broadcast can tell a one-step rise from
                    // a jump.
                    Lastprogress = progress;
                }
            }
        }
    };

    /*=================================
    set battrey percention on circcle
     ================================*/

    private void setBattreyPer(final int level) {

        // The sleeping loop runs off the UI thread; the view changes happen in mHandler, on the
        // thread that created it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends level + 1 messages 50 ms apart: for 80 that is 81 messages over about 4 s,
                // enough for the handler to climb from 0 to 80. An interrupted sleep skips that
                // turn's message.
                for (int i = 0; i <= level; i++) {
                    try {
                        Thread.sleep(50);
                        mHandler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


   /*====================
    get Health String
    ==================*/

    private String getHealthString(int health) {
        // Any code without its own case below returns "Unknown".
        String healthString = "Unknown";

        switch (health) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                healthString = "Cold";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = "Dead";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString = "Good";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = "Over Heat";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = "Over Voltage";
                break;

            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = "Failure";
                break;

        }

        return healthString;
    }

    /**
     * The receiver registered here is removed in onDestroy.
     */
    private void registerBatteryLevelReceiver() {

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(battery_receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(battery_receiver);
    }

}
