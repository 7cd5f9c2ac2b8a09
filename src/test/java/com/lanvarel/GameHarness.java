package com.lanvarel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.soltalin.SelectLevelView;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
	public final ScreenCanvas canvas;
	public final Bitmap screen;

	/** Lets MediaPlayer.create accept every sound, as a device does. */
	public static void acceptSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The game screen as level select starts it, at the given level, on a width x height surface. */
	public GameHarness(int levelIndex, int width, int height) {
		acceptSounds();
		SelectLevelView.levelsPassed = levelIndex + 1;
		RuntimeEnvironment.setQualifiers("+w" + width + "dp-h" + height + "dp");
		Intent intent = new Intent().putExtra("sla_levelIndex", Integer.toString(levelIndex));
		controller = Robolectric.buildActivity(PlatformerDroidActivity.class, intent).setup();
		activity = controller.get();
		view = activity.gameView;
		screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new ScreenCanvas(screen);
	}

	/** The surface's size, then what the loop does first, without starting its thread: the frames are then stepped here. */
	public GameHarness start() {
		view.surfaceChanged(view.getHolder(), 0, screen.getWidth(), screen.getHeight());
		view.Inicializar();
		return this;
	}

	/** One frame of the loop. */
	public void frame() {
		view.Update(33);
		shadowOf(canvas).resetCanvasHistory();
		canvas.transforms.clear();
		canvas.destinations.clear();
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

	/**
	 * A canvas that keeps, by resource name, the scale and translation each bitmap of a frame was
	 * drawn with, and the rectangle it was drawn into where one is given.
	 */
	public static class ScreenCanvas extends Canvas {
		public final Map<String, float[]> transforms = new HashMap<>();
		public final Map<String, Rect> destinations = new HashMap<>();
		private final Deque<float[]> saved = new ArrayDeque<>();
		private float[] transform = { 1, 1, 0, 0 };

		public ScreenCanvas(Bitmap bitmap) {
			super(bitmap);
		}

		/** Where a rectangle drawn with the named bitmap's transform lands on the screen. */
		public RectF onScreen(String name, Rect drawn) {
			float[] t = transforms.get(name);
			return new RectF(drawn.left * t[0] + t[2], drawn.top * t[1] + t[3], drawn.right * t[0] + t[2], drawn.bottom * t[1] + t[3]);
		}

		public static String name(Bitmap bitmap) {
			String description = shadowOf(bitmap).getDescription();
			return description.substring(description.lastIndexOf('/') + 1);
		}

		@Override
		public int save() {
			saved.push(transform.clone());
			return super.save();
		}

		@Override
		public void restore() {
			transform = saved.pop();
			super.restore();
		}

		@Override
		public void scale(float sx, float sy) {
			transform[0] *= sx;
			transform[1] *= sy;
			super.scale(sx, sy);
		}

		@Override
		public void translate(float dx, float dy) {
			transform[2] += transform[0] * dx;
			transform[3] += transform[1] * dy;
			super.translate(dx, dy);
		}

		/** Robolectric's BitmapDrawable draws its bitmap here, at 0,0 whatever its bounds. */
		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			transforms.put(name(bitmap), transform.clone());
			super.drawBitmap(bitmap, left, top, paint);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			transforms.put(name(bitmap), transform.clone());
			destinations.put(name(bitmap), dst);
			super.drawBitmap(bitmap, src, dst, paint);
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
