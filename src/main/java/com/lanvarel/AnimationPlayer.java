package com.lanvarel;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.util.SpriteEffect;
import com.util.Vector2;

public class AnimationPlayer {
	/**
	 * the animation currently being played
	 */
	Animation animation;

	/**
	 * the animation currently being played
	 * 
	 * @return this animation
	 */
	public Animation getAnimation() {
		return this.animation;
	}

	/**
	 * the currently played frame of the animation
	 */
	int frameIndex=0;

	/**
	 * source rectangle of the current frame in the texture
	 */
	private Rect source;

	/**
	 * seconds elapsed in the current frame
	 */
	private float time=0;

	/**
	 * returns the current frame index being played
	 * 
	 * @return
	 */
	public int getFrameIndex() {
		return frameIndex;
	}

	/**
	 * @return the current animation origin
	 */
	public Vector2 getOrigin() {
		// The origin is the bottom centre of a frame. For 64x64 frames this is (32, 64).
		return new Vector2(this.animation.getFrameWidth() / 2.0f, this.animation.getFrameHeight());
	}

	/**
	 * initiates playing of the given animation
	 * 
	 * @param newAnimation
	 *            the animation to play
	 */
	public void PlayAnimation(Animation newAnimation) {
		// The check compares instances, so calling this every frame with the same animation keeps
		// its progress. Only a different instance restarts at frame 0.
		if (this.animation != newAnimation) {
			this.animation = newAnimation;

			this.frameIndex = 0;
			this.time = 0.0f;
		}
	}

	/**
	 * Updates the animation based on the passed in elapsed time and draws the
	 * current frame at the position specified
	 *
	 *            elapsed time since last call in milliseconds
	 */
	public void Draw(long elapsedTime, Canvas canvas, Vector2 position, float rotation,
			SpriteEffect.SpriteEffects flip) {

		// Milliseconds become seconds, so 33 ms adds 0.033.
		this.time += elapsedTime/1000f;

		// A loop rather than an if, so one long gap can advance several frames. The test is
		// strict, so time equal to frameTime has not advanced yet.
		while (this.time > this.animation.getFrameTime()) {
			this.time -= this.animation.getFrameTime();

			if (this.animation.isLooping()) {
				// Looping animations wrap to frame 0, while the others stay on the last frame.
				this.frameIndex = (this.frameIndex + 1) % this.animation.getFrameCount();
			} else {
				this.frameIndex = Math.min(this.frameIndex + 1, this.animation.getFrameCount() - 1);
			}
		}
		
		// Frames are square, so the column offset is frameIndex * height. With height 64, frame 2
		// reads x 128..192.
		source = new Rect(this.frameIndex * this.animation.getTextureHeight(), 0, this.animation.getTextureHeight() + this.frameIndex * this.animation.getTextureHeight(), this.animation.getTextureHeight());
		// position is used as the top-left corner of one frame-sized rectangle.
		Rect destRect = new Rect((int)position.getX(), (int)position.getY(), (int)position.getX() + this.animation.getFrameWidth(), (int)position.getY() + this.animation.getTextureHeight());
		//TODO implementar el flip para la animacion
		canvas.drawBitmap(this.animation.getTexture(), source, destRect, null);
	}

	/**
	 * Updates the animation based on the passed in elapsed time and draws the
	 * current frame at the position specified
	 *
	 *            elapsed time since last call in milliseconds
	 */
	public void Draw(long elapsedTime, Canvas canvas, Vector2 position, float rotation, int tintColor,
			SpriteEffect.SpriteEffects flip) {
		// Delegates to the overload above. tintColor takes no part in drawing.
		this.Draw(elapsedTime, canvas, position, rotation, flip);
	}
}
