/*
 * Draws the main menu: a full-screen background under four buttons laid out on a 2x2 grid scaled
 * from an 800x480 layout. An ACTION_DOWN touch becomes a call on the hosting MenuActivity. The
 * buttons are tested in an else-if chain in the order play, options, exit, records, so at most one
 * action runs per event. The view must sit inside a MenuActivity, because both the display lookup
 * and every touch cast the context to it.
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
import com.util.HandlerResolution;
import com.util.Loader;
import com.util.Sounds;
import com.util.Vector2;

public class MenuView extends View {
	//Screen Resolution
	private int screenWidth;
	private int screenHeight;
    
	private HandlerResolution hr;

	//Options Buttons
	private Button playButton; 
	private Button recordsButton; 
	private Button optionsButton;
	private Button exitButton;

	private Drawable background;
	
	Context context;
	
	public MenuView(Context context) {
		super(context);
		setFocusable(true);
		initialize(context);

		// initialize gets the context as a parameter because this field is set only after it
		// returns.
		this.context = context;
	}
	
    private void initialize(Context context) {
    	//Screen Resolution
    	DisplayMetrics dm = new DisplayMetrics(); 
        ((MenuActivity)context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
        this.screenWidth = dm.widthPixels; 
        this.screenHeight = dm.heightPixels;         
    	
        this.hr = new HandlerResolution(this.screenWidth, this.screenHeight);

        // Columns at x 75 and 420, rows at y 280 and 350, each 280x77; on 1600x960 play sits at
        // (150, 560) and is 560x154. The rows overlap by 7, so a touch there goes to the upper
        // button alone.
        this.optionsButton = new Button(context, new Vector2((screenWidth*420/800),screenHeight*280/480), "boton_opciones", Color.WHITE,screenWidth*280/800, screenHeight*77/480);
        this.playButton = new Button(context, new Vector2((screenWidth*75/800), screenHeight*280/480), "boton_play", Color.WHITE,screenWidth*280/800, screenHeight*77/480);
    	this.recordsButton = new Button(context, new Vector2((screenWidth*75/800), screenHeight*350/480), "boton_records", Color.WHITE,screenWidth*280/800, screenHeight*77/480);
    	this.exitButton = new Button(context, new Vector2((screenWidth*420/800), screenHeight*350/480), "boton_exit", Color.WHITE,screenWidth*280/800, screenHeight*77/480);
    
    	this.background = Loader.LoadTexture(this.getContext(), "fondo_menu_principal");
    	
    	
    	
    }
  
    @Override 
    protected void onDraw(Canvas canvas) {
    	// Bounds are reset on each draw, which stretches the texture over the whole screen
    	// whatever its own size.
    	this.background.setBounds(new Rect(0,0,this.screenWidth, this.screenHeight));
    	this.background.draw(canvas);
    	
    	this.optionsButton.Draw(canvas);
    	this.playButton.Draw(canvas);
    	this.recordsButton.Draw(canvas);
    	this.exitButton.Draw(canvas);
    }
    
    @Override 
    public boolean onTouchEvent(MotionEvent event){    
    	//If play button pressed..
    	if(this.playButton.IsPressed(new Vector2(event.getX(), event.getY())) && event.getAction() == MotionEvent.ACTION_DOWN){
    		MenuActivity start = (MenuActivity)this.context;
    		start.goToSelectLevelActivity();
    	}
    	//If options button pressed..
    	else if(this.optionsButton.IsPressed(new Vector2(event.getX(), event.getY())) && event.getAction() == MotionEvent.ACTION_DOWN){
    		MenuActivity start = (MenuActivity)this.context;
    		// The current sound flags are passed along and written back into Sounds before
    		// OptionsActivity starts.
    		start.goToOptionsActivity(Sounds.isMusicActivated, Sounds.isEffectsActivated);
    	}
    	
    	//If exit button pressed..
    	else if(this.exitButton.IsPressed(new Vector2(event.getX(), event.getY())) && event.getAction() == MotionEvent.ACTION_DOWN){
    		MenuActivity exit = (MenuActivity)this.context;
    		// Exit goes through onBackPressed, so the menu music stops before the activity
    		// finishes.
    		exit.onBackPressed();
    	}
    	
    	//If records button pressed..
    	else if(this.recordsButton.IsPressed(new Vector2(event.getX(), event.getY())) && event.getAction() == MotionEvent.ACTION_DOWN){
    		MenuActivity records = (MenuActivity)this.context;
    		records.goToRecordsActivity();
    	}
    	// Every event is consumed, including touches that miss all buttons.
    	return true;
    }
    

}
