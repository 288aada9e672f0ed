package jp.co.melsario.hlcmeyo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of the start under Robolectric: it runs SpaceActivity's life cycle and does
 * what GLSurfaceView's GL thread would do, which never gets a surface here: it hands the
 * renderer a GL and calls onDrawFrame on each 33 ms tick of the main looper.
 */
class Host {
	final GL10 gl;
	final ActivityController<SpaceActivity> controller;
	final SpaceActivity activity;
	final MyRenderer renderer;

	Host(GL10 gl) {
		this.gl = gl;
		// Robolectric's MediaPlayer knows no media until the host describes it: each sound is an hour
		// long, so that a looping track never reaches its end (where the shadow's messages double).
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		// visible() attaches the view so that layout can give glview a size before
		// onSurfaceChanged reads it.
		controller = Robolectric.buildActivity(SpaceActivity.class).create().start().resume().visible();
		activity = controller.get();
		renderer = activity.glview.renderer;
		// The device's id, which the ranking server files the scores under.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
		// Runs the work posted during start-up, layout included, before the renderer is handed a
		// surface.
		shadowOf(Looper.getMainLooper()).idle();
		// The surface calls come in GLSurfaceView's order: created first, then changed with the
		// view's size.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, activity.glview.getWidth(), activity.glview.getHeight());
	}

	Host() {
		this(StubGL.create());
	}

	/** Runs n ticks of the main looper, each followed by one frame. */
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			// 1000 / FPS is in whole milliseconds, so 30 FPS gives the 33 ms tick.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / SpaceActivity.FPS));
			renderer.onDrawFrame(gl);
		}
	}

	/** Touches the view at (x, y) of the 480x800 layout. */
	void touch(int action, int x, int y) {
		// Maps the layout onto the fitted view: with view_x 19 and view_w 282, layout x 240 lands
		// at 19 + 240 * 282 / 480 = 160.
		float sx = renderer.view_x + x * renderer.view_w / 480f;
		float sy = renderer.view_y + y * renderer.view_h / 800f;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, sx, sy, 0);
		activity.glview.onTouchEvent(event);
		// The event goes back to the pool, so onTouchEvent must not keep it.
		event.recycle();
	}

	/** A tap: down, one frame, up, then n frames. */
	void tap(int x, int y, int n) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// One frame between down and up lets the game see the press before the release.
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(n);
	}

	/** A drag from (x1, y1) to (x2, y2) in steps frames, released at once: a fling. */
	void drag(int x1, int y1, int x2, int y2, int steps) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= steps; i++) {
			// Integer steps always end exactly on the end point: 250 to 355 in 4 steps moves
			// through x 276, 302, 328 and 355.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(1);
	}

	void back(int n) {
		// Only a key down is sent; the n frames let the scene change take effect.
		activity.glview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(n);
	}
}
