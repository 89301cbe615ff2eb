/*
 * Shows a full-screen picture over the background, with a back button that returns to the main
 * menu. Each update drains the touch events and hands them one by one to touch. Subclasses
 * override touch to add buttons. present draws whatever the picture field holds, so a subclass can
 * swap the picture without redrawing anything else.
 */
package com.lanrilin.boomdefuser;

import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Graphics;
import com.badlogic.androidgames.framework.Input.TouchEvent;
import com.badlogic.androidgames.framework.Pixmap;
import com.badlogic.androidgames.framework.Screen;

import java.util.List;

public class Help extends Screen
{
	Pixmap picture = Assets.help;
	boolean backSelected;

	public Help(Game game)
	{
		super(game);
	}

	@Override
	public void update(float deltaTime)
	{
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		for (int i = 0; i < touchEvents.size(); i++)
		{
			touch(touchEvents.get(i));
		}
	}

	/**
	 * Highlights the back button when a press goes down on it, and plays the click sound.
	 */
	void touch(TouchEvent event)
	{
		if (event.type == TouchEvent.TOUCH_DOWN && HighscoreScreen.inBounds(event, 90, 655, 300, 103))
		{
			backSelected = true;
			HighscoreScreen.playClick();
		}
		if (event.type == TouchEvent.TOUCH_UP)
		{
			// Returning needs both the press and the lift inside the button. A lift anywhere
			// clears backSelected, so dragging off the button cancels the return.
			if (HighscoreScreen.inBounds(event, 90, 655, 300, 103) && backSelected)
			{
				game.setScreen(new MainMenuScreen(game));
			}
			backSelected = false;
		}
	}

	@Override
	public void present(float deltaTime)
	{
		Graphics g = game.getGraphics();

		g.drawPixmap(Assets.background, 0, 0);
		g.drawPixmap(picture, 8, 5);
		if (backSelected)
		{
			g.drawPixmap(Assets.backBtn, 90, 655, 300, 0, 301, 103);
		} else
		{
			g.drawPixmap(Assets.backBtn, 90, 655, 0, 0, 300, 104);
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
}
