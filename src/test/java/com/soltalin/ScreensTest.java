/*
 * Drives the menu, options, level-select and end screens by sending a single touch-down at fixed
 * coordinates to the last child of each layout. Each test then checks which activity was started
 * next and what shared sound state changed. The sound flags and SoundManager are static and
 * outlive a single test, so resetShared turns music and effects back on before each one. The music
 * player is read by reflection from SoundManager's "menusMusic" field.
 */
package com.soltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvarel.GameHarness;
import com.lanvarel.PlatformerDroidActivity;
import com.melmenix.Button;
import com.ralderio.SoundManager;
import com.teltator.R;
import com.util.Sounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The menu screens, touched where their buttons are drawn on an 800x480 screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ScreensTest {

	@Before
	public void resetShared() {
		GameHarness.acceptSounds();
		// Earlier tests switch music and effects off, and these static flags would otherwise keep
		// that state.
		Sounds.isMusicActivated = true;
		Sounds.isEffectsActivated = true;
		SoundManager.getInstance().setMusic(true);
		SoundManager.getInstance().setEffects(true);
		MenuActivity.voidSound = true;
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The screen's own view, the last one its layout holds. */
	static View screenView(Activity activity, int layout) {
		ViewGroup frame = (ViewGroup) activity.findViewById(layout);
		// This relies on the screen's drawn view being added after the children the XML layout
		// declares.
		return frame.getChildAt(frame.getChildCount() - 1);
	}

	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent and no ACTION_UP follows, so these checks pass only if the
		// views act on the down event.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static MediaPlayer menuMusic() {
		// Returns whichever player the singleton holds at the moment, so calls made before and
		// after a new menu opens can give different objects.
		return (MediaPlayer) GameHarness.field(SoundManager.getInstance(), "menusMusic");
	}

	@Test
	public void theMenuPlaysItsMusicAndItsButtonsOpenTheirScreens() {
		List<Activity> destroyed = new ArrayList<>();
		// Records every activity destroyed from here on, so the test can show that tearing down
		// the first menu destroys that menu and nothing else.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {
				destroyed.add(activity);
			}
		});
		ActivityController<MenuActivity> first = Robolectric.buildActivity(MenuActivity.class).setup();
		MediaPlayer firstMusic = menuMusic();
		// Tears the first menu down in lifecycle order: pause, then stop, then destroy.
		first.pause().stop().destroy();
		assertEquals(Arrays.asList(first.get()), destroyed);

		MenuActivity menu = open(MenuActivity.class);
		// The first menu's player ended up in END, the state a released player reaches, while the
		// new menu's player is playing.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstMusic).getState());
		assertTrue(menuMusic().isPlaying());
		View view = screenView(menu, R.id.layout);
		// In the band where the rows overlap, the upper button alone takes the tap.
		tap(view, 200, 353);
		assertEquals(SelectLevelActivity.class.getName(), next(menu));
		// No second start is queued, so the lower button did not fire too.
		assertNull(next(menu));
		tap(view, 200, 310);
		assertEquals(SelectLevelActivity.class.getName(), next(menu));
		tap(view, 200, 380);
		assertEquals(ScoreWebActivity.class.getName(), next(menu));
		tap(view, 550, 310);
		assertEquals(OptionsActivity.class.getName(), next(menu));
		// Opening options also finishes the menu.
		assertTrue(menu.isFinishing());

		menu = open(MenuActivity.class);
		// The lower-right button stops the menu music and finishes the menu.
		tap(screenView(menu, R.id.layout), 550, 380);
		assertFalse(menuMusic().isPlaying());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void optionsToggleMusicAndEffectsShowingTheirStateAndExitToANewMenu() {
		// A menu is opened first so SoundManager holds a menu player for the music toggle to stop
		// and restart.
		open(MenuActivity.class);
		OptionsActivity options = open(OptionsActivity.class);
		View view = screenView(options, R.id.layoutOptions);
		tap(view, 400, 160);
		assertFalse(Sounds.isMusicActivated);
		assertFalse(menuMusic().isPlaying());
		// The button's image name follows the state: "boton_music_off" after the first tap,
		// "boton_music_on" after the second.
		assertEquals("boton_music_off", ((Button) GameHarness.field(view, "musicButton")).getFilename());
		tap(view, 400, 160);
		assertTrue(menuMusic().isPlaying());
		assertEquals("boton_music_on", ((Button) GameHarness.field(view, "musicButton")).getFilename());

		tap(view, 400, 260);
		assertFalse(SoundManager.getInstance().isEffects());
		// A newly built options screen reads the effects state when it is created, so it shows the
		// off image.
		View reopened = screenView(open(OptionsActivity.class), R.id.layoutOptions);
		assertEquals("boton_effects_off", ((Button) GameHarness.field(reopened, "effectsButton")).getFilename());
		// The first options view still responds after another one has been opened.
		tap(view, 400, 260);
		assertTrue(SoundManager.getInstance().isEffects());

		tap(view, 400, 360);
		assertEquals(MenuActivity.class.getName(), next(options));
		assertTrue(options.isFinishing());
	}

	@Test
	public void levelSelectStepsThroughUnlockedLevelsAndStartsTheChosenOne() {
		SelectLevelActivity select = open(SelectLevelActivity.class);
		View view = screenView(select, R.id.layoutLevels);
		// With no saved progress, the right arrow stays at level 0.
		tap(view, 600, 240);
		assertEquals(0, SelectLevelView.currentLevel);

		// Saving 2 under "level" in the "platformer" preferences unlocks levels 0 to 2. The four
		// right taps below stop at 2 instead of reaching 4.
		select.getSharedPreferences("platformer", Activity.MODE_PRIVATE).edit().putInt("level", 2).commit();
		select = open(SelectLevelActivity.class);
		view = screenView(select, R.id.layoutLevels);
		for (int i = 0; i < 4; i++)
			tap(view, 600, 240);
		assertEquals(2, SelectLevelView.currentLevel);
		tap(view, 200, 240);
		assertEquals(1, SelectLevelView.currentLevel);
		// The play button starts the game and passes the chosen level as the String extra
		// "sla_levelIndex", here "1".
		tap(view, 400, 360);
		Intent game = shadowOf(select).getNextStartedActivity();
		assertEquals(PlatformerDroidActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("1", game.getStringExtra("sla_levelIndex"));
		// A tap at the centre also starts the game.
		tap(view, 400, 240);
		assertEquals(PlatformerDroidActivity.class.getName(), next(select));

		select.onBackPressed();
		assertTrue(select.isFinishing());
	}

	@Test
	public void theEndScreenLeadsToANewMenu() {
		EndGameActivity end = open(EndGameActivity.class);
		// The button at (400, 390) and the back key both lead to a new menu.
		tap(screenView(end, R.id.endgame), 400, 390);
		assertEquals(MenuActivity.class.getName(), next(end));
		assertTrue(end.isFinishing());

		end = open(EndGameActivity.class);
		end.onBackPressed();
		assertEquals(MenuActivity.class.getName(), next(end));
	}
}
