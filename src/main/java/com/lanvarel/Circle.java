package com.lanvarel;

import android.graphics.Rect;

import com.util.Utilities;
import com.util.Vector2;

public class Circle {
	public Vector2 center;
	public float radius;

	public Circle(Vector2 position, float radius) {
		this.center = position;
		this.radius = radius;
	}

	/**
	 * Indica si el circulo esta interceptando el rectangulo
	 * 
	 * @param rectangulo
	 * @return
	 */
	public boolean Intersects(Rect rectangulo) {
		// Clamping the centre into the rectangle gives its nearest point. A centre inside gives
		// distance 0, which intersects. Radius 13.33 compares against about 177.8.
		Vector2 v = new Vector2(Utilities.Clamp(center.getX(), rectangulo.left, rectangulo.right),
				Utilities.Clamp(center.getY(), rectangulo.top, rectangulo.bottom));
		Vector2 direction = Vector2.Subtract(center, v);
		float distanceSquared = direction.lengthSquared();
		return (distanceSquared < radius * radius);
	}
}
