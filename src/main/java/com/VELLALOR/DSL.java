/*
 * Shared static constants: the score service address, a game identifier, and the text and button
 * labels for the nick prompt.
 */
package com.VELLALOR;

public class DSL {
	public static String scoresURl="http://scores.example:3000";
	public static String gameID = "com.socceradventure";	
	public static String registeruser_message = "Enter your Nick to share the score:";
	public static CharSequence registeruser_continue = "Continue";
	public static CharSequence registeruser_cancel = "Cancel";
}
