// Working replacement of the game framework: sounds played by a SoundPool, music by a MediaPlayer, from the assets.
package com.badlogic.androidgames.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import com.badlogic.androidgames.framework.Audio;
import com.badlogic.androidgames.framework.Music;
import com.badlogic.androidgames.framework.Sound;

import java.io.IOException;

class AndroidAudio implements Audio {
	private final AssetManager assets;
	/**
	 * Built with default audio attributes; the framework's class creates its pool for the music
	 * stream.
	 */
	private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(20).build();

	AndroidAudio(AssetManager assets) {
		this.assets = assets;
	}

	@Override
	public Sound newSound(String fileName) {
		try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
			int soundId = soundPool.load(descriptor, 0);
			return volume -> soundPool.play(soundId, volume, volume, 0, 0, 1);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load '" + fileName + "'", e);
		}
	}

	@Override
	public Music newMusic(String fileName) {
		try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
			return new AndroidMusic(descriptor);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load '" + fileName + "'", e);
		}
	}
}
