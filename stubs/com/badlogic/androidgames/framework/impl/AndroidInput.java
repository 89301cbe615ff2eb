// Working replacement of the game framework: gathers the view's touches, in frame-buffer coordinates, and keys.
package com.badlogic.androidgames.framework.impl;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.androidgames.framework.Input;

import java.util.ArrayList;
import java.util.List;

class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
	private final int width, height;
	private List<TouchEvent> touchEvents = new ArrayList<>();
	private List<KeyEvent> keyEvents = new ArrayList<>();

	AndroidInput(View view, int width, int height) {
		this.width = width;
		this.height = height;
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getActionMasked();
		// Only presses and lifts become events here, and moves and extra pointers are dropped. The
		// framework's touch handlers also report moves as TOUCH_DRAGGED.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
			TouchEvent touch = new TouchEvent();
			touch.type = action == MotionEvent.ACTION_DOWN ? TouchEvent.TOUCH_DOWN : TouchEvent.TOUCH_UP;
			touch.x = (int) (event.getX() * width / view.getWidth());
			touch.y = (int) (event.getY() * height / view.getHeight());
			touchEvents.add(touch);
		}
		return true;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		keyEvents.add(event);
		return false;
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		List<TouchEvent> events = touchEvents;
		touchEvents = new ArrayList<>();
		return events;
	}

	@Override
	public List<KeyEvent> getKeyEvents() {
		List<KeyEvent> events = keyEvents;
		keyEvents = new ArrayList<>();
		return events;
	}
}
