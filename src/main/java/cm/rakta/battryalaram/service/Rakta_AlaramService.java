/*
 * Watches the battery while running and opens an alarm activity when a stored level or the full
 * state is reached. onCreate registers a receiver for battery-change broadcasts. Each broadcast
 * recomputes the charge percentage and temperature, may schedule a delayed alarm on the shared
 * handler, and refreshes the foreground notification. The isAlarmPending flag and
 * Rakta_Constants.isVisible keep a second alarm from being scheduled while one is waiting or
 * showing. onDestroy cancels a waiting alarm and unregisters the receiver, and the service asks to
 * be restarted when killed or when its task is removed.
 */
package cm.rakta.battryalaram.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import cm.rakta.battryalaram.R;
import cm.rakta.battryalaram.Rakta_MainActivity;
import cm.rakta.battryalaram.activity.Rakta_AlaramActivity;
import cm.rakta.battryalaram.utils.Rakta_Constants;
import cm.rakta.battryalaram.utils.Rakta_Helper;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

import java.util.concurrent.TimeUnit;

public class Rakta_AlaramService extends Service {
    int BATTREY_FULL = 5;
    /**
     * Last computed charge percentage and temperature in whole degrees Celsius, read by
     * customBigNotification when it builds the notification text.
     */
    int level, temp;
    static final int NOTIFICATION_ID = 543;
    Context mContext;
    Rakta_Helper helper;
    Rakta_SharedPreference sp;
    // Runs the alarm's delayed start; a start waits here until it runs or the service is destroyed.
    Handler handler = new Handler();
    /**
     * True from the moment an alarm is posted until its runnable runs; while true no further alarm
     * is scheduled, since battery broadcasts keep repeating the same level.
     */
    boolean isAlarmPending;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final IBinder mBinder = new LocalBinder();

    /**
     * Lets a client bound in the same process call this service instance directly.
     */
    public class LocalBinder extends Binder {
        public Rakta_AlaramService getService() {

            return Rakta_AlaramService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        helper = new Rakta_Helper(mContext);

        sp = new Rakta_SharedPreference(mContext);

        registerBatteryLevelReceiver();

    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when no such resource id is found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a waiting alarm runnable so no alarm activity opens after the service has stopped.
        handler.removeCallbacksAndMessages(null);
        // Pairs with the registration in onCreate.
        unregisterReceiver(battery_receiver);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("-------------->", "onunbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the start
        // intent itself is not read.
        return Service.START_STICKY;
    }


    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // Schedules a restart of this service one second after the task is removed;
        // ELAPSED_REALTIME does not wake the device, and FLAG_ONE_SHOT lets the pending intent be
        // used once.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }

    private BroadcastReceiver battery_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status extra gives -1, which matches no case.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            switch (status) {
                /*When Battery is full*/
                case BatteryManager.BATTERY_STATUS_FULL:
                    // On a full status the alarm is scheduled only when the stored full-alert
                    // value equals 101 and no alarm is showing or pending; this delay is read in
                    // minutes, unlike the seconds used by startAlaram.
                    if (sp.readBatteryFullAlert() == 101 && !Rakta_Constants.isVisible && !isAlarmPending) {
                        Rakta_Constants.isBatteryFull = true;
                        isAlarmPending = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isAlarmPending = false;
                                helper.startNewActivity(Rakta_AlaramActivity.class);
                            }
                        }, TimeUnit.MINUTES.toMillis(sp.readExtraTime()));
                    }
                    break;
            }

            boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            level = 0;
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // The platform reports temperature in tenths of a degree Celsius, so 325 becomes 32.5f
            // and rounds to 33.
            temp = Math.round(temperature / 10f);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Log.i("BatteryLevel", bundle.toString());
                if (present) {
                    if (rawlevel >= 0 && scale > 0) {
                        // Integer percentage: a raw level of 45 on a scale of 50 gives 45*100/50 =
                        // 90; a missing level or scale leaves level at 0.
                        level = rawlevel * 100 / scale;
                    }

                    // Level checks run when the battery alert is on, or when the rounded
                    // temperature equals the stored temperature value.
                    if (sp.readBatteryAlert() || temp == sp.readBatteryTemp()) {
                        // Only the exact stored percentage matches, so a level that passes it
                        // between two broadcasts does not start the alarm.
                        if (level == sp.readBatteryFullAlert() && !Rakta_Constants.isVisible && !isAlarmPending) {
                            // isBatteryFull is set before startAlaram because startAlaram reads it
                            // to choose the full or the low delay.
                            Rakta_Constants.isBatteryFull = true;
                            startAlaram();
                        }
                        if (level == sp.readBatteryLowAlert() && !Rakta_Constants.isVisible && !isAlarmPending) {
                            Rakta_Constants.isBatteryFull = false;
                            startAlaram();
                        }
                    }
                    // Runs on every broadcast with a battery present, so the notification always
                    // shows the newest level and temperature.
                    customBigNotification();
                } else {
                    Toast.makeText(context, "Empty!!!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Battery not present!!!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void registerBatteryLevelReceiver() {
        IntentFilter battery_filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
        // battery state right after registering.
        registerReceiver(battery_receiver, battery_filter);

    }


    @SuppressLint("NewApi")
    public void customBigNotification() {
        // The notification is drawn from this RemoteViews layout, whose info text is filled in
        // below.
        RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.rakta_custom_notification);


        Intent notificationIntent = new Intent(this, Rakta_MainActivity.class);
        // SINGLE_TOP reuses a Rakta_MainActivity already on top instead of stacking another;
        // FLAG_UPDATE_CURRENT keeps one pending intent and updates its extras.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.notification_flat)
                .setContentIntent(pendingIntent)
                .setContentTitle(level + "");

        Notification n = builder.build();
        n.contentView = contentView;
        n.contentView.setTextViewText(R.id.info, level + "% Active! Temprature: " + temp + " \u00B0C");
        n.flags |= Notification.FLAG_ONGOING_EVENT;

        // Calling startForeground again with the same id replaces the shown notification, so each
        // battery broadcast updates it in place.
        startForeground(NOTIFICATION_ID, n);

    }


    /**
     * Posts the alarm activity after a delay in seconds, taken from the full or the low delay
     * setting according to Rakta_Constants.isBatteryFull; callers check isAlarmPending before
     * calling.
     */
    public void startAlaram() {
        int time = 0;
        if (Rakta_Constants.isBatteryFull) {
            time = sp.readDealyAlarmTime();
        } else {
            time = sp.readLowDealyAlarmTime();
        }
        // Set before posting so broadcasts that arrive during the delay skip scheduling.
        isAlarmPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAlarmPending = false;
                helper.startNewActivity(Rakta_AlaramActivity.class);
            }
        }, TimeUnit.SECONDS.toMillis(time));
    }
}
