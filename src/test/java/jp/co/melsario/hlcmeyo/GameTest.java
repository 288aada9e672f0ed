/*
 * Drives the game screen with Host's taps, drags and back presses, then checks the renderer's
 * public arrays and fields. game() starts a run from the title. until() advances frames until a
 * condition holds. walk() moves the player to a column picked by whether it has a pocket. land()
 * sets up one landing by hand and runs a single func call, so each outcome can be checked in
 * isolation. Several tests overwrite givar, kabe, ten or key_buf directly, so they depend on the
 * index layout those arrays have in MyRenderer.
 */
package jp.co.melsario.hlcmeyo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	// x of the left and right buttons in each control scheme (1 taps a column instead)
	static final int[][] KEYS = {{60, 420}, {0, 0}, {60, 186}, {294, 420}};

	/**
	 * Checks the condition before each frame and stops after at most 3000 frames. The final assert
	 * makes a condition that never holds fail the test instead of hanging it.
	 */
	static void until(Host h, BooleanSupplier done) {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) h.frames(1);
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Ten frames let the title settle before the START tap, and sixty more give the scene change
	 * time to finish; 200 is the game screen's scene number throughout these tests.
	 */
	static Host game() {
		Host h = new Host();
		h.frames(10);
		h.tap(240, 562, 60);
		assertEquals(200, h.renderer.si_scn);
		return h;
	}

	// waits for the ceiling to hang, then walks to a column with (or without) a pocket
	static void walk(Host h, boolean pocket) {
		MyRenderer r = h.renderer;
		// Once this holds, givar[20] is the player's current column, which the search and the
		// walking loop below compare against.
		until(h, () -> r.givar[13] == 5 && r.givar[18] == 0);
		int col = r.givar[20];
		// The current column is checked first; after that the offsets alternate +1, -1, +2, -2
		// around the ring of ten. For example, from column 4 the order is 5, 3, 6, 2, because d =
		// 1 gives (4 + 9) % 10 = 3.
		for (int d = 0; (r.kabe[2][col] != 0) != pocket; d++) col = (r.givar[20] + (d % 2 == 0 ? d / 2 + 1 : 9 - d / 2)) % 10;
		// Scheme 1 needs only one tap on the column itself, 48 px per column plus 48: column 3 is
		// tapped at x 192. The loop below then just waits for the move.
		if (r.sousa == 1) h.tap(col * 48 + 48, 500, 1);
		for (int i = 0; i < 20 && r.givar[20] != col; i++) {
			// Picks the shorter way round: (col - current + 10) % 10 < 5 chooses KEYS index 1, the
			// right button, otherwise the left. For example, from 8 to 1 gives 3, so right. Five
			// frames pass between taps, for at most 20 tries.
			if (r.sousa != 1) h.tap(KEYS[r.sousa][(col - r.givar[20] + 10) % 10 < 5 ? 1 : 0], 750, 1);
			h.frames(5);
		}
		assertEquals(col, r.givar[20]);
	}

	// taps the options' button for control scheme s
	static void scheme(Host h, int s) {
		// The four scheme buttons form a 2x2 grid: even schemes at x 133, odd at 347, schemes 0
		// and 1 at y 159, 2 and 3 at y 235. So scheme 3 is (347, 235).
		h.tap(s % 2 == 0 ? 133 : 347, s < 2 ? 159 : 235, 1);
	}

	/**
	 * Scene 210 is the pause screen; the tests leave it with the tap at (240, 562).
	 */
	static void pause(Host h) {
		h.back(5);
		assertEquals(210, h.renderer.si_scn);
	}

	@Test
	public void eachSchemeReachesAPocketAndSurvivesTheStage() {
		Host h = game();
		MyRenderer r = h.renderer;
		for (int s = 0; s < 4; s++) {
			pause(h);
			scheme(h, s);
			h.tap(240, 562, 5);
			assertEquals(s, r.sousa);
			int stage = r.givar[15], score = r.givar[14];
			walk(h, true);
			until(h, () -> r.givar[13] == 4);
			assertEquals(score + 1, r.givar[14]);
			assertEquals(stage + 1, r.givar[15]);
		}
	}

	@Test
	public void upperScreenTouchesStartTheTwoReactions() {
		Host h = game();
		MyRenderer r = h.renderer;
		until(h, () -> r.givar[13] == 5 && r.givar[18] == 0);
		h.touch(android.view.MotionEvent.ACTION_DOWN, 100, 300);
		h.frames(2);
		assertEquals(1, r.givar[38]);
		h.touch(android.view.MotionEvent.ACTION_UP, 100, 300);
		h.frames(2);
		assertEquals(0, r.givar[38]);
		h.touch(android.view.MotionEvent.ACTION_DOWN, 380, 300);
		h.frames(2);
		assertTrue(r.givar[38] >= 2 && r.givar[38] <= 5);
	}

	@Test
	public void crushesCostLivesThenEndTheGameWithTheResult() {
		Host h = game();
		MyRenderer r = h.renderer;
		walk(h, false);
		until(h, () -> r.givar[13] == 4);
		assertEquals(1, r.givar[32]);
		assertEquals(1, r.givar[15]);
		walk(h, false);
		until(h, () -> r.givar[13] == 4);
		walk(h, false);
		until(h, () -> r.givar[13] == 11 && r.givar[7] >= 225);
		assertEquals(1, r.givar[37]);
		assertArrayEquals(new int[] {1, 1, 1, 1, 1}, r.ten);
		h.tap(240, 630, 60);					// RETRY
		assertEquals(200, r.si_scn);
		assertEquals(0, r.givar[37]);
		assertEquals(2, r.givar[32]);
		r.givar[32] = 0;						// the last life
		walk(h, false);
		until(h, () -> r.givar[13] == 11 && r.givar[7] >= 225);
		h.tap(240, 698, 60);					// TITLE
		assertEquals(100, r.si_scn);
	}

	@Test
	public void optionsAndPause() {
		Host h = new Host();
		h.frames(10);
		MyRenderer r = h.renderer;
		h.tap(240, 698, 60);
		assertEquals(110, r.si_scn);
		for (int s = 0; s < 4; s++) {
			scheme(h, s);
			assertEquals(s, r.sousa);
		}
		h.tap(135, 374, 1);
		assertEquals(1, r.snd_mute_bgm);
		h.tap(135, 374, 1);
		assertEquals(0, r.snd_mute_bgm);
		h.tap(135, 462, 1);
		assertEquals(1, r.snd_mute_se);
		h.drag(250, 374, 241 + 15 * 7 + 7, 374, 4);
		assertEquals(8, r.snd_vol_bgm);
		h.drag(400, 462, 200, 462, 4);
		assertEquals(1, r.snd_vol_se);
		h.tap(240, 562, 5);						// RESUME has no effect on the title's options
		assertEquals(110, r.si_scn);
		h.tap(240, 698, 60);					// TITLE
		assertEquals(100, r.si_scn);
		h.tap(240, 698, 60);
		h.back(60);
		assertEquals(100, r.si_scn);

		h.tap(240, 562, 60);
		pause(h);
		h.tap(240, 562, 5);						// RESUME
		assertEquals(200, r.si_scn);
		h.tap(60, 37, 5);						// the pause button
		assertEquals(210, r.si_scn);
		r.givar[14] = 7;
		h.tap(240, 630, 5);						// RESTART
		assertEquals(1, r.givar[1]);
		h.tap(346, 438, 5);						// NO
		assertEquals(0, r.givar[1]);
		assertEquals(210, r.si_scn);
		h.tap(240, 630, 5);
		h.tap(134, 438, 60);					// YES
		assertEquals(200, r.si_scn);
		assertEquals(1, r.givar[14]);
		pause(h);
		h.tap(240, 698, 5);						// TITLE
		assertEquals(2, r.givar[1]);
		h.tap(134, 438, 60);
		assertEquals(100, r.si_scn);
	}

	@Test
	public void scoreScreenOffersEntryOnlyForANewScore() {
		Host h = new Host();
		h.frames(10);
		MyRenderer r = h.renderer;
		h.tap(240, 630, 60);
		assertEquals(300, r.si_scn);
		h.tap(240, 562, 5);
		assertEquals(300, r.si_scn);
		h.tap(240, 698, 60);					// TITLE
		assertEquals(100, r.si_scn);
		r.ten[4] = 1;
		h.tap(240, 630, 60);
		h.tap(240, 562, 5);						// ENTRY
		assertEquals(302, r.si_scn);
		h.back(5);
		assertEquals(300, r.si_scn);
		h.back(60);
		assertEquals(100, r.si_scn);
	}

	// the frame on which the ceiling lands on the player's column with the given pocket depth,
	// while the upper screen is held on the left (touch 1), on the right (2) or not at all
	static void land(Host h, int depth, int touch) {
		MyRenderer r = h.renderer;
		// givar[13] = 6 and givar[3] = 559 put the renderer one func call before landing.
		// si_touch, si_x and si_y fake a held touch in layout coordinates and are cleared
		// afterwards so it does not carry into later frames.
		r.kabe[2][r.givar[20]] = depth;
		r.givar[13] = 6;
		r.givar[3] = 559;
		r.si_touch = touch == 0 ? 0 : 1;
		r.si_x = touch == 1 ? 100 : 380;
		r.si_y = 300;
		r.func(h.gl);
		r.si_touch = 0;
		assertEquals(depth == 0 ? 9 : 7, r.givar[13]);
	}

	@Test
	public void landingOutcomesByPocketDepth() {
		Host h = game();
		MyRenderer r = h.renderer;
		until(h, () -> r.givar[13] == 5 && r.givar[18] == 0);
		// Example row {48, 0, 11, 20, 20, 0}: a pocket 48 deep with no touch must give givar[18]
		// 11, givar[22] 20, givar[35] 20 and givar[36] 0. Columns 35 and 36 are checked only for
		// rows expecting 11.
		int[][] cases = {	// depth, touch, givar 18, 22 (-1: any, -2: 12-15), 35, 36
				{60, 0, 9, -1, 0, 0}, {56, 1, 9, -1, 0, 0}, {60, 1, 15, -1, 0, 0}, {54, 2, 11, -2, 5, 3},
				{52, 0, 10, -1, 0, 0}, {48, 0, 11, 20, 20, 0}, {44, 0, 11, 21, 25, 1}, {38, 0, 11, 22, 30, 2},
				{30, 0, 11, -2, 35, 3}, {30, 2, 11, -2, 35, 3}};
		for (int[] c : cases) {
			// Cleared before each case so values left by the previous landing cannot satisfy its
			// asserts.
			r.givar[35] = r.givar[36] = 0;
			r.givar[18] = 0;
			land(h, c[0], c[1]);
			assertEquals(c[2], r.givar[18]);
			if (c[3] >= 0) assertEquals(c[3], r.givar[22]);
			if (c[3] == -2) assertTrue(r.givar[22] >= 12 && r.givar[22] <= 15);
			if (c[2] == 11) assertEquals(c[4], r.givar[35]);
			if (c[2] == 11) assertEquals(c[5], r.givar[36]);
		}
		// With depth 0, givar[18] becomes 14 and givar[16] is raised to 11.
		land(h, 0, 0);
		assertEquals(14, r.givar[18]);
		assertEquals(11, r.givar[16]);			// the ramp's target: at least stage 11
	}

	@Test
	public void theStageRampsBackAfterALostLife() {
		Host h = game();
		MyRenderer r = h.renderer;
		until(h, () -> r.givar[13] == 5);
		// With givar[16] at 11, each forced state-8 call raises givar[15] by one, and it keeps
		// climbing to 13, past 11. Starting from 40, a single call drops it to 15.
		r.givar[16] = 11;
		r.givar[17] = 1;
		int[] stages = new int[12];
		for (int i = 0; i < stages.length; i++) {
			r.givar[13] = 8;
			r.givar[3] = 0;
			r.givar[4] = 890;
			r.func(h.gl);
			stages[i] = r.givar[15];
		}
		assertArrayEquals(new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, stages);
		r.givar[15] = 40;
		r.givar[13] = 8;
		r.func(h.gl);
		assertEquals(15, r.givar[15]);			// capped at the last stage of the table
	}

	@Test
	public void theLastCrushPutsTheScoreIntoTheTopThree() {
		Host h = game();
		MyRenderer r = h.renderer;
		until(h, () -> r.givar[13] == 5);
		int[][] cases = {	// score, place, top three after
				{30, 2, 50, 30, 30}, {40, 1, 50, 40, 30}, {5, 3, 50, 40, 30}, {60, 0, 60, 50, 40}};
		// Cases carry over through ten. Score 30 ties and enters at place 2, giving {50, 30, 30}.
		// Score 40 then takes place 1 and pushes a 30 out. Score 5 gets place 3, which leaves the
		// three unchanged. Score 60 takes place 0.
		System.arraycopy(new int[] {50, 30, 10}, 0, r.ten, 0, 3);
		for (int[] c : cases) {
			// Zeroing givar[32], [37] and [17] makes the depth-0 landing end the game. ten[3] must
			// then hold the score and ten[4] 1.
			r.givar[32] = r.givar[37] = r.givar[17] = 0;
			r.givar[14] = c[0];
			land(h, 0, 0);
			assertEquals(c[1], r.givar[39]);
			assertArrayEquals(new int[] {c[2], c[3], c[4], c[0], 1}, r.ten);
		}
	}

	@Test
	public void buttonSchemesQueueKeysInOrder() {
		Host h = game();
		MyRenderer r = h.renderer;
		until(h, () -> r.givar[13] == 5 && r.givar[18] == 0);
		int col = r.givar[20];
		// No frames pass between the three touches, so all of them queue. One frame takes the
		// first left step and leaves left (1) then right (2) in key_buf. The next twenty frames
		// play both back, ending on col - 1 with the buffer empty.
		for (int x : new int[] {60, 60, 420}) {
			h.touch(android.view.MotionEvent.ACTION_DOWN, x, 750);
			h.touch(android.view.MotionEvent.ACTION_UP, x, 750);
		}
		h.frames(1);
		assertEquals((col + 9) % 10, r.givar[20]);
		assertArrayEquals(new int[] {1, 2, 0}, java.util.Arrays.copyOf(r.key_buf, 3));
		h.frames(20);
		assertEquals((col + 9) % 10, r.givar[20]);
		assertEquals(0, r.key_buf[0]);
	}

	@Test
	public void aSchemeChangeWhilePausedClearsTheOldInput() {
		Host h = game();
		MyRenderer r = h.renderer;
		// A key left queued before the pause must not survive a scheme change. Switching to scheme
		// 1 aligns givar[24] with the current column, and switching back clears givar[24] and
		// key_buf[0].
		r.key_buf[0] = 1;
		pause(h);
		scheme(h, 1);							// to tap-a-column
		h.back(1);
		assertEquals(r.givar[20], r.givar[24]);
		assertEquals(0, r.givar[25]);
		r.givar[24] = 7;
		pause(h);
		scheme(h, 0);							// back to the buttons
		h.tap(240, 562, 1);
		assertEquals(0, r.givar[24]);
		assertEquals(0, r.key_buf[0]);
	}
}
