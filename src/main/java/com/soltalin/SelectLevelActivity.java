/*
 * Hosts level selection: an ad banner and a SelectLevelView whose play action calls
 * goToGameActivity. MenuActivity starts it without finishing the menu, so the back key only
 * finishes this activity and the menu underneath shows again.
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
import com.lanvarel.PlatformerDroidActivity;
import com.teltator.R;

public class SelectLevelActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.levels);
    	
    	
    	//AD STUFF
        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView)this.findViewById(R.id.adView7);
            AdRequest adRequest = new AdRequest();
    adRequest.addTestDevice("97C2BF6B01E45D292084301045A38BE6");
        adView.loadAd(adRequest);
       
        
        FrameLayout frameLayoutLevels = (FrameLayout) findViewById(R.id.layoutLevels);
        SelectLevelView selectLevelView = new SelectLevelView(this);
        frameLayoutLevels.addView(selectLevelView);
	}
	
	@Override
	protected void onStart() {
		// Sets the menu's flag again after MenuActivity cleared it, so a later stop of the menu
		// stops its music as usual.
		MenuActivity.voidSound = true;
		super.onStart();
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	
	public void goToGameActivity(){
		System.gc();
		Intent actStart = new Intent(this, PlatformerDroidActivity.class);
		// The chosen index travels as a string, for example "2" for the third level, taken from
		// the static currentLevel that the view keeps.
		actStart.putExtra("sla_levelIndex", Integer.toString(SelectLevelView.currentLevel));
		startActivity(actStart);	
    } 
	
    @Override 
    protected void onResume() {
        super.onResume();
    }
	
	
	
}
