/*
 * Static state for a single virtual stick. Update records the touch point, sets the center on the
 * first non-null event and clears it on null. LeftThumbstick returns the offset from the center,
 * scaled and clamped to unit length.
 */
package com.melmenix;

import android.view.MotionEvent;

import com.util.Vector2;

public class VirtualThumbsticks {

	private static int leftId = -1;

	public static Vector2 LeftThumbstickCenter = null;
	private static Vector2 leftPosition;
	/**
	 * An offset of (30,0) gives (0.5,0). An offset of (120,0) gives (2,0), whose squared length of
	 * 4 exceeds 1, so it is normalized to (1,0).
	 */
	private static final float maxThumbstickDistance = 60.0f;
	private static float touchX;
	private static float touchY;

	public static Vector2 LeftThumbstick() {
		Vector2 stickPosition;
		if (LeftThumbstickCenter == null) {
			stickPosition = Vector2.Zero();
		} else {
			stickPosition = Vector2.Divide(
					Vector2.Subtract(leftPosition, LeftThumbstickCenter),
					maxThumbstickDistance);
			if (stickPosition.lengthSquared() > 1.0) {
				stickPosition.normalize();
			}
		}
		return (stickPosition);
	}

	/**
	 * g is only checked against null; the position comes from posX and posY.
	 */
	public static void Update(MotionEvent g, int posX, int posY) {
		MotionEvent newEvent;
		
		newEvent = g;            
		touchX = posX;
		touchY = posY;
		if (newEvent != null) {
			if (LeftThumbstickCenter == null) {
				LeftThumbstickCenter = new Vector2(posX, posY);
			}
			leftPosition = new Vector2(touchX, touchY);
		}else {
			LeftThumbstickCenter = null;
		}
	}

    /**
     * True when the pointer lies in the left half of the screen.
     */
    public static boolean isTouchingPad(MotionEvent e, int touchIndex, float screenWidth) {
        return e.getX(touchIndex) < screenWidth / 2;
    }
}
