package com.melmenix;

import android.view.MotionEvent;

import com.util.Vector2;

public class VTStick {


	private static int leftId = -1;

	public static Vector2 LeftThumbstickCenter = null;
	private static Vector2 leftPosition;
	private static final float maxThumbstickDistance = 60.0f;

	/**
	 * Offset from center divided by 60 px, capped at length 1. Example: 30 px right gives (0.5,
	 * 0); 120 px right gives (1, 0).
	 */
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
	private static float touchX;
	private static float touchY;
	public static void Update(MotionEvent g) {
		MotionEvent newEvent = null;
		int pointerCount = 0;
		
		// A null event counts as no touch and releases the stick.
		if (g != null) {
			pointerCount = g.getPointerCount();
		}
		
		for (int i = 0; i < pointerCount; i++) {
			// Only touches in the left area of the screen drive the stick
			if(g.getX(i) < 260.0f){

				// Only down actions count, a second finger's too. Any other action, moves included,
				// leaves newEvent null and clears the center.
				if (g.getActionMasked() == MotionEvent.ACTION_DOWN
					|| g.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
					newEvent = g;
					touchX = g.getX(i);
					touchY = g.getY(i);
				}
			}
		}
		if (newEvent != null) {
			// The first qualifying down fixes the center, which is kept until an update without
			// one.
			if (VTStick.LeftThumbstickCenter == null) {
				VTStick.LeftThumbstickCenter = new Vector2(touchX, touchY);
			}
			// Stick position comes from the pointer that touched the left area.
			leftPosition = new Vector2(touchX, touchY);
		}else {
			VTStick.LeftThumbstickCenter = null;
		}

	}

}
