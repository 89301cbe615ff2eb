/*
 * Runs the main menu: the wires, logo and four buttons slide up into place, then a touch
 * highlights a button on press and acts on release. Help, About and Highscore switch screens at
 * once, while Play first slides the menu down off screen and only then starts GameScreen. Each
 * navigation is logged as an analytics event, and the heartbeat music is kept in step with the
 * sound setting every frame.
 */
package com.lanrilin.boomdefuser;

import android.app.Activity;

import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Graphics;
import com.badlogic.androidgames.framework.Input;
import com.badlogic.androidgames.framework.Input.TouchEvent;
import com.badlogic.androidgames.framework.Screen;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

public class MainMenuScreen extends Screen {

	/**
	 * Which button is highlighted; a press sets it, and a release either acts on it or clears it.
	 */
	enum MenuState {
		none, playSelected, highscoreSelected, helpSelected, aboutSelected
	}
	
	private MenuState state = MenuState.none;
	private static final float TIME_OF_ANIMATION = 0.7f;
	/**
	 * Vertical slide offset in pixels, computed by update and applied by present.
	 */
	private int dy;
	

	enum MenuAnimation {
		none, animateMenuOut, animateMenuIn, finished
	}
	
	private float animationTime = 0;
	/**
	 * The menu starts by sliding in, so input is ignored until that ends.
	 */
	private MenuAnimation menuAnimation = MenuAnimation.animateMenuIn;
	
	public MainMenuScreen(Game game) {
		super(game);

	}

	@Override
	public void update(float deltaTime) {

		Input input = game.getInput();
		
		// Checked every frame so that toggling the sound setting starts or stops the loop without
		// a restart.
		if (Settings.soundEnabled) {
			if (!Assets.heartbeat.isPlaying()) {
				Assets.heartbeat.setLooping(true);
				Assets.heartbeat.setVolume(1);
				// how loud is the music
				Assets.heartbeat.play();
			}
			
		} else {
			if (Assets.heartbeat.isPlaying()) {
				Assets.heartbeat.stop();
			}
		}

		if (menuAnimation == MenuAnimation.animateMenuOut) {
			animationTime += deltaTime;
			// The offset grows linearly to 784 over 0.7 seconds: after 0.35 s, dy = 0.35*784/0.7 =
			// 392.
			dy = (int) (animationTime * 784 / TIME_OF_ANIMATION);
			
			if (dy >= 784) {
				animationTime = 0;

				// Only Play sets animateMenuOut, so reaching the end logs the event and opens
				// GameScreen.
				if (state == MenuState.playSelected) {
					
					EasyTracker.getInstance((Activity) game).send(MapBuilder.createEvent("Game", "Play", "Play", null).build());
					
					game.setScreen(new GameScreen(game));
				}

			}
			
		} else if (menuAnimation == MenuAnimation.animateMenuIn) {
			animationTime += deltaTime;
			dy = (int) (animationTime * 784 / TIME_OF_ANIMATION);
			
			// Resetting dy to 0 and leaving the animation lets the else branch read touches from
			// the next frame on.
			if (dy >= 784) {
				dy = 0;
				animationTime = 0;
				menuAnimation = MenuAnimation.none;
			}
			
		} else {
			List<TouchEvent> touchEvents = input.getTouchEvents();
			
			// Key events are fetched but not used.
			input.getKeyEvents();
			int len = touchEvents.size();
		
			for (int i = 0; i < len; i++) {
				
				TouchEvent event = touchEvents.get(i);
				
				// Each check is separate, so a press sets the state of whichever button it lands
				// on.
				if (event.type == TouchEvent.TOUCH_DOWN) {
						
					if (inBounds(event, 95, 311, 298, 101)) {
						state = MenuState.playSelected;
						playClick();
					}		
					
					if (inBounds(event, 95, 413, 298, 101)) {
						state = MenuState.highscoreSelected;
						playClick();
					}		
					
					if (inBounds(event, 95, 517, 298, 101)) {
						state = MenuState.helpSelected;
						playClick();
					}		
					
					if (inBounds(event, 95, 620, 298, 101)) {
						state = MenuState.aboutSelected;
						playClick();
					}	

				}

				if (event.type == TouchEvent.TOUCH_UP) {
					
					// Play only starts if the press also began on Play; the other buttons act on
					// any release inside them, even after a press elsewhere.
					if (inBounds(event, 95, 311, 298, 101) && state == MenuState.playSelected) {
						
						menuAnimation = MenuAnimation.animateMenuOut;
						
					} else if (inBounds(event, 95, 413, 298, 101)) {
						state = MenuState.highscoreSelected;
						
						EasyTracker.getInstance((Activity) game).send(MapBuilder.createEvent("Game", "Highscore", "Highscore", null).build());
						
						game.setScreen(new HighscoreScreen(game));
						
					} else if (inBounds(event, 95, 517, 298, 101)) {
						state = MenuState.helpSelected;
												
						EasyTracker.getInstance((Activity) game).send(MapBuilder.createEvent("Game", "Help", "Help", null).build());
						
						game.setScreen(new Help(game));
						
					} else if (inBounds(event, 95, 620, 298, 101)) {
						state = MenuState.aboutSelected;
						
						EasyTracker.getInstance((Activity) game).send(MapBuilder.createEvent("Game", "About", "About", null).build());
						
						game.setScreen(new About(game));
						
					} else {
						// A release outside every button clears the highlight.
						state = MenuState.none;
					}
					
				}
				
			}
		}
	}

	@Override
	public void present(float deltaTime) {
		Graphics g = game.getGraphics();

		// The background is drawn first so everything else draws over it.
		g.drawPixmap(Assets.background, 0, 0);

		if (menuAnimation == MenuAnimation.animateMenuOut) {
			// Sliding out: every piece shifts down by dy from its resting spot.
			g.drawPixmap(Assets.wiresMenu, 0, 217 + dy);
			g.drawPixmap(Assets.logo, 8, 16 + dy);
			
			if (MenuState.playSelected.equals(state)) {
				// Sprite sheet columns: x=0 holds the normal buttons and x=300 the pressed ones;
				// rows start at 0, 102, 203 and 304.
				g.drawPixmap(Assets.buttons, 95, 311 + dy, 300, 0, 298, 101);
			} else {
				g.drawPixmap(Assets.buttons, 95, 311 + dy, 0, 0, 298, 101);
			}
			
			if (MenuState.highscoreSelected.equals(state)) {
				g.drawPixmap(Assets.buttons, 95, 413 + dy, 300, 102, 298, 101);
			} else {
				g.drawPixmap(Assets.buttons, 95, 413 + dy, 0, 102, 298, 101);
			}
			
			if (MenuState.helpSelected.equals(state)) {
				g.drawPixmap(Assets.buttons, 95, 517 + dy, 300, 203, 298, 101);
			} else {
				g.drawPixmap(Assets.buttons, 95, 517 + dy, 0, 203, 298, 101);
			}
			
			if (MenuState.aboutSelected.equals(state)) {
				g.drawPixmap(Assets.buttons, 95, 620 + dy, 300, 304, 298, 101);
			} else {
				g.drawPixmap(Assets.buttons, 95, 620 + dy, 0, 304, 298, 101);
			}
	
		} else if (menuAnimation == MenuAnimation.animateMenuIn) {
			// Sliding in: pieces start 784 pixels below their rest position and rise by dy; the
			// wires end at 1001 - 784 = 217, their idle position.
			g.drawPixmap(Assets.wiresMenu, 0, 1001 - dy);
			g.drawPixmap(Assets.logo, 8, 800 - dy);
			
			g.drawPixmap(Assets.buttons, 95, 1095 - dy, 0, 0, 298, 101);
			g.drawPixmap(Assets.buttons, 95, 1197 - dy, 0, 102, 298, 101);
			g.drawPixmap(Assets.buttons, 95, 1301 - dy, 0, 203, 298, 101);
			g.drawPixmap(Assets.buttons, 95, 1404 - dy, 0, 304, 298, 101);
			
		} else {
			g.drawPixmap(Assets.wiresMenu, 0, 217);
			
			g.drawPixmap(Assets.logoAnimation, 8, 16);

			if (MenuState.playSelected.equals(state)) {
				g.drawPixmap(Assets.buttons, 95, 311, 300, 0, 298, 101);
			} else {
				g.drawPixmap(Assets.buttons, 95, 311, 0, 0, 298, 101);
			}
			
			if (MenuState.highscoreSelected.equals(state)) {
				g.drawPixmap(Assets.buttons, 95, 413, 300, 102, 298, 101);
			} else {
				g.drawPixmap(Assets.buttons, 95, 413, 0, 102, 298, 101);
			}
			
			if (MenuState.helpSelected.equals(state)) {
				g.drawPixmap(Assets.buttons, 95, 517, 300, 203, 298, 101);
			} else {
				g.drawPixmap(Assets.buttons, 95, 517, 0, 203, 298, 101);
			}
			
			if (MenuState.aboutSelected.equals(state)) {
				g.drawPixmap(Assets.buttons, 95, 620, 300, 304, 298, 101);
			} else {
				g.drawPixmap(Assets.buttons, 95, 620, 0, 304, 298, 101);
			}
			
		}
		
	}

	@Override
	public void pause() {
		// Settings are saved, and the music stopped, whenever the game pauses.
		Settings.save(game.getFileIO());
		
		if (Assets.heartbeat.isPlaying()) {
			Assets.heartbeat.stop();
		}
	}

	@Override
	public void resume() {
		// Restarts the loop only if sound is on; update would also start it on the next frame.
		if (Settings.soundEnabled) {
			Assets.heartbeat.setLooping(true);
			Assets.heartbeat.setVolume(1);
			// how loud is the music
			Assets.heartbeat.play();
		}
	}

	@Override
	public void dispose() {

	}

	private boolean inBounds(TouchEvent event, int x, int y, int width,
			int height) {
		// Edges are excluded: for x = 95 and width 298, only event.x from 96 to 391 counts.
		if (event.x > x && event.x < x + width - 1 && 
			event.y > y && event.y < y + height - 1)
			return true;
		else
			return false;
	}
	
	private void playClick() {
		if(Settings.soundEnabled) {
			Assets.click.play(1);
		}
	}

}
