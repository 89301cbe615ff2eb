/*
 * Entry point of the game: the framework activity starts play on a LoadingScreen.
 */
package com.lanrilin.boomdefuser;

import com.badlogic.androidgames.framework.Screen;
import com.badlogic.androidgames.framework.impl.AndroidGame;

public class BoomDefuserGame extends AndroidGame {
	@Override
	public Screen getStartScreen() {
		return new LoadingScreen(this);
	}
}
