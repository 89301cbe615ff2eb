/*
 * Holds which game-over menu button is currently pressed.
 */
package com.lanrilin.boomdefuser;

public class GameOverMenu {
	boolean playAgainSelected;
	boolean saveMeSelected;
	boolean mainMenuSelected;
}
