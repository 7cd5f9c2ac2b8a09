/*
 * Global on/off flags for music and effects, both on at start.
 */
package com.util;

public class Sounds {

	public static boolean isMusicActivated = true;
	public static boolean isEffectsActivated = true;
}
