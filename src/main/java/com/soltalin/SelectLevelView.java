/*
 * Lets the player pick which reachable level to play. The saved "level" value from the
 * "platformer" preferences, plus one, becomes levelsPassed. The static currentLevel starts at 0,
 * and the arrows move it between 0 and the smaller of maxLevels and levelsPassed-1. onDraw shows
 * the thumbnail for currentLevel together with the play button and each arrow that can still move.
 * A tap on play or on the thumbnail starts the game through SelectLevelActivity, which reads the
 * static currentLevel when it builds the intent.
 */
package com.soltalin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melmenix.Button;
import com.lanvarel.GameView;
import com.ralderio.SoundManager;
import com.util.HandlerResolution;
import com.util.Loader;
import com.util.Vector2;

public class SelectLevelView extends View {
	//Screen resolution
	private int screenWidth;
	private int screenHeight;
	
	private HandlerResolution hr;

	public int maxLevels;
	/**
	 * Holds -1 only until initialize loads the saved value; after that it is the saved value plus
	 * one.
	 */
	public static int levelsPassed = -1;
	/**
	 * Static, so it is shared by every instance and reset to 0 each time a view is built.
	 */
	public static int currentLevel = 0;
	
	//Background image
	private Drawable background;

	//Button
	private Button playGameButton;
	private Button leftSelectorButton;
	private Button rightSelectorButton;
	
	
	/**
	 * One thumbnail per level, so currentLevel must stay below the number of levels.
	 */
	private Button thumbnails[] = new Button[GameView.getNumberOfLevels()];

	
	//Canvas 
	Canvas canvasAux;
	
	Context context;
	
	public SelectLevelView(Context context) {
		super(context);
		maxLevels = GameView.getNumberOfLevels() -1; //index of the last level
		
		setFocusable(true);
		initialize(context);
		
		this.context = context;
	}
	
	
    private void initialize(Context context) {
    	//Screen Resolution
        DisplayMetrics dm = new DisplayMetrics(); 
        ((SelectLevelActivity)context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
        this.screenWidth = dm.widthPixels; 
        this.screenHeight = dm.heightPixels; 
        
        //Setup handler resolution
        this.hr = new HandlerResolution(this.screenWidth, this.screenHeight);
        
        SharedPreferences settings = ((SelectLevelActivity)context).getSharedPreferences("platformer",Activity.MODE_PRIVATE);
        // Example: a stored 2 gives levelsPassed 3, which makes levels 0 to 2 reachable; with
        // nothing stored it becomes 1 and only level 0 is reachable.
        levelsPassed = settings.getInt("level", 0); //0 if virgin game
        
        Log.v("Level Passed", "is:" + levelsPassed);
        levelsPassed++;
        
        
        currentLevel = 0;
        this.playGameButton = new Button(context, new Vector2((screenWidth*270/800),screenHeight*320/480), "boton_play", Color.WHITE,screenWidth*280/800, screenHeight*90/480);
        this.leftSelectorButton = new Button(context, new Vector2((screenWidth*147/800),screenHeight*150/480), "boton_leftselector", Color.WHITE,screenWidth*117/800, screenHeight*190/480);
        this.rightSelectorButton = new Button(context, new Vector2((screenWidth*540/800),screenHeight*150/480), "boton_rightselector", Color.WHITE,screenWidth*117/800, screenHeight*190/480);
    	
        this.background = Loader.LoadTexture(this.getContext(), "fondo_seleccionar_nivel");
        
        
        for(int i = 0; i < thumbnails.length; i++){
        	// All thumbnails share one position and size, with image names n0, n1 and so on; only
        	// the one at currentLevel is drawn and tested.
        	thumbnails[i] = new Button(context, new Vector2((screenWidth*240/800),screenHeight*150/480), "n" + i, Color.WHITE,screenWidth*324/800, screenHeight*189/480);        	
        }
    }
    
    
    
    @Override 
    protected void onDraw(Canvas canvas) {
    	
    	this.background.setBounds(new Rect(0,0,this.screenWidth, this.screenHeight));
    	this.background.draw(canvas);
    	Log.v("current Level", "Es:" + currentLevel);
    	// currentLevel must be a valid index here; the arrow handlers keep it within 0 to
    	// maxLevels.
    	thumbnails[currentLevel].Draw(canvas);
    	this.playGameButton.Draw(canvas);
    	this.drawArrows(canvas);
    }
    
    

    
    public void drawArrows(Canvas canvas){
    	if(currentLevel > 0)
    		this.leftSelectorButton.Draw(canvas);
    	// With 5 levels (maxLevels 4) and levelsPassed 3, the right arrow shows at levels 0 and 1
    	// and is hidden at level 2.
    	if((currentLevel < this.maxLevels) && (currentLevel < levelsPassed-1))
    		this.rightSelectorButton.Draw(canvas);
    }
    
    @Override 
    public boolean onTouchEvent(MotionEvent event){    
    	//If play button pressed..
    	if((this.playGameButton.IsPressed(new Vector2(event.getX(), event.getY())) || this.thumbnails[currentLevel].IsPressed(new Vector2(event.getX(), event.getY()))) && event.getAction() == MotionEvent.ACTION_DOWN){
    		//Start the game and play the music
    		SelectLevelActivity selectLevel = (SelectLevelActivity)this.context;
    		selectLevel.goToGameActivity();
    		// The ambient music is started here, after the game activity has been requested.
    		SoundManager.getInstance().playAmbientMusic();
    	}
    	//If left selector pressed..
    	if((this.leftSelectorButton.IsPressed(new Vector2(event.getX(), event.getY()))) && event.getAction() == MotionEvent.ACTION_DOWN){
    		// This press is checked even at level 0, where the arrow is not drawn, and clamping to
    		// 0 keeps such a press harmless.
    		currentLevel -= 1;
    		if(currentLevel < 0)
    			currentLevel = 0;
    		Log.v("CURRENT_LEVEL", Integer.toString(currentLevel));
    		postInvalidate();
    	}
    	
    	//If right selector pressed..
    	if((this.rightSelectorButton.IsPressed(new Vector2(event.getX(), event.getY()))) && event.getAction() == MotionEvent.ACTION_DOWN){
    		Log.v("Comparacion", "CurrentLevel:" + currentLevel + ", levelPassed:" + levelsPassed);
    		// Applies the same two limits as drawArrows, so a right arrow that is not drawn cannot
    		// move the selection.
    		if(currentLevel < (levelsPassed-1)){
	    		if(currentLevel < this.maxLevels)
	    			currentLevel += 1;
	    		Log.v("CURRENT_LEVEL", Integer.toString(currentLevel));
	    		postInvalidate();
    		}    			
    	}   
    	return true;
    }


}
