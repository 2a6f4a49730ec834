/*
 * Starts the game in its constructor, which creates the canvas, shows it and starts its frame
 * loop. exit stops the loop, clears the display, then ends the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class frameMIDlet extends MIDlet
{
	private frameCanvas gamecanvas;	//游戏帧动画画布
	
	/**构造函数*/
	public frameMIDlet()
	{
		gamecanvas=new frameCanvas(this);
		Display.getDisplay(this).setCurrent(gamecanvas);
		gamecanvas.game_start();	//游戏帧动画开始
	}

	public void pauseApp() {}

	public void startApp() {}
	
	public void exit()
	{
		gamecanvas.game_stop();	//游戏帧动画停止
		Display.getDisplay(this).setCurrent(null);
		destroyApp(true);
	}
	
	public void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}
}
