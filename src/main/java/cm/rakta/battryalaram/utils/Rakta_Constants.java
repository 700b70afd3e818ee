/*
 * Holds static values shared across the app, including the alarm-visible and battery-full flags.
 */
package cm.rakta.battryalaram.utils;

import android.graphics.Bitmap;

import java.io.File;

public class Rakta_Constants {
    public static Bitmap bitmap;
    public static File chatFile;
    public static boolean isVisible = false;
    public static boolean isBatteryFull = false;
}
