// Working replacement of the game framework (com.badlogic.androidgames.framework, served by no registry),
// written from the game's calls: the parts of a running game, and its current screen.
package com.badlogic.androidgames.framework;

public interface Game {
	Input getInput();

	FileIO getFileIO();

	Graphics getGraphics();

	Audio getAudio();

	void setScreen(Screen screen);

	Screen getStartScreen();
}
