package cm.rakta.battryalaram.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

/**
 * Small shared jobs of the screens and services: logging, opening screens, toasts, the running
 * check of a service and the file name behind a picked tone.
 */
public class Rakta_Helper {

    private static final String TAG = "Rakta";
    Context mContext;

    public Rakta_Helper(Context context) {
        this.mContext = context;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Opens the screen from an activity.
     */
    public void intent(Class<?> activity) {
        mContext.startActivity(new Intent(mContext, activity));
    }

    /**
     * Opens the screen from a service or the application, which needs a new task.
     */
    public void startNewActivity(Class<?> activity) {
        Intent intent = new Intent(mContext, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    public boolean isServiceRunning(Class<?> service) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void toast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void toast(int value) {
        toast(String.valueOf(value));
    }

    public void toast(Exception e) {
        toast(String.valueOf(e.getMessage()));
    }

    /**
     * The file path behind a tone: MediaStore's data column for a content Uri, else the Uri's own
     * path.
     */
    public String getRealPath(Uri uri) {
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    public String getFileNameOfPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
