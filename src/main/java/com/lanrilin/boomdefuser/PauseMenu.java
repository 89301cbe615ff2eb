/*
 * Holds which pause menu button is currently pressed.
 */
package com.lanrilin.boomdefuser;

public class PauseMenu {
	boolean isResumeSelected;
	boolean isQuitSelected;
}
