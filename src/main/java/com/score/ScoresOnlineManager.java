package com.score;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.VELLALOR.DSL;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Keeps the player's nick on the device and talks to the scores server at DSL.scoresURl for
 * the game DSL.gameID.
 */
public class ScoresOnlineManager {
	private static ScoresOnlineManager instance = null;
	private SharedPreferences preferences;
	private int pointsScores;

	/**
	 * The nick is read from the preferences of the context given last.
	 */
	public static ScoresOnlineManager getInstance(Context context){
		if(instance == null){
			instance = new ScoresOnlineManager();
		}
		instance.preferences = context.getSharedPreferences("scores", Context.MODE_PRIVATE);
		return instance;
	}

	/**
	 * An empty nick is refused without asking the server; any other is kept only when the
	 * server accepts it.
	 */
	public boolean registerUser(String nick){
		if(nick.length() == 0 || !send("register", "&nick=" + encode(nick))){
			return false;
		}
		preferences.edit().putString("nick", nick).commit();
		return true;
	}

	public boolean checkUser(){
		return preferences.contains("nick");
	}

	public void setPointsScores(int pointsScores){
		this.pointsScores = pointsScores;
	}

	/**
	 * Sends the points last set for the kept nick.
	 */
	public void uploadScore(){
		send("score", "&nick=" + encode(preferences.getString("nick", "")) + "&points=" + pointsScores);
	}

	private static String encode(String value){
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Asks the server on a thread of its own, as Android refuses network calls on the main
	 * thread, and waits for it; true when the server answers 200.
	 */
	private boolean send(final String path, final String query){
		final boolean[] accepted = {false};
		Thread request = new Thread(){
			@Override
			public void run(){
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(DSL.scoresURl + "/" + path + "?game=" + encode(DSL.gameID) + query).openConnection();
					accepted[0] = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
					connection.disconnect();
				} catch (IOException e) {
					Log.v("SCORES", "Server not reached: " + e.getMessage());
				}
			}
		};
		request.start();
		try {
			request.join();
		} catch (InterruptedException e) {
		}
		return accepted[0];
	}
}
