/*
 * Checks game rules without the game screens: wire generation and linking across levels, the
 * countdown timer and its time strings, and highscore ranking with a save and load round trip
 * through the settings file.
 */
package com.lanrilin.boomdefuser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.androidgames.framework.FileIO;
import com.lanrilin.boomdefuser.Wires.Particle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void wiresLinkAtEveryLevelAndLevelUpStopsAtItsBounds() {
		Wires wires = new Wires();
		// Twenty levels are more than needed to reach the caps checked after the loop.
		for (int level = 0; level < 20; level++) {
			Particle[][] rows = wires.generateWires();
			assertEquals(wires.rows, rows.length);
			for (int i = 0; i + 1 < rows.length; i++)
				assertTrue(Wires.isLinked(rows[i], rows[i + 1]));
			Particle[][][] variants = wires.generateVariants(rows);
			// Each variant holds two rows fewer than the bomb, each row as wide as the bomb's
			// rows.
			assertEquals(wires.rows - 2, variants[0].length);
			assertEquals(wires.columns, variants[0][0].length);
			wires.levelUp();
		}
		assertEquals(6, wires.rows);
		assertEquals(5, wires.columns);
		assertEquals(5, wires.variants);
		assertEquals(Wires.MAX_FAKE_VARIANTS, wires.fakeVariants);
		assertFalse(Wires.isLinked(new Particle[] { Particle.LEFT_MID }, new Particle[] { Particle.LEFT_LEFT }));
	}

	@Test
	public void timerCountsDownToZeroAndFormatsItsTimes() {
		Settings.soundEnabled = false;
		Timer timer = new Timer(65);
		timer.update(0.4f, Collections.emptyList());
		assertEquals(65, timer.sec);
		assertTrue(timer.redLedSelected);
		// 0.4 plus 0.7 passes one second, so the count drops from 65 to 64.
		timer.update(0.7f, Collections.emptyList());
		assertEquals(64, timer.sec);
		assertEquals("01:04", timer.getTimeAsString(timer.sec));
		assertEquals("00:01", timer.getElapsedTimeStr());
		assertEquals("00:06", timer.getTimeBonusStr());
		timer.greenLedSelected = true;
		timer.update(0.5f, Collections.emptyList());
		assertFalse(timer.redLedSelected);
		// 180 seconds, far past the 64 left, yet the count stops at 0.
		for (int i = 0; i < 200; i++)
			timer.update(0.9f, Collections.emptyList());
		assertEquals(0, timer.sec);
	}

	@Test
	public void settingsKeepTheTenHighestScoresAndSurviveSaveAndLoad() {
		Settings.yourHighscores = new int[10];
		for (int score = 100; score <= 1000; score += 100)
			Settings.addScore(score);
		// 50 ranks below all ten and is dropped; 550 goes between 600 and 500 and pushes 100 out.
		Settings.addScore(50);
		Settings.addScore(550);
		int[] expected = { 1000, 900, 800, 700, 600, 550, 500, 400, 300, 200 };
		assertArrayEquals(expected, Settings.yourHighscores);

		FileIO files = Robolectric.buildActivity(BoomDefuserGame.class).setup().get().getFileIO();
		Settings.soundEnabled = false;
		Settings.vibroEnabled = true;
		Settings.save(files);
		// Flipped after saving, so only load can bring the saved values back.
		Settings.soundEnabled = true;
		Settings.vibroEnabled = false;
		Settings.yourHighscores = new int[10];
		Settings.load(files);
		assertFalse(Settings.soundEnabled);
		assertTrue(Settings.vibroEnabled);
		assertArrayEquals(expected, Settings.yourHighscores);
	}
}
