/*
 * Drives the whole game through Robolectric: each test launches the activity, advances the main
 * looper in timed frames, taps points given in a 480 by 800 layout and checks the result through
 * reflection on private fields. launch must run first, because every helper uses the controller
 * and view it sets. The win, wrong and explosion sounds are swapped for lambdas that record their
 * names in sounds, so tests can check which ones played. The settings file and the EasyTracker log
 * are read back to check saving and tracking.
 */
package com.lanrilin.boomdefuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BoomDefuserGameTest {
	private ActivityController<BoomDefuserGame> controller;
	private View view;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
	private final List<String> sounds = new ArrayList<>();

	@Before
	public void resetSettings() {
		// Without media info ShadowMediaPlayer rejects data sources; a default info for every
		// source lets the music load.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Settings holds static state that can outlive a test, so each test starts with sound and
		// vibration on and all highscores zero.
		Settings.soundEnabled = true;
		Settings.vibroEnabled = true;
		Arrays.fill(Settings.yourHighscores, 0);
	}

	private void launch() {
		controller = Robolectric.buildActivity(BoomDefuserGame.class).setup();
		view = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		frame(16);
		// From here any MediaPlayer call made in a wrong state fails the test, which checks how
		// the music is started, paused and stopped.
		shadowOf((MediaPlayer) field(Assets.heartbeat, "mediaPlayer")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		frame(800);
		// From here each play of these sounds appends its name to sounds, which the tests clear
		// and compare.
		Assets.win = volume -> sounds.add("win");
		Assets.wrong = volume -> sounds.add("wrong");
		Assets.explosion = volume -> sounds.add("explosion");
	}

	private void frame(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		view.draw(canvas);
	}

	private void touch(int x, int y) {
		// Scales the 480 by 800 layout to the view; on a view 360 pixels wide, x 240 becomes 180.
		float viewX = x * view.getWidth() / 480f, viewY = y * view.getHeight() / 800f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, viewX, viewY, 0));
		frame(16);
	}

	private GameScreen play() {
		touch(244, 361);
		// The switch to the game is delayed: the menu is still current right after the tap, and
		// the game is current only after 800 ms.
		assertTrue(screen() instanceof MainMenuScreen);
		frame(800);
		return (GameScreen) screen();
	}

	private static int[] indexes(GameScreen game) {
		// The array is the live one, so later touches show in it without fetching it again, as
		// playTurnsRowsAndDefusesOnlyLinkedWires relies on.
		return (int[]) field(field(game, "wiresCombination"), "indexes");
	}

	private static Timer timer(GameScreen game) {
		return (Timer) field(game, "timer");
	}

	private void defuse(GameScreen game) {
		frame(16);
		int[] indexes = indexes(game);
		// Each tap at the left end of row r, at y 228 + 92 r, turns that row; taps repeat until
		// the row's index is back at 0, after which the green LED must be lit.
		for (int row = 0; row < indexes.length; row++)
			while (indexes[row] != 0)
				touch(50, 228 + 92 * row);
		assertTrue(timer(game).greenLedSelected);
		// The defuse control sits 39 below the row after the last one, so with two rows it is at y
		// 451.
		touch(395, 267 + 92 * indexes.length);
	}

	private void runOutAndFlash(GameScreen game) {
		// Up to 200 frames of 500 ms, 100 seconds of game time, for the countdown to end.
		for (int i = 0; i < 200 && game.state == GameScreen.GameState.running; i++)
			frame(500);
		List<Boolean> flashes = new ArrayList<>();
		// Samples the background every 200 ms until the explosion state ends; seeing both values
		// means it flashed.
		while (game.state == GameScreen.GameState.gameover) {
			flashes.add(game.showBoomBg);
			frame(200);
		}
		assertTrue(flashes.contains(true) && flashes.contains(false));
		assertEquals(GameScreen.GameState.gameOverMenu, game.state);
	}

	private String savedSettings() throws Exception {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(controller.get().getFileIO().readFile(".boomdefuser")))) {
			// The sound and vibration flags and the top highscore, joined with spaces, as in true
			// false 500 for the file written in the first test.
			return in.readLine() + " " + in.readLine() + " " + in.readLine();
		}
	}

	private static boolean logged(String action) {
		// The stub EasyTracker logs each event map as text; the trailing comma keeps action=Play
		// from also matching a longer action name.
		return ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(item -> item.msg.contains("action=" + action + ","));
	}

	private Object screen() {
		return field(controller.get(), "screen");
	}

	private static Object field(Object object, String name) {
		// Walks up the superclasses to find fields declared on a parent; a name found nowhere ends
		// in a NullPointerException once the walk passes Object.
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
			// Written before launch so the game starts from it: sound, vibration, then ten
			// highscores, one per line.
			out.write("true\nfalse\n500\n400\n0\n0\n0\n0\n0\n0\n0\n0\n".getBytes());
		}
		launch();
		assertTrue(screen() instanceof MainMenuScreen);
		assertTrue(Assets.heartbeat.isPlaying());
		assertFalse(Settings.vibroEnabled);
		assertEquals(500, Settings.yourHighscores[0]);
		assertEquals(400, Settings.yourHighscores[1]);
		controller.pause();
		assertFalse(Assets.heartbeat.isPlaying());
		controller.resume();
		assertTrue(Assets.heartbeat.isPlaying());
	}

	@Test
	public void highscoresListTheTopTenWithThePlayersOwn() {
		launch();
		// The player's own scores are zero except 2200, yet 3000 and 2500 rank above it, so the
		// list merges other scores with the player's.
		Settings.addScore(2200);
		touch(244, 463);
		assertTrue(logged("Highscore"));
		String[] lines = ((HighscoreScreen) screen()).lines;
		assertEquals(Arrays.asList("1  3000", "2  2500", "3  2200", "4  2000"), Arrays.asList(lines).subList(0, 4));
		assertEquals("10  200", lines[9]);
		touch(240, 706);
		assertTrue(screen() instanceof MainMenuScreen);
	}

	@Test
	public void helpAndAboutOpenFromTheMenuAndRateOpensTheStore() {
		launch();
		touch(244, 567);
		assertTrue(screen() instanceof Help);
		assertTrue(logged("Help"));
		touch(240, 706);
		assertTrue(screen() instanceof MainMenuScreen);
		frame(800);
		touch(244, 670);
		assertTrue(screen() instanceof About);
		assertTrue(logged("About"));
		touch(240, 591);
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.lanrilin.boomdefuser", intent.getDataString());
		touch(240, 706);
		assertTrue(screen() instanceof MainMenuScreen);
	}

	@Test
	public void playTurnsRowsAndDefusesOnlyLinkedWires() {
		launch();
		GameScreen game = play();
		assertTrue(logged("Play"));
		int[] indexes = indexes(game);
		int first = indexes[0];
		touch(50, 228);
		// The first level has two variants, so one tap toggles between 0 and 1 and a tap at the
		// right end undoes it.
		assertEquals((first + 1) % 2, indexes[0]);
		touch(430, 228);
		assertEquals(first, indexes[0]);
		// Turns rows in order until the green LED goes out, leaving the wires unlinked; 8 turns
		// bound the search.
		for (int turn = 0; timer(game).greenLedSelected && turn < 8; turn++)
			touch(50, 228 + 92 * (turn % indexes.length));
		sounds.clear();
		touch(395, 267 + 92 * indexes.length);
		assertEquals(Arrays.asList("wrong"), sounds);
		assertEquals(GameScreen.GameState.running, game.state);
		assertEquals(0, field(game, "score"));
		defuse(game);
		assertTrue(sounds.contains("win"));
		assertEquals(GameScreen.GameState.nextLevel, game.state);
		assertEquals(1, field(game, "defusedBomb"));
		assertNotEquals(0, field(game, "score"));
	}

	@Test
	public void nextLevelGivesHarderWiresAndMoreTime() {
		launch();
		GameScreen game = play();
		defuse(game);
		touch(250, 566);
		assertEquals(GameScreen.GameState.running, game.state);
		assertEquals(3, indexes(game).length);
		assertEquals(20, timer(game).totalTime);
		defuse(game);
		assertEquals(2, field(game, "defusedBomb"));
		touch(250, 684);
		assertTrue(screen() instanceof MainMenuScreen);
	}

	@Test
	public void timeBonusAddsTheBankedTimeOnce() {
		launch();
		GameScreen game = play();
		// The bonus control sits one row pitch below the defuse row: y 455 with two rows, 547 with
		// three.
		touch(89, 271 + 92 * 2);
		assertEquals(15, timer(game).sec);
		defuse(game);
		touch(250, 566);
		sounds.clear();
		touch(89, 271 + 92 * 3);
		assertEquals(21, timer(game).sec);
		// The bonus is spent: a second tap keeps 21 seconds and only plays the wrong sound.
		touch(89, 271 + 92 * 3);
		assertEquals(21, timer(game).sec);
		assertEquals(Arrays.asList("wrong"), sounds);
	}

	@Test
	public void timeOutExplodesSavesTheScoreAndOffersTheGameOverMenu() throws Exception {
		launch();
		GameScreen game = play();
		defuse(game);
		touch(250, 566);
		int score = (int) field(game, "score");
		runOutAndFlash(game);
		assertTrue(sounds.contains("explosion"));
		Vibrator vibrator = (Vibrator) controller.get().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(1000, shadowOf(vibrator).getMilliseconds());
		assertEquals(score, Settings.yourHighscores[0]);
		assertEquals("true true " + score, savedSettings());

		touch(250, 446);
		assertEquals(GameScreen.GameState.gameOverMenu, game.state);
		Field saveMe = GameScreen.class.getDeclaredField("saveMe");
		saveMe.setAccessible(true);
		// The first tap did nothing while saveMe was 0; set to 1, the same tap resumes the bomb
		// with 20 seconds and uses it up.
		saveMe.setInt(game, 1);
		touch(250, 446);
		assertEquals(GameScreen.GameState.running, game.state);
		assertEquals(20, timer(game).sec);
		assertEquals(0, saveMe.getInt(game));

		runOutAndFlash(game);
		// Starting over goes back to the first level: two rows, 15 seconds, no bombs defused.
		touch(250, 573);
		assertEquals(GameScreen.GameState.running, game.state);
		assertEquals(2, indexes(game).length);
		assertEquals(15, timer(game).sec);
		assertEquals(0, field(game, "defusedBomb"));

		runOutAndFlash(game);
		touch(250, 699);
		assertTrue(screen() instanceof MainMenuScreen);
	}

	@Test
	public void pauseMenuTogglesSettingsResumesAndQuits() throws Exception {
		launch();
		GameScreen game = play();
		touch(88, 72);
		assertEquals(GameScreen.GameState.pause, game.state);
		touch(178, 229);
		touch(308, 229);
		assertFalse(Settings.soundEnabled);
		assertFalse(Settings.vibroEnabled);
		touch(247, 351);
		assertEquals(GameScreen.GameState.running, game.state);
		controller.pause();
		assertEquals(GameScreen.GameState.pause, game.state);
		controller.resume();
		touch(247, 466);
		assertTrue(screen() instanceof MainMenuScreen);
		controller.pause();
		assertFalse(Assets.heartbeat.isPlaying());
		assertEquals("false false 0", savedSettings());
	}
}
