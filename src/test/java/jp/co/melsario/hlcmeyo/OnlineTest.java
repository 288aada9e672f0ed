/*
 * Exercises ranking, name entry and sharing against a RankServer started before each test on this
 * machine, its address passed through the "server" property. score() puts other players into the
 * server's tables with a signed request. The tests then drive the screens with taps and drags and
 * check two things: the tables and fields the renderer holds, and the names and scores the server
 * stored. Several tests stop the server partway to check that each screen reports the failure
 * through givar[1] and stays usable.
 */
package jp.co.melsario.hlcmeyo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	RankServer server;

	@Before
	public void startServer() throws Exception {
		server = new RankServer();
		System.setProperty("server", server.address());
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared once the server stops, so no later test inherits an address that no longer
		// answers.
		System.clearProperty("server");
	}

	// another player's score, sent as the game sends it
	void score(String id, String name, int score, int hiscore) throws Exception {
		// The check is the MD5 of the salt joined by underscores with id, score and high score.
		// The server answers '1' when it accepts the write.
		String check = Utility.md5("YOUR_SALT_" + id + "_" + score + "_" + hiscore);
		try (InputStream in = new URL(server.address() + "/android/appli/mrspace/rank.php?id=" + id + "&flag=write&name="
				+ name + "&score=" + score + "&hiscore=" + hiscore + "&check=" + check).openStream()) {
			assertEquals('1', in.read());
		}
	}

	static Host title() {
		Host h = new Host();
		h.frames(10);
		return h;
	}

	@Test
	public void rankingShowsTheServersTablesTogglesAndScrolls() throws Exception {
		score("1", "ZED.9", 3, 40);
		score("2", "AL+X+", 7, 20);
		Host h = title();
		MyRenderer r = h.renderer;
		h.tap(240, 630, 60);
		h.tap(240, 630, 5);						// RANKING
		assertEquals(307, r.si_scn);
		// Names come back as convChar codes: Z 26, E 5, D 4, '.' 37, '9' 36. Table 0 is ordered by
		// high score (40 first) and table 1 by latest score (7 first). The '+' in AL+X+ reached
		// the server as spaces, code 0.
		assertArrayEquals(new int[] {26, 5, 4, 37, 36}, r.get_name[0][0]);	// ZED.9, best high score
		assertEquals(40, r.get_score[0][0][0]);
		assertArrayEquals(new int[] {1, 12, 0, 24, 0}, r.get_name[1][0]);	// AL X, best latest score
		assertEquals(7, r.get_score[1][0][0]);
		// With only two players, the third row is empty.
		assertEquals(0, r.get_score[1][2][0]);
		h.tap(424, 57, 1);						// the arrow toggles the tables
		assertEquals(1, r.givar[1]);
		h.drag(240, 700, 240, 400, 3);
		int scrolled = r.givar[44];
		// The 300-unit drag scrolls at least 290, and frames after the release keep scrolling.
		assertTrue(scrolled >= 290);
		h.frames(20);							// the fling goes on
		assertTrue(r.givar[44] > scrolled);
		h.back(5);
		assertEquals(300, r.si_scn);

		server.stop();
		h.tap(240, 630, 5);
		// With the server down, RANKING shows the message instead of leaving 300, and a tap in the
		// middle dismisses it.
		assertEquals(2, r.givar[1]);			// "Could not connect"
		h.tap(240, 400, 1);
		assertEquals(0, r.givar[1]);
		assertEquals(300, r.si_scn);
	}

	@Test
	public void nameEntrySendsTheScoreUnderTheSpelledName() throws Exception {
		score("1", "ZED.9", 3, 40);
		Host h = title();
		MyRenderer r = h.renderer;
		// A score of 12 with ten[4] set makes ENTRY available. These are the values the server
		// must then store.
		r.ten[0] = 12;
		r.ten[3] = 12;
		r.ten[4] = 1;
		h.tap(240, 630, 60);
		h.tap(240, 562, 5);						// ENTRY
		assertEquals(302, r.si_scn);
		// Each letter cell is 54 high, so a 108-unit drag moves two cells, to code 2, B.
		h.drag(50, 560, 50, 452, 12);			// two letters down the first wheel: B
		h.frames(10);
		h.drag(230, 400, 230, 600, 2);			// a fling back up the third wheel
		h.frames(40);
		// Every wheel must have settled on a whole cell. The expected name joins the chosen
		// letters, with spaces for the two untouched wheels.
		for (int i = 0; i < 5; i++) assertEquals(0, r.name_c[i] % 54);
		assertEquals(2, r.name_e[0]);
		assertTrue(r.name_e[2] != 0);
		String name = MyRenderer.name_str[2] + " " + MyRenderer.name_str[r.name_e[2]] + "  ";
		h.tap(126, 697, 5);						// SEND
		assertEquals(304, r.si_scn);
		assertEquals(name, server.names.get("358240051111110"));
		assertArrayEquals(new int[] {12, 12}, server.scores.get("358240051111110"));
		assertEquals(2, r.get_rank[0]);
		assertEquals(1, r.get_rank[1]);
		assertEquals(0, r.ten[4]);
		// A fresh Host reads the saved state: ten[3] stays 12 and ten[4] is cleared, so ENTRY is
		// no longer offered.
		Host next = title();					// rank_t saved the sent state
		assertEquals(12, next.renderer.ten[3]);
		assertEquals(0, next.renderer.ten[4]);
	}

	@Test
	public void nameEntryCancelsAndReportsAServerThatIsDown() throws Exception {
		Host h = title();
		MyRenderer r = h.renderer;
		r.ten[4] = 1;
		h.tap(240, 630, 60);
		h.tap(240, 562, 5);
		h.tap(354, 697, 5);						// CANCEL
		assertEquals(300, r.si_scn);
		h.tap(240, 562, 5);
		h.back(5);
		assertEquals(300, r.si_scn);
		h.tap(240, 562, 5);
		server.stop();
		h.tap(126, 697, 5);
		// A failed send keeps the entry screen and ten[4], so the score can still be sent later.
		assertEquals(2, r.givar[1]);
		assertEquals(302, r.si_scn);
		assertEquals(1, r.ten[4]);
	}

	@Test
	public void shareButtonsOpenTheAddressTheServerGives() {
		Host h = title();
		h.tap(440, 750, 5);
		// Both share buttons open an ACTION_VIEW intent. With the server stopped, the same button
		// shows the failure message instead.
		Intent intent = shadowOf(h.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("https://twitter.com/intent/tweet?url="));
		h.tap(40, 750, 5);
		assertTrue(shadowOf(h.activity).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/"));
		server.stop();
		h.tap(40, 750, 5);
		assertEquals(2, h.renderer.givar[1]);
		h.tap(240, 400, 1);
		assertEquals(0, h.renderer.givar[1]);
	}

	@Test
	public void convCharMapsTheNameAlphabet() {
		MyRenderer r = title().renderer;
		String chars = " AZ09.-?";
		int[] codes = {0, 1, 26, 27, 36, 37, 38, -1};
		for (int i = 0; i < codes.length; i++) assertEquals(codes[i], r.convChar(chars.charAt(i)));
	}

	@Test
	public void wheelsSnapToTheNearestLetterAndWrap() {
		Host h = title();
		MyRenderer r = h.renderer;
		r.setScene(302);
		// turn is one full revolution of a wheel, 54 units per entry of name_str.
		int turn = MyRenderer.name_str.length * 54;
		int[] from = {80, 81, turn + 10, -54, 54};
		System.arraycopy(from, 0, r.name_c, 0, 5);
		r.name_v[4] = 5;							// a fling that ends within its cell stops at once
		r.func(h.gl);
		// Each position snaps to the nearest cell: 80 goes to 54, 81 to 108, turn + 10 wraps to 0,
		// and -54 wraps to turn - 54, the last entry (code 37).
		assertArrayEquals(new int[] {54, 108, 0, turn - 54, 54}, r.name_c);
		assertArrayEquals(new int[] {1, 2, 0, 37, 1}, r.name_e);
		assertEquals(0, r.name_v[4]);
	}

	@Test
	public void aRefusedCheckKeepsTheTablesAndReportsAFailure() {
		Host h = title();
		MyRenderer r = h.renderer;
		// The id goes into the address as it is, so the server reads its '+' as a space.
		shadowOf(h.activity.getSystemService(TelephonyManager.class)).setDeviceId("35+1");
		r.get_score[0][0][0] = 99;
		// rank_t returns -1 and leaves get_score untouched when the server refuses the check.
		assertEquals(-1, r.rank_t(1));
		assertEquals(99, r.get_score[0][0][0]);
	}
}
