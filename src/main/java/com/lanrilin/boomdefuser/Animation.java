/*
 * Picks the frame to draw on each call. Usually it returns frame 0, but with a 1-in-300 chance per
 * call it plays every frame once from the start, then falls back to frame 0.
 */
package com.lanrilin.boomdefuser;

import com.badlogic.androidgames.framework.Pixmap;

public class Animation {
	private final Pixmap[] keyFrames;
	private final float frameDuration;
	
	private boolean isPlay;
	private float state;
	
	public Animation(float frameDuration, Pixmap... keyFrames)
	{
		
		this.keyFrames = keyFrames;
		this.frameDuration = frameDuration;
	}
	
	public Pixmap getKeyFrames(float deltaTime) {
		state += deltaTime;
		int random = (int)(Math.random()*300);
		
				
		if ((random == 1) || (isPlay)){
			if (!isPlay) {
				state = 0;
			}
			isPlay = true;
			
		} else {
			return keyFrames[0];
		}
		
		
			
		if (isPlay) {
			int frameNumber = (int)(state/frameDuration);
			frameNumber = frameNumber % keyFrames.length;
			
			// Reaching the last frame ends the run, and that frame is still returned this one
			// time.
			if (frameNumber == (keyFrames.length-1)) {
				isPlay = false;
			}	
			
			return keyFrames[frameNumber];

		} else {
			return keyFrames[0];
		}
	
	}
}
