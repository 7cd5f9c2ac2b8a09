/*
 * Checks nick registration, score upload and the records page against ScoresServer running
 * in-process. Before each test, ScoresServer starts on a loopback port and DSL.scoresURl is
 * pointed at it; after each test it is stopped. Each start builds a new ScoresServer, so no nicks
 * or scores carry from one test to the next. The tests drive RegisterUserActivity through its name
 * field and two buttons, and read which activity it started next. They also query the server
 * directly over HTTP to see what it stored.
 */
package com.soltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.webkit.WebView;
import android.widget.EditText;

import com.VELLALOR.DSL;
import com.lanvarel.GameHarness;
import com.score.ScoresOnlineManager;
import com.sun.net.httpserver.HttpServer;
import com.teltator.R;
import com.util.Vector2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import scores.ScoresServer;

/**
 * Registering a nick, uploading a finished level's score and the records page, against the
 * scores stand-in on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ScoresTest {
	private HttpServer server;

	@Before
	public void startServer() throws IOException {
		GameHarness.acceptSounds();
		// Port 0 lets the operating system pick a free port, so the real port has to be read back
		// from the server's address.
		server = ScoresServer.start(0);
		// DSL.scoresURl is static, so every activity and manager built later in the test uses this
		// base; the paths appended below start with "/".
		DSL.scoresURl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		// A zero delay closes the server at once without waiting for open exchanges.
		server.stop(0);
	}

	/**
	 * Reads the whole body as UTF-8. A 4xx or 5xx reply makes openStream throw an IOException
	 * instead of returning the error page.
	 */
	private static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static RegisterUserActivity launch() {
		// setup() runs the activity through create, start and resume, so its views exist and its
		// startup logic has already run.
		return Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
	}

	/**
	 * Takes the same path as a user: type the nick, then press the right-hand button.
	 */
	private static void continueWith(RegisterUserActivity launcher, String nick) {
		((EditText) launcher.findViewById(R.id.editTextUserName)).setText(nick);
		launcher.findViewById(R.id.buttonRight).performClick();
	}

	private static String next(RegisterUserActivity launcher) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call yields
		// the following start, or null when none is left.
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void aNewNickRegistersAndLaterStartsGoStraightToTheMenu() {
		RegisterUserActivity launcher = launch();
		// An empty nick keeps the screen open and starts nothing.
		continueWith(launcher, "");
		assertFalse(launcher.isFinishing());
		assertNull(next(launcher));

		continueWith(launcher, "ana");
		assertTrue(launcher.isFinishing());
		assertEquals(MenuActivity.class.getName(), next(launcher));

		// A fresh launch after "ana" registered finishes immediately and goes straight to the menu
		// without any input.
		launcher = launch();
		assertTrue(launcher.isFinishing());
		assertEquals(MenuActivity.class.getName(), next(launcher));
	}

	@Test
	public void aTakenNickStaysAndCancelOpensTheMenuUnregistered() throws IOException {
		get(DSL.scoresURl + "/register?game=" + DSL.gameID + "&nick=bob");
		RegisterUserActivity launcher = launch();
		continueWith(launcher, "bob");
		assertFalse(launcher.isFinishing());

		launcher.findViewById(R.id.buttonLeft).performClick();
		assertTrue(launcher.isFinishing());
		assertEquals(MenuActivity.class.getName(), next(launcher));
		// After cancelling, checkUser reports no stored user, so the menu was opened unregistered.
		assertFalse(ScoresOnlineManager.getInstance(launcher).checkUser());
	}

	@Test
	public void aFinishedLevelUploadsItsScoreAndRecordsShowsIt() throws IOException {
		// registerUser returns true for a nick the server has not seen; the launched activity only
		// supplies the context for getInstance.
		assertTrue(ScoresOnlineManager.getInstance(launch()).registerUser("cleo"));
		GameHarness game = new GameHarness(0, 800, 480).start();
		game.frame();
		game.tap(400, 240);
		// The level's private "exit" rectangle is read by reflection, and the player is placed at
		// its left edge.
		Rect exit = (Rect) GameHarness.field(game.level(), "exit");
		game.level().getPlayer().setPosition(new Vector2(exit.left, 448));
		// Frames advance until TimeRemaining is no longer positive; the score is read only after
		// that.
		while (game.level().TimeRemaining() > 0)
			game.frame();
		int score = game.level().getScore();
		// After this tap, the server's page is expected to list the nick with the exact score from
		// the finished level.
		game.tap(400, 240);
		// The server writes nick and score into adjacent cells of one row, so this match ties the
		// score to "cleo".
		assertTrue(get(DSL.scoresURl + "/scores?game=" + DSL.gameID).contains("<td>cleo</td><td>" + score + "</td>"));

		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		ScreensTest.tap(ScreensTest.screenView(menu, R.id.layout), 200, 380);
		Intent records = shadowOf(menu).getNextStartedActivity();
		// The web screen is built from the very intent the menu started, so whatever that intent
		// carries reaches it.
		ScoreWebActivity web = Robolectric.buildActivity(ScoreWebActivity.class, records).setup().get();
		assertEquals(DSL.scoresURl + "/scores?game=" + DSL.gameID, shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
		web.findViewById(R.id.buttonBack).performClick();
		assertTrue(web.isFinishing());
	}
}
