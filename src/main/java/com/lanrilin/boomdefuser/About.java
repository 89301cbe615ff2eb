/*
 * Reuses the help screen with a different picture and adds a rate button that opens the app's
 * store listing. super.touch still handles the back button, and super.present draws the
 * background, picture and back button before the rate button is drawn on top.
 */
package com.lanrilin.boomdefuser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Graphics;
import com.badlogic.androidgames.framework.Input.TouchEvent;

public class About extends Help
{
	boolean rateSelected;

	public About(Game game)
	{
		super(game);
		picture = Assets.version;
	}

	@Override
	void touch(TouchEvent event)
	{
		super.touch(event);
		if (event.type == TouchEvent.TOUCH_DOWN && HighscoreScreen.inBounds(event, 90, 540, 300, 103))
		{
			rateSelected = true;
			HighscoreScreen.playClick();
		}
		if (event.type == TouchEvent.TOUCH_UP)
		{
			// The store opens only if the press both started and ended on the button. Any lift
			// clears rateSelected, so sliding off the button cancels the press.
			if (HighscoreScreen.inBounds(event, 90, 540, 300, 103) && rateSelected)
			{
				((Activity) game).startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.lanrilin.boomdefuser")));
			}
			rateSelected = false;
		}
	}

	@Override
	public void present(float deltaTime)
	{
		super.present(deltaTime);
		Graphics g = game.getGraphics();
		if (rateSelected)
		{
			// The button image holds two 300-pixel-wide frames side by side: source x 300 is the
			// pressed look and 0 is the normal one.
			g.drawPixmap(Assets.rateBtn, 90, 540, 300, 0, 300, 103);
		} else
		{
			g.drawPixmap(Assets.rateBtn, 90, 540, 0, 0, 300, 103);
		}
	}
}
