/*
 * Hosts the GL renderer and turns touch and key input into fields on that renderer. Touches are
 * scaled into the 480 by 800 logical space and queued as type, x, y rows, while the back and menu
 * keys only raise flags.
 */
package jp.co.melsario.hlcmeyo;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

// ---------------------------------------------------------------------------------------
//                                   TOUCH EVENT
// ---------------------------------------------------------------------------------------

class MySurfaceView extends GLSurfaceView
{
	MyRenderer renderer;

	MySurfaceView(Context context)
	{
		super(context);

		renderer = new MyRenderer(context);
		setRenderer(renderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int x = (int)event.getX();
		int y = (int)event.getY();
		// Maps a view pixel into the 480 by 800 space: with view_x 0 and view_w 960, x 480 becomes
		// 480*480/960 = 240.
		x = (x - renderer.view_x) * 480 / renderer.view_w;
		y = (y - renderer.view_y) * 800 / renderer.view_h;

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// Row types are 1 for down, 2 for move and 3 for up.
			renderer.key_tmp[renderer.key_cnt][0] = 1;
			renderer.key_tmp[renderer.key_cnt][1] = x;
			renderer.key_tmp[renderer.key_cnt][2] = y;
			renderer.key_cnt++;
			renderer.si_down_tmp = 1;
			renderer.si_x_tmp = renderer.si_x_down_tmp = x;
			renderer.si_y_tmp = renderer.si_y_down_tmp = y;
			break;
		case MotionEvent.ACTION_MOVE:
			renderer.key_tmp[renderer.key_cnt][0] = 2;
			renderer.key_tmp[renderer.key_cnt][1] = x;
			renderer.key_tmp[renderer.key_cnt][2] = y;
			renderer.key_cnt++;
			renderer.si_x_tmp = x;
			renderer.si_y_tmp = y;
			break;
		case MotionEvent.ACTION_UP:
			renderer.key_tmp[renderer.key_cnt][0] = 3;
			renderer.key_tmp[renderer.key_cnt][1] = x;
			renderer.key_tmp[renderer.key_cnt][2] = y;
			renderer.key_cnt++;
			renderer.si_up_tmp = 1;
			renderer.si_x_tmp = x;
			renderer.si_y_tmp = y;
			break;
		default:
			break;
		}

		// Keeps the next write index at 9 or below, so once the queue is full each new event
		// overwrites the last row.
		if(renderer.key_cnt >= 10)
		{
			renderer.key_cnt = 9;
		}

		return true;
	}

	// ---------------------------------------------------------------------------------------
	//                                    キー関係（一部）
	// ---------------------------------------------------------------------------------------

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				// Back and menu are consumed by returning true and only set a flag.
				renderer.si_back_tmp = 1;
				return true;
			}

			case KeyEvent.KEYCODE_MENU:
			{
				renderer.si_menu_tmp = 1;
				return true;
			}
			default:
			{
				// Other keys get the default handling.
				return super.onKeyDown(keyCode, event);
			}
		}
	}
}
