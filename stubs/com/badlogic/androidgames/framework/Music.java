// Working replacement of the game framework: a streamed piece of music.
package com.badlogic.androidgames.framework;

public interface Music {
	void play();

	void stop();

	void setLooping(boolean looping);

	void setVolume(float volume);

	boolean isPlaying();
}
