/*
 * Shows the high-score table and a back button. The constructor merges the default and player
 * score arrays, sorts them and formats ranked lines once. update tracks a press-then-release on
 * the back button and returns to MainMenuScreen. present draws the background, the button in its
 * pressed or normal state, and each line with the digit bitmap in drawText.
 */
package com.lanrilin.boomdefuser;

import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Graphics;
import com.badlogic.androidgames.framework.Input;
import com.badlogic.androidgames.framework.Input.TouchEvent;
import com.badlogic.androidgames.framework.Screen;

import java.util.Arrays;
import java.util.List;

public class HighscoreScreen extends Screen
{
	String[] lines = new String[10];
	public HighscoreScreen(Game game)
	{
		super(game);

		int[] allScores = new int[Settings.highscoresDefault.length + Settings.yourHighscores.length];
		
		for (int i = 0; i < Settings.highscoresDefault.length; i++) 
		{
			allScores[i] = Settings.highscoresDefault[i];
		}
		for (int i = 0; i < Settings.yourHighscores.length; i++) 
		{
			allScores[Settings.highscoresDefault.length + i] = Settings.yourHighscores[i];
		}
		
		// Arrays.sort is ascending, so the loop below walks from the end to list the highest
		// first.
		Arrays.sort(allScores);
		
		// Fills lines[j] from the top score down until only the lowest ten remain, e.g. 20 scores
		// give ranks 1 to 10.
		for (int i = allScores.length - 1, j = 0; i >= 10; i--, j++) 
		{
			lines[j] = (j+1) + "  " + allScores[i];
		}
	}

	boolean backSelected;
	@Override
	public void update(float deltaTime)
	{
		Input input = game.getInput();

		List<TouchEvent> touchEvents = input.getTouchEvents();	
		int len = touchEvents.size();
		for (int i = 0; i < len; i++)
		{
			TouchEvent event = touchEvents.get(i);
			if (event.type == TouchEvent.TOUCH_DOWN) 
			{
				
				// A press inside the button arms it; release decides the action.
				if (inBounds(event, 90, 655, 300, 103))
				{
					backSelected = true;
					playClick();
				}
			}
		
			// Any release outside the button, or without a prior press, disarms it.
			if (event.type == TouchEvent.TOUCH_UP) 
			{

				if (inBounds(event, 90, 655, 300, 103) && backSelected)
				{
					backSelected = false;
					game.setScreen(new MainMenuScreen(game));
				
				} else {
					backSelected = false;
				}
			}
		}
		}

	@Override
	public void present(float deltaTime)
	{
		Graphics g = game.getGraphics();
		
		g.drawPixmap(Assets.background, 0, 0);
		g.drawPixmap(Assets.highscoreBG, 8, 5);
		if (backSelected) 
		{
			// The pressed look is the source region starting at x 300 in the same bitmap.
			g.drawPixmap(Assets.backBtn, 90, 655, 300, 0, 301, 103);
		} else 
		{
			g.drawPixmap(Assets.backBtn, 90, 655, 0, 0, 300, 104);
		}
		for (int i = 0; i < Settings.highscoresDefault.length; i++) 
		{
			drawText(g, lines[i], 90, i * 50 + 60, 0.6f);
		}
		
	}
	
	@Override
	public void pause()
	{

	}
	
	@Override
	public void resume()
	{

	}
	
	@Override
	public void dispose()
	{

	}
	
	static boolean inBounds(TouchEvent event, int x, int y, int width, int height)
	{
		// Strict comparisons exclude the edges: x is accepted only from x+1 to x+width-2.
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}
	
	static void playClick()
	{
		if(Settings.soundEnabled)
			Assets.click.play(1);
	}
	public void drawText(Graphics g, String line, int x, int y, float scale) 
	{
		int len = line.length();
		for (int i = 0; i < len; i++) 
		{
			char character = line.charAt(i);

			if (character == ' ') 
			{
				// A space advances a fixed 47 pixels, not scaled.
				x += 47;
				continue;
			}
			
			int srcX = 0;
			int srcWidth = 0;
			if (character == ':') 
			{
				// ':' is the eleventh glyph, at source x 476, and 19 pixels wide.
				srcX = 6 + 10 * 47;
				srcWidth = 19;
			} else 
			{
				// Digit glyphs are 47 pixels apart starting at 6, e.g. '3' gives 147.
				srcX = 6 + (character - '0') * 47;
				srcWidth = 47;
			}
			g.drawPixmap(Assets.numbers, x, y, srcX, 6, srcWidth, 93, scale);	
			// Compound assignment truncates to int: 47 * 0.6 advances x by 28.
			x += srcWidth * scale;
		}
	}
}
