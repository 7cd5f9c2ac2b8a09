/*
 * Hosts the options screen, a full-screen layout with an ad banner and an OptionsView. Both ways
 * out finish this activity and start a new MenuActivity. goToMenuActivity first stores the two
 * sound flags in Sounds and also passes them as intent extras, while the back key leaves without
 * extras.
 */
package com.soltalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.teltator.R;
import com.util.Sounds;

public class OptionsActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.options);
    	//AD STUFF
        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView)this.findViewById(R.id.adView7);
            AdRequest adRequest = new AdRequest();
    adRequest.addTestDevice("97C2BF6B01E45D292084301045A38BE6");
        adView.loadAd(adRequest);

		FrameLayout frameLayoutOptions = (FrameLayout) findViewById(R.id.layoutOptions);
        
        // Create our view and add it to the layout
        OptionsView optionsView = new OptionsView(this);
        frameLayoutOptions.addView(optionsView);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		Intent backToMainMenu = new Intent(this, MenuActivity.class);
		startActivity(backToMainMenu);
	}
	
	public void goToMenuActivity(boolean isMusicActivated, boolean isEffectsActivated){
		Sounds.isMusicActivated = isMusicActivated;
		Sounds.isEffectsActivated = isEffectsActivated;
		// Calling finish before startActivity is allowed: the activity is destroyed only later, so
		// the new intent still starts from it.
		finish();
		Intent actStart = new Intent(this, MenuActivity.class);
		// The extras repeat the values just stored in Sounds, under the keys musicActivated and
		// effectsActivated.
		actStart.putExtra("musicActivated", Sounds.isMusicActivated);
		actStart.putExtra("effectsActivated", Sounds.isEffectsActivated);
		startActivity(actStart);		
    }
	
}
