// Working replacement of the game framework: a short sound, played at a volume from 0 to 1.
package com.badlogic.androidgames.framework;

public interface Sound {
	void play(float volume);
}
