// Working replacement of the game framework's Activity (served by no registry), written from the game's calls:
// a 480x800 frame buffer drawn scaled on a view whose every frame updates and presents the current screen.
// showAd, hideAd and showBigAd are a plain stand-in for the ad service: they only log.
package com.badlogic.androidgames.framework.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.badlogic.androidgames.framework.Audio;
import com.badlogic.androidgames.framework.FileIO;
import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Graphics;
import com.badlogic.androidgames.framework.Input;
import com.badlogic.androidgames.framework.Screen;

public abstract class AndroidGame extends Activity implements Game {
	private Graphics graphics;
	private Audio audio;
	private Input input;
	private FileIO fileIO;
	private Screen screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap frameBuffer = Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565);
		View view = new View(this) {
			private final Rect dst = new Rect();
			private long startTime = SystemClock.uptimeMillis();

			@Override
			protected void onDraw(Canvas canvas) {
				long now = SystemClock.uptimeMillis();
				float deltaTime = (now - startTime) / 1000f;
				startTime = now;
				screen.update(deltaTime);
				screen.present(deltaTime);
				dst.set(0, 0, getWidth(), getHeight());
				canvas.drawBitmap(frameBuffer, null, dst, null);
				invalidate();
			}
		};
		graphics = new AndroidGraphics(getAssets(), frameBuffer);
		audio = new AndroidAudio(getAssets());
		input = new AndroidInput(view, frameBuffer.getWidth(), frameBuffer.getHeight());
		fileIO = new AndroidFileIO(this);
		screen = getStartScreen();
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		screen.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		screen.pause();
		if (isFinishing())
			screen.dispose();
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public void setScreen(Screen screen) {
		// This stub has no null check and does not update the new screen. The framework's
		// AndroidGame throws IllegalArgumentException on a null screen and calls update(0) on the
		// new screen before switching to it.
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		this.screen = screen;
	}

	public void showAd() {
		Log.i("Ads", "showAd");
	}

	public void hideAd() {
		Log.i("Ads", "hideAd");
	}

	public void showBigAd() {
		Log.i("Ads", "showBigAd");
	}
}
