// Working replacement of the game framework: a loaded picture, drawn by Graphics.
package com.badlogic.androidgames.framework;

public interface Pixmap {
}
