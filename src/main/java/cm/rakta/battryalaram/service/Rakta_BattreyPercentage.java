/*
 * Shows the battery level as a small text badge drawn over other apps. onCreate builds a TextView
 * and adds it to the window manager as a non-focusable, non-touchable overlay in the top-end
 * corner. It then registers a battery-change receiver that rewrites the text on each broadcast.
 * The view sits in a static field so it can be reached without binding to the service; it exists
 * only between onCreate and onDestroy, which undoes both registrations and clears the field.
 */
package cm.rakta.battryalaram.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

/**
 * Shows the battery percentage over other apps, in a view that the settings screen shows or
 * hides, and keeps it current while the service runs.
 */
public class Rakta_BattreyPercentage extends Service {

    /**
     * Null before onCreate and after onDestroy, so any reader outside the service has to allow for
     * that.
     */
    public static TextView per;
    WindowManager windowManager;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses any bind request.
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        super.onCreate();
        per = new TextView(this);
        per.setTextColor(Color.WHITE);
        per.setBackgroundColor(0xAA000000);
        per.setPadding(8, 4, 8, 4);
        // Starting visibility comes from the saved show-battery preference; GONE rather than
        // INVISIBLE, so a hidden badge also takes no space.
        per.setVisibility(new Rakta_SharedPreference(this).readShowBatteryPer() ? View.VISIBLE : View.GONE);

        // From API 26 (O) on, overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is only
        // accepted below that.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The window wraps its text, and the flags let touches and key focus pass to the app
        // underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(per, params);

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state at once
        // and the text is filled without waiting for a change.
        registerReceiver(battery_receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private final BroadcastReceiver battery_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Skips intents that lack either extra (the -1 defaults) and a zero scale that would
            // divide by zero; e.g. level 45 on scale 50 shows "90%", and integer division
            // truncates 33 of 200 to "16%".
            if (rawlevel >= 0 && scale > 0) {
                per.setText(rawlevel * 100 / scale + "%");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onReceive dereferences per, so the receiver is unregistered before the view is removed
        // and the field is nulled.
        unregisterReceiver(battery_receiver);
        windowManager.removeView(per);
        per = null;
    }
}
