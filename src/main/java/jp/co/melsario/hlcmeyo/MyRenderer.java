package jp.co.melsario.hlcmeyo;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * Implements GLSurfaceView.Renderer, so its callbacks run on the GL thread rather than the UI
 * thread.
 */
class MyRenderer implements GLSurfaceView.Renderer {

	boolean load_flag;
	boolean save_flag;
	MediaPlayer mp;
	SoundPool sp;
	int[] sdat;
	int[] snd;
	/**
	 * This field is static, so every renderer instance shares it, unlike the other sound fields.
	 */
	static int [] snd_list;
	int snd_bak_bgm;
	int snd_vol_bgm;
	int snd_vol_se;
	int[] stream_id;
	int snd_play_bgm;
	int snd_mute_bgm;
	int snd_mute_se;
	static final int VOL_MAX = 15;
	static final int[] snd_ele = new int[]{5,5,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2};
	/**
	 * IS_BGM, IS_SE and IS_LOOP are distinct powers of two, so they can be ORed together as bit
	 * flags. Any new flag needs the next unused bit (8).
	 */
	static final int IS_BGM = 1;
	static final int IS_SE = 2;
	static final int IS_LOOP = 4;

	Graphics g;
	Graphics3D g3d;
	Texture[] img;

	InputStream is;
	OutputStream os;
	static final int SAVE_VER = 1;


	/**
	 * Scene ids are grouped by hundreds, with sub-screens offset within each group. Every value
	 * must stay distinct.
	 */
	static final int SCN_I_MAIN = 0;
	static final int SCN_I_LOAD = 10;
	static final int SCN_T_MAIN = 100;
	static final int SCN_T_OPT = 110;
	static final int SCN_G_MAIN = 200;
	static final int SCN_G_OPT = 210;
	static final int SCN_M_K1 = 300;
	static final int SCN_M_K2 = 301;
	static final int SCN_M_K3 = 302;
	static final int SCN_M_K4 = 303;
	static final int SCN_M_K5 = 304;
	static final int SCN_M_K6 = 305;
	static final int SCN_M_K7 = 307;


	int si_scn;
	int sousa;
	// button rectangles: x, y, width, height
	static final int[][] bt = new int[][]{
			{94,528,292,68},		//0
			{94,596,292,68},
			{94,664,292,68},
			{404,714,74,74},

			{26,125,214,68},		//4
			{240,125,214,68},
			{26,201,214,68},
			{240,201,214,68},

			{64,340,143,68},		//8
			{64,428,143,68},
			{94,528,292,68},		//10
			{94,596,292,68},

			{94,664,292,68},		//12
			{0,0,124,74},
			{29,401,210,74},		//14
			{241,401,210,74},

			{94,528,292,68},		//16
			{94,596,292,68},
			{94,664,292,68},		//18
			{94,528,292,68},

			{94,596,292,68},		//20
			{94,664,292,68},
			{19,663,214,68},		//22
			{247,663,214,68},

			{-9,258,129,74},		//24
			{360,258,129,74},
			{-9,20,129,74},		//26
			{360,20,129,74},

			{2,714,74,74}			//28
			};

	int key_cnt;
	int key_cnt2;
	int[] key_buf;
	int[][] key_tbl;
	int[][] key_tmp;
	Random random;
	long fps_time;
	int[] get_rank;
	int[][][] get_score;
	int[][][] get_name;
	String[] text_str;
	int[] text_size;
	Texture[] text_tex;

	int si_x_down;
	int si_y_down;
	int si_down;
	int si_lyr;
	int si_lyr_p;
	int si_scn_p;
	int si_up;

	int d_auto;
	int d_stop;

	/**
	 * These fps counters are static, so they are shared by all instances.
	 */
	static int d_fps1 = 0;
	static long d_fps2 = 0L;
	static int d_fps3 = 0;

	Context context;

	int view_x;
	int view_y;
	int view_w;
	int view_h;

	int[] ten;
	int[] name_e;
	int[] name_c;
	int[] name_v;
	int[] givar;
	int[][] kabe;
	int[][] tiri;
	int[][] ase;

	//キーボタン
	static final int KEYMAX = 10;
	/**
	 * yure_t3 ends at 0, so stepping to its last entry leaves no offset. yure_t2 starts and ends
	 * at 0.
	 */
	static final int[] yure_t = new int[]{0,-1,1,-2,2,-3,-3,3,3,-6,-6,6,6};
	static final int[] yure_t2 = new int[]{0,3,6,3,0,3,6,3,0,3,6,3,0,1,2,1,0,1,2,1,0,1,2,1,0};
	static final int[] yure_t3 = new int[]{6,6,-6,-6,3,3,-3,-3,2,-2,1,-1,0};
	/**
	 * k_t1 and k_t2 each hold KEYMAX (10) entries, one per key. Change them together with KEYMAX.
	 */
	static final int[] k_t1 = {312,360,408,456,24,72,120,168,216,264};
	static final int[] k_t2 = {192,144,96,48,0,-48,-96,-144,-192,-240};
	static final int[] k_moji = new int[]{0,16,16,10,6,3,1,0,0,0,0,0,0,0,0,0};
	static final int[] ase_t = new int[]{-16,29,-2,-12,33,4,-14,31,10,-15,41,16};
	/**
	 * name_str and name_str2 hold the same 38 symbols, one index per character. They differ only
	 * at index 0 (" " versus "+").
	 */
	static final String[] name_str = new String[]{" ","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","0","1","2","3","4","5","6","7","8","9","."};
	static final String[] name_str2 = new String[]{"+","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","0","1","2","3","4","5","6","7","8","9","."};

	/**
	 * Ten rows of twelve steps, each ending at 0. Rows 0–3 are the negatives of rows 8–5 around
	 * the all-zero row 4, while row 9 has no mirror.
	 */
	static final int[][] k_t3 = {
			{39, 36, 30, 24, 20, 16, 12, 8, 4, 2, 1, 0},
			{26, 24, 24, 20, 16, 12, 9, 6, 4, 2, 1, 0},
			{17, 14, 13, 12, 11, 9, 7, 6, 4, 2, 1, 0},
			{7, 6, 5, 5, 5, 5, 5, 4, 3, 2, 1, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			{-7, -6, -5, -5, -5, -5, -5, -4, -3, -2, -1, 0},
			{-17, -14, -13, -12, -11, -9, -7, -6, -4, -2, -1, 0},
			{-26, -24, -24, -20, -16, -12, -9, -6, -4, -2, -1, 0},
			{-39, -36, -30, -24, -20, -16, -12, -8, -4, -2, -1, 0},
			{-47, -44, -42, -34, -26, -19, -13, -8, -4, -2, -1, 0}
	};
	static final int[] k_t4 = {1,2,5,10,20,40};
	static final int[] p_t1 = {0,0,0,0,1,1,2,3,4,5,10,20,30,45};
	static final int[] p_t2 = {0,50,35,20,10,5,4,3,2,1};
	/**
	 * Two V-shaped runs: 20 down to 0 and back to 20, then 40 down to 21 and back to 40.
	 */
	static final int[] p_t3 = {
			20,19,18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3,2,1,0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,
			40,39,38,37,36,35,34,33,32,31,30,29,28,27,26,25,24,23,22,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40
	};
	static final int[] narabi = new int[]{10,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,0,1,2,3,4,5,6,7,8,9,39};

	int fps_cnt;
	int ondraw_cnt;



	int si_menu;

	int si_x;
	int si_y;
	int si_x_p;
	int si_y_p;
	int si_w;
	int si_h;
	int si_up_tmp;

	int si_x_down_tmp;
	int si_y_down_tmp;
	int si_down_tmp;

	int si_back;
	int si_back_tmp;
	int si_menu_tmp;
	int si_touch;

	int si_cnt;
	int si_x_tmp;
	int si_y_tmp;

}
