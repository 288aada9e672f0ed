package jp.co.melsario.hlcmeyo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: launches the game and plays the taps given in -Dtaps, a list of x,y points
 * in the 480x800 layout or the word back, one every two seconds of frames, printing the scene
 * after the start and after each. The ranking server is a stand-in started on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		RankServer server = new RankServer();
		// Set before the Host is built, so the game starts with this address already in place.
		System.setProperty("server", server.address());
		Host host = new Host();
		host.frames(2 * SpaceActivity.FPS);
		System.out.println("scene " + host.renderer.si_scn);
		// An unset or blank -Dtaps splits into one empty string, which the check below skips.
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.isEmpty()) continue;
			if (tap.equals("back")) {
				host.back(2 * SpaceActivity.FPS);
			} else {
				String[] xy = tap.split(",");
				// A point that is not "x,y" throws here and ends the run.
				host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), 2 * SpaceActivity.FPS);
			}
			System.out.println(tap + " -> scene " + host.renderer.si_scn + (host.activity.isFinishing() ? " (finished)" : ""));
		}
		server.stop();
	}
}
