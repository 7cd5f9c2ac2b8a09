/*
 * Scales positions and sizes from a 480 by 320 layout to the real screen. x, y and xy stretch each
 * axis on its own, while width and height both use the smaller factor so shapes keep their
 * proportions.
 */
package com.util;

public class HandlerResolution {

	private float factorX;
	private float factorY;
	private int screenWidth;
	private int screenHeight;
	
	public HandlerResolution(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.instanciarFactor();
	}

	private void instanciarFactor() {
		factorY = this.screenHeight / 320f;
		factorX = this.screenWidth / 480f;
	}
	
	public float y(float y) {
		return y * factorY;
	}

	public float x(float x) {
		return x * factorX;
	}
	
	public Vector2 xy(Vector2 pos) {
		float x = this.x(pos.getX());
		float y = this.y(pos.getY());
		return new Vector2(x, y);
	}

	public int height(int altura) {
		// On a 960 by 480 screen factorX is 2 and factorY 1.5, so height(40) and width(40) both
		// give 60.
		return factorX < factorY  ? (int) (altura * factorX) : (int) (altura * factorY);
	}

	public int width(int ancho) {
		return factorY < factorX ? (int) (ancho * factorY) : (int) (ancho * factorX); 
	}
	
	
}
