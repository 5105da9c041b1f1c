/*
 * Prompts the user to enable this keyboard in the system input settings. Each time the screen
 * resumes, it moves on to SetInputMethodActivity once the keyboard is enabled but not yet the
 * default. The static act field lets other screens reach the live instance, and Back also finishes
 * HindiStartingActivity's stored instance when there is one. An AdMob interstitial loads on
 * creation, reloads after each close, and is shown on Back if ready.
 */
package brirolor.keyboardinhindi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class EnableKeyboardActivity extends Activity {
	/**
	 * Set in onCreate so other activities can finish this screen.
	 */
	public static EnableKeyboardActivity act;
	TextView EnableKeyboard;
	int ResultCODE=56;
	private InterstitialAd interstitialAdFB;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enable_keyboard);
		
		mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        
        Animation myAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);
        LinearLayout popup=(LinearLayout)findViewById(R.id.popuplayout);
       
        act=EnableKeyboardActivity.this;
        EnableKeyboard=(TextView)findViewById(R.id.enableKeyboardButton);
        popup.setAnimation(myAnimation);
        EnableKeyboard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// Opens the system input method settings, and on return onResume runs its
					// check again.
					startActivityForResult(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS),ResultCODE);
			}
		});
	}

	
	@Override
	protected void onResume() {
		// Enabled but not default hands over to the next step and closes this screen; not enabled,
		// or already default, stays here.
		if(KeyboardIsEnabled() && !KeyboardIsSet()){
			startActivity(new Intent(getApplicationContext(), SetInputMethodActivity.class));
			finish();
		}
		super.onResume();
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Errors while finishing are ignored so the back press still completes.
		try {
			if(HindiStartingActivity.act!=null)
				HindiStartingActivity.act.finish();
			finish();
		} catch (Exception e) {}
		super.onBackPressed();
		showAdmobInterstitial();
	}

	private boolean KeyboardIsEnabled() {
		InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// A substring test on the text of the enabled list, so any entry whose text contains this
		// package name counts.
		return (imm.getEnabledInputMethodList().toString().contains(getApplicationContext().getPackageName()));
	}

	private boolean KeyboardIsSet(){
		ComponentName cn = new ComponentName(getApplicationContext(), HindiKeypad.class);
		// The setting holds a flattened component name, which is unflattened and compared with
		// this app's HindiKeypad component.
		String defInputMethod = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		return cn.equals(ComponentName.unflattenFromString(defInputMethod));
	}

    // INTERNET CHECK
    public boolean isOnline() {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives false, and a connection still being set up counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
	
	// AdMob

    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            	// Reloading after close lets the next Back show an ad.
            	loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // Shows only a loaded ad and otherwise does nothing.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
        	mInterstitialAdMob.show();
        }
    }

	
}
