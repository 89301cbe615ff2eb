// Working replacement of the game framework: music played by a MediaPlayer, prepared again after a stop.
package com.badlogic.androidgames.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.badlogic.androidgames.framework.Music;

import java.io.IOException;

class AndroidMusic implements Music {
	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private boolean prepared;

	AndroidMusic(AssetFileDescriptor descriptor) throws IOException {
		mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
	}

	@Override
	public void play() {
		try {
			// Prepared lazily on first play, unlike the framework class, which prepares in its
			// constructor.
			if (!prepared)
				mediaPlayer.prepare();
			prepared = true;
			mediaPlayer.start();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't play music", e);
		}
	}

	@Override
	public void stop() {
		mediaPlayer.stop();
		prepared = false;
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}
}
