/*
 * Draws the end screen: a background stretched over the whole display and one exit button whose
 * place and size are scaled from an 800x480 layout to the measured screen. An ACTION_DOWN touch on
 * that button calls goToMainMenu on the hosting EndGameActivity, so the view works only inside
 * that activity.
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
import com.util.Loader;
import com.util.Vector2;

public class EndGameView extends View {
	//Screen resolution
	private int screenWidth;
	private int screenHeight;
    
	
	//Background image
	private Drawable background;
	
	//Exit button
	private Button exitButton;
	
	Context context;
	
	public EndGameView(final Context context) {
	    super(context);
	    setFocusable(true);
	    initialize(context);
	    // The field is set after initialize returns, which is why initialize works from its
	    // parameter.
	    this.context = context;
	}

    private void initialize(final Context context) {
    	DisplayMetrics dm = new DisplayMetrics(); 
    	((EndGameActivity)context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
    	// The context is cast to EndGameActivity to read the display size. On 1280x720 the button
    	// lands at (432, 525) with size 448x135, and integer division truncates each value.
    	this.screenWidth = dm.widthPixels; 
    	this.screenHeight = dm.heightPixels; 
    	
    	this.background = Loader.LoadTexture(this.getContext(), "fondo_final");
    	this.exitButton = new Button(context, new Vector2((screenWidth*270/800),screenHeight*350/480), "boton_exit", Color.WHITE,screenWidth*280/800, screenHeight*90/480);
    }
    
    @Override 
    protected void onDraw(Canvas canvas) {
    	this.background.setBounds(new Rect(0,0,this.screenWidth, this.screenHeight));
    	this.background.draw(canvas);
    	
    	this.exitButton.Draw(canvas);
    }
    
    @Override 
    public boolean onTouchEvent(MotionEvent event){
    	//If exit button pressed..
    	if(exitButton.IsPressed(new Vector2(event.getX(), event.getY())) && event.getAction() == MotionEvent.ACTION_DOWN){
    		EndGameActivity end = (EndGameActivity)context;
    		end.goToMainMenu();
    	}
    	// Returning true consumes every event, so the later events of each gesture keep arriving
    	// here.
    	return true;
    }
		

}
