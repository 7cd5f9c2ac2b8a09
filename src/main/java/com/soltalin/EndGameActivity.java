/*
 * Shows the end-of-game screen: a full-screen layout with an ad banner and an EndGameView that
 * draws the background and the exit button. Leaving through the view's exit button or through the
 * back key finishes this activity and starts MenuActivity.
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

public class EndGameActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		// The title bar has to be removed before setContentView, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.endgame);
    	
    	
    	//AD STUFF
        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView)this.findViewById(R.id.adView7);
            AdRequest adRequest = new AdRequest();
    adRequest.addTestDevice("97C2BF6B01E45D292084301045A38BE6");
        adView.loadAd(adRequest);
    	
    	
		FrameLayout frameLayoutEndGame = (FrameLayout) findViewById(R.id.endgame);
        
        // Create our view and add it to the layout
        EndGameView endgameView = new EndGameView(this);
        frameLayoutEndGame.addView(endgameView);
	}
	
	
	/**
	 * Hides the window and then finishes; unlike goToMainMenu, it opens no other screen.
	 */
	public void killActivity(){
		this.setVisible(false);
		finish();
	}
	
	public void goToMainMenu(){
		finish();
		Intent actStart = new Intent(this, MenuActivity.class);
		startActivity(actStart);		
	}
	
	
	 
	@Override
	public void onBackPressed() {
		finish();
		Intent actStart = new Intent(this, MenuActivity.class);
		startActivity(actStart);
	}

}
