/*
 * Button whose Draw(Canvas, int) does nothing. Button.Draw(Canvas) dispatches to it, so this
 * control is never drawn but keeps Button's hit box.
 */
package com.melmenix;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanvarel.Level;
import com.util.Vector2;

public class Pause extends Button{
	
	private int textureWidth;
	private int textureHeight;

	public Pause(Level level, Vector2 position, int textureWidth, int textureHeight, String filename, int color){
		super(level,position,filename,color,textureWidth,textureHeight);		
		this.textureWidth=textureWidth;
		this.textureHeight=textureHeight;
		// Repeats the same box Button already set.
		scaledTexture=new Rect(0, 0, textureWidth, textureHeight);	
	}

	@Override
	public void Draw(Canvas g, int color) {

	}
}
