package com.lanvarel;

import android.graphics.Bitmap;

import com.util.HandlerResolution;
import com.util.Vector2;

/**
 * Holds one horizontal strip of square frames. Each frame is textureHeight wide, so frame n starts
 * at x = n * textureHeight.
 */
public class Animation {
	private int textureWidth;
	private int textureHeight;

	Bitmap texture;

	/**
	 * the time each frame of the animation should be displayed
	 * for, as a percent of one second. ie. a value of 0.5f means
	 * that each frame will be displayed for 0.5 seconds before
	 * advancing to the next.
	 */
	float frameTime;

	/**
	 * bool indicating if the animation should loop
	 * at the end of the animation
	 */
	boolean isLooping;

	public Bitmap getTexture() {
		return this.texture;
	}

	public void setTexture(Bitmap texture) {
		this.texture = texture;
	}

	public int getTextureWidth() {
		return this.textureWidth;
	}

	public void setTextureWidth(int textureWidth) {
		this.textureWidth = textureWidth;
	}

	public int getTextureHeight() {
		return this.textureHeight;
	}

	public void setTextureHeight(int textureHeight) {
		this.textureHeight = textureHeight;
	}

	private float rotation;

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	private Vector2 position;
	private HandlerResolution hr;

	public float getFrameTime() {
		return this.frameTime;
	}

	public boolean isLooping() {
		return this.isLooping;
	}

	public int getFrameCount() {
		// Integer division: a 256x64 strip gives 4 frames, and any partial frame at the right edge
		// is dropped. A height of zero throws ArithmeticException.
		return this.textureWidth / getFrameWidth();
	}

	/**
	 * frames are square, so the width of a frame is the texture height
	 */
	public int getFrameWidth() {
		return this.textureHeight;
	}

	public int getFrameHeight() {
		return this.textureHeight;
	}

	public Vector2 Position() {
		return this.position;
	}

	/**
	 * constructor
	 *
	 * @param texture
	 *            the texture containing all the frames of the animation
	 * @param width
	 *            the width of the whole texture
	 * @param height
	 *            the height of a single frame in the animation; also used to
	 *            calculate the number of frames in the animation
	 * @param position
	 *            the position of the animation
	 * @param frameTime
	 *            the time each frame of the animation should be displayed
	 *            for, as a percent of one second. ie. a value of 0.5f means
	 *            that each frame will be displayed for 0.5 seconds before
	 *            advancing to the next.
	 * @param isLoop
	 *            bool indicating if the animation should loop at the end of the
	 *            animation
	 */
	public Animation(Bitmap texture, int width, int height, Vector2 position, float frameTime, boolean isLoop) {
		this.texture = texture;
		this.textureWidth = width;
		this.textureHeight = height;
		// The caller's Vector2 is stored as given, and Position() returns that same object.
		this.position = position;
		this.frameTime = frameTime;
		this.isLooping = isLoop;		
	}
}
