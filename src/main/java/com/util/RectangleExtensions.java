/*
 * Geometry helpers on android Rect for collisions: how deep two rectangles overlap on each axis,
 * the middle of a rectangle's lower edge, and the straight-line distance between two points.
 */
package com.util;

import android.graphics.Rect;

public class RectangleExtensions {

	public static Vector2 GetIntersectionDepth(Rect rectA, Rect rectB) {
		// Calculate half sizes.
		float halfWidthA = rectA.width() / 2.0f;
		float halfHeightA = rectA.height() / 2.0f;
		float halfWidthB = rectB.width() / 2.0f;
		float halfHeightB = rectB.height() / 2.0f;

		// Calculate centers.
		Vector2 centerA = new Vector2(rectA.left + halfWidthA, rectA.top
				+ halfHeightA);
		Vector2 centerB = new Vector2(rectB.left + halfWidthB, rectB.top
				+ halfHeightB);

		// Calculate current and minimum-non-intersecting distances between
		// centers.
		float distanceX = centerA.getX() - centerB.getX();
		float distanceY = centerA.getY() - centerB.getY();
		float minDistanceX = halfWidthA + halfWidthB;
		float minDistanceY = halfHeightA + halfHeightB;

		// If we are not intersecting at all, return (0, 0).
		if (Math.abs(distanceX) >= minDistanceX
				|| Math.abs(distanceY) >= minDistanceY)
			return Vector2.Zero();

		// Calculate and return intersection depths.
		float depthX = 0.0f, depthY = 0.0f;
		// The sign gives the direction that moves A out of B: A at left 0 and B at left 6, both 10
		// wide, have centers 5 and 11, distanceX -6 and depthX -10 + 6 = -4, so A must move 4
		// left.
		if (distanceX > 0) {
			depthX = minDistanceX - distanceX;
		} else {
			depthX = -minDistanceX - distanceX;
		}
		if (distanceY > 0) {
			depthY = minDistanceY - distanceY;
		} else {
			depthY = -minDistanceY - distanceY;
		}
		return new Vector2(depthX, depthY);
	}

	public static Vector2 GetBottomCenter(Rect rect) {
		// Android's y grows downward, so bottom is the lower edge.
		return new Vector2(rect.left + rect.width() / 2.0f, rect.bottom);
	}

	public static float DistanceBetween(Vector2 vec1, Vector2 vec2) {
		return (float) Math.sqrt(Math.pow(vec2.getX() - vec1.getX(), 2)
				+ Math.pow(vec2.getY() - vec1.getY(), 2));
	}
}
