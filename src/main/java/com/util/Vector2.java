package com.util;

/**
 * A mutable two-component float vector; the static operations return new vectors.
 */
public class Vector2 {
	private float x;
	private float y;

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * A new (0, 0) on every call, so callers may change it.
	 */
	public static Vector2 Zero() {
		return new Vector2(0, 0);
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float lengthSquared() {
		return x * x + y * y;
	}

	/**
	 * Scales this vector to length 1.
	 */
	public void normalize() {
		float length = (float) Math.sqrt(lengthSquared());
		x /= length;
		y /= length;
	}

	public static Vector2 Sum(Vector2 a, Vector2 b) {
		return new Vector2(a.x + b.x, a.y + b.y);
	}

	public static Vector2 Subtract(Vector2 a, Vector2 b) {
		return new Vector2(a.x - b.x, a.y - b.y);
	}

	public static Vector2 Multiply(Vector2 v, float factor) {
		return new Vector2(v.x * factor, v.y * factor);
	}

	public static Vector2 Divide(Vector2 v, float divisor) {
		return new Vector2(v.x / divisor, v.y / divisor);
	}
}
