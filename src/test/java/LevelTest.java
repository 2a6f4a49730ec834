/*
 * Checks gate progress in the running game: gate 1's hint, moving to gate 2 once its monsters are
 * cleared, gate 2's spikes and game over, and gate 4's boss through to the ending. OnePhone
 * supplies a fresh Phone, canvas and man for each test. continueAt writes a saved gate and loads
 * it through the main menu's continue entry, so a test can start past gate 1. Long fights are cut
 * short by setting the public blood fields of the man and the monsters directly.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The levels: gate 1's hint, clearing a gate, gate 2's spikes, and the boss on gate 4. */
public class LevelTest extends OnePhone
{
	/** Starts the gate through the main menu's continue, as if it had been saved. */
	private void continueAt(int gate) throws Exception
	{
		// The record is written before the menu opens, and continue reads it. Waiting for man.y to
		// be nonzero as well makes sure the gate has finished loading.
		Phone.saved(gate);
		phone.menu();
		phone.highlight(1);
		phone.hold(Phone.SELECT, "gate " + gate, () -> phone.get("gate") == gate && man.y != 0);
	}

	@Test
	public void hintShowsOnceAndTheLastKnifeMonsterGoneStartsTheNextGate() throws Exception
	{
		phone.play();
		// Walking right on gate 1 reaches the spot that opens talk 1, the hint.
		phone.hold(Phone.RIGHT, "the hint", () -> game.game_state == game.GAME_TALK);
		assertEquals(1, phone.get("lp_whichTalk"));
		phone.talkThrough();
		// Walking back and then past the spot again leaves play in GAME_RUN, which shows the hint
		// opens only once.
		phone.hold(Phone.LEFT, "walking back", () -> man.x < 300);
		phone.hold(Phone.RIGHT, "walking past the hint's spot", () -> man.x > 440);
		assertEquals(game.GAME_RUN, game.game_state);

		// Setting blood to 0 on the monsters whose who is 0 stands in for killing them.
		for (frameMonster m : phone.monsters()) {
			if (m.who == 0) m.blood = 0;
		}
		// x 48 and y 352 are where the man starts gate 2, and gate 2 opens with talk 2.
		Phone.waitFor("gate 2's start", () -> phone.get("gate") == 2 && man.y == 352 && man.x == 48);
		assertEquals(game.GAME_TALK, game.game_state);
		assertEquals(2, phone.get("lp_whichTalk"));
	}

	@Test
	public void spikesHurtAndNoBloodLeftEndsTheGame() throws Exception
	{
		continueAt(2);
		phone.talkThrough();
		// Frame 15 is read as the man being hurt, and one spike hit costs 5 of the 60 blood he
		// starts the gate with.
		phone.hold(Phone.RIGHT, "the spikes", () -> man.frame == 15);
		assertEquals(60 - 5, man.blood);
		// Leaving him 5 blood means the next spike hit empties it.
		man.blood = 5;
		Phone.waitFor("the game-over box", () -> {
			// Steps right again whenever he is out of the hurt frames, so he keeps meeting spikes
			// until the game-over state comes.
			if (man.frame < 15) phone.holdFrames(Phone.RIGHT, 1);
			return game.game_state == game.GAME_MAN_DEAD;
		});
		phone.hold(Phone.RIGHT_SOFT, game.GAME_MAIN_MENU);
	}

	@Test
	public void bossTalksRisesFliesAttacksAndItsDefeatEndsTheGame() throws Exception
	{
		continueAt(4);
		assertEquals(3, phone.get("lp_whichTalk"));
		phone.talkThrough();
		// Slot 2 holds the boss (who 7) and slot 3 its leg. Once the leg turns to who 8, the boss
		// rides 18 pixels above it.
		frameMonster boss = phone.monsters()[2], leg = phone.monsters()[3];
		assertEquals(7, boss.who);
		phone.hold(Phone.RIGHT, "the boss talking", () -> game.game_state == game.GAME_TALK);
		assertEquals(4, phone.get("lp_whichTalk"));
		phone.talkThrough();
		Phone.waitFor("the boss on its leg", () -> leg.who == 8 && boss.y == leg.y - 18);
		int x = boss.x;
		// Boss frames 3 and 4 are read as flying, and 5 and 6 as attacking.
		Phone.waitFor("the boss flying", () -> boss.x != x && (boss.frame == 3 || boss.frame == 4));
		Phone.waitFor("the boss attacking", () -> boss.frame == 5 || boss.frame == 6);

		// With 1 blood, one blow defeats the boss.
		boss.blood = 1;
		Phone.waitFor("the boss defeated", () -> {
			if (game.game_state == game.GAME_RUN) {
				int toward = boss.x > man.x ? Phone.RIGHT : Phone.LEFT;
				// Walks toward the boss, or punches with key 5 (53) when already facing it (face 2
				// right, 3 left), three frames at a time, until talk 5 opens.
				phone.holdFrames(man.face == (toward == Phone.RIGHT ? 2 : 3) ? 53 : toward, 3);
			}
			return game.game_state == game.GAME_TALK;
		});
		assertEquals(5, phone.get("lp_whichTalk"));
		phone.talkThrough();
		Phone.waitFor("the ending talk", () -> game.game_state == game.GAME_TALK);
		assertEquals(6, phone.get("lp_whichTalk"));
		// who 99 marks the boss as gone once the ending talk opens.
		assertEquals(99, boss.who);
		phone.talkThrough();
		// After the ending talk the game returns to the main menu with gate reset to 1.
		assertEquals(game.GAME_MAIN_MENU, game.game_state);
		assertEquals(1, phone.get("gate"));
	}
}
