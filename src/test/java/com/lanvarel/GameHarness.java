package com.lanvarel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.soltalin.SelectLevelView;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part for the game screen under Robolectric: the surface, its size and the frames.
 * MediaPlayer accepts the game's sounds; the surface's canvas draws on a bitmap.
 */
public class GameHarness {
	public final ActivityController<PlatformerDroidActivity> controller;
	public final PlatformerDroidActivity activity;
	public final GameView view;
	public final Canvas canvas;
	public final Bitmap screen;

	/** Lets MediaPlayer.create accept every sound, as a device does. */
	public static void acceptSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The game screen as level select starts it, at the given level, on a width x height surface. */
	public GameHarness(int levelIndex, int width, int height) {
		acceptSounds();
		SelectLevelView.levelsPassed = levelIndex + 1;
		Intent intent = new Intent().putExtra("sla_levelIndex", Integer.toString(levelIndex));
		controller = Robolectric.buildActivity(PlatformerDroidActivity.class, intent).setup();
		activity = controller.get();
		view = activity.gameView;
		screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
		view.surfaceChanged(view.getHolder(), 0, width, height);
	}

	/** What the loop does first, without starting its thread: the frames are then stepped here. */
	public GameHarness start() {
		view.Inicializar();
		return this;
	}

	/** One frame of the loop. */
	public void frame() {
		view.Update(33);
		shadowOf(canvas).resetCanvasHistory();
		view.Draw(33, canvas);
	}

	/** What the last frame drew, as Robolectric's canvas tells it. */
	public String drawn() {
		return shadowOf(canvas).getDescription();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++)
			frame();
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A tap: down, one frame, up, one frame. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public Level level() {
		return (Level) field(view, "level");
	}

	/** A private field, for what the screen shows but no member hands out. */
	public static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A SurfaceView whose holder draws on a bitmap, where Robolectric's gives no canvas. */
	@Implements(SurfaceView.class)
	public static class BitmapSurfaceView extends ShadowSurfaceView {
		private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

			@Override
			public Canvas lockCanvas() {
				return canvas;
			}
		};

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}
}
