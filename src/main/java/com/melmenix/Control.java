/*
 * Abstract base for on-screen controls: it holds position, file name and color, and loads the
 * texture through Loader while it is being constructed. The Level constructor also builds a
 * HandlerResolution from the level's screen size and loads through the level's context. The
 * Context constructor leaves level and hr null. Subclasses supply drawing and hit testing, and
 * they must set scaledTexture.
 */
package com.melmenix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lanvarel.Level;
import com.util.HandlerResolution;
import com.util.Loader;
import com.util.Vector2;

public abstract class Control {			
	protected Vector2 position;
	protected String filename;
	protected int color;
	protected Drawable texture;
	protected HandlerResolution hr;
	/**
	 * Not set here; Button sets it, and its IsPressed reads it.
	 */
	protected Rect scaledTexture;
	
	protected String getFilename() {
		return filename;
	}
	
	Level level;

	public Level getLevel() {
		return level;
	}	

	public Drawable getTexture() {
		return texture;
	}
	
	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}
	
	public int getColor() {
		return color;
	}
	
	public void setColor(int color) {
		this.color = color;
	}

	public Control(Level level,Vector2 position,String filename,int color){
		// level must be assigned before LoadContent(), which reads level.getContext().
		this.hr = new HandlerResolution(level.ScreenWidth(), level.ScreenHeight());
		this.level=level;
		this.position=position;
		this.filename = filename;
		this.color=color;
		LoadContent();	
	}
	
	/**
	 * level and hr stay null on this path, so getLevel returns null.
	 */
	public Control(Context context,Vector2 position,String filename,int color){	
		this.position=position;
		this.filename = filename;
		this.color=color;
		LoadContent(context);
	}

	private void LoadContent(Context context) {		
		this.texture = Loader.LoadTexture(context, filename);		
	}

	private void LoadContent() {
		this.texture = Loader.LoadTexture(level.getContext(), filename);
	}

	public abstract void Draw(Canvas g);

	public abstract void Draw(Canvas g, int color);

	public abstract boolean IsPressed(Vector2 click);

}
