/*
 * Stand-in for Nokia's UI API, which no registry serves: only the members that the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils
{
	/** Hands the drawing on to MIDP 2.0's Graphics.drawRegion. */
	public static DirectGraphics getDirectGraphics(final Graphics g)
	{
		return new DirectGraphics()
		{
			public void drawImage(Image img, int x, int y, int anchor, int manipulation)
			{
				// Any manipulation other than exactly FLIP_HORIZONTAL, such as a vertical flip, a
				// rotation or a combination of flags, is drawn unchanged here, whereas Nokia's
				// DirectGraphics applies it.
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
						manipulation == FLIP_HORIZONTAL ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, anchor);
			}
		};
	}
}
