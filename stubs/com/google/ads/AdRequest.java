/*
 * Stand-in for the old ads SDK's AdRequest (com.google.ads), which no package registry serves.
 * It only keeps the test devices it is given.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	private final Set<String> testDevices = new HashSet<String>();

	public void addTestDevice(String device) {
		testDevices.add(device);
	}
}
