/*
 * Menu screen that opens the plug-in and unplug sound settings screens and loads a banner and an
 * interstitial ad when created. Leaving by the back button or by the back(View) handler closes the
 * screen and then shows the interstitial if it has loaded.
 */
package cm.rakta.battryalaram.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cm.rakta.battryalaram.R;
import cm.rakta.battryalaram.utils.Rakta_Helper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Rakta_ConnectionActivity extends Activity {

    Rakta_Helper helper;
    InterstitialAd entryInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rakta_activity_connection);

        // Initialize an interstitial ad

        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest entryAdRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(entryAdRequest);

        // Initialize an banner
        AdView banAdView = (AdView) findViewById(R.id.adView);
        AdRequest banAdReq = new AdRequest.Builder().build();
        banAdView.loadAd(banAdReq);

        helper = new Rakta_Helper(this);
    }

    /**
     * Routes the on-screen back control through onBackPressed so it also gets the interstitial.
     */
    public void back(View view) {
        onBackPressed();
    }

    public void setPulgIn(View view) {
        helper.intent(Rakta_PlugInSoundActivity.class);
    }

    public void setUnPlug(View view) {
        helper.intent(Rakta_UnPlugSoundActivity.class);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the ad is shown if ready; an ad still loading
        // is skipped.
        super.onBackPressed();
        if (entryInterstitialAd.isLoaded()) {
            entryInterstitialAd.show();
        }
    }
}
