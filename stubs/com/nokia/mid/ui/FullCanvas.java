/*
 * Stand-in for Nokia's UI API, which no registry serves: only the members that the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A Canvas in full-screen mode, so that the soft keys (-6, -7) reach keyPressed.
 */
public abstract class FullCanvas extends Canvas
{
	/**
	 * Nothing stops commands from being added here, whereas Nokia's FullCanvas throws
	 * IllegalStateException from addCommand.
	 */
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
