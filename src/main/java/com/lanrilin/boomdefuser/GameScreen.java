/*
 * Runs one round of the wire-puzzle bomb game: each frame, update sends touch events to a handler
 * picked by the current GameState, and present redraws the board plus whatever menu that state
 * shows. The board comes from WiresCombination, which renders one 480x92 bitmap per wire-row
 * option from the Wires generator and tracks which option each middle row shows. The bomb counts
 * as defused when the start row, each chosen row and the end row link in order. Controls work in
 * two steps: TOUCH_DOWN sets a selected flag and gives feedback, and TOUCH_UP acts only if the
 * release lands on the same control while its flag is set. Score, defused count, bonus seconds and
 * save-me charges carry across levels.
 */
package com.lanrilin.boomdefuser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;

import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Graphics;
import com.badlogic.androidgames.framework.Graphics.PixmapFormat;
import com.badlogic.androidgames.framework.Input.TouchEvent;
import com.badlogic.androidgames.framework.Pixmap;
import com.badlogic.androidgames.framework.Screen;
import com.badlogic.androidgames.framework.impl.AndroidGame;
import com.badlogic.androidgames.framework.impl.AndroidPixmap;
import com.lanrilin.boomdefuser.Wires.Particle;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Holds all per-game state, so the screen lives for a whole run of levels until the player returns
 * to the main menu.
 */
public class GameScreen extends Screen {		

	/**
	 * Seconds handed to Timer for the first level; each level adds TIMER_STEP, giving 15, 20, 25
	 * and so on.
	 */
	private static final int INITIAL_TIMER = 15;
	private static final int TIMER_STEP = 5;
	/**
	 * Seconds between toggles of the explosion flash; with SHOW_N_TIMES at 6 the flash lasts about
	 * 6 * 0.2 = 1.2 seconds before the game-over menu opens.
	 */
	private static final float SHOW_TIME = 0.2f;
	private static final int SHOW_N_TIMES = 6;
		
	GameState state = GameState.running;
	private final ArrowsController arrowsController = new ArrowsController();
	/**
	 * Time gathered toward the next flash toggle, reset to 0 at each toggle.
	 */
	private float boomTick;
	boolean showBoomBg = false;
	/**
	 * Flash toggles done so far; updateRunning resets it to 0 when the timer runs out.
	 */
	int showNTimes = 0;

	private int defusedBomb = 0;
	private Vibrator vibrator;
	private int score;
	/**
	 * Stops the win sound from repeating each frame while the wires stay correct; it is rearmed
	 * once they become incorrect again.
	 */
	private boolean playOnce = true;
	/**
	 * Current level's starting time; it grows by TIMER_STEP per level and is reset by play again.
	 */
	private int levelTimer = INITIAL_TIMER;
	/**
	 * Save-me charges earned from bonus rows; each one lets the player continue after a game over.
	 */
	private int saveMe = 0;
	private Timer timer = new Timer(levelTimer);
	private final PauseMenu pauseMenu = new PauseMenu();
	private final NextLevelMenu levelMenu = new NextLevelMenu();
	private final GameOverMenu gameOverMenu = new GameOverMenu();
	/**
	 * Bonus seconds banked from defused bombs; the time-bonus button moves them all onto the
	 * running timer at once.
	 */
	private int bonusTime;
	private Wires wires = new Wires();
	/**
	 * Must be rebuilt whenever wires changes or levels up, because it reads its rows from wires
	 * only in its constructor.
	 */
	private WiresCombination wiresCombination = new WiresCombination(wires);

	public GameScreen(Game game) {
		super(game);
	}

	@Override
	public void update(float deltaTime) {
		// The event list is fetched once per frame, so only the handler for the current state sees
		// this frame's touches.
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();		
		if (state == GameState.running)
			updateRunning(touchEvents, deltaTime);
		else if (state == GameState.pause)
			updatePause(touchEvents, deltaTime);
		else if (state == GameState.gameover)
			updateGameOver(deltaTime);
		else if (state == GameState.nextLevel)
			updateNextLevel(touchEvents, deltaTime);
		else if(state == GameState.gameOverMenu)
			updateGameOverMenu(touchEvents, deltaTime);
	}

	/**
	 * Handles the game-over menu buttons: save me (shown only while saveMe > 0), play again and
	 * main menu.
	 */
	private void updateGameOverMenu(List<TouchEvent> touchEvents, float deltaTime) {
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);

			if (event.type == TouchEvent.TOUCH_DOWN) {
				// Hit boxes here match the button positions drawn in presentGameOverMenu, so
				// moving a button means changing both places.
				if (inBounds(event, 100, 395, 301, 103) && saveMe > 0) {
					gameOverMenu.saveMeSelected = true;
					playClick();
				}
				if (inBounds(event, 100, 522, 301, 103)) {
					gameOverMenu.playAgainSelected = true;
					playClick();
				}
				if (inBounds(event, 100, 648, 301, 103)) {
					gameOverMenu.mainMenuSelected = true;
					playClick();
				}
			}

			if (event.type == TouchEvent.TOUCH_UP) {
				if (inBounds(event, 100, 395, 301, 103) && gameOverMenu.saveMeSelected && saveMe > 0) {					
					// Sets timer.sec back to timer.totalTime and keeps levelTimer equal to it, so
					// a later next level adds TIMER_STEP to this value. The same wires stay in
					// place.
					levelTimer = timer.totalTime;			
					timer.sec = levelTimer;
					state = GameState.running;
					saveMe--;
				}
				if (inBounds(event, 100, 522, 301, 103) && gameOverMenu.playAgainSelected) {
					// Play again builds new wires and resets timer, score, count and bonus time.
					// saveMe is not reset, so earned charges carry into the new game.
					wires = new Wires();
					wiresCombination = new WiresCombination(wires);
					levelTimer = INITIAL_TIMER;
					timer = new Timer(levelTimer);
					state = GameState.running;
					defusedBomb = 0;
					bonusTime = 0;
					score = 0;	
					EasyTracker.getInstance((Activity)game).send(MapBuilder.createEvent("Game", "PlayAgain", "PlayAgain", null).build());
				}
				if (inBounds(event, 100, 648, 301, 103) && gameOverMenu.mainMenuSelected) {
					game.setScreen(new MainMenuScreen(game));
				}
				// Every release clears all three flags, so a press that slides off its button does
				// nothing.
				gameOverMenu.playAgainSelected = false;
				gameOverMenu.mainMenuSelected = false;
				gameOverMenu.saveMeSelected = false;
			}

		}		
	}

	private void updateNextLevel(List<TouchEvent> touchEvents, float deltaTime) {
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);

			if (event.type == TouchEvent.TOUCH_DOWN) {
				if (inBounds(event, 100, 515, 301, 103)) {
					levelMenu.nextLevelSelected = true;
					playClick();
				}
				if (inBounds(event, 100, 633, 301, 103)) {
					levelMenu.mainMenuSelected = true;
					playClick();
				}
			}

			if (event.type == TouchEvent.TOUCH_UP) {
				if (inBounds(event, 100, 515, 301, 103) && levelMenu.nextLevelSelected) {
					// levelUp must run before the new WiresCombination is built, since the
					// combination generates its rows from wires when it is constructed.
					wires.levelUp();
					wiresCombination = new WiresCombination(wires);
					// Each level gets TIMER_STEP more seconds than the one before, on a fresh
					// Timer.
					levelTimer += TIMER_STEP;
					timer = new Timer(levelTimer);
					state = GameState.running;
				}
				if (inBounds(event, 100, 633, 301, 103) && levelMenu.mainMenuSelected) {
					game.setScreen(new MainMenuScreen(game));
				}
				levelMenu.nextLevelSelected = false;
				levelMenu.mainMenuSelected = false;
			}

		}
	}

	/**
	 * Flashes the explosion background by flipping showBoomBg every SHOW_TIME seconds. After
	 * SHOW_N_TIMES flips it moves on to the game-over menu.
	 */
	private void updateGameOver(float deltaTime) {
		if(showNTimes >= SHOW_N_TIMES){
			state =  GameState.gameOverMenu;	
			showBoomBg = true;
			return;
		}
		boomTick += deltaTime;
		if(boomTick >= SHOW_TIME){
			showNTimes++;
			boomTick = 0;
			showBoomBg = !showBoomBg;
		}						
	}

	@Override
	public void present(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawPixmap(Assets.background, 0, 0);
		// draw wires
		presentWires(deltaTime);
		// draw timer
		presentTimer(deltaTime);
		// The explosion image shows only on the flash frames of the gameover state.
		if(state == GameState.gameover && showBoomBg){
			g.drawPixmap(Assets.boomBG, 0,0);
		}
		if (state == GameState.pause)
			presentPauseMenu(deltaTime);
		if (state == GameState.nextLevel) {
			presentNextLevel(deltaTime);
		}
		if(state == GameState.gameOverMenu){
			presentGameOverMenu(deltaTime);
		}
	}

	private void presentGameOverMenu(float deltaTime) {
		Graphics g = game.getGraphics();
		// Each button sprite sheet holds both looks of a button; the selected flag picks which
		// source rectangle is drawn.
		g.drawPixmap(Assets.pauseBG, 0, 0);
		g.drawPixmap(Assets.gameOverTitle, 9, 25);
		drawText(g, String.valueOf(score), 325, 130, 0.55f);
		// Shows the top entry of Settings.yourHighscores, which updateRunning updated through
		// Settings.addScore before this menu opens.
		drawText(g, String.valueOf(Settings.yourHighscores[0]), 325, 185, 0.55f);
		drawText(g, String.valueOf(defusedBomb), 325, 240, 0.55f);
		if (saveMe > 0) {// save me button
			if (gameOverMenu.saveMeSelected)
				g.drawPixmap(Assets.saveMeBtn, 100, 395, 0, 0, 301, 103);
			else
				g.drawPixmap(Assets.saveMeBtn, 100, 395, 301, 0, 300, 103);
			// Draws the remaining charge count on top of the save-me button.
			drawText(g, String.valueOf(saveMe), 318, 410, 0.7f);
		}
		// play again button
		if (gameOverMenu.playAgainSelected)
			g.drawPixmap(Assets.playAgainButton, 100, 522, 0, 103, 301, 103);
		else
			g.drawPixmap(Assets.playAgainButton, 100, 522, 0, 0, 301, 103);
		// main menu button
		if (gameOverMenu.mainMenuSelected)
			g.drawPixmap(Assets.nextMenuButtons, 100, 648, 0, 310, 301, 103);
		else
			g.drawPixmap(Assets.nextMenuButtons, 100, 648, 0, 103, 301, 103);
	}

	private void presentNextLevel(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawPixmap(Assets.pauseBG, 0, 0);
		g.drawPixmap(Assets.nextMenuTitle, 8, 12);
		drawText(g, String.valueOf(defusedBomb), 223, 82, 0.8f);
		// Elapsed time and time bonus come from the finished level's Timer, which stays in place
		// until next level makes a new one.
		drawText(g, timer.getElapsedTimeStr(), 223, 166, 0.8f);
		drawText(g, timer.getTimeBonusStr(), 223, 247, 0.8f);
		drawText(g, String.valueOf(score), 223, 329, 0.8f);
		// next level button
		if (levelMenu.nextLevelSelected)
			g.drawPixmap(Assets.nextMenuButtons, 100, 515, 0, 207, 301, 103);
		else
			g.drawPixmap(Assets.nextMenuButtons, 100, 515, 0, 0, 301, 103);
		// main menu button
		if (levelMenu.mainMenuSelected)
			g.drawPixmap(Assets.nextMenuButtons, 100, 633, 0, 310, 301, 103);
		else
			g.drawPixmap(Assets.nextMenuButtons, 100, 633, 0, 103, 301, 103);
	}

	private void presentPauseMenu(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawPixmap(Assets.pauseBG, 0, 0);
		// sound toggle
		if (Settings.soundEnabled)
			g.drawPixmap(Assets.vibroSound, 124, 175, 109, 0, 109, 109);
		else
			g.drawPixmap(Assets.vibroSound, 124, 175, 218, 0, 109, 109);
		// vibro toggle
		if (Settings.vibroEnabled)
			g.drawPixmap(Assets.vibroSound, 254, 175, 327, 0, 109, 109);
		else
			g.drawPixmap(Assets.vibroSound, 254, 175, 0, 0, 109, 109);
		// resume button
		if (pauseMenu.isResumeSelected)
			g.drawPixmap(Assets.resumeQuit, 98, 300, 298, 0, 299, 103);
		else
			g.drawPixmap(Assets.resumeQuit, 98, 300, 0, 0, 299, 103);
		// quit button
		if (pauseMenu.isQuitSelected)
			g.drawPixmap(Assets.resumeQuit, 98, 415, 299, 102, 299, 103);
		else
			g.drawPixmap(Assets.resumeQuit, 98, 415, 0, 102, 299, 103);
	}

	/**
	 * Draws the top panel: LEDs, pause button, banked bonus seconds, save-me count, countdown and
	 * the per-row position numbers.
	 */
	private void presentTimer(float deltaTime) {
		Graphics g = game.getGraphics();
		// timer background
		g.drawPixmap(Assets.timer, 0, 8);
		// red led
		if (timer.redLedSelected)
			g.drawPixmap(Assets.leds, 397, 117, 32, 0, 38, 38);
		else
			g.drawPixmap(Assets.leds, 400, 120, 0, 0, 32, 32);
		// green led
		if (timer.greenLedSelected)
			g.drawPixmap(Assets.leds, 347, 117, 102, 0, 38, 38);
		else
			g.drawPixmap(Assets.leds, 350, 120, 70, 0, 32, 32);
		// pause button
		if (!timer.pauseSelected)
			g.drawPixmap(Assets.pauseBtn, 40, 24, 0, 0, 97, 97);
		else
			g.drawPixmap(Assets.pauseBtn, 40, 24, 97, 0, 97, 97);
		// time bonus			
		g.drawPixmap(Assets.bonusTimeAndSaveMe, 131, 14, 0, 0, 104, 40);
		// Scale 0.30 shrinks the 93-pixel-high digit glyphs to about 28 pixels so they fit the
		// 40-pixel label.
		drawText(g, timer.getTimeAsString(bonusTime), 145, 37, 0.30f);
		// save me count
		g.drawPixmap(Assets.bonusTimeAndSaveMe, 131, 53, 104, 0, 82, 40);
		drawText(g, String.valueOf(saveMe), 145, 77, 0.30f);
		// timer
		drawText(g, timer.getTimeAsString(timer.sec), 250, 16, 0.8f);
		// segments		
		for(int i = 0; i < wiresCombination.variants.length; i++){
			// Shows indexesDisplay rather than indexes, so each row's number counts steps from
			// where that row started. Numbers sit 50 pixels apart, one per row.
			drawText(g, String.valueOf(wiresCombination.indexesDisplay[i]), 250 + i*50, 77, 0.35f);
		}
	}

	/**
	 * Lays the board out top-down: start row at y 90, then one 92-pixel band per middle row, then
	 * the end row and the button strip. With 3 middle rows they sit at 182, 274 and 366, and the
	 * end row at 458.
	 */
	private void presentWires(float deltaTime) {
		Graphics g = game.getGraphics();
		int endPosition = 90;
		g.drawPixmap(Assets.shadow, 0, endPosition);
		g.drawPixmap(wiresCombination.start.view, 0, endPosition);		
		for(int i = 0; i < wiresCombination.variants.length; i++){
			endPosition += 92;
			// draw shadow
			g.drawPixmap(Assets.shadow, 0, endPosition);
			// draw wires row
			if(wiresCombination.animatedRowLeft[i]){
				// During a left scroll, the row just left (index - 1, wrapping to the last) slides
				// from 0 to -480 while the new row slides in from 480 to 0. At 0.15 s of a 0.3 s
				// scroll both sit 240 pixels off.
				int currentPos = wiresCombination.indexes[i];
				int nextPos = currentPos - 1;
				if (nextPos < 0)
					nextPos = wiresCombination.variants[0].length - 1;
				g.drawPixmap(wiresCombination.variants[i][nextPos].view, 
						(int)(0 - wiresCombination.tickScrollLeft[i]/wiresCombination.scrollTime * 480), 
						endPosition);
				g.drawPixmap(wiresCombination.variants[i][currentPos].view, 
						(int)(480 - wiresCombination.tickScrollLeft[i]/wiresCombination.scrollTime * 480), 
						endPosition);
			}
			else if(wiresCombination.animatedRowRight[i]){
				// The right scroll mirrors the left one: the row just left (index + 1, wrapping to
				// 0) slides out to the right while the new row comes in from -480.
				int currentPos = wiresCombination.indexes[i];
				int nextPos = currentPos + 1;
				if (nextPos >= wiresCombination.variants[0].length)
					nextPos = 0;
				g.drawPixmap(wiresCombination.variants[i][nextPos].view, 
						(int)(0 + wiresCombination.tickScrollRight[i]/wiresCombination.scrollTime * 480), 
						endPosition);
				g.drawPixmap(wiresCombination.variants[i][currentPos].view, 
						(int)(- 480 + wiresCombination.tickScrollRight[i]/wiresCombination.scrollTime * 480), 
						endPosition);
			}
			else{
				g.drawPixmap(wiresCombination.variants[i][wiresCombination.indexes[i]].view, 0, endPosition);
			}

			// draw arrows
			if (wiresCombination.arrowSelectedLeft[i])
				g.drawPixmap(Assets.arrow, 8, endPosition + 46 - 14, 50 * 7, 0, 50, 29);
			else if (arrowsController.firstSelected)
				g.drawPixmap(Assets.arrow, 8, endPosition + 46 - 14, 0, 0, 50, 29);
			else if (arrowsController.secondSelected)
				g.drawPixmap(Assets.arrow, 8, endPosition + 46 - 14, 50, 0, 50, 29);
			else if (arrowsController.thirdSelected)
				g.drawPixmap(Assets.arrow, 8, endPosition + 46 - 14, 50 * 2, 0, 50, 29);
			else
				g.drawPixmap(Assets.arrow, 8, endPosition + 46 - 14, 50 * 9, 0, 50, 29);
			// The arrow y offset of 46 - 14 roughly centres the 29-pixel sprite in the 92-pixel
			// row.
			if (wiresCombination.arrowSelectedRight[i])
				g.drawPixmap(Assets.arrow, 422, endPosition + 46 - 14, 50 * 6, 0, 50, 29);
			else if (arrowsController.firstSelected)
				g.drawPixmap(Assets.arrow, 422, endPosition + 46 - 14, 50 * 3, 0, 50, 29);
			else if (arrowsController.secondSelected)
				g.drawPixmap(Assets.arrow, 422, endPosition + 46 - 14, 50 * 4, 0, 50, 29);
			else if (arrowsController.thirdSelected)
				g.drawPixmap(Assets.arrow, 422, endPosition + 46 - 14, 50 * 5, 0, 50, 29);
			else
				g.drawPixmap(Assets.arrow, 422, endPosition + 46 - 14, 50 * 8, 0, 50, 29);
		}
		// shadow
		g.drawPixmap(Assets.shadow, 0, endPosition + 92);
		// The end row sits one band below the last middle row, and the buttons are placed from the
		// same endPosition. This keeps them in line with the hit boxes in updateRunning: 92 * rows
		// + 182 + 10.
		g.drawPixmap(wiresCombination.end.view, 0, endPosition + 92);
		// defuse btn
		g.drawPixmap(Assets.defuseButtonBg, 0, endPosition + 92 + 30, 0, 0, 480, 108);
		// The defuse button has four looks, from whether it is pressed and whether the current
		// rows link from start to end.
		if (wiresCombination.defuseButtonSelected) {
			if (wiresCombination.checkCorrect())
				g.drawPixmap(Assets.defuseButton, 320, endPosition + 92 + 10, 434, 0, 158, 158);
			else
				g.drawPixmap(Assets.defuseButton, 320, endPosition + 92 + 10, 750, 0, 158, 158);
		} else {
			if (wiresCombination.checkCorrect())
				g.drawPixmap(Assets.defuseButton, 320, endPosition + 92 + 10, 276, 0, 158, 158);
			else
				g.drawPixmap(Assets.defuseButton, 320, endPosition + 92 + 10, 592, 0, 158, 158);
		}
		//time bonus button
		if(wiresCombination.timeBonusButtonSelected)
			g.drawPixmap(Assets.defuseButton, 20, endPosition + 92 + 20, 138, 0, 138, 138);
		else
			g.drawPixmap(Assets.defuseButton, 20, endPosition + 92 + 20, 0, 0, 138, 138);		
	}

	@Override
	public void pause() {
		// Only a running game is paused; menus and the explosion keep their state. Either way the
		// ad is hidden.
		if (state == GameState.running)
			state = GameState.pause;
		((AndroidGame)game).runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				((AndroidGame)game).hideAd();						
			}
		});
	}

	@Override
	public void resume() {
		// The vibrator is fetched here, so the game-over vibration in updateRunning and dispose
		// both rely on resume having run first.
		vibrator = (Vibrator) ((Activity) game).getSystemService(Context.VIBRATOR_SERVICE);
		((AndroidGame)game).runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				((AndroidGame)game).showAd();						
			}
		});
	}

	@Override
	public void dispose() {
		vibrator.cancel();
	}

	/**
	 * Draws a string from the digit sheet Assets.numbers, which holds digits 0-9 in 47-pixel cells
	 * from x 6 and a 19-pixel colon at x 476. Only digits, ':' and spaces map to glyphs.
	 */
	public void drawText(Graphics g, String line, int x, int y, float scale) {
		int len = line.length();
		for (int i = 0; i < len; i++) {
			char character = line.charAt(i);

			if (character == ' ') {
				// A space moves the pen a fixed 47 pixels, not scaled by the scale factor.
				x += 47;
				continue;
			}

			int srcX = 0;
			int srcWidth = 0;
			if (character == ':') {
				srcX = 476;
				srcWidth = 19;
			} else {
				// For example, '3' gives srcX = 3 * 47 + 6 = 147.
				srcX = (character - '0') * 47 + 6;
				srcWidth = 47;
			}
			g.drawPixmap(Assets.numbers, x, y, srcX, 6, srcWidth, 93, scale);
			// The compound assignment truncates the float sum: at scale 0.5 from x 145 a digit
			// moves x to (int)168.5 = 168.
			x += srcWidth * scale;
		}
	}

	/**
	 * Uses strict bounds on both sides, so only the interior counts: for x 100 and width 301,
	 * event.x from 101 to 398 is inside.
	 */
	private boolean inBounds(TouchEvent event, int x, int y, int width,	int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}

	/**
	 * Handles play: pause, row arrows, defuse and time-bonus buttons, then advances animations and
	 * the countdown, and ends the game when it hits zero.
	 */
	private void updateRunning(List<TouchEvent> touchEvents, float deltaTime) {
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);

			if (event.type == TouchEvent.TOUCH_DOWN) {
				if (inBounds(event, 40, 24, 97, 97)) {
					timer.pauseSelected = true;
					playClick();
				}
				// Row hit boxes start one band below the start row at y 90, matching presentWires:
				// row j spans 182 + j * 92 for 92 pixels, on the left or right 100-pixel edge.
				int position = 90 + 92;
				for(int j = 0; j < wiresCombination.variants.length; j++){
					if (inBounds(event, 0, position + j * 92, 100, 92)) {
						wiresCombination.arrowSelectedLeft[j] = true;
						if (Settings.soundEnabled)
							Assets.click.play(1);
					}
					if (inBounds(event, 380, position + j * 92, 100, 92)) {
						wiresCombination.arrowSelectedRight[j] = true;
						if (Settings.soundEnabled)
							Assets.click.play(1);
					}
				}			
				// Pressing defuse plays disarm or wrong depending on the rows at that moment; the
				// level only ends on release.
				if (inBounds(event, 320, wiresCombination.variants.length*92 + position + 10, 150, 150)) {
					wiresCombination.defuseButtonSelected = true;
					if (wiresCombination.checkCorrect() == false) {
						if (Settings.soundEnabled)
							Assets.wrong.play(1);
					} else {
						if (Settings.soundEnabled)
							Assets.disarm.play(1);
					}
				}
				if(inBounds(event, 20, wiresCombination.variants.length*92 + position + 20, 138, 138)){
					wiresCombination.timeBonusButtonSelected = true;					
					if (Settings.soundEnabled){
						if(bonusTime > 0)
							Assets.click.play(1);
						else Assets.wrong.play(1);
					}					
				}				
			}

			if (event.type == TouchEvent.TOUCH_UP) {
				// If the release misses the pause button, the flag is still cleared so its sprite
				// returns to normal.
				if (inBounds(event, 40, 24, 97, 97) && timer.pauseSelected) {
					timer.pauseSelected = false;
					state = GameState.pause;
				} else
					timer.pauseSelected = false;
				int position = 90 + 92;
				for(int j = 0; j < wiresCombination.variants.length; j++){
					if (inBounds(event, 0, position + j * 92, 100, 92) && wiresCombination.arrowSelectedLeft[j])
						wiresCombination.scrollLeft(j);
					if (inBounds(event, 380, position + j * 92, 100, 92) && wiresCombination.arrowSelectedRight[j])
						wiresCombination.scrollRight(j);
					// reset arrows
					wiresCombination.arrowSelectedRight[j] = false;
					wiresCombination.arrowSelectedLeft[j] = false;
				}
				
				// Correctness is checked again on release, since a scroll finishing between press
				// and release could change it.
				if (inBounds(event, 320, wiresCombination.variants.length*92 + position + 10, 150, 150)
						&& wiresCombination.checkCorrect()){
					state = GameState.nextLevel;
					defusedBomb ++;
					// Each multiple of 10 bombs raises the multiplier. With 3 bombs defused and 12
					// seconds left the score gains (0 + 1) * 12 = 12, and at bomb 10 it gains 2 *
					// sec.
					score += (defusedBomb/10 + 1) * timer.sec;
					bonusTime += timer.getTimeBonus();
					// Bonuses count only if a selected option carries the icon at defuse time: 20
					// extra banked seconds, or one more save-me charge.
					if(wiresCombination.hasTimeBonus())
						bonusTime += 20;
					if(wiresCombination.hasSaveMe())
						saveMe ++;
				}				
				// Spends all banked seconds at once; the press with none banked only plays the
				// wrong sound.
				if(inBounds(event, 20, wiresCombination.variants.length*92 + position + 20, 138, 138) && bonusTime > 0){
					timer.sec += bonusTime;
					bonusTime = 0;
				}					
				
				wiresCombination.timeBonusButtonSelected = false;
				wiresCombination.defuseButtonSelected = false;			
			}
		}		

		// Animations run after the touch handling, so a scroll started this frame advances by
		// deltaTime right away.
		arrowsController.update(deltaTime);
		wiresCombination.update(deltaTime);

		
		// Assigns the green LED from checkCorrect and branches on that same value. The win sound
		// plays once each time the rows become correct.
		if(timer.greenLedSelected = wiresCombination.checkCorrect()){
			if (Settings.soundEnabled && playOnce) {
				Assets.win.play(1);
				playOnce = false;
			}
		}else{
			playOnce = true;
		}
		
		// Timer.update gets the raw touch events too; reaching exactly 0 seconds triggers the
		// explosion.
		timer.update(deltaTime, touchEvents);
		if (timer.sec == 0) {
			if (Settings.soundEnabled)
				Assets.explosion.play(1);
			if (Settings.vibroEnabled)
				vibrator.vibrate(1000);
			state = GameState.gameover;
			// Resets the flash counter so updateGameOver plays the full six toggles again after a
			// save-me continue.
			showNTimes = 0;
			// The score is recorded and saved here, at the start of the explosion, before the
			// player chooses save me or play again.
			Settings.addScore(score);
			Settings.save(game.getFileIO());
			EasyTracker.getInstance((Activity)game)
			.send(MapBuilder.createEvent("Game", "GameOver", "GameOver", null).build());
			((AndroidGame)game).runOnUiThread(new Runnable() {			
				
				@Override
				public void run() {
					((AndroidGame)game).showBigAd();
				}
			});
		}
	}

	/**
	 * Handles the pause menu. The sound and vibration toggles flip on press, while resume and quit
	 * act on release.
	 */
	private void updatePause(List<TouchEvent> touchEvents, float deltaTime) {
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);

			if (event.type == TouchEvent.TOUCH_DOWN) {
				if (inBounds(event, 124, 175, 109, 109)) {
					Settings.soundEnabled = !Settings.soundEnabled;
					playClick();
				}
				if (inBounds(event, 254, 175, 109, 109)) {
					Settings.vibroEnabled = !Settings.vibroEnabled;
					playClick();
				}
				if (inBounds(event, 98, 300, 299, 103)) {
					pauseMenu.isResumeSelected = true;
					playClick();
				}
				if (inBounds(event, 98, 415, 299, 103)) {
					pauseMenu.isQuitSelected = true;
					playClick();
				}
			}

			if (event.type == TouchEvent.TOUCH_UP) {
				if (inBounds(event, 98, 300, 299, 103) && pauseMenu.isResumeSelected) {
					pauseMenu.isResumeSelected = false;
					state = GameState.running;
				}
				if (inBounds(event, 98, 415, 299, 103) && pauseMenu.isQuitSelected) {
					pauseMenu.isQuitSelected = false;
					// Quitting replaces this screen, so the current game's state is dropped.
					game.setScreen(new MainMenuScreen(game));
				}
				pauseMenu.isQuitSelected = false;
				pauseMenu.isResumeSelected = false;
			}

		}
	}	

	private void playClick() {
		if (Settings.soundEnabled) {
			Assets.click.play(1);
		}
	}
	
	/**
	 * Drives both update and present. The flow is running to pause or nextLevel, and running to
	 * gameover to gameOverMenu, which can go back to running.
	 */
	static enum GameState {
		running,
		pause,
		gameover,
		nextLevel,
		gameOverMenu
	}
	
	/**
	 * Holds one puzzle: fixed start and end rows, and for each middle row a list of options the
	 * player cycles with the arrows, each option rendered to its own pixmap once.
	 */
	private static class WiresCombination {
		WireRow start;		
		/**
		 * One wire colour per column position; a row's particle i is drawn with colour i, so rows
		 * are limited to five particles.
		 */
		ArrayList<Pixmap> wiresPixmap = new ArrayList<Pixmap>();
		boolean[] arrowSelectedLeft;
		boolean[] arrowSelectedRight;
		boolean[] animatedRowLeft;
		boolean[] animatedRowRight;
		boolean defuseButtonSelected;
		WireRow end;
		/**
		 * Indexed [middle row][option]. Option 0 is the row from generateWires, and options 1 and
		 * up come from generateVariants.
		 */
		WireRow[][] variants;
		int[] indexes;
		/**
		 * Starts at 0 for every row while indexes starts at a random option, and both move by the
		 * same step each scroll.
		 */
		int[] indexesDisplay;
		float[] tickScrollLeft;
		/**
		 * Seconds a scroll animation lasts; presentWires divides the tick by it to get the slide
		 * offset.
		 */
		float scrollTime = 0.3f;
		float[] tickScrollRight;
		boolean timeBonusButtonSelected;
		private final Wires wires;

		public WiresCombination(Wires wires) {
			this.wires = wires;
			wiresPixmap.add(Assets.wiresBlue);
			wiresPixmap.add(Assets.wiresGreen);
			wiresPixmap.add(Assets.wiresRed);
			wiresPixmap.add(Assets.wiresWhite);
			wiresPixmap.add(Assets.wiresYellow);
			// Shuffling gives each new puzzle a new colour for each column.
			Collections.shuffle(wiresPixmap);
			initPixmaps();
		}

		/**
		 * Advances each row's slide timer and stops the animation once it reaches scrollTime. A
		 * scroll started mid-animation keeps its current tick.
		 */
		public void update(float deltaTime) {
			for(int i = 0 ;i < animatedRowLeft.length; i++){
				if(animatedRowLeft[i]){
					tickScrollLeft[i] += deltaTime;
					if(tickScrollLeft[i] >= scrollTime){
						tickScrollLeft[i] = 0;
						animatedRowLeft[i] = false;								
					}					
				}
			}
			for(int i = 0; i < animatedRowRight.length; i++){
				if(animatedRowRight[i]){
					tickScrollRight[i] += deltaTime;
					if(tickScrollRight[i] >= scrollTime){
						tickScrollRight[i] = 0;
						animatedRowRight[i] = false;								
					}					
				}
			}
		}

		/**
		 * Moves the row to the previous option, wrapping from 0 to the last. indexesDisplay wraps
		 * the same way.
		 */
		public void scrollRight(int j) {
			int size = variants[j].length;
			indexes[j] --;
			indexesDisplay[j] --;
			if (indexes[j] < 0) {
				indexes[j] = size - 1;
			}
			if (indexesDisplay[j] < 0) {
				indexesDisplay[j] = size - 1;
			}
			animatedRowRight[j] = true;
		}

		/**
		 * Moves the row to the next option, wrapping from the last to 0.
		 */
		public void scrollLeft(int j) {
			int size = variants[j].length;
			indexes[j] ++;
			indexesDisplay[j] ++;
			if (indexes[j] >= size) {
				indexes[j] = 0;
			}
			if (indexesDisplay[j] >= size) {
				indexesDisplay[j] = 0;
			}
			animatedRowLeft[j] = true;			
		}

		/**
		 * Builds every row bitmap and the per-row state arrays. particles must have exactly two
		 * more rows than each variant set, because its first and last rows become start and end.
		 */
		private void initPixmaps() {
			Random random = new Random();
			Particle[][] particles = wires.generateWires();
			Particle[][][] variants = wires.generateVariants(particles);
			// generateVariants is indexed [variant set][row], so this transposes it to
			// [row][option], with one extra option slot for the generated row.
			this.variants = new WireRow[variants[0].length][variants.length + 1];
			indexes = new int[this.variants.length];
			indexesDisplay = new int[this.variants.length];
			arrowSelectedLeft = new boolean[this.variants.length];
			arrowSelectedRight = new boolean[this.variants.length];
			animatedRowLeft = new boolean[this.variants.length];
			animatedRowRight = new boolean[this.variants.length];			
			tickScrollLeft = new float[this.variants.length];
			tickScrollRight = new float[this.variants.length];	
			int variantRow = 0;
			// Picks one bonus row and type, with placement by bonusPosition 0-4. 0 puts the bonus
			// on the generated option, 1 or 2 on the last variant option, and 3 or 4 places none:
			// 1/5, 2/5 and 2/5 odds.
			int bonusIndex =  (int)(Math.random() * variants[0].length);
			int bonusType = (int)(Math.random() * 2);
			int bonusPosition = (int)(Math.random() * 5);
			boolean isCorrectBonus = false;
			boolean isNotCorrectBonus =  false;
			if(bonusPosition == 0) isCorrectBonus = true;
			else if(bonusPosition == 1 || bonusPosition == 2) isNotCorrectBonus = true;
			for(int i = 0; i < particles.length; i++){
				if(i == 0){
					start = new WireRow();
					start.model = particles[i];
					start.view = createPixmap(start);
				}
				else if(i == particles.length - 1){
					end = new WireRow();
					end.model = particles[i];
					end.view = createPixmap(end);
				}
				else{					
					this.variants[variantRow][0] = new WireRow(); 
					// Bonuses appear only when there are at least six variant sets, so early small
					// levels get none.
					if(variantRow == bonusIndex && variants.length >= 6 && isCorrectBonus){
						if(bonusType == 0)
							this.variants[variantRow][0].hasTimeBonus = true;
						else this.variants[variantRow][0].hasSaveMe = true;
					}
					this.variants[variantRow][0].model = particles[i];
					this.variants[variantRow][0].view = createPixmap(this.variants[variantRow][0]);
					// Each row starts on a random option, which may be the generated one.
					indexes[variantRow] = random.nextInt(this.variants[variantRow].length);									
					variantRow++;
				}
			}
			for (int i = 0; i < variants.length; i++) {
				for (int j = 0; j < variants[i].length; j++) {
					// Only the last variant set can carry the wrong-option bonus. Every other
					// option is built the same way.
					if (i == variants.length - 1) {
						this.variants[j][i + 1] = new WireRow();
						if(j == bonusIndex && variants.length >= 6 && isNotCorrectBonus){
							if(bonusType == 0)
								this.variants[j][i + 1].hasTimeBonus = true;
							else this.variants[j][i + 1].hasSaveMe = true;
						}
						this.variants[j][i + 1].model = variants[i][j];
						this.variants[j][i + 1].view = createPixmap(this.variants[j][i + 1]);
					} else {
						this.variants[j][i + 1] = new WireRow();
						this.variants[j][i + 1].model = variants[i][j];
						this.variants[j][i + 1].view = createPixmap(this.variants[j][i + 1]);
					}
				}
			}
		}

		/**
		 * Renders one wire row into a 480x92 bitmap. Particles sit in 92-pixel slots, with counts
		 * of 2 to 5 spread as shown. Other counts leave every position at 0, which stacks them in
		 * the first slot.
		 */
		private Pixmap createPixmap(WireRow wireRow) {
			Particle[] particles = wireRow.model;
			Bitmap bg = Bitmap.createBitmap(480, 92, Config.ARGB_8888);
			Canvas canvas = new Canvas(bg);
			int[] positions = new int[particles.length];
			if (particles.length == 2) {
				positions[0] = 1;
				positions[1] = 3;
			}
			if (particles.length == 3) {
				positions[0] = 1;
				positions[1] = 2;
				positions[2] = 3;
			}
			if (particles.length == 4) {
				positions[0] = 0;
				positions[1] = 1;
				positions[2] = 2;
				positions[3] = 3;
			}
			if (particles.length == 5) {
				positions[0] = 0;
				positions[1] = 1;
				positions[2] = 2;
				positions[3] = 3;
				positions[4] = 4;
			}
			for (int i = 0; i < particles.length; i++) {
				Rect srcRectLine = new Rect();
				srcRectLine.left = 136;
				srcRectLine.top = 0;
				// The three source pieces are a 36-pixel straight segment at x 136 and two
				// 68-pixel pieces at x 0 and x 68, all full row height.
				srcRectLine.right = srcRectLine.left + 36;
				srcRectLine.bottom = 92;
				Rect srcRectLineLeft = new Rect();
				srcRectLineLeft.left = 0;
				srcRectLineLeft.top = 0;
				srcRectLineLeft.right = 68;
				srcRectLineLeft.bottom = 92;
				Rect srcRectLineRight = new Rect();
				srcRectLineRight.left = 68;
				srcRectLineRight.top = 0;
				srcRectLineRight.right = srcRectLineRight.left + 68;
				srcRectLineRight.bottom = 92;
				if (particles[i] == Particle.LEFT_LEFT) {
					Rect dstRect = new Rect();
					// Horizontal offset in the slot depends on the particle: 12, 44 or 76.
					// LEFT_LEFT in slot 2 lands at 2 * 92 + 12 = 196.
					dstRect.left = positions[i] * 92 + 12;
					dstRect.top = 0;
					dstRect.right = dstRect.left + 36;
					dstRect.bottom = 92;
					canvas.drawBitmap(((AndroidPixmap) wiresPixmap.get(i)).bitmap, srcRectLine, dstRect, null);
				}
				if (particles[i] == Particle.LEFT_MID) {
					Rect dstRect = new Rect();
					dstRect.left = positions[i] * 92 + 12;
					dstRect.top = 0;
					dstRect.right = dstRect.left + 68;
					dstRect.bottom = 92;
					canvas.drawBitmap(((AndroidPixmap) wiresPixmap.get(i)).bitmap, srcRectLineRight, dstRect, null);
				}
				if (particles[i] == Particle.MID_LEFT) {
					Rect dstRect = new Rect();
					dstRect.left = positions[i] * 92 + 12;
					dstRect.top = 0;
					dstRect.right = dstRect.left + 68;
					dstRect.bottom = 92;
					canvas.drawBitmap(((AndroidPixmap) wiresPixmap.get(i)).bitmap, srcRectLineLeft, dstRect, null);
				}
				if (particles[i] == Particle.MID_MID) {
					Rect dstRect = new Rect();
					dstRect.left = positions[i] * 92 + 44;
					dstRect.top = 0;
					dstRect.right = dstRect.left + 36;
					dstRect.bottom = 92;
					canvas.drawBitmap(((AndroidPixmap) wiresPixmap.get(i)).bitmap, srcRectLine, dstRect, null);
				}
				if (particles[i] == Particle.RIGHT_MID) {
					Rect dstRect = new Rect();
					dstRect.left = positions[i] * 92 + 44;
					dstRect.top = 0;
					dstRect.right = dstRect.left + 68;
					dstRect.bottom = 92;
					canvas.drawBitmap(((AndroidPixmap) wiresPixmap.get(i)).bitmap, srcRectLineLeft, dstRect, null);
				}
				if (particles[i] == Particle.MID_RIGHT) {
					Rect dstRect = new Rect();
					dstRect.left = positions[i] * 92 + 44;
					dstRect.top = 0;
					dstRect.right = dstRect.left + 68;
					dstRect.bottom = 92;
					canvas.drawBitmap(((AndroidPixmap) wiresPixmap.get(i)).bitmap, srcRectLineRight, dstRect, null);
				}
				if (particles[i] == Particle.RIGHT_RIGHT) {
					Rect dstRect = new Rect();
					dstRect.left = positions[i] * 92 + 76;
					dstRect.top = 0;
					dstRect.right = dstRect.left + 36;
					dstRect.bottom = 92;
					canvas.drawBitmap(((AndroidPixmap) wiresPixmap.get(i)).bitmap, srcRectLine, dstRect, null);
				}
				if(wireRow.hasTimeBonus)
					canvas.drawBitmap(((AndroidPixmap) Assets.stopWatch).bitmap, 211, 6,null);
				if(wireRow.hasSaveMe)
					canvas.drawBitmap(((AndroidPixmap) Assets.saveMe).bitmap, 211, 6,null);
			}
			return new AndroidPixmap(bg, PixmapFormat.ARGB8888);
		}

		/**
		 * True only when start links to the shown option of row 0, each shown row links to the one
		 * below, and the last links to end. It stops at the first break.
		 */
		public boolean checkCorrect() {
			Particle[] row = variants[0][indexes[0]].model;
			if (Wires.isLinked(start.model, row)) {
				for (int i = 0; i < indexes.length; i++) {
					row = variants[i][indexes[i]].model;
					if (i == indexes.length - 1) {
						if (!Wires.isLinked(row, end.model)) {
							return false;
						}
					} else {
						Particle[] rowBottom = variants[i + 1][indexes[i + 1]].model;
						if (!Wires.isLinked(row, rowBottom)) {
							return false;
						}
					}
				}
				return true;
			}
			return false;
		}
		
		/**
		 * Looks only at the option each row currently shows, so a bonus on an option not selected
		 * does not count.
		 */
		public boolean hasTimeBonus(){
			for(int i = 0; i < indexes.length; i++){
				WireRow row = variants[i][indexes[i]];
				if(row.hasTimeBonus){
					return true;
				}				
			}
			return false;
		}
		
		/**
		 * Same check as hasTimeBonus but for the save-me marker.
		 */
		public boolean hasSaveMe(){
			for(int i = 0; i < indexes.length; i++){
				WireRow row = variants[i][indexes[i]];
				if(row.hasSaveMe){
					return true;
				}				
			}
			return false;
		}
	}
}
