/*
 * Holds one row of wire particles with its image and two flags.
 */
package com.lanrilin.boomdefuser;

import com.badlogic.androidgames.framework.Pixmap;

public class WireRow {
	public Wires.Particle[] model;
	public boolean hasSaveMe;
	public Pixmap view;
	public boolean hasTimeBonus;
}
