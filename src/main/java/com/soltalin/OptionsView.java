/*
 * Draws the options screen and switches the music and effects settings. Each toggle button's image
 * name holds its state: initialize picks the on or off image from the Sounds flags. A tap reads
 * the current name, flips the matching Sounds flag, passes it to SoundManager, and replaces the
 * button with one showing the opposite image. The exit button hands both flags to
 * OptionsActivity.goToMenuActivity. Every touch ends with postInvalidate, so a replaced button is
 * drawn on the next frame.
 */
package com.soltalin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.melmenix.Button;
import com.ralderio.SoundManager;
import com.util.Loader;
import com.util.Sounds;
import com.util.Vector2;

public class OptionsView extends View {
	//Screen resolution
	private int screenWidth;
	private int screenHeight;
    
	
	//Background image
	private Drawable background;
	
	//Sound and exit buttons
	private Button musicButton;
	private Button effectsButton;
	private Button exitButton;
	
	Context context;
	
	public OptionsView(final Context context) {
	    super(context);
	    setFocusable(true);
	    initialize(context);
	    // Set after initialize, which therefore uses its parameter. onTouchEvent later relies on
	    // this field to build replacement buttons.
	    this.context = context;
	}

    private void initialize(final Context context) {
    	DisplayMetrics dm = new DisplayMetrics(); 
    	((OptionsActivity)context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
    	this.screenWidth = dm.widthPixels; 
    	this.screenHeight = dm.heightPixels; 
    	
    	// The three buttons share x 270 and size 280x90 on the 800x480 layout, at y 120, 220 and
    	// 320, leaving 10 units between them. On 1280x720 they start at y 180, 330 and 480 and are
    	// 135 tall.
    	if(!Sounds.isMusicActivated)
    		this.musicButton = new Button(context, new Vector2((screenWidth*270/800),screenHeight*120/480), "boton_music_off", Color.WHITE,screenWidth*280/800, screenHeight*90/480);
    	else
    		this.musicButton = new Button(context, new Vector2((screenWidth*270/800),screenHeight*120/480), "boton_music_on", Color.WHITE,screenWidth*280/800, screenHeight*90/480);
    	
    	if(!Sounds.isEffectsActivated)
    		this.effectsButton = new Button(context, new Vector2((screenWidth*270/800),screenHeight*220/480), "boton_effects_off", Color.WHITE,screenWidth*280/800, screenHeight*90/480);
    	else
    		this.effectsButton = new Button(context, new Vector2((screenWidth*270/800),screenHeight*220/480), "boton_effects_on", Color.WHITE,screenWidth*280/800, screenHeight*90/480);
    	
    	this.exitButton = new Button(context, new Vector2((screenWidth*270/800),screenHeight*320/480), "boton_exit", Color.WHITE,screenWidth*280/800, screenHeight*90/480);
    	this.background = Loader.LoadTexture(this.getContext(), "fondo_opciones");
    }
    
    @Override 
    protected void onDraw(Canvas canvas) {
    	this.background.setBounds(new Rect(0,0,this.screenWidth, this.screenHeight));
    	this.background.draw(canvas);
    	
    	this.musicButton.Draw(canvas);
    	this.effectsButton.Draw(canvas);
    	this.exitButton.Draw(canvas);
    }
    
    @Override 
    public boolean onTouchEvent(MotionEvent event){    	
    	//If music button pressed..
    	if(this.musicButton.IsPressed(new Vector2(event.getX(), event.getY())) && event.getAction() == MotionEvent.ACTION_DOWN){
    			// The state comes from the image name, not from Sounds, so image and flag stay
    			// matched only while both are changed together, as below.
    			if(musicButton.getFilename().equals("boton_music_on")){
    				Sounds.isMusicActivated = false;
    				SoundManager.getInstance().setMusic(Sounds.isMusicActivated);

    				// Turning music off stops the menu track at once; turning it on below starts
    				// it.
    				SoundManager.getInstance().stopMenusMusic();
    				this.musicButton = new Button(context, new Vector2((screenWidth*270/800),screenHeight*120/480), "boton_music_off", Color.WHITE,screenWidth*280/800, screenHeight*90/480);
    			}
        		else{
        			Sounds.isMusicActivated = true;
                    SoundManager.getInstance().setMusic(Sounds.isMusicActivated);

        			SoundManager.getInstance().playMenusMusic();
        			this.musicButton = new Button(context, new Vector2((screenWidth*270/800),screenHeight*120/480), "boton_music_on", Color.WHITE,screenWidth*280/800, screenHeight*90/480);
        		}
    	}
    	
    	//If effects button pressed..
    	if(this.effectsButton.IsPressed(new Vector2(event.getX(), event.getY())) && event.getAction() == MotionEvent.ACTION_DOWN){
    		// Effects change only the flag and SoundManager's setting; no sound is started or
    		// stopped here.
    		if(effectsButton.getFilename().equals("boton_effects_on")){
    			Sounds.isEffectsActivated = false;
    			SoundManager.getInstance().setEffects(Sounds.isEffectsActivated);
    			this.effectsButton = new Button(context, new Vector2((screenWidth*270/800),screenHeight*220/480), "boton_effects_off", Color.WHITE,screenWidth*280/800, screenHeight*90/480);
    		}
    		else{
    			Sounds.isEffectsActivated = true;
    			SoundManager.getInstance().setEffects(Sounds.isEffectsActivated);
    			this.effectsButton = new Button(context, new Vector2((screenWidth*270/800),screenHeight*220/480), "boton_effects_on", Color.WHITE,screenWidth*280/800, screenHeight*90/480);
    		}
    	}
    	
    	//If exit button pressed..
    	if(this.exitButton.IsPressed(new Vector2(event.getX(), event.getY())) && event.getAction() == MotionEvent.ACTION_DOWN){
    		OptionsActivity options = (OptionsActivity)this.context;
    		options.goToMenuActivity(Sounds.isMusicActivated, Sounds.isEffectsActivated);
    	}	    	
    	// Redraws after any touch, even one that changed nothing, because a toggle replaces the
    	// button object that onDraw draws.
    	this.postInvalidate();
    	return true;
    }

}
