/*
 * Runs the main menu. It lays out an ad banner and a MenuView, starts the menu music through the
 * shared SoundManager, and sends the view's buttons to level selection, options, records or exit.
 * The static voidSound flag decides whether onStop stops the music: goToSelectLevelActivity clears
 * it so the music keeps playing while a level is chosen, and SelectLevelActivity sets it again
 * when it starts. Options finishes this activity, while level selection and records leave it on
 * the back stack, so coming back runs onStart and plays the music again.
 */
package com.soltalin;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.teltator.R;
import com.ralderio.SoundManager;
import com.util.Sounds;

public class MenuActivity extends Activity {
	
	public SoundManager soundManager;
	/**
	 * Read in onStop; while it is true, leaving this screen stops the menu music.
	 */
	public static boolean voidSound = true;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.menu);
    	
    	
    	//AD STUFF
        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView)this.findViewById(R.id.adView7);
            AdRequest adRequest = new AdRequest();
    adRequest.addTestDevice("97C2BF6B01E45D292084301045A38BE6");
        adView.loadAd(adRequest);
    	
           
		FrameLayout frameLayoutGame = (FrameLayout) findViewById(R.id.layout);
        
        // Create our view and add it to the layout
        MenuView menuView = new MenuView(this);
        frameLayoutGame.addView(menuView);
        
        // soundManager must be set here because onStart uses it, and onCreate always runs before
        // onStart.
        this.soundManager = SoundManager.getInstance();
        this.soundManager.initMenuMusic(this, R.raw.musica_menus);
        
        Bundle extras = getIntent().getExtras();
		if (extras != null) {                        
            Boolean musicActivated = extras.getBoolean("musicActivated");
        }
        
    }
    
    @Override
	protected void onStart() {
    	Log.v("OnStart", "OnStart");
		this.soundManager.playMenusMusic();
		super.onStart();
	}

    @Override
	protected void onRestart() {
    	super.onRestart();
	}
    
    @Override 
    protected void onStop() {
          Log.v("STOP", "STOP");
          if(voidSound)
        	  this.soundManager.stopMenusMusic();
          super.onStop();
    }
    
    @Override 
    protected void onDestroy(){
    	super.onDestroy();    	
    }
    
    @Override 
    protected void onResume() {
        super.onResume();
    }
    
    public void goToSelectLevelActivity(){
    	// Cleared before the new activity starts, so the onStop that follows leaves the music
    	// running.
    	voidSound = false;
		Intent actStart = new Intent(this, SelectLevelActivity.class);
		startActivity(actStart);	
    }  
    
    public void goToOptionsActivity(boolean isMusicActivated, boolean isEffectsActivated){
		Sounds.isMusicActivated = isMusicActivated;
		Sounds.isEffectsActivated = isEffectsActivated;
    	// Finishing also runs onStop, which stops the menu music while voidSound is true.
    	finish();
		Intent actStart = new Intent(this, OptionsActivity.class);
		startActivity(actStart);		
    }
    
    public void goToRecordsActivity(){
    	Intent actStart = new Intent(this, ScoreWebActivity.class);
		// A failure to start the records screen is only logged, and the menu stays open.
		try{
			startActivity(actStart);		
		}catch(Exception e){
			Log.v("WEB SERVICE", "NOT EXECUTING...");
		}
    }
    
    
    @Override
    public void onBackPressed() {
    	this.soundManager.stopMenusMusic();
    	super.onBackPressed();
    }
}
