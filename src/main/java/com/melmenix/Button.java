/*
 * Rectangular on-screen control whose drawn area and hit area are the same boundX by boundY box at
 * the current position. The constructors fix that box, Draw stretches the loaded texture into it,
 * and IsPressed tests a point against it.
 */
package com.melmenix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanvarel.Level;
import com.util.Vector2;

public class Button extends Control {

	private int boundX;
	private int boundY;

	public Button(Level level,Vector2 position,String filename,int color, int boundX, int boundY){
		super(level,position,filename,color);
		this.boundX=boundX;
		this.boundY=boundY;
		// Set after super returns, so Control's constructor never sees it.
		scaledTexture=new Rect(0, 0, boundX, boundY);	
	}	

	public Button(Context context,Vector2 position,String filename,int color, int boundX, int boundY){
		super(context,position,filename,color);
		this.boundX=boundX;
		this.boundY=boundY;
		scaledTexture=new Rect(0, 0, boundX, boundY);
	}
	
	@Override
	public boolean IsPressed(Vector2 click) {

		// All four edges count as inside: at position (10,20) with a 100 by 50 box, x from 10 to
		// 110 and y from 20 to 70 hit.
		return click.getX()<=(this.position.getX()+this.scaledTexture.width())&&
				click.getX()>=this.position.getX()&&
				click.getY()<=(this.position.getY()+this.scaledTexture.height())&&
				click.getY()>=this.position.getY();
	}

	@Override
	public void Draw(Canvas g, int color) {
		// The color argument is ignored, and the bounds are recomputed on each call so a later
		// setPosition moves the drawing.
		texture.setBounds((int) position.getX(), (int) position.getY(),
				(int) position.getX() + boundX, (int) position.getY() + boundY);
		texture.draw(g);
	}

	@Override
	public void Draw(Canvas g) {
		// Dispatches dynamically, so a subclass that overrides Draw(Canvas, int) changes this call
		// too.
		Draw(g, -1);
	}
	
	@Override
	public String getFilename() {
		return this.filename;
	}

	public void setVisible(boolean val) {
		texture.setVisible(val, true);
	}
}
