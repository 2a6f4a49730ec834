/*
 * Stand-in for Nokia's UI API, which no registry serves: only the members that the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
	/**
	 * Nokia's FLIP_HORIZONTAL is 8192, while here it is 1.
	 */
	int FLIP_HORIZONTAL = 1;

	/** Draws the image at the anchor, mirrored left to right when manipulation is FLIP_HORIZONTAL. */
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
