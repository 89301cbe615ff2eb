/*
 * Holds which next-level menu button is currently pressed.
 */
package com.lanrilin.boomdefuser;

public class NextLevelMenu {
	boolean nextLevelSelected;
	boolean mainMenuSelected;
}
