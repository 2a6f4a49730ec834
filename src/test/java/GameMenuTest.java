/*
 * Drives the in-game sub-menu of the running game through a Phone and checks each of its entries.
 * The highlight must wrap, Play must resume, Main Menu, Exit, Save and Sound must do their jobs,
 * and hiding the canvas must pause the game and stop the tune. Each test builds its own Phone in
 * the phone field, and stop closes it afterwards unless the test has already destroyed the MIDlet.
 * Saved gates go to the record store named cjc, and ownHome points user.home at a fresh temporary
 * folder before any test runs.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The in-game menu, save and continue, pause, and the tune in play. */
public class GameMenuTest
{
	/**
	 * Null until play or a test builds a Phone, which is why stop checks for null before closing.
	 */
	private Phone phone;

	@BeforeClass
	public static void ownHome() throws Exception
	{
		// MicroEmulator's window keeps record stores on file under the user's home.
		File home = Files.createTempDirectory("home").toFile();
		home.deleteOnExit();
		// Set once before the first Phone starts, so every test in the class shares this one
		// folder.
		System.setProperty("user.home", home.getPath());
	}

	@After
	public void stop() throws Exception
	{
		// Skipped when no Phone was built or when the test already ended the MIDlet through the
		// Exit entry.
		if (phone != null && !phone.destroyed()) phone.close();
	}

	/**
	 * Starts a new adventure on gate 1, pages past its opening talk and returns the canvas,
	 * leaving the Phone in the field for stop.
	 */
	private frameCanvas play() throws Exception
	{
		phone = new Phone();
		phone.play();
		return phone.canvas;
	}

	private void subMenu() throws Exception
	{
		// The left soft key opens the sub-menu from play, and its highlight starts on entry 0,
		// which highlight counts down from.
		phone.hold(Phone.LEFT_SOFT, phone.canvas.GAME_SUB_MENU);
		assertEquals(0, phone.get("menu_choose"));
	}

	@Test
	public void inGameMenuWrapsAndReturnsToGameOrMainMenu() throws Exception
	{
		frameCanvas game = play();
		subMenu();
		// Up from entry 0 wraps to 4, the last of five entries, and key 8 (56) then wraps forward
		// to 0.
		phone.hold(Phone.UP, "the last entry", () -> phone.get("menu_choose") == 4);
		phone.hold(56, "the first entry", () -> phone.get("menu_choose") == 0);
		phone.hold(Phone.SELECT, game.GAME_RUN);
		subMenu();
		// Entry 1 goes to the main menu, whose highlight is reset to 0 rather than kept from the
		// sub-menu.
		phone.choose(1, game.GAME_MAIN_MENU);
		assertEquals(0, phone.get("menu_choose"));
	}

	@Test
	public void inGameMenuExitDestroysTheMidlet() throws Exception
	{
		play();
		subMenu();
		phone.highlight(4);
		phone.hold(Phone.SELECT, "the MIDlet destroyed", phone::destroyed);
	}

	@Test
	public void saveStoresTheGateAndShowsTheMessage() throws Exception
	{
		phone = new Phone();
		// The gate 3 written here is replaced by the save: afterwards there is still one record,
		// now holding the gate in play, 1.
		Phone.saved(3);
		phone.play();
		frameCanvas game = phone.canvas;
		subMenu();
		phone.highlight(3);
		// saveWin above zero means the saved message is showing.
		phone.hold(Phone.SELECT, "the saved message", () -> phone.get("saveWin") > 0);
		RecordStore store = RecordStore.openRecordStore("cjc", false);
		assertEquals(1, store.getNumRecords());
		assertArrayEquals(new byte[] { 1 }, store.getRecord(1));
		store.closeRecordStore();
		// Saving leaves the game in the sub-menu.
		assertEquals(game.GAME_SUB_MENU, game.game_state);
	}

	@Test
	public void continueStartsGateOneWithNothingSavedAndTheSavedGateAfterARestart() throws Exception
	{
		// "--rms file" keeps the store on disk under the temporary home, so the save outlives this
		// Phone and the second Phone reads it.
		phone = new Phone("--rms", "file");
		// With no record, continue falls back to gate 1 and talk 0.
		Phone.saved();
		phone.menu();
		phone.choose(1, phone.canvas.GAME_TALK);
		assertEquals(1, phone.get("gate"));
		assertEquals(0, phone.get("lp_whichTalk"));
		phone.talkThrough();
		// Emptying the blood of every monster whose who is 0 clears gate 1, and the game moves on
		// to gate 2 by itself.
		for (frameMonster m : phone.monsters()) {
			if (m.who == 0) m.blood = 0;
		}
		// y 352 is where the man is placed on gate 2, so this waits until the new gate is set up
		// before paging its talk.
		Phone.waitFor("gate 2", () -> phone.get("gate") == 2 && phone.man.y == 352);
		phone.talkThrough();
		subMenu();
		phone.highlight(3);
		phone.hold(Phone.SELECT, "the saved message", () -> phone.get("saveWin") > 0);
		phone.highlight(4);
		phone.hold(Phone.SELECT, "the MIDlet destroyed", phone::destroyed);

		// A second Phone on the same store acts as the restart, and continue now finds gate 2 and
		// opens talk 2.
		phone = new Phone("--rms", "file");
		phone.menu();
		phone.choose(1, phone.canvas.GAME_TALK);
		assertEquals(2, phone.get("gate"));
		assertEquals(2, phone.get("lp_whichTalk"));
	}

	@Test
	public void hidingTheCanvasPausesAndTheRightSoftKeyResumes() throws Exception
	{
		frameCanvas game = play();
		// The tune is confirmed playing first, so that the later assertFalse shows that the pause
		// stopped it.
		Phone.waitFor("the tune", () -> game.sound.isSoundPlay());
		// Showing another screen, as an incoming call would, hides the canvas, and the game
		// answers by pausing.
		Display.getDisplay(phone.midlet).setCurrent(new Form("call"));
		Phone.waitFor("the pause screen", () -> game.game_state == game.GAME_PAUSE);
		assertFalse(game.sound.isSoundPlay());
		Display.getDisplay(phone.midlet).setCurrent(game);
		// The right soft key is pressed only once the canvas is shown again, and it resumes play
		// from the pause.
		Phone.waitFor("the canvas back", () -> game.isShown());
		phone.hold(Phone.RIGHT_SOFT, game.GAME_RUN);
	}

	@Test
	public void tunePlaysOnlyInPlayWithSoundOn() throws Exception
	{
		frameCanvas game = play();
		Phone.waitFor("the tune", () -> game.sound.isSoundPlay());
		subMenu();
		// Opening the sub-menu stops the tune.
		Phone.waitFor("the tune stopped", () -> !game.sound.isSoundPlay());
		phone.highlight(2);
		// Entry 2 switches PlaySound off.
		phone.hold(Phone.SELECT, "sound off", () -> !game.PlaySound);
		phone.highlight(0);
		phone.hold(Phone.SELECT, game.GAME_RUN);
		// Five frames of play would be enough for the tune to start again, but with sound off it
		// stays stopped.
		phone.waitFrames(5);
		assertFalse(game.sound.isSoundPlay());
	}
}
