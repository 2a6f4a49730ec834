/*
 * Drives the game from outside. Waits poll a Condition every 5 ms for up to 90 seconds and then
 * throw an AssertionError. Key helpers press a key, wait for a condition and always release the
 * key. Progress is read from frameCanvas fields, public ones directly and private ones by
 * reflection, with gameTime used as a frame count. menu, highlight, choose, talkThrough and play
 * chain these steps, saved writes the record store before the game reads it, and close ends the
 * game through its quitGame flag.
 */
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts the MIDlet in MicroEmulator's headless host, in this JVM, and reaches its canvas as the
 * phone does: keys go to keyPressed and keyReleased, and the frame loop runs on its own thread.
 */
public class Phone
{
	/**
	 * Like a boolean supplier that may throw, so conditions can read fields by reflection.
	 */
	public interface Condition
	{
		boolean holds() throws Exception;
	}

	/**
	 * The soft keys, arrows and select as negative key codes. Number keys are passed as MIDP's
	 * KEY_NUM codes, 48 to 57.
	 */
	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5;

	public final frameMIDlet midlet;
	public final frameCanvas canvas;
	public final frameMan man;

	public Phone(String... args) throws Exception
	{
		// The caller's options go first, then the fixed launcher options, and the MIDlet class
		// name last.
		String[] all = new String[args.length + 4];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = "--quiet";
		all[args.length + 1] = "--appclassloader";
		all[args.length + 2] = "system";
		all[args.length + 3] = "frameMIDlet";
		Headless.main(all);
		midlet = (frameMIDlet) MIDletBridge.getCurrentMIDlet();
		// The canvas becomes current some time after start, so it is polled for before the cast.
		waitFor("the canvas", () -> Display.getDisplay(midlet).getCurrent() != null);
		canvas = (frameCanvas) Display.getDisplay(midlet).getCurrent();
		man = canvas.man;
	}

	/** Waits, with a generous time-out, until the condition holds. */
	public static void waitFor(String what, Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + 90000;
		// The condition is checked before the first sleep, so one that already holds returns at
		// once.
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(5);
		}
	}

	/** Holds the key down until the condition holds, then lets it go. */
	public void hold(int key, String what, Condition condition) throws Exception
	{
		canvas.keyPressed(key);
		try {
			waitFor(what, condition);
		} finally {
			// Released in finally, so a time-out never leaves the key down for the next step or
			// test.
			canvas.keyReleased(key);
		}
	}

	/** Holds the key down for the given number of frames. */
	public void holdFrames(int key, int frames) throws Exception
	{
		// The end frame is fixed before the key goes down: at gameTime 100 with 3 frames, the key
		// is held until gameTime reaches 103.
		int end = canvas.gameTime + frames;
		hold(key, frames + " frames", () -> canvas.gameTime >= end);
	}

	public void waitFrames(int frames) throws Exception
	{
		int end = canvas.gameTime + frames;
		waitFor(frames + " frames", () -> canvas.gameTime >= end);
	}

	public void hold(int key, int state) throws Exception
	{
		// For example, SELECT is held until game_state equals GAME_MAIN_MENU.
		hold(key, "game state " + state, () -> canvas.game_state == state);
	}

	public boolean destroyed()
	{
		return MIDletBridge.getMIDletContext(midlet) == null;
	}

	/** Reads one of the canvas's private fields. */
	public Object field(String name) throws Exception
	{
		// Only fields declared on frameCanvas itself are found, and an inherited one throws
		// NoSuchFieldException.
		Field f = frameCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(canvas);
	}

	public int get(String name) throws Exception
	{
		// Through Number this takes any numeric field type, and a non-numeric one throws
		// ClassCastException.
		return ((Number) field(name)).intValue();
	}

	public frameMonster[] monsters() throws Exception
	{
		return (frameMonster[]) field("monster");
	}

	/** The colour of one pixel on the phone's screen, as last painted. */
	public int pixel(int x, int y)
	{
		J2SEMutableImage screen = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		// Masks off alpha to leave 0xRRGGBB. It gives -1 when nothing has been painted yet, a
		// value no masked colour can equal.
		return screen == null ? -1 : ((BufferedImage) screen.getImage()).getRGB(x, y) & 0xFFFFFF;
	}

	/** Waits out the logos, then opens the main menu. */
	public void menu() throws Exception
	{
		// gameTime above 43 is taken as the title screen, where Select opens the menu.
		waitFor("the title screen", () -> canvas.gameTime > 43);
		hold(SELECT, canvas.GAME_MAIN_MENU);
	}

	/** Moves the menu's highlight down to the entry. */
	public void highlight(int entry) throws Exception
	{
		// Each Down is held only until the highlight changes, so it moves one entry at a time.
		// Wrapping lets it reach lower entries too: from 4 it goes to 0 and then to 1.
		while (get("menu_choose") != entry) {
			int from = get("menu_choose");
			hold(DOWN, "the next entry", () -> get("menu_choose") != from);
		}
	}

	public void choose(int entry, int state) throws Exception
	{
		highlight(entry);
		hold(SELECT, state);
	}

	/** Pages through the talk that is showing until play goes on. */
	public void talkThrough() throws Exception
	{
		while (canvas.game_state == canvas.GAME_TALK) {
			int line = get("lp_strTalk");
			// The talk's last page may close it without moving lp_strTalk, so the state change
			// also ends each wait.
			hold(SELECT, "the next lines", () -> get("lp_strTalk") != line || canvas.game_state != canvas.GAME_TALK);
		}
	}

	/** From the title screen, a new adventure on gate 1, past its opening talk. */
	public void play() throws Exception
	{
		menu();
		choose(0, canvas.GAME_TALK);
		talkThrough();
	}

	/** Writes the saved gate as the game's save does, or with none, clears it. */
	public static void saved(int... gate) throws Exception
	{
		try {
			// A missing store throws, which here just means nothing was saved.
			RecordStore.deleteRecordStore("cjc");
		} catch (Exception none) {
		}
		if (gate.length > 0) {
			RecordStore store = RecordStore.openRecordStore("cjc", true);
			// One record holding the gate as one byte, the layout GameMenuTest reads back after
			// the game's own save.
			store.addRecord(new byte[] { (byte) gate[0] }, 0, 1);
			store.closeRecordStore();
		}
	}

	/** Ends the frame loop, which destroys the MIDlet. */
	public void close() throws Exception
	{
		Field f = frameCanvas.class.getDeclaredField("quitGame");
		f.setAccessible(true);
		// quitGame is private, so it is set by reflection, and the frame loop then ends the
		// MIDlet, which destroyed reports.
		f.set(canvas, Boolean.TRUE);
		waitFor("the MIDlet to be destroyed", this::destroyed);
	}
}
