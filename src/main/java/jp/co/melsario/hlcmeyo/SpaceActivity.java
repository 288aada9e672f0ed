/*
 * Hosts the game's GLSurfaceView in render-when-dirty mode and drives it with a Handler loop that
 * requests a frame every 1000 / FPS ms. Sound follows the lifecycle: onPause releases the
 * SoundPool and saves progress, and onResume rebuilds the pool and restarts the loop. If the
 * keyguard is up, that rebuild waits until the ACTION_USER_PRESENT receiver sees the unlock.
 * Setting handler to null is what stops the frame loop.
 */
package jp.co.melsario.hlcmeyo;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

public class SpaceActivity extends Activity {
    static final int FPS = 30;
    MyHandler handler;
    MySurfaceView glview;
    /**
     * Set when onResume found the screen locked; the unlock receiver acts only while it is set and
     * clears it after resuming.
     */
    boolean resume_flag = false;

    BroadcastReceiver receiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
		// ロック解除時の処理

		if (resume_flag != true) {
		    return ;
		}
		
		// Same rebuild as onResume: one stream per sound slot, and only entries flagged IS_SE are
		// loaded into the pool.
		glview.renderer.sp = new SoundPool(glview.renderer.snd.length, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0;i < glview.renderer.snd.length; ++i) {
		    if ((MyRenderer.snd_ele[i] & MyRenderer.IS_SE) != 0) {
			glview.renderer.snd[i] = glview.renderer.sp.load(glview.renderer.context, MyRenderer.snd_list[i], 1);
		    }
		}

		handler = new MyHandler();
		handler.sleep(0);

		glview.renderer.soundResume();

		resume_flag = false;
	    }
	};

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	// requestWindowFeature must run before setContentView or Android throws, so it stays ahead of
	// the setContentView call below.
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	setVolumeControlStream(AudioManager.STREAM_MUSIC);

	glview = new MySurfaceView(this);
	glview.setFocusableInTouchMode(true);
	glview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

	IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
	try {
	    registerReceiver(receiver, filter);
	}
	catch (RuntimeException e) {
	   
	}
        
	setContentView(glview);
	glview.renderer.initSound();
    }

    @Override public void onStart() {
	super.onStart();
    }

    @Override public void onResume() {
	super.onResume();

	KeyguardManager km = (KeyguardManager)glview.renderer.context.getSystemService(KEYGUARD_SERVICE);

	if (km.inKeyguardRestrictedInputMode() != true) {
	    glview.renderer.sp = new SoundPool(glview.renderer.snd.length, AudioManager.STREAM_MUSIC, 0);
	    for (int i = 0;i < glview.renderer.snd.length; ++i) {
		if ((MyRenderer.snd_ele[i] & MyRenderer.IS_SE) != 0) {
		    glview.renderer.snd[i] = glview.renderer.sp.load(glview.renderer.context, MyRenderer.snd_list[i], 1);
		}
	    }

	    handler = new MyHandler();
	    handler.sleep(0);
	    glview.renderer.soundResume();
	}
	else {
	    // wait for the screen to be unlocked before resuming sound
	    resume_flag = true;
	}
    }

    @Override public void onPause() {
        super.onPause();

	handler = null;

	glview.renderer.soundPause();
	glview.renderer.soundRelease();

	// Saves only once ondraw_cnt has counted at least one draw.
	if (glview.renderer.ondraw_cnt >= 1) {
	    glview.renderer.save_flag = true;
	    glview.renderer.save("save.dat");
	}

	resume_flag = false;
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onDestroy() {
        super.onDestroy();

	try {
	    // registered in onCreate; throws when that registration failed
	    unregisterReceiver(receiver);
	}
	catch (RuntimeException e) {
	}
    }

    @Override public void onRestart() {
        super.onRestart();
    }

 
    void onTick() {
	if (handler != null) {
	    glview.requestRender();
	    // Reschedules itself: 1000 / 30 is 33 ms by integer division, so the loop runs slightly
	    // faster than 30 frames a second.
	    handler.sleep(1000 / FPS);
	}
    }

    class MyHandler extends Handler {
	void sleep(int delayMills) {
	    // Dropping any queued tick first keeps at most one pending message, so repeated sleep
	    // calls never start parallel loops.
	    removeMessages(0);
	    sendMessageDelayed(obtainMessage(0), delayMills);
	}

	@Override
	public void handleMessage(Message msg) {
	    onTick();
	}

    }
}
