package com.lanvarel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.util.HandlerResolution;
import com.util.TextureCacheManager;

/**
 * A background layer that scrolls horizontally at a fraction of the camera speed.
 */
class Layer {
	private HandlerResolution hr;

	public Bitmap textures[] = new Bitmap[3];
	public float scrollRate;

	/**
	 * Constructs a new background layer.
	 */
	public Layer(Context context, Level level, String basePath, float scrollRate) {

		TextureCacheManager tm = TextureCacheManager.getInstance(context);
		// All three slots hold the same cached bitmap.
		for (int i = 0; i < 3; ++i) {
			// The texture manager returns a cached copy of the texture.
			textures[i] = tm.getTexture(basePath);
		}

		this.scrollRate = scrollRate;
	}

	
	
	/**
	 * Draws this background layer.
	 */
	public void Draw(Canvas canvas, float cameraPosition) {
	    // Assume all the texture segments are the same width.
	    int segmentWidth = textures[0].getWidth();

	    // Calculate which segments to draw and how much to offset them.
	    float x = cameraPosition * scrollRate;
	    // For example, with segmentWidth 800, camera 1500 and rate 0.5, x is 750. That gives
	    // leftSegment 0 and an offset of -750, so the copies are drawn at -750 and 50.
	    int leftSegment = (int)Math.floor(x / segmentWidth);
	    int rightSegment = leftSegment+1; 
	    x = (x / segmentWidth - leftSegment) * -segmentWidth;
	    // All segments share the same texture, so the left one is drawn twice side by side
	    canvas.drawBitmap(textures[leftSegment % textures.length], (int)x, 0, null);
	    canvas.drawBitmap(textures[leftSegment % textures.length], (int)x + segmentWidth, 0, null);
	}

	public Bitmap[] getTextures() {
		return textures;
	}

	private void setTextures(Bitmap[] textures) {
		this.textures = textures;
	}

	public float getScrollRate() {
		return scrollRate;
	}

	private void setScrollRate(float scrollRate) {
		this.scrollRate = scrollRate;
	}

}
