/*
 * Settings screen for the battery alarm. On creation it reads the stored thresholds from
 * Rakta_SharedPreference and shows them as labels. The user changes the full-charge, low-charge
 * and temperature settings through radio-button dialogs: each dialog pre-selects the stored value,
 * then saves the new pick, updates the label and closes. Two checkboxes control services. One
 * starts or stops the alarm service. The other controls the percentage overlay service, and may
 * first send the user to the system overlay permission screen, with the flow resuming in
 * onActivityResult. An interstitial ad is loaded on creation and shown when the user goes back.
 */
package cm.rakta.battryalaram.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cm.rakta.battryalaram.R;
import cm.rakta.battryalaram.service.Rakta_AlaramService;
import cm.rakta.battryalaram.service.Rakta_BattreyPercentage;
import cm.rakta.battryalaram.utils.Rakta_Helper;
import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Implements OnCheckedChangeListener for the overlay checkbox only; the alarm checkbox uses a
 * click listener instead, and onPointerCaptureChanged is an empty override.
 */
@TargetApi(Build.VERSION_CODES.M)
public class Rakta_AlaramSettingsActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener  {
	/**
	 * Labels showing the current full, low and temperature thresholds, written both in onCreate
	 * and by each dialog's listener.
	 */
	TextView batteryFull, batteryLow, batteryTemp;

	/**
	 * chk_show_battrey drives the percentage overlay service, while change mirrors
	 * readBatteryAlert and drives the alarm service.
	 */
	CheckBox chk_show_battrey, change;
	/**
	 * Request code sent with the overlay settings intent; onActivityResult matches it to recognise
	 * that return and passes any other code to super.
	 */
	private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
	/**
	 * The activity itself, assigned in onCreate before helper and sp are built from it.
	 */
	Context mContext;
	Rakta_SharedPreference sp;
	Rakta_Helper helper;
	/**
	 * Loaded once in onCreate and shown from onBackPressed only if loading has finished by then.
	 */
	InterstitialAd entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rakta_activity_alaram_settings);
        // Loading starts early because it runs asynchronously; onBackPressed only shows the ad if
        // isLoaded is true.
        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);

        AdView banAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        banAdView.loadAd(adRequest1);

        // These fields must be set before the setChecked calls below, because those calls can fire
        // onCheckedChanged, which uses sp and mContext.
        mContext = this;
		helper = new Rakta_Helper(mContext);
		sp = new Rakta_SharedPreference(mContext);

		initViews();
		
		// 101 stands for the actual full charge
		if(sp.readBatteryFullAlert()!=101){
			batteryFull.setText(sp.readBatteryFullAlert() + "%");
		}else {
			batteryFull.setText("Actual battery full");
		}
			
		// A stored 0 means the alert is off for both low charge and temperature; for example, a
		// stored 15 shows "15%" and a stored 38 shows "38 °C".
		if(sp.readBatteryLowAlert()==0){
			batteryLow.setText("Off");
		}else{
		batteryLow.setText(sp.readBatteryLowAlert() + "%");
		}
		
		if(sp.readBatteryTemp()==0){
			batteryTemp.setText("Off");
		}else{
		batteryTemp.setText(sp.readBatteryTemp() + " °C");
		}
		
		// Only checks the box when the flag is true; otherwise the box keeps its layout state.
		if(sp.readBatteryAlert()){
			change.setChecked(true);
		}
		
		// Because initViews already attached the listener, setChecked(true) on an unchecked box
		// fires onCheckedChanged. With the overlay permission, that restarts the overlay service
		// and saves true again; on API 23+ without the permission, it opens the permission screen.
		// setChecked(false) on an unchecked box fires nothing.
		if (sp.readShowBatteryPer()) {
			this.chk_show_battrey.setChecked(true);
		} else
			this.chk_show_battrey.setChecked(false);

		// The stored flag, not the box's own toggled state, decides the outcome, and the box is
		// then forced to match. For example, if the stored value is false, a tap saves true,
		// checks the box and starts the service unless helper reports it running. Stopping is
		// likewise skipped when the service is not running.
		this.change.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
                if (sp.readBatteryAlert()) {
                    sp.saveBatteryAlert(false);
					change.setChecked(false);	
					if(helper.isServiceRunning(Rakta_AlaramService.class))
					mContext.stopService(new Intent(mContext,Rakta_AlaramService.class));
				} else {
					change.setChecked(true);
					sp.saveBatteryAlert(true);	
					if(!helper.isServiceRunning(Rakta_AlaramService.class))
					mContext.startService(new Intent(mContext,	Rakta_AlaramService.class));
				}
			}
		});
	}

	/**
	 * Must run after setContentView. Attaching the listener here means later programmatic
	 * setChecked calls on the overlay box also reach onCheckedChanged.
	 */
	private void initViews() {
		batteryFull = (TextView) findViewById(R.id.txt_battery_full);
		batteryLow = (TextView) findViewById(R.id.txt_battery_low);
		batteryTemp = (TextView) findViewById(R.id.txt_battery_temp);
		chk_show_battrey = (CheckBox) findViewById(R.id.chk_show_battrey);
		change = (CheckBox)findViewById(R.id.chng_alarm);
		chk_show_battrey.setOnCheckedChangeListener(this);
	}

	/**
	 * Routes through onBackPressed so the interstitial check runs for this button as well.
	 */
	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

	/**
	 * Three outcomes for the overlay box: ask for the permission, enable the overlay, or disable
	 * it on uncheck.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.chk_show_battrey) {
			// Checked on API 23+ without the permission. Nothing is saved yet, and the box stays
			// checked until onActivityResult resets it from the stored value.
			if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& !Settings.canDrawOverlays(this)) {
				Intent intent = new Intent(
						Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent,
						CODE_DRAW_OVER_OTHER_APP_PERMISSION);
			}

			// Below 23 the overlay permission is granted at install.
			else if (isChecked && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
					|| Settings.canDrawOverlays(mContext))) {
				// Saves true, starts the overlay service and makes its static per view visible.
				// Any exception from that static access is swallowed, so the save and the service
				// start still stand.
				sp.saveShowBatteryPer(isChecked);
				mContext.startService(new Intent(mContext,
						Rakta_BattreyPercentage.class));
				try {
					Rakta_BattreyPercentage.per.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
			}

			else {
				// Unchecking saves false and hides per, but does not stop the overlay service.
				if (!isChecked) {
					sp.saveShowBatteryPer(isChecked);
					try {
						Rakta_BattreyPercentage.per.setVisibility(View.GONE);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Pre-selection happens before the listener is attached, so it neither saves nor dismisses.
	 * For example, with 85 stored, level85 starts checked; picking level95 saves 95, shows "95%"
	 * and closes the dialog.
	 */
	public void showBatteryFull(View v) {
		
		
	
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View viewInflated = LayoutInflater.from(mContext).inflate(R.layout.rakta_dialog_battery_full, 
								(ViewGroup) findViewById(R.id.battery_full), false);
		final RadioGroup battrey_level_full = (RadioGroup) viewInflated
				.findViewById(R.id.myRadioGroup);
		setRadioButtonSelectionFull(battrey_level_full);
		builder.setView(viewInflated);
		builder.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
		// A RadioGroup only reports changes, so tapping the already-checked button fires nothing
		// and the dialog stays open until Cancel.
		battrey_level_full.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {

				case R.id.level50:
					sp.saveBatteryFullALert(50);
					batteryFull.setText("50%");
					break;
				case R.id.level60:
					sp.saveBatteryFullALert(60);
					batteryFull.setText("60%");
					break;
				case R.id.level70:
					sp.saveBatteryFullALert(70);
					batteryFull.setText("70%");
					break;

				case R.id.level80:
					sp.saveBatteryFullALert(80);
					batteryFull.setText("80%");
					break;

				case R.id.level85:
					sp.saveBatteryFullALert(85);
					batteryFull.setText("85%");
					break;

				case R.id.level90:
					sp.saveBatteryFullALert(90);
					batteryFull.setText("90%");
					break;

				case R.id.level91:
					sp.saveBatteryFullALert(91);
					batteryFull.setText("91%");
					break;

				case R.id.level92:
					sp.saveBatteryFullALert(92);
					batteryFull.setText("92%");
					break;

				case R.id.level93:
					sp.saveBatteryFullALert(93);
					batteryFull.setText("93%");
					break;

				case R.id.level94:
					sp.saveBatteryFullALert(94);
					batteryFull.setText("94%");
					break;

				case R.id.level95:
					sp.saveBatteryFullALert(95);
					batteryFull.setText("95%");
					break;

				case R.id.level96:
					sp.saveBatteryFullALert(96);
					batteryFull.setText("96%");
					break;

				case R.id.level97:
					sp.saveBatteryFullALert(97);
					batteryFull.setText("97%");
					break;

				case R.id.level98:
					sp.saveBatteryFullALert(98);
					batteryFull.setText("98%");
					break;

				case R.id.level99:
					sp.saveBatteryFullALert(99);
					batteryFull.setText("99%");
					break;

				case R.id.level100:
					sp.saveBatteryFullALert(100);
					batteryFull.setText("100%");
					break;

				// 101 gets the same "Actual battery full" label that onCreate shows for it.
				case R.id.level101:
					sp.saveBatteryFullALert(101);
					batteryFull.setText("Actual battery full");
					break;

				// An id matching no case is handed to helper.toast, and nothing is saved.
				default:
					helper.toast(checkedId);
					break;
				}
				// Runs after every branch, including default, so any reported pick closes the
				// dialog.
				alertDialog.dismiss();
				
			}
		});
	}

	/**
	 * Maps the stored value to its button. A value with no button, for example 75, leaves the
	 * group with nothing checked.
	 */
	private void setRadioButtonSelectionFull(RadioGroup radio) {	
		if(sp.readBatteryFullAlert() == 50){
			radio.check(R.id.level50);
		}
		else if(sp.readBatteryFullAlert() == 60){
			radio.check(R.id.level60);
		}
		else if(sp.readBatteryFullAlert() == 70){
			radio.check(R.id.level70);
		}
		
		else if(sp.readBatteryFullAlert() == 80){
			radio.check(R.id.level80);
		}
		
		else if(sp.readBatteryFullAlert() == 85){
			radio.check(R.id.level85);
		}
		else if(sp.readBatteryFullAlert() == 90){
			radio.check(R.id.level90);
		}
		
		else if(sp.readBatteryFullAlert() == 91){
			radio.check(R.id.level91);
		}
		else if(sp.readBatteryFullAlert() == 92){
			radio.check(R.id.level92);
		}
		else if(sp.readBatteryFullAlert() == 93){
			radio.check(R.id.level93);
		}
		else if(sp.readBatteryFullAlert() == 94){
			radio.check(R.id.level94);
		}
		else if(sp.readBatteryFullAlert() == 95){
			radio.check(R.id.level95);
		}
		else if(sp.readBatteryFullAlert() == 96){
			radio.check(R.id.level96);
		}
		else if(sp.readBatteryFullAlert() == 97){
			radio.check(R.id.level97);
		}
		else if(sp.readBatteryFullAlert() == 98){
			radio.check(R.id.level98);
		}
		else if(sp.readBatteryFullAlert() == 99){
			radio.check(R.id.level99);
		}
		else if(sp.readBatteryFullAlert() == 100){
			radio.check(R.id.level100);
		}
		else if(sp.readBatteryFullAlert() == 101){
			radio.check(R.id.level101);
		}
	}

	/**
	 * Same flow as showBatteryFull, with the choices 0 (Off), 5 to 40 in steps of 5, and 50.
	 */
	public void showBatteryLow(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View viewInflated = LayoutInflater.from(mContext).inflate(R.layout.rakta_dialog_battery_low,
							(ViewGroup) findViewById(R.id.battery_low), false);
		final RadioGroup battrey_level_low = (RadioGroup) viewInflated.findViewById(R.id.myRadioGroupLow);
		setRadioButtonSelectionLow(battrey_level_low);
		builder.setView(viewInflated);
		builder.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
		battrey_level_low.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {

				// 0 is saved for Off, matching the "Off" label onCreate shows for a stored 0.
				case R.id.low0:
					sp.saveBatteryLowALert(0);
					batteryLow.setText("Off");
					break;
				case R.id.low5:
					sp.saveBatteryLowALert(5);
					batteryLow.setText("5%");
					break;
				case R.id.low10:
					sp.saveBatteryLowALert(10);
					batteryLow.setText("10%");
					break;
				case R.id.low15:
					sp.saveBatteryLowALert(15);
					batteryLow.setText("15%");
					break;
				case R.id.low20:
					sp.saveBatteryLowALert(20);
					batteryLow.setText("20%");
					break;
				case R.id.low25:
					sp.saveBatteryLowALert(25);
					batteryLow.setText("25%");
					break;
				case R.id.low30:
					sp.saveBatteryLowALert(30);
					batteryLow.setText("30%");
					break;
				case R.id.low35:
					sp.saveBatteryLowALert(35);
					batteryLow.setText("35%");
					break;
					
				case R.id.low40:
					sp.saveBatteryLowALert(40);
					batteryLow.setText("40%");
					break;
				
				case R.id.low50:
					sp.saveBatteryLowALert(50);
					batteryLow.setText("50%");
					break;
					

				default:
					helper.toast(checkedId);
					break;
				}
				alertDialog.dismiss();
				
			}
		});
	}
	
	/**
	 * A stored value with no button, for example 45, leaves nothing checked.
	 */
	private void setRadioButtonSelectionLow(RadioGroup radio) {
		
		if(sp.readBatteryLowAlert()==0){
			radio.check(R.id.low0);
		}
		else if(sp.readBatteryLowAlert()==5){
			radio.check(R.id.low5);
		}
		else if(sp.readBatteryLowAlert()==10){
			radio.check(R.id.low10);
		}
		else if(sp.readBatteryLowAlert()==15){
			radio.check(R.id.low15);
		}
		else if(sp.readBatteryLowAlert()==20){
			radio.check(R.id.low20);
		}
		else if(sp.readBatteryLowAlert()==25){
			radio.check(R.id.low25);
		}
		else if(sp.readBatteryLowAlert()==30){
			radio.check(R.id.low30);
		}
		else if(sp.readBatteryLowAlert()==35){
			radio.check(R.id.low35);
		}
		else if(sp.readBatteryLowAlert()==40){
			radio.check(R.id.low40);
		}
		else if(sp.readBatteryLowAlert()==50){
			radio.check(R.id.low50);
		}
		
	}
	
	/**
	 * Same flow as the other two dialogs, with the choices 0 (Off) and each whole degree from 30
	 * to 45 °C.
	 */
	public void showBatteryTemp(View v) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View viewInflated = LayoutInflater.from(mContext).inflate(
				R.layout.rakta_dialog_battery_temp,
				(ViewGroup) findViewById(R.id.battery_temp), false);
		final RadioGroup battrey_temp = (RadioGroup) viewInflated
				.findViewById(R.id.myRadioGroupLow);
		setRadioButtonSelectionTemp(battrey_temp);
		builder.setView(viewInflated);
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
		battrey_temp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {

				// 0 is saved for Off, matching the zero check in onCreate.
				case R.id.temp0:
					sp.saveBatteryTemp(0);
					batteryTemp.setText("Off");
					break;
				case R.id.temp30:
					sp.saveBatteryTemp(30);
					batteryTemp.setText("30 °C");
					break;
				case R.id.temp31:
					sp.saveBatteryTemp(31);
					batteryTemp.setText("31 °C");
					break;
				case R.id.temp32:
					sp.saveBatteryTemp(32);
					batteryTemp.setText("32 °C");
					break;
				case R.id.temp33:
					sp.saveBatteryTemp(33);
					batteryTemp.setText("33 °C");
					break;
				case R.id.temp34:
					sp.saveBatteryTemp(34);
					batteryTemp.setText("34 °C");
					break;
				case R.id.temp35:
					sp.saveBatteryTemp(35);
					batteryTemp.setText("35 °C");
					break;
				case R.id.temp36:
					sp.saveBatteryTemp(36);
					batteryTemp.setText("36 °C");
					break;
				case R.id.temp37:
					sp.saveBatteryTemp(37);
					batteryTemp.setText("37 °C");
					break;
				case R.id.temp38:
					sp.saveBatteryTemp(38);
					batteryTemp.setText("38 °C");
					break;
				case R.id.temp39:
					sp.saveBatteryTemp(39);
					batteryTemp.setText("39 °C");
					break;
				case R.id.temp40:
					sp.saveBatteryTemp(40);
					batteryTemp.setText("40 °C");
					break;
				case R.id.temp41:
					sp.saveBatteryTemp(41);
					batteryTemp.setText("41 °C");
					break;
				case R.id.temp42:
					sp.saveBatteryTemp(42);
					batteryTemp.setText("42 °C");
					break;
				case R.id.temp43:
					sp.saveBatteryTemp(43);
					batteryTemp.setText("43 °C");
					break;
				case R.id.temp44:
					sp.saveBatteryTemp(44);
					batteryTemp.setText("44 °C");
					break;
				case R.id.temp45:
					sp.saveBatteryTemp(45);
					batteryTemp.setText("45 °C");
					break;
					

				default:
					helper.toast(checkedId);
					break;
				}
				alertDialog.dismiss();
				
			}
		});
	}
	
	/**
	 * A stored temperature outside 0 and 30 to 45, for example 50, leaves nothing checked.
	 */
	private void setRadioButtonSelectionTemp(RadioGroup radio) {
		
		if(sp.readBatteryTemp()==0){
			radio.check(R.id.temp0);
		}
		else if(sp.readBatteryTemp()==30){
			radio.check(R.id.temp30);
		}
		else if(sp.readBatteryTemp()==31){
			radio.check(R.id.temp31);
		}
		else if(sp.readBatteryTemp()==32){
			radio.check(R.id.temp32);
		}
		else if(sp.readBatteryTemp()==33){
			radio.check(R.id.temp33);
		}
		else if(sp.readBatteryTemp()==34){
			radio.check(R.id.temp34);
		}
		else if(sp.readBatteryTemp()==35){
			radio.check(R.id.temp35);
		}
		else if(sp.readBatteryTemp()==36){
			radio.check(R.id.temp36);
		}
		else if(sp.readBatteryTemp()==37){
			radio.check(R.id.temp37);
		}
		else if(sp.readBatteryTemp()==38){
			radio.check(R.id.temp38);
		}
		
		else if(sp.readBatteryTemp()==39){
			radio.check(R.id.temp39);
		}
		else if(sp.readBatteryTemp()==40){
			radio.check(R.id.temp40);
		}
		else if(sp.readBatteryTemp()==41){
			radio.check(R.id.temp41);
		}
		else if(sp.readBatteryTemp()==42){
			radio.check(R.id.temp42);
		}
		else if(sp.readBatteryTemp()==43){
			radio.check(R.id.temp43);
		}
		else if(sp.readBatteryTemp()==44){
			radio.check(R.id.temp44);
		}
		
		else if(sp.readBatteryTemp()==45){
			radio.check(R.id.temp45);
		}
	}
	
	/**
	 * Opens Rakta_SoundActivity through helper.intent.
	 */
	public void soundChange(View v){
		
		helper.intent(Rakta_SoundActivity.class);
	}

	

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
									Intent data) {
		// Only the overlay permission request is handled here; every other request code falls
		// through to super.
		if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
			if (resultCode == RESULT_OK) {
				mContext.startService(new Intent(mContext,	Rakta_BattreyPercentage.class));	
				sp.saveShowBatteryPer(true);
				try {
					Rakta_BattreyPercentage.per.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}

			} else {
				// When the result is not OK, the permission is checked directly, so a grant made
				// on the settings screen still enables the overlay whatever result code came back.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(mContext)) {
					mContext.startService(new Intent(mContext,Rakta_BattreyPercentage.class));
					sp.saveShowBatteryPer(true);
					try {
						Rakta_BattreyPercentage.per.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
				} else {
					// Without the permission, the stored flag is set to false and a toast is
					// shown.
					sp.saveShowBatteryPer(false);
					Toast.makeText(
							this, "Draw over other app permission not available. Closing the application",
							Toast.LENGTH_SHORT).show();
				}
			}
			// Brings the box in line with the stored flag. If the flag is false while the box is
			// checked, this fires onCheckedChanged(false), which saves false again and hides per.
			chk_show_battrey.setChecked(sp.readShowBatteryPer());
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * super.onBackPressed runs first, then the interstitial is shown if it loaded; if it did not,
	 * nothing more happens.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
        if (entryInterstitialAd.isLoaded()) {
            entryInterstitialAd.show();
        }

	}
}
