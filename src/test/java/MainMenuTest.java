/*
 * Checks the start-up sequence and the main menu, with a fresh Phone for each test. The logos and
 * the title are told apart by the colour of the pixel at (64, 64). The menu's six entries are then
 * driven with keys, and the screens they open are checked through game_state and the canvas's
 * private fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Start, the main menu and the screens it opens. */
public class MainMenuTest extends OnePhone
{
	@Test
	public void logosThenTitleThenAnyKeyOpensTheMenu() throws Exception
	{
		Phone.waitFor("the first logo", () -> phone.pixel(64, 64) == 0x3060C0);
		Phone.waitFor("the second logo", () -> phone.pixel(64, 64) == 0xC03030);
		Phone.waitFor("the title", () -> phone.pixel(64, 64) == 0x102050);
		// The title screen still counts as GAME_LOAD, and key 7 (55) opening the menu shows that
		// any key does.
		assertEquals(game.GAME_LOAD, game.game_state);
		phone.hold(55, game.GAME_MAIN_MENU);
	}

	@Test
	public void menuWrapsBothWays() throws Exception
	{
		phone.menu();
		// The six entries, 0 to 5, wrap in both directions.
		phone.hold(Phone.UP, "the last entry", () -> phone.get("menu_choose") == 5);
		phone.hold(Phone.DOWN, "the first entry", () -> phone.get("menu_choose") == 0);
		phone.hold(Phone.DOWN, "the second entry", () -> phone.get("menu_choose") == 1);
	}

	@Test
	public void soundEntryTurnsSoundOffAndOn() throws Exception
	{
		phone.menu();
		phone.highlight(2);
		phone.hold(Phone.SELECT, "sound off", () -> !game.PlaySound);
		// Each Select on entry 2 flips PlaySound.
		phone.hold(Phone.SELECT, "sound on", () -> game.PlaySound);
	}

	@Test
	public void helpScrollsWithinItsLinesAndGoesBack() throws Exception
	{
		phone.menu();
		phone.choose(3, game.GAME_HELP);
		// lp_help_word stays within 0 to 33: Up on the first line and key 8 on the last change
		// nothing, and key 8 does not leave help.
		phone.holdFrames(Phone.UP, 8);
		assertEquals(0, phone.get("lp_help_word"));
		phone.hold(Phone.DOWN, "the last page", () -> phone.get("lp_help_word") == 33);
		phone.holdFrames(56, 8);
		assertEquals(33, phone.get("lp_help_word"));
		assertEquals(game.GAME_HELP, game.game_state);
		// Key 2 (50) scrolls up a line.
		phone.hold(50, "a line up", () -> phone.get("lp_help_word") < 33);
		phone.hold(Phone.RIGHT_SOFT, game.GAME_MAIN_MENU);
	}

	@Test
	public void aboutAndBack() throws Exception
	{
		phone.menu();
		phone.choose(4, game.GAME_ABOUT);
		phone.hold(Phone.RIGHT_SOFT, game.GAME_MAIN_MENU);
	}

	@Test
	public void exitDestroysTheMidlet() throws Exception
	{
		phone.menu();
		assertFalse(phone.destroyed());
		phone.highlight(5);
		// Entry 5 is Exit.
		phone.hold(Phone.SELECT, "the MIDlet destroyed", phone::destroyed);
	}
}
