/*
 * Reacts to the charger being plugged in or pulled out. On plug-in it starts Rakta_AlaramService
 * when the battery alert setting is on and may play a plug-in sound; on unplug it may play an
 * unplug sound, then turns the battery alert setting off and stops the same service. Each sound is
 * either a stored tone URI or the default notification sound. A new MediaPlayer plays it once and
 * releases itself when playback ends or setup fails.
 */
package cm.rakta.battryalaram.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import cm.rakta.battryalaram.service.Rakta_AlaramService;
import cm.rakta.battryalaram.utils.Rakta_Helper;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

import java.io.IOException;

public class Rakta_PowerConnectionReceiver extends BroadcastReceiver {
    Context mContext;
    Rakta_Helper helper;
    Rakta_SharedPreference sp;
    String POWER_CONNECTED = Intent.ACTION_POWER_CONNECTED;
    String POWER_DISCONNECTED = Intent.ACTION_POWER_DISCONNECTED;


    @Override
    public void onReceive(Context context, Intent intent) {
        // The helper and Rakta_SharedPreference are rebuilt from the broadcast's context on every
        // call, so nothing carries over between broadcasts.
        mContext = context;
        helper = new Rakta_Helper(mContext);
        sp = new Rakta_SharedPreference(mContext);
        String action = intent.getAction();
        // Matched case-insensitively against the two framework power actions; any other action
        // falls through both branches and does nothing.
        if (action.equalsIgnoreCase(POWER_CONNECTED)) {
            if (sp.readBatteryAlert()) {
                Intent alarm = new Intent(mContext, Rakta_AlaramService.class);
                // From here the service watches battery level and temperature; the unplug branch
                // below stops it.
                mContext.startService(alarm);
            }
            if (sp.readPlugInSound()) {
                Uri soundUri = null;
                // The stored tone is used only when the separate-tone switch is on and a tone
                // string was saved; otherwise the default notification sound plays.
                if (sp.readDiffPlugInSound() && sp.readPlugInTone() != null) {
                    soundUri = Uri.parse(sp.readPlugInTone());
                }else{
                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(context, soundUri);
                    // The stream type is set before prepare, as MediaPlayer requires, so the sound
                    // follows the notification volume.
                    mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    // prepare() blocks until the source is loaded, so start() below always runs on
                    // a ready player.
                    mp.prepare();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Releases the player once the sound ends, since no other reference to
                            // it is kept.
                            mp.release();
                        }
                    });
                    mp.start();

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    // Setup failed, so the completion listener will never run; the player is
                    // released here instead and the error is shown as a toast, as in each catch
                    // below.
                    mp.release();
                    helper.toast(e);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    mp.release();
                    helper.toast(e);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mp.release();
                    helper.toast(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    mp.release();
                    helper.toast(e);
                }
            }

        } else if (action.equalsIgnoreCase(POWER_DISCONNECTED)) {
            if (sp.readUnPlugSound()) {
                Uri soundUri = null;
                // Same tone choice as on plug-in, using the unplug switch and the unplug tone.
                if (sp.readDiffUnPlugSound() && sp.readUnPlugTone() != null) {
                    soundUri = Uri.parse(sp.readUnPlugTone());
                }else{
                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(context, soundUri);
                    mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    mp.prepare();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mp.start();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    mp.release();
                    helper.toast(e);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    mp.release();
                    helper.toast(e);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mp.release();
                    helper.toast(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    mp.release();
                    helper.toast(e);
                }
            }

            // The alert setting is cleared on every unplug, so the next plug-in starts the service
            // only if the alert is switched on again.
            sp.saveBatteryAlert(false);
            Intent myService = new Intent(mContext, Rakta_AlaramService.class);
            // Stopping the service also runs its onDestroy, which cancels any alarm it has
            // scheduled but not yet shown.
            mContext.stopService(myService);
        }
    }
}
