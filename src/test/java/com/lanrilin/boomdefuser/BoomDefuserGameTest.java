package com.lanrilin.boomdefuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class BoomDefuserGameTest {
	private ActivityController<BoomDefuserGame> controller;
	private View view;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

	@Before
	public void resetSettings() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Settings.soundEnabled = true;
		Settings.vibroEnabled = true;
		Arrays.fill(Settings.yourHighscores, 0);
	}

	private void launch() {
		controller = Robolectric.buildActivity(BoomDefuserGame.class).setup();
		view = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		frame(16);
		frame(800);
	}

	private void frame(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		view.draw(canvas);
	}

	private void touch(int x, int y) {
		float viewX = x * view.getWidth() / 480f, viewY = y * view.getHeight() / 800f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, viewX, viewY, 0));
		frame(16);
	}

	private Object screen() {
		return field(controller.get(), "screen");
	}

	private static Object field(Object object, String name) {
		for (Class<?> type = object.getClass(); ; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Test
	public void startLoadsSettingsAndShowsMainMenuWithMusic() throws Exception {
		try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput(".boomdefuser", 0)) {
			out.write("true\nfalse\n500\n400\n0\n0\n0\n0\n0\n0\n0\n0\n".getBytes());
		}
		launch();
		assertTrue(screen() instanceof MainMenuScreen);
		assertTrue(Assets.heartbeat.isPlaying());
		assertEquals(false, Settings.vibroEnabled);
		assertEquals(500, Settings.yourHighscores[0]);
		assertEquals(400, Settings.yourHighscores[1]);
	}
}
