// Working replacement of the game framework: loads sounds and music from the assets.
package com.badlogic.androidgames.framework;

public interface Audio {
	Sound newSound(String fileName);

	Music newMusic(String fileName);
}
