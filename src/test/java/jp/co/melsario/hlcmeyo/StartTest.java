/*
 * Checks launch, title navigation, sound across the activity's life cycle, and save and restore,
 * each on a fresh Host. Tests tap at layout coordinates, run frames, and read the renderer's scene
 * number and settings. They also drive the activity controller through pause, resume or destroy to
 * test what the activity does then.
 */
package jp.co.melsario.hlcmeyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startFitsTheLayoutLoadsTheImagesAndShowsTheTitle() {
		Host host = new Host();
		host.frames(10);
		MyRenderer r = host.renderer;
		assertEquals(100, r.si_scn);
		// Robolectric's 320x470 surface is narrower than 480x800: bars left and right.
		assertEquals(320, host.activity.glview.getWidth());
		// The layout is scaled to the full height: 480 × 470 / 800 = 282 wide, centred with (320 -
		// 282) / 2 = 19 on each side.
		assertEquals(19, r.view_x);
		assertEquals(0, r.view_y);
		assertEquals(282, r.view_w);
		assertEquals(470, r.view_h);
		assertEquals(16, r.img.length);
		// Each image must have received a texture name from glGenTextures.
		for (Texture t : r.img) assertTrue(t._name > 0);
		assertEquals("START", r.text_str[0]);
		host.tap(240, 562, 60);
		assertEquals(200, r.si_scn);
	}

	@Test
	public void titleButtonsLeadToTheirScreensAndBackQuits() {
		Host host = new Host();
		host.frames(10);
		// (240, 630) opens scene 300 and (240, 698) scene 110, and back returns to the title each
		// time. A back press on the title itself finishes the activity.
		host.tap(240, 630, 60);
		assertEquals(300, host.renderer.si_scn);
		host.back(60);
		assertEquals(100, host.renderer.si_scn);
		host.tap(240, 698, 60);
		assertEquals(110, host.renderer.si_scn);
		host.back(60);
		assertEquals(100, host.renderer.si_scn);
		assertFalse(host.activity.isFinishing());
		host.back(1);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void soundFollowsTheGameMuteAndTheActivity() {
		Host host = new Host();
		host.frames(10);
		host.tap(240, 562, 60);
		MyRenderer r = host.renderer;
		assertTrue(r.mp.isPlaying());
		assertTrue(r.mp.isLooping());
		// Pausing releases both players and sets them to null; resuming creates them again with
		// the BGM playing.
		host.controller.pause();
		assertNull(r.mp);
		assertNull(r.sp);
		host.controller.resume();
		assertTrue(r.mp.isPlaying());
		assertNotNull(r.sp);
		// BGM mute in the pause screen
		host.back(5);
		host.tap(135, 374, 5);
		assertEquals(210, r.si_scn);
		assertFalse(r.mp.isPlaying());
		assertEquals(1, r.snd_mute_bgm);
		host.tap(135, 374, 5);
		assertTrue(r.mp.isPlaying());

		// With the keyguard up, sound and ticks wait for the unlock.
		host.controller.pause();
		KeyguardManager km = (KeyguardManager) host.activity.getSystemService(Context.KEYGUARD_SERVICE);
		shadowOf(km).setinRestrictedInputMode(true);
		host.controller.resume();
		// While the keyguard restricts input, the resume leaves handler and mp null. One frame
		// after the user-present broadcast, both exist and the BGM plays.
		assertNull(host.activity.handler);
		assertNull(r.mp);
		host.activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		host.frames(1);
		assertNotNull(host.activity.handler);
		assertTrue(r.mp.isPlaying());
	}

	@Test
	public void pauseSavesAndTheNextStartRestores() {
		Host first = new Host();
		first.frames(10);
		// defaults without a save
		assertEquals(0, first.renderer.sousa);
		assertEquals(15, first.renderer.snd_vol_bgm);
		assertEquals(1, first.renderer.ten[0]);
		first.tap(240, 698, 60);
		first.tap(347, 235, 5);					// control scheme 3
		first.tap(241 + 15 * 4 + 7, 374, 5);	// BGM volume 5
		first.back(60);
		first.tap(240, 562, 60);
		assertEquals(200, first.renderer.si_scn);
		int stage = first.renderer.givar[15];
		// Ending the first activity saves its state. The second Host then restarts in the game
		// scene with the same scheme, volume and stage, and the BGM playing.
		first.controller.pause().stop().destroy();

		Host second = new Host();
		second.frames(10);
		assertEquals(200, second.renderer.si_scn);
		assertEquals(3, second.renderer.sousa);
		assertEquals(5, second.renderer.snd_vol_bgm);
		assertEquals(stage, second.renderer.givar[15]);
		assertTrue(second.renderer.mp.isPlaying());
	}
}
