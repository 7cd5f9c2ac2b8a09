/*
 * Each test builds its own GameHarness and runs once per surface size that sizes() lists, with the
 * size passed to the constructor. x() and y() turn design coordinates on the 800x480 layout into
 * surface pixels, so a touch lands on the same control at either size. play() must come first in
 * most tests: it sets game, which player(), stick(), enemy() and the other helpers read. Private
 * state of Level, GameView and SoundManager is read by reflection through GameHarness.field.
 * Static state shared between tests is reset in resetShared before each one.
 */
package com.lanvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanvarel.Enemies.EnemyShooter;
import com.melmenix.Button;
import com.melmenix.VTStick;
import com.melmenix.VirtualThumbsticks;
import com.ralderio.SoundManager;
import com.soltalin.EndGameActivity;
import com.teltator.R;
import com.util.Utilities;
import com.util.Vector2;
import com.valsavik.DataHandler;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.Config;

/**
 * The game screen driven through GameView's touch handling, on an 800x480 surface and a
 * 1280x720 one. Level 0 has its player at x 60 on the ground (y 448), an item at x 140 and an
 * enemy on the ground at x 360.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHarness.BitmapSurfaceView.class)
public class GameTest {
	private final int width;
	private final int height;
	/**
	 * Set by play(), or on each start in the loop test; null until then.
	 */
	private GameHarness game;

	/**
	 * Names each run after its size, as in "1280x720".
	 */
	@Parameters(name = "{0}x{1}")
	public static Collection<Object[]> sizes() {
		return Arrays.asList(new Object[][] { { 800, 480 }, { 1280, 720 } });
	}

	public GameTest(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Before
	public void resetShared() {
		// These statics outlive a test, so each run starts with no stick centre, the player facing
		// right and sound and music on.
		VirtualThumbsticks.LeftThumbstickCenter = null;
		Player.lastFaceDirection = Player.LastFaceDirection.RIGHT;
		SoundManager.getInstance().setMusic(true);
		SoundManager.getInstance().setEffects(true);
	}

	private float x(float design) {
		// Design to surface pixels: at 1280 wide, x(730) = 730 * 1280 / 800 = 1168; at 800 wide it
		// returns the value unchanged.
		return design * width / 800;
	}

	private float y(float design) {
		return design * height / 480;
	}

	/** Level select's start of the game, at level index, past the description screen. */
	private void play(int index) {
		game = new GameHarness(index, width, height).start();
		// The first drawn frame shows the description screen; the tap at the screen's centre
		// dismisses it, and its two frames start the level.
		game.frame();
		assertTrue(game.drawn().contains("drawable/description"));
		game.tap(x(400), y(240));
	}

	private Player player() {
		return game.level().getPlayer();
	}

	/** Holds the thumbstick dx pixels from where it was touched, for some frames. */
	private void stick(float dx, int frames) {
		// Touches at design (100, 400), inside the pad. dx is added in surface pixels, not design
		// ones, so 60 is a larger share of the width at 800 than at 1280.
		game.touch(MotionEvent.ACTION_DOWN, x(100), y(400));
		game.touch(MotionEvent.ACTION_MOVE, x(100), y(400));
		game.touch(MotionEvent.ACTION_MOVE, x(100) + dx, y(400));
		game.frames(frames);
		game.touch(MotionEvent.ACTION_UP, x(100) + dx, y(400));
		game.frame();
	}

	private void runRightTo(float worldX) {
		// Capped at 100 steps, and it stops once the player dies, for example on touching an
		// enemy, so a player who can't get there doesn't hang the test.
		for (int i = 0; i < 100 && player().IsAlive() && player().getPosition().getX() < worldX; i++)
			stick(60, 1);
	}

	private boolean soundPlayed(int resource) {
		// Robolectric's shadow of SoundManager's private pool records every resource it played.
		return shadowOf((SoundPool) GameHarness.field(SoundManager.getInstance(), "poolSounds")).wasResourcePlayed(resource);
	}

	private EnemyShooter enemy(float worldX) {
		// An exact float match works because the enemy's x comes straight from the level file's
		// whole-number position.
		for (EnemyShooter each : (List<EnemyShooter>) GameHarness.field(game.level(), "enemies"))
			if (each.getPosition().getX() == worldX)
				return each;
		throw new AssertionError("no enemy at " + worldX);
	}

	private void reachExit() {
		Rect exit = (Rect) GameHarness.field(game.level(), "exit");
		// Placed at the exit's left edge on the ground; the next frame's Level.Update sees the
		// overlap and sets reachedExit.
		player().setPosition(new Vector2(exit.left, 448));
		game.frame();
		assertTrue(game.level().isReachedExit());
		int score = game.level().getScore();
		// Remaining time rounds up to whole seconds; for example 119 901 ms gives 120. Level then
		// turns 3 of them into score per 33 ms frame, 40 frames here, well inside the cap of 100.
		long seconds = (game.level().TimeRemaining() + 999) / 1000;
		for (int i = 0; i < 100 && game.level().TimeRemaining() > 0; i++)
			game.frame();
		assertEquals(score + seconds, game.level().getScore());
		assertTrue(game.drawn().contains("drawable/you_win"));
	}

	private int savedLevel() {
		// Progress kept in the "platformer" preferences; 0 before any level is won.
		return game.activity.getSharedPreferences("platformer", Context.MODE_PRIVATE).getInt("level", 0);
	}

	/**
	 * The host's part in Android's order: surfaceCreated starts the loop, surfaceChanged follows
	 * at once and again a little later. Each start builds the level for the surface and a touch
	 * dismisses the description screen.
	 */
	@Test
	public void theLoopPlaysTheLevelAndBackLeavesIt() throws Exception {
		MediaPlayer music = null;
		// Ten starts in a row, each ended by Back, show that a new loop and level can follow a
		// finished one. The last start is kept for the background part below.
		for (int start = 0; start < 10; start++) {
			game = new GameHarness(0, width, height);
			// Touches at the jump button arrive before the surface exists.
			game.touch(MotionEvent.ACTION_DOWN, x(730), y(410));
			game.touch(MotionEvent.ACTION_UP, x(730), y(410));
			game.view.surfaceCreated(game.view.getHolder());
			game.view.surfaceChanged(game.view.getHolder(), 0, width, height);
			Thread.sleep(50);
			game.view.surfaceChanged(game.view.getHolder(), 0, width, height);
			// Polls for up to 5 s, 500 times 10 ms, for the loop thread to build the level and
			// move its clock off the full 120000.
			for (int i = 0; i < 500 && (game.level() == null || game.level().TimeRemaining() == 120000); i++)
				Thread.sleep(10);
			assertEquals(width, game.level().ScreenWidth());
			assertEquals(height, game.level().ScreenHeight());
			game.touch(MotionEvent.ACTION_DOWN, x(400), y(240));
			for (int i = 0; i < 500 && (boolean) GameHarness.field(game.view, "descriptionScreenIsActivated"); i++)
				Thread.sleep(10);
			music = (MediaPlayer) GameHarness.field(SoundManager.getInstance(), "ambientSound");
			for (int i = 0; i < 500 && !music.isPlaying(); i++)
				Thread.sleep(10);
			assertTrue(music.isPlaying());
			if (start < 9)
				game.activity.onBackPressed();
		}

		// Back from the background: the surface goes and comes again, and the game goes on.
		Level level = game.level();
		game.view.surfaceDestroyed(game.view.getHolder());
		game.view.surfaceCreated(game.view.getHolder());
		Thread.sleep(100);
		assertTrue(game.view.gameloop.isAlive());
		assertSame(level, game.level());
		// After level 0 is started, the index of the next level to load is 1.
		assertEquals(1, game.view.getLevelIndex());

		// Row 14 is the bottom of the 15 rows of 32-pixel tiles. Column -1 is left of the grid,
		// which GetCollision treats as a wall. Rows -1 and 15 are above and below the grid, which
		// are open.
		assertEquals(Tile.TileCollision.Impassable, level.GetCollision(5, 14));
		assertEquals(Tile.TileCollision.Passable, level.GetCollision(5, 13));
		assertEquals(Tile.TileCollision.Impassable, level.GetCollision(-1, 14));
		assertEquals(Tile.TileCollision.Impassable, level.GetCollision(48, 13));
		assertEquals(Tile.TileCollision.Passable, level.GetCollision(5, -1));
		assertEquals(Tile.TileCollision.Passable, level.GetCollision(5, 15));
		// Tiles are 40 wide and 32 high: column 2 starts at 80, and row 3 starts at 96.
		assertEquals(new Rect(80, 96, 120, 128), level.GetBounds(2, 3));
		assertEquals(2, ((List<?>) GameHarness.field(level, "enemies")).size());

		game.activity.onBackPressed();
		// onBackPressed joins the loop thread, so it has already ended when this is checked.
		assertFalse(game.view.gameloop.isAlive());
		assertFalse(music.isPlaying());
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void thePlayerRunsBothWaysJumpsLandsAndStopsAtWalls() {
		play(0);
		stick(60, 10);
		float right = player().getPosition().getX();
		assertTrue(right > 60);
		stick(-60, 5);
		assertTrue(player().getPosition().getX() < right);
		stick(-60, 40);
		float atWall = player().getPosition().getX();
		stick(-60, 5);
		// Once at the left wall, five more frames of stick move it by nothing, and the delta of 0
		// asks for exact equality.
		assertEquals(atWall, player().getPosition().getX(), 0);
		assertTrue(player().getBoundingRectangle().left >= 0);

		// The jump button, at design (730, 410).
		game.tap(x(730), y(410));
		float top = 448;
		for (int i = 0; i < 40; i++) {
			top = Math.min(top, player().getPosition().getY());
			game.frame();
		}
		// The jump must rise more than one tile above the ground, then land back at exactly 448.
		assertTrue(top < 448 - Tile.Height);
		assertEquals(448, player().getPosition().getY(), 0);
		assertTrue(player().IsOnGround());
	}

	/** An event whose pointers have the given ids and x, all at y 400. */
	private MotionEvent fingers(int action, int[] ids, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = y(400);
		}
		long now = SystemClock.uptimeMillis();
		// Pointer index i carries id ids[i]. The later events drop id 0 so that index and id
		// differ.
		return MotionEvent.obtain(now, now, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void theStickFollowsItsFingerWhenAnotherFingerComesAndGoes() {
		play(0);
		// ACTION_POINTER_DOWN with pointer index 1 in the index bits: finger id 1 comes down on
		// the pad while id 0 holds the jump button.
		int second = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		MotionEvent padDown = fingers(second, new int[] { 0, 1 }, x(730), x(100));
		game.view.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, new int[] { 0 }, x(730)));
		game.view.onTouchEvent(padDown);
		game.view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, new int[] { 0, 1 }, x(730), x(100)));
		game.view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, new int[] { 0, 1 }, x(730), x(100) + 60));
		assertTrue(VirtualThumbsticks.LeftThumbstick().getX() > 0);
		// Finger 0 lifts. Afterwards id 1 is the only pointer, at index 0, so the stick has to
		// follow it by id; going by index would lose it.
		game.view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, new int[] { 0, 1 }, x(730), x(100) + 60));
		game.view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, new int[] { 1 }, x(100) - 60));
		assertTrue(VirtualThumbsticks.LeftThumbstick().getX() < 0);

		VTStick.LeftThumbstickCenter = null;
		// From no centre, the second finger's down sets the centre at its own x(100), with no
		// deflection yet.
		VTStick.Update(padDown);
		assertEquals(x(100), VTStick.LeftThumbstickCenter.getX(), 0);
		assertEquals(0, VTStick.LeftThumbstick().lengthSquared(), 0);
	}

	@Test
	public void anItemTouchedAddsItsPointsWithItsSoundAndAnimation() {
		play(0);
		assertEquals(0, game.level().getScore());
		// The item is at x 140, so running to 150 passes through it and adds its single point.
		runRightTo(150);
		assertEquals(1, game.level().getScore());
		assertTrue(soundPlayed(R.raw.gemcollected));
		SoundManager.getInstance().playLoopSound(SoundManager.CHARACTER_JUMP_SOUND);
		assertTrue(soundPlayed(R.raw.jump));
		// A collected item goes on being drawn, with its collected animation, for a while after it
		// leaves the item list.
		assertTrue(game.drawn().contains("drawable/item_on_collected"));
	}

	@Test
	public void aFiredBulletKillsTheEnemyItReaches() {
		play(0);
		// Stops 110 short of the enemy: close enough to shoot it, but not touching it.
		runRightTo(250);
		EnemyShooter enemy = enemy(360);
		assertTrue(enemy.IsAlive());
		// The fire button, at design (610, 410).
		game.tap(x(610), y(410));
		Bullet bullet = player().Bullets().get(0);
		float fired = bullet.getPosition().getX();
		game.frame();
		assertTrue(bullet.getPosition().getX() > fired);
		// Put where the next frame's flight leaves its centre inside the enemy.
		Rect bounds = enemy.getBoundingRectangle();
		bullet.setPosition(new Vector2(bounds.left + 2, bounds.centerY()));
		game.frame();
		assertFalse(enemy.IsAlive());
		assertTrue(soundPlayed(R.raw.monsterkilled));
		// Running on into the dead enemy doesn't kill, since only a live enemy kills by touch.
		runRightTo(400);
		assertTrue(player().IsAlive());
	}

	@Test
	public void enemyBulletsTakeHealthUntilThePlayerDiesAndATouchStartsANewLife() {
		play(0);
		// 80 from the enemy is within its Reach of 200. The loop waits up to 300 frames, about 10
		// s, for its 2000 ms shot.
		runRightTo(280);
		EnemyShooter enemy = enemy(360);
		for (int i = 0; i < 300 && enemy.Bullets().isEmpty(); i++)
			game.frame();
		// Put where the next frame's flight leaves its centre inside the player.
		Rect bounds = player().getBoundingRectangle();
		// The enemy is to the right, so the bullet comes in from the player's right edge.
		enemy.Bullets().get(0).setPosition(new Vector2(bounds.right - 5, bounds.centerY()));
		int health = player().getHealth();
		game.frame();
		assertEquals(health - 50, player().getHealth());
		assertTrue(soundPlayed(R.raw.playerdamaged));
		// At 50 damage a bullet, the health of 200 seen after a new life lasts four hits; up to
		// 900 frames gives the enemy time to fire them.
		for (int i = 0; i < 900 && player().IsAlive(); i++)
			game.frame();
		assertFalse(player().IsAlive());
		assertTrue(game.drawn().contains("drawable/you_died"));

		// The tap dismisses the death screen and starts a new life at the level's start, x 60,
		// with full health.
		game.tap(x(400), y(240));
		assertTrue(player().IsAlive());
		assertEquals(200, player().getHealth());
		assertTrue(player().getPosition().getX() < 100);

		// Aimed along the line to the player: 150 left and 20 above.
		player().setPosition(new Vector2(enemy.getPosition().getX() - 150, enemy.getPosition().getY() - 20));
		// A single 2000 ms step fills the shoot interval at once. The player, 150 away, is within
		// Reach, so a bullet is added at the end of the list.
		enemy.Update(2000);
		Vector2 aim = enemy.Bullets().get(enemy.Bullets().size() - 1).getDirection();
		// Up is negative y, so both components are negative and their ratio is 20 / 150, about
		// 0.133.
		assertEquals(20 / 150f, aim.getY() / aim.getX(), 0.001);
		assertTrue(aim.getX() < 0);
	}

	@Test
	public void touchingAnEnemyOrFallingOutKills() {
		play(0);
		// Running to 400 goes through the enemy at 360, and the loop stops at the death.
		runRightTo(400);
		assertFalse(player().IsAlive());
		game.tap(x(400), y(240));
		int gap = 0;
		// Finds the first column with no ground in the bottom row.
		while (game.level().GetCollision(gap, 14) != Tile.TileCollision.Passable)
			gap++;
		player().setPosition(new Vector2(gap * Tile.Width + Tile.Width, 400));
		for (int i = 0; i < 60 && player().IsAlive(); i++)
			game.frame();
		assertFalse(player().IsAlive());
		// Death by falling happens once the player's top is below the 480-pixel world.
		assertTrue(player().getBoundingRectangle().top >= 480);
	}

	@Test
	public void winningLoadsTheNextLevelsAndSavesProgressEachTime() {
		play(0);
		reachExit();
		Level won = game.level();
		MediaPlayer music = (MediaPlayer) GameHarness.field(SoundManager.getInstance(), "ambientSound");
		assertTrue(music.isPlaying());
		game.tap(x(400), y(240));
		// The tap after winning builds the next level and stops the won level's music.
		assertNotSame(won, game.level());
		assertFalse(music.isPlaying());
		assertEquals(2, game.view.getLevelIndex());
		// Each win saves how many levels are done; the next index runs one ahead of it.
		assertEquals(1, savedLevel());
		reachExit();
		game.tap(x(400), y(240));
		assertEquals(3, game.view.getLevelIndex());
		assertEquals(2, savedLevel());
	}

	@Test
	public void aLevelFileReadsTheSameWhenTheParserHandsItsTextInPieces() throws Exception {
		DataHandler handler = new DataHandler();
		handler.startDocument();
		// Each element's text comes in two pieces, as a SAX parser may deliver it. The handler has
		// to join "3" and "60" into 360 and "5" and "0" into 50.
		for (String[] element : new String[][] { { "npc_x_position", "3", "60" }, { "npc_bullet_enemy_damage", "5", "0" } }) {
			handler.startElement("", element[0], element[0], null);
			for (int i = 1; i < element.length; i++)
				handler.characters(element[i].toCharArray(), 0, element[i].length());
			handler.endElement("", element[0], element[0]);
		}
		handler.endDocument();
		assertEquals(1, handler.getData().npcs.size());
		assertEquals(360, handler.getData().npcs.get(0).enemy_x_position);
		assertEquals(50, handler.getData().npcs.get(0).npc_bullet_enemy_damage);
	}

	@Test
	public void runningOutOfTimeLosesAndATouchReplaysTheLevel() {
		play(1);
		TimeZone zone = TimeZone.getDefault();
		// Kolkata's offset includes half an hour, so a formatter that applied the zone to the
		// duration would show other minutes than 02:00.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			assertEquals("02:00", Utilities.getFormattedTime(120000));
		} finally {
			TimeZone.setDefault(zone);
		}
		// Only Update runs, in 33 ms steps, which empties the clock without drawing each frame.
		while (game.level().TimeRemaining() > 0)
			game.view.Update(33);
		game.frame();
		assertTrue(game.drawn().contains("drawable/you_lose"));
		Level lost = game.level();
		game.tap(x(400), y(240));
		assertNotSame(lost, game.level());
		// Replaying level 1 leaves the next index at 2.
		assertEquals(2, game.view.getLevelIndex());
		// Within 100 ms, as the tap's frames may already run the new clock.
		assertEquals(120000, game.level().TimeRemaining(), 100);
	}

	@Test
	public void thePauseButtonPausesAndResumes() {
		play(0);
		game.frames(10);
		// The framework recycles a dispatched event and may fill it again before the loop's frame.
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x(770), y(30), 0);
		game.view.onTouchEvent(down);
		down.recycle();
		// This may reuse the recycled event and fill it with a move at (0, 0). If GameView kept
		// the event object itself, the frame would see that move instead of the touch on the pause
		// button at design (770, 30).
		MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 0, 0);
		game.frame();
		game.touch(MotionEvent.ACTION_UP, x(770), y(30));
		game.frame();
		long time = game.level().TimeRemaining();
		game.frames(10);
		// While paused, the clock doesn't move.
		assertEquals(time, game.level().TimeRemaining());
		assertTrue(game.drawn().contains("drawable/pause_message"));
		game.tap(x(770), y(30));
		game.frames(10);
		assertTrue(game.level().TimeRemaining() < time);
	}

	/** Where a drawable of the last frame landed on the screen. */
	private RectF shown(Drawable drawable) {
		// The drawable's bounds are mapped through the scale and translation recorded when its
		// bitmap was drawn.
		return game.canvas.onScreen(GameHarness.ScreenCanvas.name(((BitmapDrawable) drawable).getBitmap()), drawable.getBounds());
	}

	@Test
	public void atEachLevelsExitTheExitAndThePlayerShowClearOfTheControls() {
		RectF screen = new RectF(0, 0, width, height);
		for (int index = 0; index < GameView.getNumberOfLevels(); index++) {
			play(index);
			Rect exit = (Rect) GameHarness.field(game.level(), "exit");
			// 10 to the left of the exit still overlaps it, so one frame reaches it and the camera
			// follows the player there.
			player().setPosition(new Vector2(exit.left - 10, 448));
			game.frame();
			assertTrue(game.level().isReachedExit());
			RectF exitShown = shown((Drawable) GameHarness.field(game.level(), "exitTexture"));
			// The player's bitmap is drawn into a destination rectangle, which the canvas records
			// under its name.
			RectF playerShown = game.canvas.onScreen("playeridleright", game.canvas.destinations.get("playeridleright"));
			for (RectF shown : new RectF[] { exitShown, playerShown }) {
				assertTrue("level " + index + " " + shown, screen.contains(shown));
				for (String control : new String[] { "pad", "buttonFire", "buttonJump" })
					assertFalse("level " + index + " " + control,
							RectF.intersects(shown, shown(((Button) GameHarness.field(game.level(), control)).getTexture())));
			}
		}
	}

	@Test
	public void theLastLevelLeadsToTheEndScreen() {
		// Index 9 is the last level; winning it starts the end screen and finishes the game
		// screen.
		play(9);
		reachExit();
		game.tap(x(400), y(240));
		assertEquals(EndGameActivity.class.getName(), shadowOf(game.activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.activity.isFinishing());
	}
}
