/*
 * Counts a bomb timer down from a whole number of seconds as frames pass, blinking a red LED flag
 * and beeping faster as time runs out. Remaining seconds also give elapsed time and a bonus, both
 * formatted as mm:ss.
 */
package com.lanrilin.boomdefuser;

import com.badlogic.androidgames.framework.Input;

import java.util.List;

public class Timer {
	static final float timeOfBlink = 0.3f;
	
	static float tick = 1;
	
	int sec;
	int totalTime;
    
	private float tickLed = 0f;
	private float tickTime = 0f;
	
	private float beepTime = 2f;
	private float tickBeep = 0f;
	
	boolean redLedSelected;
	boolean greenLedSelected;
	boolean pauseSelected;
	
	public Timer(int fullTime) {
		this.sec = fullTime;
		this.totalTime = fullTime;
	}
	
	public void update(float deltaTime, List<Input.TouchEvent> touchEvents) {
		if (sec == 0) {
			return;
		}
		
		// Later checks override earlier ones, so the beep gap is 2 s above 20 s left, 1 s from 20,
		// 0.5 s from 10 and 0.3 s from 3 down.
		if (sec > 20) {
			beepTime = 2f;
		}
		
		if (sec <= 20) {
			beepTime = 1f;
		}
		
		if (sec <= 10) {
			beepTime = 0.5f;
		}
		
		if (sec <= 3) {
			beepTime = 0.3f;
		}
		
		tickTime += deltaTime;
		
		if (greenLedSelected == false) {
			tickLed += deltaTime;
			// A loop, not an if, so one long frame toggles once per 0.3 s passed; the remainder
			// carries over.
			while (tickLed > timeOfBlink) {
				tickLed -= timeOfBlink;
				
				redLedSelected = !redLedSelected;
			}
		} else {
			redLedSelected = false;
		}
		
		while (tickTime > tick) {
			tickTime -= tick;
			
			sec -= tick ;
		}
		
		tickBeep += deltaTime;
		while (tickBeep > beepTime) {
			tickBeep -= beepTime;
			
			if (Settings.soundEnabled) {
				Assets.beep.play(1);
			}
		}
	}
	
	String getElapsedTimeStr() {
		return getTimeAsString(getElapsedTime());
	}

	int getElapsedTime() {
		return totalTime - sec;
	}
	
	String getTimeBonusStr() {
		return getTimeAsString(getTimeBonus());
	}

	int getTimeBonus() {
		// One bonus second per ten left, e.g. 45 gives 4.
		return sec/10;
	}

	/**
	 * E.g. 75 gives "01:15".
	 */
	String getTimeAsString(int sec) {
		StringBuilder time = new StringBuilder();
		int min = sec/60;
		int mod = sec%60;
		
		if (min <= 9) {
			time.append("0");
		}
		time.append(min).append(":");
		
		if (mod <= 9) {
			time.append("0");
		}
		time.append(mod);
		
		return time.toString();
	}
}
