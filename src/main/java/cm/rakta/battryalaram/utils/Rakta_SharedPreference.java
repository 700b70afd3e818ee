/*
 * Maps each alarm, sound and display setting of a battery alarm to a fixed key, and reads and
 * writes it through one Rakta_Setting object built in the constructor. Every read passes a key
 * plus a default to sp.read, and every save passes the same key plus the new value to sp.save, so
 * a read only sees what a save wrote under that identical key string. Low-battery alarm options
 * mirror the full-battery ones under separate LOW_ keys, so the two alarms are configured
 * independently. No state is kept here beyond the context and the sp object.
 */
package cm.rakta.battryalaram.utils;

import android.content.Context;

public class Rakta_SharedPreference {



    /**
     * Shared defaults for the per-setting reads below: most boolean toggles fall back to false,
     * tone strings to null, and plain int settings to 0.
     */
    private boolean DEFAULT_BOOLEAN_FALSE = false, DEFAULT_BOOLEAN_TRUE = true;
    private String DEFAULT_STRING_NULL = null;
    private int DEFAULT_INT_ZERO = 0;

    /**
     * Keys for the generic saveX/readX pairs are one fixed string per type, so only one value per
     * type can be held: a second saveInt(7) after saveInt(3) writes the same "INTEGER_" key and
     * readInt then returns 7.
     */
    private String _BOOLEAN = "BOOLEAN_";
    private boolean DEFAULT_BOOLEAN = false;

    private String _STRING = "STRING_";
    private String DEFAULT_STRING = "JORDAN";

    private final String _INTEGER = "INTEGER_";
    private final int DEFAULT_INTEGER = 0;

    private final String _LONG = "LONG_";
    private final long DEFAULT_LONG = 0L;

    private final String _FLOAT = "FLOAT_";
    /**
     * The float fallback is 1.0f rather than 0, so readFloat without an earlier saveFloat is given
     * 1.0f as its default.
     */
    private final float DEFAULT_FLOAT = 1.0f;

    private final String BATTERY_FULL = "battery_full";
    /**
     * The full-charge threshold defaults to 100 while the low threshold below defaults to 0, so
     * with nothing saved the full alert is tied to a 100 level and the low one to 0.
     */
    private final int DEFAULT_BATTERY_FULL = 100;

    private final String BATTERY_LOW = "battery_low";
    private final int DEFAULT_BATTERY_LOW = 0;

    /**
     * Key strings are used exactly as written; changing any one of them makes its reads look under
     * a different key than earlier saves used.
     */
    private String BATTERY_ALERT = "batery_alert_on";

    private String BATTERY_TEMP = "battery_temp";

    private String REPEAT_ALARM = "repeat_alarm";

    private String RING_IN_SILENT = "ring_in_silent_alarm";

    private String ALARAM_TONE = "alaram_tone";

    private String VIBRATION = "alaram_vibration";

    private String EXTRA_TIME = "save_extra_time";

    private String EXTRA_TIME_ID = "save_extra_id";

    private String AUTO_STOP_ALARAM = "auto_stop_alaram";

    private String ALARAM_DEALY = "alarm_dealy";

    private String AUTO_STOP_ALARAM_TIME = "auto_stop_alaram_time";

    private String ALARAM_DEALY_TIME = "alarm_dealy_time";

    private String ALARAM_RING_LEVEL = "alarm_ring_level";

    private String LOW_ALARAM_RING_LEVEL = "low_alarm_ring_level";

    /**
     * One default volume of 15 serves both the full-battery and the low-battery ring level reads.
     */
    private int DEFAULT_VOLUME_LEVEL = 15;

    private String NOT_STOP_UNTIL_UNPLGGUING = "not_stop_until_unpugging";

    //Alaram Setting for Low Battery
    private String LOW_BATTERY_ALERT_DIFF = "low_batery_alert_diff";

    /**
     * The LOW_ keys repeat the full-battery alarm options (tone, repeat, silent ring, vibration,
     * auto stop, delay and their times) so each alarm keeps its own copy.
     */
    private String LOW_ALARAM_TONE = "low_alaram_tone";

    private String LOW_REPEAT_ALARM = "low_repeat_alarm";

    private String LOW_RING_IN_SILENT = "low_ring_in_silent_alarm";

    private String LOW_VIBRATION = "low_alaram_vibration";

    private String LOW_AUTO_STOP_ALARAM = "low_auto_stop_alaram";

    private String LOW_ALARAM_DEALY = "low_alarm_dealy";

    private String LOW_AUTO_STOP_ALARAM_TIME = "low_auto_stop_alaram_time";

    private String LOW_ALARAM_DEALY_TIME = "low_alarm_dealy_time";

    //sound
    private String PLUG_IN_SOUND = "plugin_sound";

    /**
     * Plug-in and unplug sounds each have an on/off key, a DIFF_ flag key and a tone key, read and
     * written in matching pairs further down.
     */
    private String DIFF_PLUG_IN_SOUND = "diff_plugin_sound";

    private String PLUG_IN_TONE = "plugin_sound_tone";

    private String UN_PLUG_SOUND = "un_plug_sound";

    private String DIFF_UN_PLUG_SOUND = "diff_un_plug_sound";

    private String UN_PLUG_TONE = "un_plug_sound_tone";

    private String SHOW_BATTERY_PER = "show_per";

    /**
     * Context handed in by the caller; it is only used to build sp.
     */
    Context mContext;

    /**
     * Created once per instance in the constructor; every method of this class goes through it.
     */
    Rakta_Setting sp;



    /**
     * The setting object is built here, so any save or read must follow construction on the same
     * instance.
     */
    public Rakta_SharedPreference(Context context) {
        this.mContext = context;
        sp = new Rakta_Setting(mContext);
    }

    /**
     * Writes under the single "BOOLEAN_" key; readBoolean reads that same key with false as the
     * default.
     */
    public void saveBoolean(boolean value) {
        sp.save(_BOOLEAN, value);
    }

    public boolean readBoolean() {
        boolean value = sp.read(_BOOLEAN, DEFAULT_BOOLEAN);
        return value;
    }

    public void saveString(String value) {
        sp.save(_STRING, value);
    }

    /**
     * The default passed for this read is DEFAULT_STRING, not null, unlike the tone reads further
     * down.
     */
    public String readString() {
        String value = sp.read(_STRING, DEFAULT_STRING);
        return value;
    }

    public void saveInt(int value) {
        sp.save(_INTEGER, value);
    }

    public int readInt() {
        int value = sp.read(_INTEGER, DEFAULT_INTEGER);
        return value;
    }

    public void saveLong(long value) {
        sp.save(_LONG, value);
    }

    public long readLong() {
        long value = sp.read(_LONG, DEFAULT_LONG);
        return value;
    }

    public void saveFloat(float value) {
        sp.save(_FLOAT, value);
    }

    public float readFloat() {
        float value = sp.read(_FLOAT, DEFAULT_FLOAT);
        return value;
    }

    /**
     * Level at which the full-battery alert applies; 100 is passed as the default, matching a
     * fully charged battery.
     */
    public int readBatteryFullAlert() {
        int value = sp.read(BATTERY_FULL, DEFAULT_BATTERY_FULL);
        return value;
    }

    public void saveBatteryFullALert(int level) {
        sp.save(BATTERY_FULL, level);
    }

    /**
     * Low-battery threshold read with 0 as the default, so a caller comparing the current level
     * against it gets a 0 threshold until a value is saved.
     */
    public int readBatteryLowAlert() {
        int value = sp.read(BATTERY_LOW, DEFAULT_BATTERY_LOW);
        return value;
    }

    public void saveBatteryLowALert(int level) {
        sp.save(BATTERY_LOW, level);
    }

    //battery alert
    public boolean readBatteryAlert() {
        // Master alert switch, read with false as the default, so alerts count as off until
        // saveBatteryAlert(true) is called.
        boolean value = sp.read(BATTERY_ALERT, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void saveBatteryAlert(boolean status) {
        sp.save(BATTERY_ALERT, status);
    }

    /**
     * Temperature setting kept as an int under its own key; 0 is handed over as the default.
     */
    public int readBatteryTemp() {
        int value = sp.read(BATTERY_TEMP, DEFAULT_INT_ZERO);
        return value;
    }

    public void saveBatteryTemp(int temp) {
        sp.save(BATTERY_TEMP, temp);
    }



    public void saveAlaramTone(String value) {
        sp.save(ALARAM_TONE, value);
    }

    /**
     * The default passed is null, so a caller must handle a null tone when none has been saved.
     */
    public String readAlaramTone() {
        String value = sp.read(ALARAM_TONE, DEFAULT_STRING_NULL);
        return value;
    }

    public void saveRepeatAlaram(boolean status) {
        sp.save(REPEAT_ALARM, status);
    }

    public boolean readRepeatAlaram() {
        boolean value = sp.read(REPEAT_ALARM, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void saveRingInSilent(boolean status) {
        sp.save(RING_IN_SILENT, status);
    }

    public boolean readRingInSilent() {
        boolean value = sp.read(RING_IN_SILENT, DEFAULT_BOOLEAN_FALSE);
        return value;
    }
    public void saveVibration(boolean status) {
        sp.save(VIBRATION, status);
    }

    public boolean readVibration() {
        boolean value = sp.read(VIBRATION, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    /**
     * Extra time value and its ID below are stored under separate keys and read independently,
     * each with 0 as the default.
     */
    public int readExtraTime() {
        int value = sp.read(EXTRA_TIME, DEFAULT_INT_ZERO);
        return value;
    }

    public void saveExtraTime(int time) {
        sp.save(EXTRA_TIME, time);
    }

    public int readExtraTimeID() {
        int value = sp.read(EXTRA_TIME_ID, DEFAULT_INT_ZERO);
        return value;
    }

    public void saveExtraTimeID(int time) {
        sp.save(EXTRA_TIME_ID, time);
    }

    public boolean readAutoStopAlarm() {
        boolean value = sp.read(AUTO_STOP_ALARAM, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void saveAutoStopAlarm(boolean status) {
        sp.save(AUTO_STOP_ALARAM, status);
    }



    /**
     * The auto-stop time is a separate key from the auto-stop toggle; the toggle and the time are
     * saved and read on their own.
     */
    public void saveAutoStopTime(int time) {
        sp.save(AUTO_STOP_ALARAM_TIME, time);
    }

    public int readAutoStopTime() {
        int value = sp.read(AUTO_STOP_ALARAM_TIME, DEFAULT_INT_ZERO);
        return value;
    }

    public boolean readDealyAlarm() {
        boolean value = sp.read(ALARAM_DEALY, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void saveDealyAlarm(boolean status) {
        sp.save(ALARAM_DEALY, status);
    }

    /**
     * Delay time pairs with the delay toggle above in the same way as the auto-stop pair.
     */
    public void saveDealyAlarmTime(int time) {
        sp.save(ALARAM_DEALY_TIME, time);
    }

    public int readDealyAlarmTime() {
        int value = sp.read(ALARAM_DEALY_TIME, DEFAULT_INT_ZERO);
        return value;
    }

    /**
     * Flag for the low-battery alarm settings, read with false as the default.
     */
    public boolean readLowBatteryAlertDiff() {
        boolean value = sp.read(LOW_BATTERY_ALERT_DIFF, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void saveLowBatteryAlertDiff(boolean status) {
        sp.save(LOW_BATTERY_ALERT_DIFF, status);
    }

    /**
     * Low-battery tone read back with a null default, the same as the full-battery tone.
     */
    public void saveLowAlaramTone(String value) {
        sp.save(LOW_ALARAM_TONE, value);
    }

    public String readLowAlaramTone() {
        String value = sp.read(LOW_ALARAM_TONE, DEFAULT_STRING_NULL);
        return value;
    }

    public void saveLowRepeatAlaram(boolean status) {
        sp.save(LOW_REPEAT_ALARM, status);
    }

    public boolean readLowRepeatAlaram() {
        boolean value = sp.read(LOW_REPEAT_ALARM, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void saveLowRingInSilent(boolean status) {
        sp.save(LOW_RING_IN_SILENT, status);
    }

    public boolean readLowRingInSilent() {
        boolean value = sp.read(LOW_RING_IN_SILENT, DEFAULT_BOOLEAN_FALSE);
        return value;
    }
    public void saveLowVibration(boolean status) {
        sp.save(LOW_VIBRATION, status);
    }

    public boolean readLowVibration() {
        boolean value = sp.read(LOW_VIBRATION, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public boolean readLowAutoStopAlarm() {
        boolean value = sp.read(LOW_AUTO_STOP_ALARAM, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void saveLowAutoStopAlarm(boolean status) {
        sp.save(LOW_AUTO_STOP_ALARAM, status);
    }



    public void saveLowAutoStopTime(int time) {
        sp.save(LOW_AUTO_STOP_ALARAM_TIME, time);
    }

    public int readLowAutoStopTime() {
        int value = sp.read(LOW_AUTO_STOP_ALARAM_TIME, DEFAULT_INT_ZERO);
        return value;
    }

    public boolean readLowDealyAlarm() {
        boolean value = sp.read(LOW_ALARAM_DEALY, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void saveLowDealyAlarm(boolean status) {
        sp.save(LOW_ALARAM_DEALY, status);
    }

    public void saveLowDealyAlarmTime(int time) {
        sp.save(LOW_ALARAM_DEALY_TIME, time);
    }

    public int readLowDealyAlarmTime() {
        int value = sp.read(LOW_ALARAM_DEALY_TIME, DEFAULT_INT_ZERO);
        return value;
    }

    /**
     * Ring level for the full-battery alarm; with nothing saved the default of 15 is passed.
     */
    public int readAlaramVolume() {
        int value = sp.read(ALARAM_RING_LEVEL, DEFAULT_VOLUME_LEVEL);
        return value;
    }

    public void saveAlaramVolume(int level) {
        sp.save(ALARAM_RING_LEVEL, level);
    }

    /**
     * Low-battery ring level uses its own key but the same default of 15, so saving one volume
     * leaves the other unchanged.
     */
    public int readLowAlaramVolume() {
        int value = sp.read(LOW_ALARAM_RING_LEVEL, DEFAULT_VOLUME_LEVEL);
        return value;
    }

    public void saveLowAlaramVolume(int level) {
        sp.save(LOW_ALARAM_RING_LEVEL, level);
    }

    /**
     * Toggle stored under NOT_STOP_UNTIL_UNPLGGUING with false as the default.
     */
    public boolean readNotStop() {
        boolean value = sp.read(NOT_STOP_UNTIL_UNPLGGUING, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void saveNotStop(boolean status) {
        sp.save(NOT_STOP_UNTIL_UNPLGGUING, status);
    }

    public boolean readPlugInSound() {
        boolean value = sp.read(PLUG_IN_SOUND, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void savePlugInSound(boolean status) {
        sp.save(PLUG_IN_SOUND, status);
    }

    /**
     * DIFF flag for the plug-in sound, kept apart from the on/off flag at PLUG_IN_SOUND.
     */
    public boolean readDiffPlugInSound() {
        boolean value = sp.read(DIFF_PLUG_IN_SOUND, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void saveDiffPlugInSound(boolean status) {
        sp.save(DIFF_PLUG_IN_SOUND, status);
    }

    public void savePlugInTone(String value) {
        sp.save(PLUG_IN_TONE, value);
    }

    /**
     * Plug-in tone read with a null default; callers need a fallback tone when it returns null.
     */
    public String readPlugInTone() {
        String value = sp.read(PLUG_IN_TONE, DEFAULT_STRING_NULL);
        return value;
    }

    //unplug
    public boolean readUnPlugSound() {
        boolean value = sp.read(UN_PLUG_SOUND, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void saveUnPlugSound(boolean status) {
        sp.save(UN_PLUG_SOUND, status);
    }

    /**
     * Unplug DIFF flag, separate from the unplug on/off flag and from the plug-in keys.
     */
    public boolean readDiffUnPlugSound() {
        boolean value = sp.read(DIFF_UN_PLUG_SOUND, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void saveDiffUnPlugSound(boolean status) {
        sp.save(DIFF_UN_PLUG_SOUND, status);
    }

    public void saveUnPlugTone(String value) {
        sp.save(UN_PLUG_TONE, value);
    }

    public String readUnPlugTone() {
        String value = sp.read(UN_PLUG_TONE, DEFAULT_STRING_NULL);
        return value;
    }

    //show battery
    public boolean readShowBatteryPer() {
        // Show-percentage toggle, read with false as the default until saveShowBatteryPer stores a
        // value.
        boolean value = sp.read(SHOW_BATTERY_PER, DEFAULT_BOOLEAN_FALSE);
        return value;
    }

    public void saveShowBatteryPer(boolean status) {
        sp.save(SHOW_BATTERY_PER, status);
    }




}
