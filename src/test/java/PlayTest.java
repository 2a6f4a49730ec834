/*
 * Plays gate 1 in the running game and checks the man's walking, jumps, attacks and magic, the
 * knife monsters, food, the balloon, the dash and the small map. Each test starts from a fresh
 * Phone and usually play. Keys are held until the man's or a monster's public fields show the
 * expected frame, position or speed. landed waits for the man to stand still before the next move
 * is checked from a known state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Play on gate 1: the man's moves, his attacks, the monsters and the small map. */
public class PlayTest extends OnePhone
{
	private void landed() throws Exception
	{
		// Standing means no vertical speed, both jumps available again (canJump 2) and a frame
		// below 4.
		Phone.waitFor("the man on the ground", () -> man.UDSp == 0 && man.canJump == 2 && man.frame < 4);
	}

	/** Walks until the man stands at x or beyond it, facing that way. */
	private void walkTo(int x) throws Exception
	{
		// The key and the stopping test are chosen once, from where the man stands now.
		int key = x > man.x ? Phone.RIGHT : Phone.LEFT;
		phone.hold(key, "the man at " + x, () -> key == Phone.RIGHT ? man.x >= x : man.x <= x);
		landed();
	}

	@Test
	public void newAdventureLoadsThenPagesItsTalkTwoLinesAKey() throws Exception
	{
		phone.menu();
		phone.choose(0, game.GAME_TALK);
		// loading at 10 and imgMan set show that the gate's resources are in place once the talk
		// shows.
		assertEquals(10, phone.get("loading"));
		assertNotNull(phone.field("imgMan"));
		assertEquals(1, phone.get("gate"));
		assertEquals(0, phone.get("lp_whichTalk"));
		int keys = 0;
		while (game.game_state == game.GAME_TALK) {
			int line = phone.get("lp_strTalk");
			phone.hold(Phone.SELECT, "the next lines", () -> phone.get("lp_strTalk") != line);
			keys++;
			// Each Select moves lp_strTalk on two lines, except the last, which moves it one and
			// ends the talk. The opening talk takes 15 presses.
			assertEquals(game.game_state == game.GAME_TALK ? line + 2 : line + 1, phone.get("lp_strTalk"));
		}
		assertEquals(15, keys);
		assertEquals(game.GAME_RUN, game.game_state);
	}

	@Test
	public void walkingTurnsFirstAndJumpingWorksTwiceInTheAir() throws Exception
	{
		phone.play();
		assertEquals(48, man.x);
		walkTo(112);
		assertEquals(2, man.face);
		// Facing right (face 2), key 4 (52) first only turns him left (face 3), and a second press
		// is needed to step.
		phone.hold(52, "the man turned left", () -> man.face == 3);
		int x = man.x;
		phone.hold(52, "a step left", () -> man.x < x);
		walkTo(200);
		// mapX rising past 32 shows the view scrolling after him.
		Phone.waitFor("the camera following", () -> phone.get("mapX") > 32);

		// Key 2 (50) jumps as Up does, and y 224 is the ground here.
		phone.hold(50, "a jump", () -> man.y < 224);
		phone.waitFrames(2);
		// Two frames into the air, Up gives the second jump, which leaves canJump at 0 and shows
		// frame 14 while rising (UDSp negative).
		phone.hold(Phone.UP, "a second jump", () -> man.canJump == 0);
		assertEquals(14, man.frame);
		assertTrue(man.UDSp < 0);
		landed();
		assertEquals(224, man.y);

		int from = man.x;
		// Keys 3 (51) and 1 (49) jump to the right and to the left.
		phone.hold(51, "a jump to the right", () -> man.y < 224 && man.x > from);
		landed();
		phone.hold(49, "a jump to the left", () -> man.y < 224 && man.face == 3);
		phone.hold(49, "moving left", () -> man.x < from);
		landed();
	}

	@Test
	public void attacksCostMagicThatRefillsAndStrikeMonstersDead() throws Exception
	{
		phone.play();
		// Key 5 punches (frames 18 to 21), and Down in the air strikes (22 to 24).
		phone.hold(53, "a punch", () -> man.frame >= 18 && man.frame <= 21);
		Phone.waitFor("the punch to end", () -> man.frame < 4);
		phone.hold(Phone.UP, "a jump", () -> man.y < 224);
		phone.hold(Phone.DOWN, "a strike in the air", () -> man.frame >= 22 && man.frame <= 24);
		landed();

		// Key 7 starts the hundred blows (frame 25 and up) for 16 of the 76 magic. One point may
		// refill before the reading, hence the +1.
		phone.hold(55, "a hundred blows", () -> man.frame >= 25);
		int magic = man.magic;
		assertTrue(magic == 76 - 16 || magic == 76 - 16 + 1);
		Phone.waitFor("the blows to end", () -> man.frame == 0);
		// Key 0 (48) starts the long punch (frame 31 and up) for 22 more magic.
		phone.hold(48, "a long punch", () -> man.frame >= 31);
		assertTrue(man.magic == magic - 22 || man.magic == magic - 22 + 1);
		int spent = man.magic;
		Phone.waitFor("magic refilling", () -> man.magic > spent);

		// Slot 2 is a knife monster. The loop steps until the man is within 24 pixels and facing
		// it, then punches with key 5 for two frames, until its blood is gone.
		frameMonster knife = phone.monsters()[2];
		Phone.waitFor("the monster struck dead", () -> {
			int toward = knife.x > man.x ? Phone.RIGHT : Phone.LEFT;
			if (Math.abs(knife.x - man.x) > 24 || man.face != (toward == Phone.RIGHT ? 2 : 3)) {
				phone.holdFrames(toward, 1);
			} else {
				phone.holdFrames(53, 2);
			}
			return knife.blood < 1;
		});
		// A dead monster blinks on frame 14 while hurt counts down, and is then removed as who 99.
		Phone.waitFor("the monster blinking", () -> knife.frame == 14 && knife.hurt > 0);
		Phone.waitFor("the monster gone", () -> knife.who == 99);
	}

	@Test
	public void balloonFloatsDownAndKeyEightDashesFromAPole() throws Exception
	{
		phone.play();
		phone.hold(Phone.UP, "a jump", () -> man.y < 224);
		Phone.waitFor("the fall", () -> man.UDSp > 0);
		// Key 9 (57) while falling opens the balloon (frames 8 to 11) for 8 magic.
		phone.hold(57, "the balloon", () -> man.frame >= 8 && man.frame <= 11);
		assertEquals(76 - 8, man.magic);
		int y = man.y, time = game.gameTime;
		landed();
		// The balloon makes the fall take at least one frame per 3 pixels: from y 164, at least 20
		// frames to reach 224.
		assertTrue(game.gameTime - time >= (224 - y) / 3);

		phone.hold(Phone.RIGHT, "the hint by the pole", () -> game.game_state == game.GAME_TALK);
		phone.talkThrough();
		int x = man.x;
		// Key 8 (56) by the pole dashes (frames 36 to 42), covering more than 100 pixels.
		phone.hold(56, "the dash", () -> man.frame >= 36 && man.frame <= 42);
		landed();
		assertTrue(man.x > x + 100);
	}

	@Test
	public void knifeMonstersWalkTurnAndHurtTheManAndFoodHeals() throws Exception
	{
		phone.play();
		// Walking to 208 raises blood from 30 to 50, so the food on the way heals 20, and its slot
		// 4 is emptied (who 99).
		man.blood = 30;
		walkTo(208);
		assertEquals(50, man.blood);
		assertEquals(99, phone.monsters()[4].who);

		frameMonster knife = phone.monsters()[2];
		int x = knife.x, face = knife.face;
		// Standing 100 pixels left of the knife monster lets it walk, turn and attack.
		walkTo(knife.x - 100);
		Phone.waitFor("the monster walking", () -> knife.x != x && knife.frame >= 4 && knife.frame <= 6);
		Phone.waitFor("the monster turning", () -> knife.face != face);
		Phone.waitFor("the monster attacking", () -> knife.frame >= 7 && knife.frame <= 9);
		Phone.waitFor("the man hurt", () -> {
			// Closes to within 20 pixels and then waits there until an attack takes blood below
			// 50.
			if (Math.abs(knife.x - man.x) > 20) {
				phone.holdFrames(knife.x > man.x ? Phone.RIGHT : Phone.LEFT, 1);
			} else {
				phone.waitFrames(1);
			}
			return man.blood < 50;
		});
	}

	@Test
	public void smallMapShowsScrollsAndGoesBack() throws Exception
	{
		phone.play();
		phone.hold(Phone.RIGHT_SOFT, game.GAME_SMALL_MAP);
		// The man at x 48 gives -8 * (48 - 192) / 32 = 36.
		assertEquals(-8 * (48 - 192) / 32, phone.get("show_map_x"));
		assertEquals(16, phone.get("show_map_y"));
		// Right moves the map 4 left (36 to 32), and Down moves it 4 up (16 to 12). The opposite
		// keys move it back.
		phone.hold(Phone.RIGHT, "the map scrolled left", () -> phone.get("show_map_x") == 32);
		phone.hold(Phone.LEFT, "the map scrolled right", () -> phone.get("show_map_x") == 36);
		phone.hold(Phone.DOWN, "the map scrolled up", () -> phone.get("show_map_y") == 12);
		phone.hold(Phone.UP, "the map scrolled down", () -> phone.get("show_map_y") == 16);
		phone.hold(Phone.RIGHT_SOFT, game.GAME_RUN);
	}
}
