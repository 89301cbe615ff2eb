// Working replacement of the game framework: the touches and keys received since the last call.
package com.badlogic.androidgames.framework;

import android.view.KeyEvent;

import java.util.List;

public interface Input {
	class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;

		public int type;
		public int x, y;
	}

	List<TouchEvent> getTouchEvents();

	List<KeyEvent> getKeyEvents();
}
