package com.lanvarel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralderio.SoundManager;
import com.soltalin.EndGameActivity;
import com.teltator.R;

/**
 * The game screen: a GameView playing from the level that level select sends as the String
 * extra "sla_levelIndex".
 */
public class PlatformerDroidActivity extends Activity {
	GameView gameView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game);

		gameView = new GameView(this);
		// The index of the next level to load, set before the surface starts the loop.
		gameView.setLevelIndex(Integer.parseInt(getIntent().getStringExtra("sla_levelIndex")));
		FrameLayout frameLayoutGame = (FrameLayout) findViewById(R.id.gameViewLayout);
		frameLayoutGame.addView(gameView);
	}

	/**
	 * Called from the game loop after the last level; the loop ends after this frame.
	 */
	public void goToEndGameActivity() {
		gameView.gameloop.setRunning(false);
		finish();
		Intent actStart = new Intent(this, EndGameActivity.class);
		startActivity(actStart);
	}

	/**
	 * Ends the game loop and its music, then returns to level select.
	 */
	@Override
	public void onBackPressed() {
		gameView.gameloop.setRunning(false);
		try {
			gameView.gameloop.join();
		} catch (InterruptedException e) {
		}
		SoundManager.getInstance().stopAmbientMusic();
		finish();
	}
}
