/*
 * Runs a touch game on a GL surface as one renderer: onDrawFrame latches the input held in the
 * *_tmp fields, calls func to advance the current scene one frame, then calls draw to render the
 * scene named by si_lyr. Game and menu state sits mainly in the int array givar, whose slots each
 * scene reuses, so setScene clears the slots a scene needs and creates its label textures before
 * its first frame. Scenes run from a screen sizer and a texture loader to a title, options, the
 * game rounds, a score page, name entry and two ranking lists. Between them a closing-and-opening
 * transition plays, started by kabe_s(0) and stepped by kiri_s. Settings and scores persist
 * through save and load in a private file, rankings and outbound links come over HTTP, and sound
 * goes through a MediaPlayer for music and a SoundPool for effects.
 */
package jp.co.melsario.hlcmeyo;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.telephony.TelephonyManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class MyRenderer implements GLSurfaceView.Renderer {

	/**
	 * save returns without writing while this is true; load sets it for its whole run and clears
	 * it at the end, so a save attempted in between does nothing.
	 */
	boolean load_flag;
	boolean save_flag;
	// BGMデータ
	MediaPlayer mp;
	// 効果音データ
	SoundPool sp;
	/**
	 * Ten ints per stage, addressed as sdat[stage*10+k]; the constructor fills 16 stages, and the
	 * game code clamps the stage index givar[15] to sdat.length/10-1 = 15. Example: stage 3's wait
	 * time is sdat[3*10+6] = 70 frames.
	 */
	int[] sdat;						// ステージのデータ
	// 効果音リソース
	int[] snd;
	/**
	 * Raw resource ids for snd000, snd001, ... in number order, filled by initSound; a sound id
	 * passed to soundPlay indexes this array, snd_ele, snd and stream_id alike.
	 */
	static int [] snd_list;
	/**
	 * Last music id requested, kept even while music is muted or stopped with savedrem set, so
	 * unmuting in the game options can restart it; -1 means none.
	 */
	int snd_bak_bgm;
	/**
	 * The slider sets volumes from 1 to VOL_MAX; each is divided by VOL_MAX to give the 0..1 gain
	 * passed to MediaPlayer and SoundPool.
	 */
	int snd_vol_bgm;
	int snd_vol_se;
	// 効果音ID（ストリームID）
	int[] stream_id;
	/**
	 * Music id that should be playing, or -1 when stopped; save stores it, and load and
	 * soundResume restart it from here.
	 */
	int snd_play_bgm;
	int snd_mute_bgm;
	int snd_mute_se;
	static final int VOL_MAX = 15;
	// 効果音リスト（1:BGM、2:SE、4:ループ）
	static final int[] snd_ele = new int[]{5,5,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2};
	static final int IS_BGM = 1;
	static final int IS_SE = 2;
	static final int IS_LOOP = 4;

	Graphics g;
	Graphics3D g3d;
	/**
	 * Sized in the loading scene to the number of imgNNN drawables found and filled ten per frame;
	 * draw reads indexes 0 to 15 directly.
	 */
	Texture[] img;

	/**
	 * One stream field shared by resource loading, load and both network methods; each closes it
	 * when done, and their catch blocks close it again.
	 */
	InputStream is; //input stream from which the bitmap data is read
	OutputStream os;
	/**
	 * First int of the save file; load falls back to defaults when it differs.
	 */
	static final int SAVE_VER = 1;


	/**
	 * Scene numbers. save writes only when si_scn/100 is not 0, so the two startup scenes (0 and
	 * 10) are never saved, and load sends every scene from SCN_M_K1 up back to the title.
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


	/**
	 * func branches on si_scn and draw branches on si_lyr; setScene sets both to the same value,
	 * and load restores each from the file.
	 */
	int si_scn;						// シーン番号
	int sousa;						// 操作方法
	// button rectangles: x, y, width, height
	static final int[][] bt = new int[][]{		// ボタン領域 [][0:x][1:y][2:幅][3:高さ]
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

	/**
	 * Multi-touch buffers: key_tmp and key_cnt hold up to ten {down flag, x, y} rows between
	 * frames. onDrawFrame copies them to key_tbl and key_cnt2 and zeroes the staging copy, so func
	 * reads a stable snapshot of this frame's presses.
	 */
	int key_cnt;
	int key_cnt2;
	/**
	 * Queue of pending steps for the button control modes, 1 = left and 2 = right. func appends to
	 * it from key_tbl, jiki shifts out one entry per idle frame, and a 0 marks the end.
	 */
	int[] key_buf;
	int[][] key_tbl;
	int[][] key_tmp;
	Random random;
	long fps_time;
	/**
	 * Two ranking lists filled by rank_t: get_rank[list] is this device's rank (written only in
	 * send mode), get_score[list][row][0] the score, and get_name[list][row] five name_str
	 * indexes; rows past the received count are zeroed.
	 */
	int[] get_rank;
	int[][][] get_score;
	int[][][] get_name;
	/**
	 * Seven label slots: createText stores the string and size next to the texture, so save can
	 * write the strings and load can rebuild the textures without knowing which scene made them.
	 */
	String[] text_str;
	int[] text_size;
	Texture[] text_tex;				// テクスチャ

	int si_x_down;
	int si_y_down;
	int si_down;
	int si_lyr;						// 描画するレイヤー
	int si_lyr_p;
	int si_scn_p;
	int si_up;

	int d_auto;
	int d_stop;

	static int d_fps1 = 0;
	static long d_fps2 = 0L;
	static int d_fps3 = 0;

	Context context;

	/**
	 * The 480x800 area fitted inside the view, computed once in scene 0 and passed to g.init; all
	 * draw coordinates assume the 480x800 space.
	 */
	int view_x;
	int view_y;
	int view_w;
	int view_h;

	/**
	 * ten[4] is set to 1 when a run ends and cleared after rank_t(0) succeeds; while it is 0 the
	 * score page ignores and greys the name-entry button (row 19). saveinit starts all four scores
	 * at 1.
	 */
	int[] ten;						// 0-2:上位スコア 3:最新スコア 4:更新フラグ
	/**
	 * One entry per wheel in name entry. name_c is a scroll offset in pixels, 54 pixels per
	 * symbol, and name_e is the symbol it rests on (name_c/54, an index into name_str). name_v is
	 * the fling speed, which decays by 8/10 per frame.
	 */
	int[] name_e;					// 名前の番号(変換番号)
	int[] name_c;					// 名前のスクロール位置
	int[] name_v;					// 名前の速度
	/**
	 * Other slots used by the rounds: [1] scene sub-state or dialog, [2] horizontal scroll 0..479,
	 * [3] top edge y, [4] bottom edge y, [5] edge speed x1000, [6] transition phase (0 none, 1
	 * closing, 2 shaking, 3 opening), [7] step counter, [13] round phase, [14] score, [15] stage,
	 * [18]/[19] character state and its counter, [20] character column 0-9, [21] character y, [32]
	 * spare lives, [37] game-over flag, [38] touch pose.
	 */
	int[] givar;					// ゲームデータ
	//   [0]       フレームカウンタ
	//   [10-12]   操作
	//   [39]      ランク位置
	//   [43]      タッチ位置
	//   [44]      スクロール位置
	//   [45]      スクロールスピード
	int[][] kabe;
	/**
	 * tiri[i][3] is the fall speed in pixels per frame (12 to 22). A slot is free when [0] is 0
	 * and is freed once its y reaches 800; [0] also picks one of four sprite cells.
	 */
	int[][] tiri;					// ちり 0=表示フラグ 1=x座標 2=y座標
	/**
	 * ase slots live six frames: func advances [3] each frame and frees the slot at 6. [0] is 1 or
	 * 2 and picks both the x offset in ase_set and the sprite block in draw.
	 */
	int[][] ase;					// 0=表示フラグ 1=x座標 2=y座標 3=パターン番号

	//キーボタン
	static final int KEYMAX = 10;
	/**
	 * Shake offsets. kiri_s reads yure_t from the end backwards as givar[7] counts down. Phase 5
	 * subtracts yure_t2[givar[7]] from the ceiling, clamped to the last, zero entry until 25
	 * frames remain. Phases 7 and 9 add yure_t3 forward and hold its final 0 once the counter
	 * passes its length.
	 */
	static final int[] yure_t = new int[]{0,-1,1,-2,2,-3,-3,3,3,-6,-6,6,6};
	static final int[] yure_t2 = new int[]{0,3,6,3,0,3,6,3,0,3,6,3,0,1,2,1,0,1,2,1,0,1,2,1,0};
	static final int[] yure_t3 = new int[]{6,6,-6,-6,3,3,-3,-3,2,-2,1,-1,0};
	/**
	 * Indexed by the column the character stood in when the stage was built (givar[9]): k_t1 is
	 * the starting scroll offset and k_t2 the total distance the matching k_t3 row scrolls. Each
	 * pair sums to 24 modulo 480, the offset phase 4 waits for. Example: column 0 starts at 312
	 * and scrolls 192, reaching 504 % 480 = 24.
	 */
	static final int[] k_t1 = {312,360,408,456,24,72,120,168,216,264};
	static final int[] k_t2 = {192,144,96,48,0,-48,-96,-144,-192,-240};
	/**
	 * Vertical offsets for the stage-0 caption in draw, indexed by a % 16 as a counts up, so the
	 * caption repeats a short movement every 16 steps and rests at 0 in between.
	 */
	static final int[] k_moji = new int[]{0,16,16,10,6,3,1,0,0,0,0,0,0,0,0,0};
	/**
	 * Triples of (x offset for pattern 1, x offset for pattern 2, y offset) passed to ase_set;
	 * givar[36] (0 to 3) picks the triple, e.g. 2 gives -14, 31, 10.
	 */
	static final int[] ase_t = new int[]{-16,29,-2,-12,33,4,-14,31,10,-15,41,16};
	/**
	 * 38 symbols indexed by name_e and by convChar: 0 is a space, 1-26 letters, 27-36 digits and
	 * 37 a period. The wheel height is name_str.length*54 = 2052 pixels.
	 */
	static final String[] name_str = new String[]{" ","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","0","1","2","3","4","5","6","7","8","9","."};
	/**
	 * The same symbols with '+' at index 0, used only to build the query in rank_t, where '+'
	 * decodes to a space.
	 */
	static final String[] name_str2 = new String[]{"+","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","0","1","2","3","4","5","6","7","8","9","."};

	/**
	 * Per-frame scroll step for phase 4, row givar[9] and column givar[7] (clamped to the final
	 * 0). Each row sums to the matching k_t2 entry, e.g. row 3 is 7+6+5+5+5+5+5+4+3+2+1 = 48. Row
	 * 4 is all zeros because column 4 needs no scroll.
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
	/**
	 * Edge step sizes: kabe_s opens the edges with steps that grow along this table and then
	 * repeat 40. Phase 4 closes the bottom edge toward 560 with the largest step that does not
	 * pass it.
	 */
	static final int[] k_t4 = {1,2,5,10,20,40};
	/**
	 * Fall increments for character state 7, indexed by its counter (the last value repeats); p_t2
	 * gives the rise per frame for state 5, 130 pixels in all.
	 */
	static final int[] p_t1 = {0,0,0,0,1,1,2,3,4,5,10,20,30,45};
	static final int[] p_t2 = {0,50,35,20,10,5,4,3,2,1};
	/**
	 * Frame sequence for sprite number 23 in p_kaku, taken as givar[19] % p_t3.length. Values 0-20
	 * are drawn as they are; values of 21 and above are drawn mirrored after subtracting 21.
	 */
	static final int[] p_t3 = {
			20,19,18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3,2,1,0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,
			40,39,38,37,36,35,34,33,32,31,30,29,28,27,26,25,24,23,22,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40
	};
	/**
	 * Maps a name_str index to its glyph cell in a 13-wide sprite grid (column narabi%13, row
	 * narabi/13). Example: 'A' is index 1 and narabi[1] = 13, so it is column 0 of row 1.
	 */
	static final int[] narabi = new int[]{10,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,0,1,2,3,4,5,6,7,8,9,39};

	int fps_cnt;
	int ondraw_cnt;



	int si_menu;

	/**
	 * Per-frame input set by onDrawFrame: si_x/si_y hold this frame's position and si_x_p/si_y_p
	 * last frame's. si_down and si_up are set for one frame at press and release, and si_touch is
	 * held from press to release.
	 */
	int si_x;
	int si_y;
	int si_x_p;
	int si_y_p;
	int si_w;
	int si_h;
	int si_up_tmp;

	/**
	 * Staging fields for input: onDrawFrame copies them into the per-frame fields and clears the
	 * event ones, so each down, up, back or menu event reaches func in one frame only.
	 */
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

	/**
	 * Allocates every state array at a fixed size that the rest of the class indexes without
	 * checks: givar has 46 slots, the ranking lists 2 x 100 rows, tiri 50 slots and ase 10. GL
	 * objects are created later, in onSurfaceCreated.
	 */
	MyRenderer(Context context) {
		this.context = context;
		random = new Random();
		givar = new int[46];
		kabe = new int[3][13];		// 0-9:列 10,11:テクスチャ座標 12:画像番号
		key_tbl = new int[10][3];
		key_tmp = new int[10][3];
		key_buf = new int[KEYMAX];
		ten = new int[5];
		name_e = new int[5];
		name_c = new int[5];
		name_v = new int[5];
		get_rank = new int[2];
		get_score = new int[2][100][1];
		get_name = new int[2][100][5];
		text_str = new String[7];
		text_size = new int[7];
		text_tex = new Texture[7];
		tiri = new int[50][4];
		ase = new int[10][4];
		// ステージのデータ: 0:壁の高さ 1-2:穴の数 3-4:穴の深さ 5:天井の高さ 6:待ち時間 7:加速 8:揺れ 9:ちりの数
		sdat = new int[]{
				30, 1, 1, 60, 70, 200, 150,    50, 13, 10,		//0
				40, 3, 4, 54, 80, 200,  90,    60, 13, 12,
				50, 3, 4, 50, 75, 200,  80,    70, 13, 14,
				60, 2, 4, 48, 72, 200,  70,    80, 13, 16,
				70, 2, 3, 45, 70, 200,  60,    90, 13, 18,		//4
				80, 2, 3, 42, 66, 200,  55,   100, 13, 20,
				90, 2, 3, 40, 62, 200,  50,   120, 13, 22,
				90, 1, 3, 38, 60, 200,  45,   150, 13, 24,
				90, 1, 2, 36, 58, 200,  40,   200, 13, 26,		//8
				90, 1, 2, 34, 56, 200,  36,   300, 13, 28,
				90, 1, 2, 32, 54, 200,  32,   500, 13, 30,
				90, 1, 1, 30, 54, 200,  28,  1000, 13, 32,
				90, 1, 1, 30, 50, 200,  24,  2000, 13, 34,		//12
				90, 1, 1, 30, 50, 200,  20,  4000, 13, 36,
				90, 1, 1, 30, 48, 200,  16, 10000, 13, 38,
				90, 1, 1, 30, 48, 200,  12, 10000, 13, 40
		};
	}

	/**
	 * Creates new g and g3d on the fresh GL handle and restarts at scene 0, whose setScene clears
	 * givar and kabe. Scene 10 then reloads the textures and calls load, which restores the saved
	 * state.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new surface is a new GL context without the old textures: scene 10 loads them again
		// and load() brings back what onPause saved.
		g = new Graphics(gl);
		g3d = new Graphics3D(gl);
		setScene(SCN_I_MAIN);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// scene 0 reads the view's size itself
	}

	/**
	 * Advances the scene in si_scn by one frame. It runs before draw in the same onDrawFrame, so
	 * every givar slot it sets (highlighted button, dialog state, edge positions) is what draw
	 * shows this frame. Touch results come from the latched si_* fields, which hold each press or
	 * release for one call only.
	 */
	void func(GL10 gl) { // 現在のシーンに応じた1フレーム分の処理
		switch (si_scn) {
			case SCN_I_MAIN: // 画面サイズに合わせて描画領域を決める
				if (this.givar[0] == 0) {
					int gw = 480; //画面サイズ 480x800
					int gh = 800;
					int dw = ((SpaceActivity) context).glview.getWidth(); //実際の画面サイズ
					int dh = ((SpaceActivity) context).glview.getHeight();
					// Fits 480x800 by width when the scaled height fits, and by height otherwise.
					// Example: a 1080x1920 view gives 800*1080/480 = 1800 <= 1920, so the area is
					// 1080x1800 with view_y = (1920-1800)/2 = 60.
					if (gh*dw/gw <= dh) {
						this.view_w=dw;
						this.view_h=gh*dw/gw;
						this.view_x=0;
						this.view_y=(dh-this.view_h)/2; //上と下に黒が入る
					} else {
						this.view_w=gw*dh/gh;
						this.view_h=dh;
						this.view_x=(dw-this.view_w)/2; //左と右に黒が入る
						this.view_y=0;
					}
				    this.si_w = dw; this.si_h = dh; //実際の画面サイズ
					this.g.init(this.view_x,this.view_y,this.view_w,this.view_h); //取得したサイズを入れる
				}
				// Sizing runs only on frame 0; the counter makes the scene wait five frames in
				// total before loading starts.
				if (++this.givar[0]>=5) setScene(SCN_I_LOAD);
				break;
			// givar[1] is the next image index, givar[2] the count loaded so far and givar[3] the
			// total. draw divides by givar[3] for the progress bar, and setScene sets it to 1 so
			// it is never 0 before counting.
			case SCN_I_LOAD: // 画像を10枚ずつ読み込む
				try {
					if (this.givar[0] == 0) {
						R.drawable r = new R.drawable();
						if (this.givar[1] == 0) {
							int i = 0; //画像の数を調べる
							// Counts drawables img000, img001, ... by reflection until getField
							// throws. The name takes the decimal digits i/100, i/10%10 and i%10,
							// e.g. i = 42 gives "img042".
							try {for (; ; i++) r.getClass().getField("img"+i/100+i/10%10+i%10);}
							catch (Exception e) {this.img=new Texture[i]; this.givar[3]=this.img.length;}
						}
						int i = this.givar[1];
						// Loads at most ten images per frame so the progress bar advances between
						// batches; with 25 images the batches are 0-9, 10-19 and 20-24.
						for (; i<this.givar[1]+10 && i < this.img.length; i++) {
							this.is = context.getResources().openRawResource(r.getClass().getField("img"+i/100+i/10%10+i%10).getInt(r));
							this.img[i] = new Texture(gl, BitmapFactory.decodeStream(this.is));
							this.is.close();
							this.givar[2]++;
						}
						// After the last batch each texture is passed once to drawImage at -2,-2
						// with a 1x1 source. Then load restores the save file or the defaults and
						// opens the title, and the break leaves the switch without storing the
						// index.
						if (i==this.img.length) {
							for (i=0; i<this.img.length; i++) this.g.drawImage(this.img[i],-2,-2,0,0,1,1);
							load("save.dat");
							break;
						}
						this.givar[1]=i;
					}
				} catch (Exception e) {
				}
				break;
	////////////////////////////////////////////////////////////////////////////////////////////////////
			case SCN_T_MAIN: //タイトル
				// givar[1] = 1 means a link request is due. The tap only sets it, so this frame's
				// draw shows text slot 3 first, and the request runs inside func on the next
				// frame, which waits for it. A failure sets 2, which shows slot 4 until the next
				// release.
				if (this.givar[1] == 1) {
					this.givar[1] = 0;
					// Button 4 (row 3) requests one link page and button 5 (row 28) the other.
					int gn = this.givar[10] == 4 ? link(0) : link(1);
					if (gn < 0) this.givar[1] = 2;
				} else if (this.givar[1] == 2) {
					if (this.si_up != 0) {
						this.givar[1] = 0;
						soundPlay(4);
					}
				} else if (this.givar[6] == 0) {
					// Back finishes the activity only when no transition is running; during a
					// transition it is ignored.
					if (this.si_back != 0) {
						((SpaceActivity)this.context).finish();
					} else {
						// givar[11] keeps last frame's highlight, so the cursor sound (2) plays
						// only when the finger enters a different button, not on every frame it
						// stays there.
						this.givar[11] = this.givar[10];
						this.givar[10] = 0;
						if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
							// Checks rows 0, 1, 2, 3 and 28 and stores 1 to 5. A highlight appears
							// while pressing or holding, but an action runs only on the release
							// frame.
							for (int i = 0; i < 5; i++) {
								int a = i == 4 ? 28 : i;
								if (this.si_x >= bt[a][0] && this.si_x < bt[a][0] + bt[a][2] && this.si_y >= bt[a][1] && this.si_y < bt[a][1] + bt[a][3]) {
									this.givar[10] = i + 1;
									break;
								}
							}
							if (this.si_up != 0 && this.givar[10] != 0) {
				                // Buttons 1-3 start the closing transition with kabe_s(0). The
				                // choice stays in givar[10], since the transition branch below
				                // never clears it, and is acted on when kiri_s reports the edges
				                // shut.
				                if (this.givar[10]==1) { kabe_s(0);
								                       soundPlay(3);
								} else if (this.givar[10]==2) {
					                    kabe_s(0); soundPlay(4);
								} else if (this.givar[10]==3) {
								                       kabe_s(0); soundPlay(4);
								} else if (this.givar[10]==4 || this.givar[10]==5) {
				                	this.givar[1] = 1;
					        		soundPlay(4);
				                }
				            }
						}
						if (this.givar[10] != 0 && this.givar[10] != this.givar[11]) soundPlay(2);
					}
				} else {
					// kiri_s returns 1 on the frame the closing shake ends, so the scene switch
					// happens behind closed edges and the new scene then opens them; 1 starts a
					// game, 2 opens the score page and 3 the options.
					int i = kiri_s();
					if (i == 1) {
						if (this.givar[10]==1) {
							setScene(SCN_G_MAIN); game_s();
						} else if (this.givar[10]==2) {
							setScene(SCN_M_K1);
						} else if (this.givar[10]==3) {
							setScene(SCN_T_OPT);
						}
					}
				}
				break;
	////////////////////////////////////////////////////////////////////////////////////////////////////
			case SCN_T_OPT:
			// Shared by the title options (SCN_T_OPT) and the in-game options (SCN_G_OPT).
			// givar[1] is 0 for the page, 1 for the retry dialog and 2 for the quit-to-title
			// dialog. givar[12] is 0, or 1/2 while the music/effect slider is held.
			case SCN_G_OPT: { // 設定画面 (操作方法・音量・消音)
				if (this.givar[6] == 0) {
					if (this.si_back != 0) {
						// From the title, back runs the closing transition with givar[10] = 9, so
						// its end goes to the title. From the game, back resumes play when no
						// dialog is open and otherwise just closes the dialog.
						if (this.si_scn == SCN_T_OPT) {
							kabe_s(0);
							this.givar[10] = 9;
							soundPlay(4);
						} else if (this.givar[1] == 0) {
							setScene(SCN_G_MAIN);
							soundPlay(4);
							// givar[27] is the control mode when the options opened. Leaving mode
							// 1 clears the step queue and button states; entering it sets the
							// target column to the current one so the character does not start
							// walking.
							if (this.sousa != this.givar[27]) {
								if (this.givar[27] == 1) {
									for (int i = 0; i < this.key_buf.length; i++) this.key_buf[i] = 0;
									this.givar[24] = this.givar[25] = 0;
								} else if (this.sousa == 1) {
									this.givar[24] = this.givar[20];
									this.givar[25] = 0;
								}
							}
						} else {
							this.givar[1] = 0;
							soundPlay(4);
						}
					} else if (this.givar[1] == 0) {
						this.givar[11] = this.givar[10];
						this.givar[10] = 0;
						if (this.givar[12] == 0) {
							if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
								// A press in x 226..450 on the row y 334..413 grabs the music
								// slider, and on y 422..501 the effect slider; the volume is set
								// on that same frame.
								if (this.si_down == 1 && this.si_x >= 226 && this.si_x < 451) {
									if (this.si_y >= 334 && this.si_y < 414) this.givar[12] = 1;
									else if (this.si_y >= 422 && this.si_y < 502) this.givar[12] = 2;
									// Volume = (x-241)/15 + 1, clamped to 1..VOL_MAX; e.g. x = 300
									// gives 59/15 + 1 = 4, and any x below 241 gives 1. The bars
									// in draw sit 15 pixels apart from x 230 to match.
									int vol = 1;
									int dx = this.si_x - 241;
									if (dx >= 0) {
										vol = dx / 15 + 1;
										if (vol >= VOL_MAX) vol = VOL_MAX;
									}
									if (this.givar[12] == 1) this.snd_vol_bgm = vol;
									else if (this.givar[12] == 2) this.snd_vol_se = vol;
									setVolume();
								}
								if (this.givar[12] == 0) {
									// Rows 4-12 map to givar[10] 1-9: 1-4 select control modes
									// 0-3, 5 mutes music, 6 mutes effects, 7 resumes, 8 retries
									// and 9 goes back or quits. The title options skip rows 10 and
									// 11, so 7 and 8 cannot be chosen there.
									for (int i = 4; i < 13; i++) {
										if ((this.si_scn != SCN_T_OPT || i != 10 && i != 11) && this.si_x >= bt[i][0] && this.si_x < bt[i][0] + bt[i][2] && this.si_y >= bt[i][1] && this.si_y < bt[i][1] + bt[i][3]) {
											this.givar[10] = i - 4 + 1;
											break;
										}
									}
									if (this.si_up != 0 && this.givar[10] != 0) {
										this.givar[12] = 0;
										if (this.givar[10] >= 1 && this.givar[10] <= 4) {
											this.sousa = this.givar[10] - 1;
										} else if (this.givar[10] == 5) {
											// Muting stops music with savedrem = 1 so snd_bak_bgm
											// survives. Unmuting restarts snd_bak_bgm only in the
											// game options, and only when one was recorded.
											this.snd_mute_bgm ^= 1;
											if (this.snd_mute_bgm == 0) {
												if (this.si_scn == SCN_G_OPT && this.snd_bak_bgm != -1) soundPlay(this.snd_bak_bgm);
											} else {
												soundStop(IS_BGM, 1);
											}
										} else if (this.givar[10] == 6) {
											this.snd_mute_se ^= 1;
										} else if (this.givar[10] == 7) {
											setScene(SCN_G_MAIN);
											soundPlay(4);
											if (this.sousa != this.givar[27]) {
												if (this.givar[27] == 1) {
													for (int i = 0; i < this.key_buf.length; i++) this.key_buf[i] = 0;
													this.givar[24] = this.givar[25] = 0;
												} else if (this.sousa == 1) {
													this.givar[24] = this.givar[20];
													this.givar[25] = 0;
												}
											}
										} else if (this.givar[10] == 8) {
											// In the game options, 8 and 9 open the confirm dialog
											// (givar[1] 1 or 2) and keep givar[10], which the
											// transition end reads to choose between a new game
											// and the title.
											this.givar[1] = 1;
											this.givar[28] = this.givar[29] = 0;
											soundPlay(4);
										} else if (this.givar[10] == 9) {
											if (this.si_scn == SCN_T_OPT) {
												kabe_s(0);
												soundPlay(4);
											} else {
												this.givar[1] = 2;
												this.givar[28] = this.givar[29] = 0;
												soundPlay(4);
											}
										}
									}
								}
							}
							if (this.givar[10] != 0 && this.givar[10] != this.givar[11]) soundPlay(2);
						} else if (this.givar[12] == 1 || this.givar[12] == 2) { // 音量スライダーのドラッグ
							int vol = 1;
							int dx = this.si_x - 241;
							if (dx >= 0) {
								vol = dx / 15 + 1;
								if (vol >= VOL_MAX) vol = VOL_MAX;
							}
							if (this.givar[12] == 1) this.snd_vol_bgm = vol;
							else this.snd_vol_se = vol;
							setVolume();
							if (this.si_up != 0 || this.si_touch == 0) this.givar[12] = 0;
						}
					} else { // 確認ダイアログ
						// The dialog highlight uses givar[28]/[29] instead of [10]/[11], leaving
						// givar[10] (8 or 9) intact for the transition. Yes (row 14) closes the
						// edges; No (row 15) returns to the page.
						this.givar[29] = this.givar[28];
						this.givar[28] = 0;
						if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
							for (int i = 14; i < 16; i++) {
								if (this.si_x >= bt[i][0] && this.si_x < bt[i][0] + bt[i][2] && this.si_y >= bt[i][1] && this.si_y < bt[i][1] + bt[i][3]) {
									this.givar[28] = i;
									break;
								}
							}
							if (this.si_up != 0 && this.givar[28] != 0) {
								if (this.givar[28] == 14) {
									kabe_s(0);
									soundPlay(4);
								} else if (this.givar[28] == 15) {
									this.givar[1] = 0;
									soundPlay(4);
								}
							}
						}
						if (this.givar[28] != 0 && this.givar[28] != this.givar[29]) soundPlay(2);
					}
				} else {
					// After the closing transition, 8 starts a new game and 9 stops the music and
					// opens the title.
					int i = kiri_s();
					if (i == 1) {
						if (this.givar[10] == 8) {
							setScene(SCN_G_MAIN);
							game_s();
						} else if (this.givar[10] == 9) {
							setScene(SCN_T_MAIN);
							soundStop(IS_BGM);
						}
					}
				}
				break;
			}
	////////////////////////////////////////////////////////////////////////////////////////////////////
			case SCN_G_MAIN: // ゲーム
			// givar[0] counts game frames; draw uses it to pick one of ten background images and
			// to blink the new-record label.
			this.givar[0]++;
			if (this.givar[6] == 0) {
				// While the run is not over, back or a release on the top-left menu button (row
				// 13) opens the in-game options, leaving the round state as it is.
				if (this.givar[37]==0) {
					if (this.si_back != 0) {
						soundPlay(4);
						setScene(SCN_G_OPT);
						break;
					} else {
						this.givar[11] = this.givar[10];
						this.givar[10] = 0;
						if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
							if (this.si_x>=bt[13][0] && this.si_x<bt[13][0]+bt[13][2] && this.si_y>=bt[13][1] && this.si_y<bt[13][1]+bt[13][3])
								this.givar[10] = 13;
						}
						if (this.si_up != 0 && this.givar[10]==13) {soundPlay(4); setScene(SCN_G_OPT); break;}
						if (this.givar[10] != 0 && this.givar[10] != this.givar[11]) soundPlay(2);
					}
				}

                // givar[33] is started at 1 when a life is lost, runs 1..14 and stops at 0; draw
                // shows frame (givar[33]-1)/2 of the lost-life icon.
                if (this.givar[33] != 0) this.givar[33] =(this.givar[33]+1)%15;

				for (int i=0; i<this.tiri.length; i++) { // ちりを落とす
					if (this.tiri[i][0] != 0) {
						this.tiri[i][2] += this.tiri[i][3];
						if (this.tiri[i][2] >= 800) this.tiri[i][0] = 0;
					}
				}
				for (int i=0; i<this.ase.length; i++) {
					if (this.ase[i][0]!=0) {
						this.ase[i][3]++;
						if (this.ase[i][3]>=6) this.ase[i][0]=0;
					}
				}

				// Once started, givar[31] counts up to 100. jiki starts it on landing when no
				// spare lives are left, and draw fades the score readout to alpha
				// 255*(100-givar[31])/100.
				if (this.givar[31] != 0) {
					this.givar[31]++;
					if (this.givar[31]>100) this.givar[31]=100;
				}

				// Input is read only while the run continues. Modes 0, 2 and 3 use two 124-pixel
				// buttons in the bar at y >= 695: left at x 0 (232 in mode 3) and right at x 356
				// (124 in mode 2). givar[24]/[25] only mark them as pressed for draw.
				if (this.givar[37]==0) { // 操作の入力
					if (sousa!=1) {
						this.givar[24] = this.givar[25]=0;
						if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
							if (this.si_y >= 695) {
								int left = 0;

								if (this.sousa==3) left = 232;
								if (this.si_x>=left && this.si_x<left+124) this.givar[24] = 1;

								left=356; if (this.sousa==2) left=124;
								if (this.si_x>=left && this.si_x<left+124) this.givar[25] = 1;
							}
							// The press click (sound 8) plays only in phases 5 and 6.
							if (this.givar[13]>=5 && this.givar[13]<=6 && this.si_down!=0) {
								if (this.givar[24] == 1 || this.givar[25] == 1) soundPlay(8);
							}
						}
						// Appends one step after the last queued entry for each finger pressing a
						// button this frame, 1 for left and 2 for right; the length check stops
						// appending once all ten slots are used.
						int i=0; for (; i<this.key_buf.length && this.key_buf[i]!=0; i++) ;
						for (int j=0; j<this.key_cnt2; j++) {
							if (i!=this.key_buf.length && this.key_tbl[j][0]==1 && this.key_tbl[j][2]>=695) {
								int left = 0;
								if (this.sousa==3) left = 232;
								if (this.key_tbl[j][1]>=left && this.key_tbl[j][1]<left+124) {this.key_buf[i]=1; i++;}

								left=356; if (this.sousa==2) left=124;
								if (this.key_tbl[j][1]>=left && this.key_tbl[j][1]<left+124) {this.key_buf[i]=2; i++;}
							}
						}
					} else {
						// Mode 1: a press at y >= 400 in phases 5-6 picks target column (x-24)/48,
						// or 9 for x < 24, the column split across the wrap; e.g. x = 130 gives 2.
						// givar[25] = 10 then fades the target marker by one step per frame.
						if (this.givar[25]>0) this.givar[25]--;
						if (this.givar[13]>=5 && this.givar[13]<=6) {
						if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
							if (this.si_y >=400) {
								int prev = this.givar[24];
								this.givar[24]=9;
								if (this.si_x>=24) this.givar[24] = (this.si_x -24)/48;
								if (prev!=this.givar[24]) soundPlay(8);
								this.givar[25]=10;
							}
						}}
					}
				}

				// jiki runs every frame before the phase logic, so the character's state and
				// position are current when the ceiling lands.
				jiki();
				// Phase 4 scrolls the scene using the k_t3 step for step counter givar[7].
				// givar[2] wraps modulo 480, and givar[8] accumulates the same amount for the
				// texture offset in kabe_k.
				if (this.givar[13]==4) {
					int kask = this.givar[7];
					if (kask>k_t3[this.givar[9]].length-1)
						kask=k_t3[this.givar[9]].length-1;
					kask=k_t3[this.givar[9]][kask];
					this.givar[2] = (this.givar[2]+kask+480)%480;
					this.givar[8]+=kask;
					this.givar[7]++;


					// Closes the bottom edge toward 560 with the largest k_t4 step that does not
					// pass it and moves the top edge down by the same step. Example: at 600 the
					// step 40 lands exactly on 560; at 570 the step is 10.
					if (this.givar[4]>560) {
						int dd = k_t4.length-1;
						while (dd!=0 && this.givar[4]-k_t4[dd]<560) dd--;
						this.givar[3]+=k_t4[dd];
						this.givar[4]-=k_t4[dd];
					}

					// Phase 5 starts only when the bottom edge and the scroll have both settled
					// and the character is not in states 5-8. Its counter is the stage's wait
					// time, at least 1.
					if (this.givar[4]<=560 && this.givar[2]==24) {
						if (this.givar[18]<5 || this.givar[18]>8) {
							this.givar[13]=5;
							this.givar[7]=this.sdat[this.givar[15]*10+6];
							if (this.givar[7] <=0) this.givar[7]=1;
							this.givar[34]=0;
						}
					}
				} else if (this.givar[13]==5) {
					// Phase 5: the ceiling rests at givar[30] until 25 frames remain, then shakes
					// by yure_t2. The first of those frames releases one batch of tiri particles
					// (givar[34] guards it), and at 0 the ceiling starts falling.
					this.givar[7]--;
					int j = this.givar[7];
					if (j>yure_t2.length-1) j=yure_t2.length-1;
					this.givar[3] = this.givar[30] -yure_t2[j];
					if (this.givar[34]==0 && this.givar[7]<=yure_t2.length-1) {
						this.givar[34]=1;
						// The batch size is the stage's sdat value at offset 9, and each particle
						// takes the first free slot; when all 50 slots are busy, the rest of the
						// batch is dropped.
						for (int i=0; i<this.sdat[this.givar[15]*10+9]; i++) {
							for (int k=0; k<this.tiri.length; k++) {
								if (this.tiri[k][0]==0) {
									this.tiri[k][0]=rand(4)+1;
									this.tiri[k][1]=rand(475);
									this.tiri[k][2]=this.givar[30]-90 -rand(40);
									this.tiri[k][3]=rand(11)+12;
									break;
								}
							}
						}
					}
					if (this.givar[7]==0) this.givar[13]=6;
				} else if (this.givar[13]==6) {
					// Phase 6: the ceiling falls givar[5]/1000 pixels per frame, and the speed
					// grows by (1000+accel)/1000 each frame; with accel 50 the speed goes 6000,
					// 6300, 6615. An accel of 10000 jumps straight to 800 pixels per frame, and
					// the cap of 800000 also catches a value that has become negative.
					this.givar[3]+=this.givar[5]/1000;
					if (sdat[this.givar[15]*10+7]==10000) this.givar[5]=800*1000;
					else {
						this.givar[5]=this.givar[5]*(sdat[this.givar[15]*10+7]+1000)/1000;
						if (this.givar[5] >800*1000 || this.givar[5] <0) this.givar[5]= 800*1000;
					}
					// On landing at 560, kabe[2] of the character's column (the recess depth set
					// in kabe_s) decides the outcome. 0 costs a life or ends the run; a deeper
					// recess picks character state 9, 10, 11 or 15 and ase settings from the depth
					// and the touch pose givar[38].
					if (this.givar[3]>=560) {
						soundPlay(5);
						this.givar[3]=560; this.givar[7]=0; this.givar[13]=7;
						int j = this.kabe[2][this.givar[20]];
						if (j!=0) {
							// Depth thresholds are >= 54, >= 50, >= 47, >= 41, >= 36 and anything
							// less. Poses 2-5 swap in the pose sprite (givar[38]+10), mostly with
							// ase pattern 3, and pose 1 on a recess of at least 60 gives state 15.
							if (j>=54) {
								if (this.givar[38]==0) {this.givar[18] =9; this.givar[22]=rand(6); this.givar[19]=0;}
								else if (this.givar[38]==1) {
							    	if (j>=60)   this.givar[18]=15;
							    	else {this.givar[18] =9; this.givar[22]=rand(6); this.givar[19]=0;}
								} else {
						    		this.givar[18] =11;
						    		this.givar[22]=this.givar[38]+10;
						    		this.givar[35]=5;
						    		this.givar[36]=3;
					    			this.givar[19]=0;
								}
							} else if (j>=50) {
								this.givar[18] =10;
								this.givar[22]=rand(4)+2;
								this.givar[19]=0;
								if (this.givar[38]>=2 && this.givar[38]<=5) {
						    		this.givar[18] =11;
						    		this.givar[22]=this.givar[38]+10;
						    		this.givar[35]=10;
						    		this.givar[36]=3;}
							} else if (j>=47) {
						    	this.givar[18] =11;
						    	this.givar[22]=20;
						    	this.givar[35]=20;
							   	this.givar[36]=0;
					    		this.givar[19]=0;
								if (this.givar[38]>=2 && this.givar[38]<=5) {
									this.givar[22]=this.givar[38]+10;
						   			this.givar[36]=3;
								}
							} else if (j>=41) {
						    	this.givar[18] =11; this.givar[22]=21; this.givar[35]=25; this.givar[36]=1; this.givar[19]=0;
								if (this.givar[38]>=2 && this.givar[38]<=5) {this.givar[22]=this.givar[38]+10; this.givar[36]=3;}
							} else if (j>=36) {
						    	this.givar[18] =11; this.givar[22]=22; this.givar[35]=30; this.givar[36]=2; this.givar[19]=0;
								if (this.givar[38]>=2 && this.givar[38]<=5) {this.givar[22]=this.givar[38]+10; this.givar[36]=3;}
							} else {
							    	this.givar[18]=11; this.givar[22]=rand(4)+12; this.givar[35]=35; this.givar[36]=3; this.givar[19]=0;
									if (this.givar[38]>=2 && this.givar[38]<=5) this.givar[22]=this.givar[38]+10;
							}
						} else {
							soundPlay(6);				// エンド
                            this.givar[13]=9; this.givar[18]=14; this.givar[19]=10;
							// givar[16] takes the stage to return to (at least 11) only when no
							// ramp was running, while givar[17] restarts at 1 on every miss.
							if (this.givar[17]==0) {
	                            this.givar[16]=this.givar[15]; if (this.givar[16]<11) this.givar[16]=11;
                            }
							this.givar[17]=1;
							// With no spare lives left, the run ends: givar[32] starts at 2 and
							// drops after each miss, so this is the third miss. Input stops, and
							// the score is merged into the top three.
							if (this.givar[32]<=0) {
								this.givar[37] = 1;
								this.givar[24]=this.givar[25]=0;
								this.givar[39]=3;
								// Insertion keeps ten[0..2] in descending order: the first entry
								// the score beats is replaced after the lower ones shift down.
								// givar[39] is that position, or 3 if there is none. Example: ten
								// = 9,5,2 and score 6 give 9,6,5 with givar[39] = 1.
								for (int i=0; i<3; i++) { // 上位スコアに入れる
									if (ten[i]<this.givar[14]) {
                                        this.givar[39]=i; for (int k=2; k>i; k--) ten[k]=ten[k-1];
                                        ten[i]=this.givar[14];
									    break;
									}
								}
								ten[3]=this.givar[14];
								ten[4]=1; // 更新点
							}

							soundStop(IS_BGM);
						}
						this.givar[38]=0; koe_stop();
					}
				} else if (this.givar[13]==7) {
					// Phase 7 shakes both edges after a safe landing for the stage's sdat value at
					// offset 8 (13 frames in every stage, the length of yure_t3). It then parts
					// the edges by 40 and starts phase 8, character state 5 and a tiri batch.
					int j = this.givar[7];
					if (j>yure_t3.length-1) j=yure_t3.length-1;
					this.givar[3] += yure_t3[j];
					this.givar[4] += yure_t3[j];

					this.givar[7]++;
					if (this.givar[7]>=this.sdat[this.givar[15]*10+8]) {
						this.givar[3]-=40; this.givar[4]+=40;
						this.givar[13]=8; this.givar[18]=5; this.givar[19]=0;
						for (int i=0; i<this.sdat[this.givar[15]*10+9]; i++) {
							for (int k=0; k<this.tiri.length; k++) {
								if (this.tiri[k][0]==0) {
									this.tiri[k][0]=rand(4)+1;
									this.tiri[k][1]=rand(475);
									this.tiri[k][2]=this.givar[30]-150 -rand(50);
									this.tiri[k][3]=rand(11)+12;
									break;
								}
							}
						}
					}
				} else if (this.givar[13]==8) {
					// Phase 8 opens the edges 80 pixels per frame until both are off screen, then
					// scores the stage and builds the next one with kabe_s(1).
					this.givar[3]-=80; this.givar[4]+=80;
					if (this.givar[3]<=0 && this.givar[4]>=890) {
						this.givar[14]++;

						if (this.givar[17]==0) {
							this.givar[15]++;
						} else {
							// After a miss the stage climbs from 2 back to the remembered stage
							// over ten clears. With givar[16] = 11, clears give stages 2, 3, ...
							// 11 as givar[17] runs 1..10; at 11 the stage is set to givar[16] and
							// the ramp ends.
							this.givar[15] = (this.givar[16]-1)*this.givar[17]/10 +1;
							this.givar[17]++;
							if (this.givar[17]>=11) {
								this.givar[15]=this.givar[16];
								this.givar[17]=0;
							}
						}
						if (this.givar[15]>=this.sdat.length/10-1) this.givar[15]=this.sdat.length/10-1;
						kabe_s(1);
					}
				} else if (this.givar[13]==9) {
					// Phase 9 shakes for 60 frames after a landing with no recess. It then plays
					// sound 1, releases tiri particles and moves to phase 10, or to the result
					// phase 11 when the run is over; character state 12 starts at y 310.
					int j = this.givar[7];
					if (j>yure_t3.length-1) j=yure_t3.length-1;
					this.givar[3] += yure_t3[j];
					this.givar[4] += yure_t3[j];

					this.givar[7]++;
					if (this.givar[7]>=60) {
						this.givar[13]=10;
						if (this.givar[37]==1) { this.givar[13]=11; this.givar[10]=this.givar[11]=0; }

						this.givar[7]=0; this.givar[18]=12; this.givar[19]=0; this.givar[21]=310;
						for (int i=0; i<this.sdat[this.givar[15]*10+9]; i++) {
							for (int k=0; k<this.tiri.length; k++) {
								if (this.tiri[k][0]==0) {
									this.tiri[k][0]=rand(4)+1;
									this.tiri[k][1]=rand(475);
									this.tiri[k][2]=this.givar[30]-150 -rand(50);
									this.tiri[k][3]=rand(11)+12;
									break;
								}
							}
						}
						soundPlay(1);
					}
				} else if (this.givar[13]==10) {
					// Phase 10 reopens the edges. 120 frames in, the music stops, the miss sound
					// plays, a life is taken and the lost-life icon starts; once jiki ends that
					// animation in state 6, the round restarts at stage 1, and the ramp set at the
					// miss climbs back from there.
					if (this.givar[3] > 0) this.givar[3]-=80;
					if (this.givar[4] <890) this.givar[4]+=80;
					this.givar[7]++;
					if (this.givar[18]== 12) {
						if (this.givar[7]>=120) {
					        this.soundStop(IS_BGM);
							this.soundPlay(7);
							this.givar[18]= 13; this.givar[19]=0;
							this.givar[32]--; this.givar[33] = 1;
						}
					} else if (this.givar[18]== 6)  {this.givar[15]=1; this.kabe_s(1); this.soundPlay(0);}
				} else if (this.givar[13]==11) {
					// Phase 11, the result screen: a press between frames 30 and 164 skips to 165,
					// when draw starts fading in the score and the buttons. Taps count from frame
					// 225, when a new best (givar[39] == 0) also plays sound 11.
					if (this.givar[3] > 0) this.givar[3]-=80;
					if (this.givar[4] <890) this.givar[4]+=80;
					this.givar[7]++;
					if (this.givar[7]>=30 && this.givar[7]<165 && this.si_down!=0) this.givar[7] = 165;
					if (this.givar[7]==225 && this.givar[39]==0) this.soundPlay(11);
					if (this.givar[7]>=225) {
						this.givar[11] = this.givar[10];
						this.givar[10] = 0;
						if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
							for (int i = 0; i < 3; i++) {
								if (this.si_x >= bt[i+16][0] && this.si_x < bt[i+16][0] +bt[i+16][2] && this.si_y >= bt[i+16][1] && this.si_y < bt[i+16][1] +bt[i+16][3]) {
									this.givar[10] = i + 16;
									break;
								}
							}
							if (this.si_up != 0 && this.givar[10] != 0) {
				                // Row 16 opens name entry in SCN_M_K4, row 17 closes the edges for
				                // a retry and row 18 closes them for the title; draw labels these
				                // rows with text slots 0-2 set by setScene(SCN_G_MAIN).
				                if (this.givar[10]==16) { this.setScene(SCN_M_K4); this.soundPlay(4);
                            	} else if (this.givar[10]==17) { this.kabe_s(0); this.soundPlay(3);
                        		} else if (this.givar[10]==18) {
				                    this.kabe_s(0); this.soundPlay(4);
		        		        }
				            }
						}
						if (this.givar[10] != 0 && this.givar[10] != this.givar[11]) this.soundPlay(2);
					}
				}
			} else {
	// A transition here either ends a run (givar[10] 17 or 18, handled when kiri_s returns 1) or
	// is the opening after game_s. When kiri_s returns 2 the edges are fully open, and kabe_s(1)
	// builds the first stage, moving the round to phase 4.
	int i = kiri_s();
	if (i==1) {
		if (this.givar[10]==17) {
		    setScene(SCN_G_MAIN); game_s();
		} else if (this.givar[10]==18) {
			setScene(SCN_T_MAIN); soundStop(IS_BGM);
		}
	} else if (i==2) {
	    kabe_s(1);
	}}
			break;
	////////////////////////////////////////////////////////////////////////////////////////////////////
			case SCN_M_K1:
			case SCN_M_K2: {
				// givar[1] = 1 runs the ranking download on the frame after the tap, so its
				// message shows first; success opens the full list SCN_M_K7, and failure sets 2
				// until the next release.
				if (this.givar[1] == 1) {
					if (rank_t(1) < 0) this.givar[1] = 2;
					else setScene(SCN_M_K7);
				} else if (this.givar[1] == 2) {
					if (this.si_up != 0) {
						this.givar[1] = 0;
						soundPlay(4);
					}
				} else if (this.givar[6] == 0) {
					if (this.si_back != 0) {
						kabe_s(0);
						this.givar[10] = 21;
						soundPlay(4);
					} else {
						this.givar[11] = this.givar[10];
						this.givar[10] = 0;
						if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
							for (int i = 0; i < 3; i++) {
								// Row 19 (name entry) is skipped while ten[4] is 0, which happens
								// after a successful send and in saveinit.
								if (ten[4] == 0) {
									if (i == 0) continue;
								}
								if (this.si_x >= bt[i+19][0] && this.si_x < bt[i+19][0] +bt[i+19][2] && this.si_y >= bt[i+19][1] && this.si_y < bt[i+19][1] +bt[i+19][3]) {
									this.givar[10] = i + 19;
									break;
								}
							}
							if (this.si_up != 0 && this.givar[10] != 0) {
				                // Row 19 opens name entry (K3 from K1, K4 from K2). Row 20
				                // downloads rankings in SCN_M_K1 but closes the edges for a new
				                // game in SCN_M_K2, and row 21 closes them for the title.
				                if (this.givar[10]==19) {
									if (this.si_scn==SCN_M_K1) this.setScene(SCN_M_K3);
									else this.setScene(SCN_M_K4);
									this.soundPlay(4);
                            	} else if (this.givar[10]==20) {
									if (this.si_scn == SCN_M_K1) this.givar[1] = 1;
									else kabe_s(0);
				                    this.soundPlay(4);
								} else if (this.givar[10]==21) {
									kabe_s(0); soundPlay(4);
								}
							}
						}
						if (this.givar[10] != 0 && this.givar[10] != this.givar[11]) this.soundPlay(2);
					}
				} else {
					int i = kiri_s();
					if (i == 1) {
						if (this.givar[10]==20) {
							setScene(SCN_G_MAIN);
							game_s();
                    	} else if (this.givar[10]==21) { setScene(SCN_T_MAIN); this.soundStop(IS_BGM); }
					}
				}
				break;
			}
	////////////////////////////////////////////////////////////////////////////////////////////////////
	        case SCN_M_K3:
	        case SCN_M_K4: { // 名前入力
				// givar[1] = 1 sends the name and latest score on the next frame. On success
				// rank_t clears ten[4] and saves, and the list opens in K5 (from K3) or K6 (from
				// K4).
				if (this.givar[1] == 1) {
					if (rank_t(0) < 0) this.givar[1] = 2;
					else {
						if (this.si_scn==SCN_M_K3) this.setScene(SCN_M_K5);
						else this.setScene(SCN_M_K6);
					}
				} else if (this.givar[1] == 2) {
					if (this.si_up != 0) {
						this.givar[1] = 0;
						soundPlay(4);
					}
				} else {
                    // Back returns to the score page that led here: K1 from K3 and K2 from K4.
                    if (this.si_back != 0) {this.givar[10] = 23; if (this.si_scn==SCN_M_K3) this.setScene(SCN_M_K1); else this.setScene(SCN_M_K2); this.soundPlay(4); }
					else {
					    this.givar[11] = this.givar[10];
					    this.givar[10] = 0;
					    if (this.givar[12] == 0) {
						    if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
							    if (this.si_down == 1) {
								    // A press in y 379..619 grabs the wheel under x. Wheel i+1
								    // covers x below i*93+100, so x = 150 selects wheel 2
								    // (givar[12] = 2) and x >= 472 selects none.
								    if (this.si_y >= 379 && this.si_y < 620) {
									    this.givar[12] = 0;
									    for (int i = 0; i < 5; i++) { // 触った文字の列
										    if (this.si_x < i*93+100) {
											    this.givar[12] = i+1;
											    break;
										    }
									    }
									    if (this.givar[12] != 0) {
										    // At the start of a drag, givar[42] keeps the wheel's
										    // offset and givar[43] the press y, while
										    // givar[40]/[41] hold the previous and current y for
										    // the release speed; the wheel's fling speed is
										    // zeroed.
										    this.givar[42] = this.name_c[this.givar[12]-1];
										    this.name_v[this.givar[12]-1] = 0;
										    this.givar[43] = this.givar[41] = this.givar[40] = this.si_y;
									    }
								    }
							    }
							    if (this.givar[12] == 0) {
								    for (int i = 0; i < 2; i++) {
								        if (this.si_x >= bt[i+22][0] && this.si_x < bt[i+22][0] +bt[i+22][2] && this.si_y >= bt[i+22][1] && this.si_y < bt[i+22][1] +bt[i+22][3]) {
									        this.givar[10] = i+22;
									        break;
								        }
								    }
								    if (this.si_up != 0 && this.givar[10] != 0) {
									    this.givar[12] = 0;
								        if (this.givar[10]==22) {
    									    this.givar[1] = 1;
				                            this.soundPlay(4);
								        } else if (this.givar[10]==23) {
									        if (this.si_scn==SCN_M_K3) this.setScene(SCN_M_K1);
									        else this.setScene(SCN_M_K2);
									        this.soundPlay(4);
								        }
								    }
								    if (this.givar[10] != 0 && this.givar[10] != this.givar[11]) this.soundPlay(2);
							    }
						    }
					    } else if (this.si_touch != 0) { // ドラッグ中
						    this.givar[40] = this.givar[41];
						    this.givar[41] = this.si_y;
						    // The offset follows the finger: moving up by d pixels adds d, so the
						    // symbols scroll with it.
						    this.name_c[this.givar[12]-1] = this.givar[42] + (this.givar[43]-this.si_y);
					    } else { // 離したときの速度
						    // The release speed is the last frame's movement (previous y minus
						    // current y).
						    this.name_v[this.givar[12]-1] = this.givar[40]-this.givar[41];
						    this.givar[12] = 0;
					    }
					    // For each wheel with speed, the stopping point is predicted by adding the
					    // speed decayed by 8/10 until it truncates to 0. If that lands in the
					    // current 54-pixel cell the wheel stops and snaps; otherwise it moves one
					    // step and the speed decays. Example: offset 100 and speed 20 give
					    // 120+16+12+9+7+5+4+3+2+1 = 179, cell 3 rather than 1, so it keeps moving.
					    for (int i = 0; i < 5; i++) {
							if (name_v[i] !=0) {
								int gn = name_c[i] / 54;
								int gx = name_c[i]+name_v[i];
								int gy = name_v[i]*8/10;
								while (gy !=0) { // 止まる位置を求める
									gx += gy;
									gy = gy*8/10;
								}
								gx = gx/54;
								if (gx ==gn) name_v[i]=0;
								else {
									this.name_c[i]+=this.name_v[i];
									this.name_v[i]=this.name_v[i]*8/10;
								}
							}
							// A stopped wheel that is not held snaps to the nearest multiple of
							// 54, rounding up from 27.
							if (this.name_v[i]==0 && i!=this.givar[12]-1) { // 文字の位置にそろえる
								if (this.name_c[i]%54<27) this.name_c[i]=this.name_c[i]/54*54;
								else this.name_c[i]=this.name_c[i]/54*54+54;
							}
                            // Wraps the offset into 0..2051 (38 symbols x 54), so flings past
                            // either end continue round the wheel; a held offset of -10 becomes
                            // 2042, symbol 37.
                            this.name_c[i]=(this.name_c[i]+MyRenderer.name_str.length*54)%(MyRenderer.name_str.length*54);
                            this.name_e[i] = this.name_c[i]/54;
					    }
				    }
                }
                break;
			}
	////////////////////////////////////////////////////////////////////////////////////////////////////
			case SCN_M_K5:
			case SCN_M_K6: { // 一覧のスクロール表示
                // Both list scenes scroll one list of 100 rows, 32 pixels apart. givar[44] is the
                // scroll in pixels and givar[45] the fling speed, which decays by 8/10; givar[1]
                // toggles which list draw shows (list givar[1]^1).
                if (this.si_back != 0) {
					if      (this.si_scn==SCN_M_K5) this.setScene(SCN_M_K1);
					else this.setScene(SCN_M_K2);
					this.soundPlay(4);
				}
                else {
					this.givar[0]++;
					this.givar[11] = this.givar[10];
					this.givar[10] = 0;

					if (this.givar[12] == 0) {
				        if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
					        // A drag can start only in the list area (y >= 402 here, y >= 164 in
					        // SCN_M_K7), and it follows the finger the same way the name wheels
					        // do.
					        if (this.si_down == 1 && this.si_y >= 402) {
						        this.givar[12] = 1;
						        this.givar[42] = this.givar[44];
						        this.givar[45] = 0;
						        this.givar[43] = this.givar[41] = this.givar[40] = this.si_y;
					        }

					        if (this.givar[12] == 0) {
					            for (int i = 0; i < 2; i++) {
							        if (this.si_x >= bt[i+24][0] && this.si_x < bt[i+24][0] +bt[i+24][2] && this.si_y >= bt[i+24][1] && this.si_y < bt[i+24][1] +bt[i+24][3]) {
								        this.givar[10] = i+24;
								        break;
							        }
						        }
						        if (this.si_up != 0 && this.givar[10] != 0) {
							        this.givar[12] = 0;
							        if (this.givar[10]==24) {
									    if      (this.si_scn==SCN_M_K5) this.setScene(SCN_M_K1);
									    else this.setScene(SCN_M_K2);
									    this.soundPlay(4);
						    	    } else if (this.givar[10]==25) {
									    // The right arrow switches lists and resets the scroll and
									    // the highlight.
									    this.givar[1] ^= 1;
									    this.givar[10] = this.givar[11] = this.givar[12] = 0;

									    this.givar[44] = this.givar[45] = 0;
								        this.soundPlay(4);
							    	}
						        }
						        if (this.givar[10] != 0 && this.givar[10] != this.givar[11]) this.soundPlay(2);
					        }
					    }
				    } else {
				        if (this.si_touch != 0) { // ドラッグ中
						    this.givar[40] = this.givar[41];
						    this.givar[41] = this.si_y;
						    this.givar[44] = this.givar[42]+ (this.givar[43]-this.si_y);
					    } else { // 離したときの速度
						    this.givar[45] = this.givar[40]-this.givar[41];
						    this.givar[12] = 0;
					    }
				    }

					if (this.givar[45] != 0) {
						this.givar[44] += this.givar[45];
						this.givar[45] = this.givar[45]*8/10;
					}
					// The scroll is clamped to 0..2795 here and 0..2557 in SCN_M_K7, the limits
					// draw uses to place the scroll thumb; hitting a limit zeroes the fling.
					if (this.givar[44] < 0) { this.givar[44] = 0; this.givar[45] = 0; }
    		        if (this.givar[44] > 2795) { this.givar[44] = 2795; this.givar[45] = 0; }
                }
                break;
			}
	////////////////////////////////////////////////////////////////////////////////////////////////////
			case SCN_M_K7: // 一覧のスクロール表示
                if (this.si_back != 0) {
				    this.setScene(SCN_M_K1);
					this.soundPlay(4);
				}
                else {
					this.givar[0]++;
					this.givar[11] = this.givar[10];
					this.givar[10] = 0;

					if (this.givar[12] == 0) {
				        if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
					        if (this.si_down == 1 && this.si_y >= 164) {
						        this.givar[12] = 1;
						        this.givar[42] = this.givar[44];
						        this.givar[45] = 0;
						        this.givar[43] = this.givar[41] = this.givar[40] = this.si_y;
					        }

					        if (this.givar[12] == 0) {
					            for (int i = 0; i < 2; i++) {
							        if (this.si_x >= bt[i+26][0] && this.si_x < bt[i+26][0] +bt[i+26][2] && this.si_y >= bt[i+26][1] && this.si_y < bt[i+26][1] +bt[i+26][3]) {
								        this.givar[10] = i+26;
								        break;
							        }
						        }
						        if (this.si_up != 0 && this.givar[10] != 0) {
							        this.givar[12] = 0;
							        if (this.givar[10]==26) {
				             			this.setScene(SCN_M_K1);
							        	this.soundPlay(4);
							        } else if (this.givar[10]==27) {
									    this.givar[1] ^= 1;
									    this.givar[10] = this.givar[11] = this.givar[12] = 0;

									    this.givar[44] = this.givar[45] = 0;
								        this.soundPlay(4);
							    	}
						        }
						        if (this.givar[10] != 0 && this.givar[10] != this.givar[11]) this.soundPlay(2);
					        }
					    }
				    } else {
				        if (this.si_touch != 0) { // ドラッグ中
						    this.givar[40] = this.givar[41];
						    this.givar[41] = this.si_y;
						    this.givar[44] = this.givar[42]+ (this.givar[43]-this.si_y);
					    } else { // 離したときの速度
						    this.givar[45] = this.givar[40]-this.givar[41];
						    this.givar[12] = 0;
					    }

					}

					if (this.givar[45] != 0) {
						this.givar[44] += this.givar[45];
						this.givar[45] = this.givar[45]*8/10;
					}
					if (this.givar[44] < 0) { this.givar[44] = 0; this.givar[45] = 0; }
            		if (this.givar[44] > 2557) { this.givar[44] = 2557; this.givar[45] = 0; }
                }
                break;
			default:
				break;
		}
	}

    // 画面ごとの描画を行うレンダラー
    void draw(GL10 gl) {
        // Renders the scene in si_lyr after func has updated it, in the 480x800 layout. Most
        // buttons are drawn on the same rows as the bt hit tests in func, in their highlighted
        // form when givar[10] matches.
        int a, h, i, j, x, y;

        switch (si_lyr) {
            case SCN_I_MAIN:                            // 黒画面
                g.begin();
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 480, 800);
                break;
            case SCN_I_LOAD:                            // ロード画面
                g.begin();
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 480, 800);
                g.setColor(55, 56, 74);
                g.fillRect(60, 399, 360, 3);
                g.setColor(155, 156, 165);
                // The bar width is 360 x loaded / total; 30 of 120 images gives 90 pixels.
                g.fillRect(60, 400, 360 * givar[2] / givar[3], 1);
                break;
            case SCN_T_MAIN:                            // タイトル画面
                g.begin();
                g.drawImage(img[11], 0, 0);
                for (i = 0; i < 3; ++i) {
                    if (givar[10] == i + 1) {
                        g.drawImage(img[12], 106, 540 + (i * 68), 644, 816, 268, 44);
                    } else {
                        // Buttons that are not highlighted take a random source x from rand(466)
                        // every frame.
                        g.drawImage(img[13], 113, 541 + (i * 68), rand(466), 965, 254, 42);
                    }
                    g.setColor(255, 255, 255);
                    // Labels are centred: x + (button width - text width)/2, and the same for y.
                    g.drawString(text_tex[i], 113 + (254 - text_tex[i].getWidth()) / 2, 541 + (i * 68) + (42 - text_tex[i].getHeight()) / 2);
                }
                if (givar[10] == 4) {
                    g.drawImage(img[12], 416, 726, 828, 168, 50, 50);
                }
                if (givar[10] == 5) {
                    g.drawImage(img[12], 14, 726, 885, 168, 50, 50);
                }
                if (givar[1] != 0) {      // ダイアログ表示
                    g.setColor(64, 64, 64, 192);
                    g.fillRect(0, 380, 480, 40);
                    g.setColor(255, 255, 255);
                    // Dialog text slot 3 shows while a link request is pending (givar[1] = 1) and
                    // slot 4 after a failure (2).
                    i = givar[1] - 1 + 3;
                    g.drawString(text_tex[i], 240 - text_tex[i].getWidth() / 2, 400 - text_tex[i].getHeight() / 2);
                }
                if (givar[6] != 0) {
                    kabe_k();
                }
                break;
            case SCN_T_OPT:
            case SCN_G_OPT:                             // 設定画面
                g.drawImage(img[13], 0, 0, 0, 407, 480, 484);
                g.drawImage(img[14], 0, 484, 0, 0, 480, 316);
                // Each control-mode button shows its highlighted form when it is the current mode
                // or under the finger.
                if (sousa == 0 || givar[10] == 1) {
                    g.drawImage(img[12], 38, 137, 828, 24, 190, 44);
                } else {
                    g.drawImage(img[13], 45, 138, rand(544), 965, 176, 42);
                }
                g.drawImage(img[12], 45, 138, 721 - 171, 720 - 241, 176, 42);
                if (sousa == 1 || givar[10] == 2) {
                    g.drawImage(img[12], 252, 137, 828, 24, 190, 44);
                } else {
                    g.drawImage(img[13], 259, 138, rand(544), 965, 176, 42);
                }
                g.drawImage(img[12], 259, 138, 979 - 259, 646 - 83, 176, 42);
                if (sousa == 2 || givar[10] == 3) {
                    g.drawImage(img[12], 38, 213, 828, 24, 190, 44);
                } else {
                    g.drawImage(img[13], 45, 214, rand(544), 965, 176, 42);
                }
                g.drawImage(img[12], 45, 214, 721 - 1, 721 - 200, 176, 42);
                if (sousa == 3 || givar[10] == 4) {
                    g.drawImage(img[12], 252, 213, 828, 24, 190, 44);
                } else {
                    g.drawImage(img[13], 259, 214, rand(544), 965, 176, 42);
                }
                g.drawImage(img[12], 259, 214, 721 + 5, 720 - 241, 176, 42);
                if (snd_mute_bgm == 1 || givar[10] == 5) {
                    g.drawImage(img[12], 76, 352, 896, 568, 119, 44);
                } else {
                    g.drawImage(img[13], 83, 353, rand(615), 965, 105, 42);
                }
                g.setColor(255, 255, 255);
                g.drawString(text_tex[0], 83 + (105 - text_tex[0].getWidth()) / 2, 353 + (42 - text_tex[0].getHeight()) / 2);
                // One bar per volume step, 15 pixels apart from x 230, the spacing the slider math
                // in func assumes.
                for (i = 0; i < snd_vol_bgm; ++i) {
                    g.drawImage(img[12], 230 + (i * 15), 349, 878, 168, 7, 50);
                }
                if (snd_mute_se == 1 || givar[10] == 6) {
                    g.drawImage(img[12], 76, 440, 896, 568, 119, 44);
                } else {
                    g.drawImage(img[13], 83, 441, rand(615), 965, 105, 42);
                }
                g.setColor(255, 255, 255);
                g.drawString(text_tex[0], 83 + (105 - text_tex[0].getWidth()) / 2, 441 + (42 - text_tex[0].getHeight()) / 2);
                for (i = 0; i < snd_vol_se; ++i) {
                    g.drawImage(img[12], 230 + (i * 15), 437, 878, 168, 7, 50);
                }
                // In the title options the retry and quit labels (slots 1 and 2) are drawn grey
                // without a button, matching the rows func skips there; only the back button (slot
                // 3) is live.
                if (si_lyr == SCN_T_OPT) {
                    g.setColor(100, 100, 100);
                    g.drawString(text_tex[1], 113 + (254 - text_tex[1].getWidth()) / 2, 541 + (42 - text_tex[1].getHeight()) / 2);
                    g.setColor(100, 100, 100);
                    g.drawString(text_tex[2], 113 + (254 - text_tex[2].getWidth()) / 2, 609 + (42 - text_tex[2].getHeight()) / 2);
                    if (givar[10] == 9) {
                        g.drawImage(img[12], 106, 676, 644, 816, 268, 44);
                    } else {
                        g.drawImage(img[13], 113, 677, rand(466), 965, 254, 42);
                    }
                    g.setColor(255, 255, 255);
                    g.drawString(text_tex[3], 113 + (254 - text_tex[3].getWidth()) / 2, 677 + (42 - text_tex[3].getHeight()) / 2);
                } else {
                    for (i = 0; i < 3; ++i) {
                        if (givar[10] == i + 7) {
                            g.drawImage(img[12], 106, 540 + (i * 68), 644, 816, 268, 44);
                        } else {
                            g.drawImage(img[13], 113, 541 + (i * 68), rand(466), 965, 254, 42);
                        }
                        g.setColor(255, 255, 255);
                        g.drawString(text_tex[i + 1], 113 + (254 - text_tex[i + 1].getWidth()) / 2, 541 + (i * 68) + (42 - text_tex[i + 1].getHeight()) / 2);
                    }
                }
                // Confirm dialog: text slot 4 as the heading, and slots 5 and 6 on the yes (row
                // 14) and no (row 15) buttons.
                if (givar[1] != 0) {      // ダイアログ表示
                    g.setColor(0, 0, 0, 128);
                    g.fillRect(0, 0, 480, 800);
                    g.setColor(255, 255, 255);
                    g.fillRect(15, 313, 450, 174);
                    g.setColor(0, 0, 0);
                    g.fillRect(16, 314, 448, 172);
                    g.drawImage(img[12], 16, 314, 550, 362, 448, 67);
                    if (givar[28] == 14) {
                        g.drawImage(img[12], 36, 413, 828, 118, 196, 50);
                    } else {
                        g.drawImage(img[12], 36, 413, 828, 68, 196, 50);
                    }
                    if (givar[28] == 15) {
                        g.drawImage(img[12], 248, 413, 828, 118, 196, 50);
                    } else {
                        g.drawImage(img[12], 248, 413, 828, 68, 196, 50);
                    }
                    g.setColor(255, 255, 255);
                    g.drawString(text_tex[4], 16 + (448 - text_tex[4].getWidth()) / 2, 314 + (67 - text_tex[4].getHeight()) / 2);
                    g.drawString(text_tex[5], 36 + (196 - text_tex[5].getWidth()) / 2, 413 + (50 - text_tex[5].getHeight()) / 2);
                    g.drawString(text_tex[6], 248 + (196 - text_tex[6].getWidth()) / 2, 413 + (50 - text_tex[6].getHeight()) / 2);
                }
                if (givar[6] != 0) {
                    kabe_k();
                }
                break;
            case SCN_G_MAIN:                            // ゲーム画面
                // The background is one of img[0..9], picked by givar[0] % 10.
                g.drawScaledImage(img[givar[0] % 10], 0, 0, 480, 800, 0, 0, 240, 400);
                for (i = 0; i < tiri.length; ++i) {         // 塵の表示
                    if (tiri[i][0] != 0) {
                        g.drawImage(img[12], tiri[i][1], tiri[i][2], 300 + (tiri[i][0] - 1) * 5, 950, 5, 6);
                    }
                }
                p_kaku();
                // The edges are drawn from phase 4 on, once kabe_s(1) has built the stage.
                if (givar[13] >= 4) {
                    kabe_k();
                }
                // 半透明で重ねて表示
                if (sousa == 1 && (givar[13] >= 5 && givar[13] <= 6) && givar[25] != 0) {
                    // Mode 1 target marker, drawn with render mode OP_ADD and alpha
                    // givar[25]*255/10, which runs from 255 down to 25 over ten frames. Column 9
                    // at x 456 overhangs the right edge, so it is drawn again at x -24.
                    g.setRenderMode(Graphics.OP_ADD);
                    g.setImageAlpha(givar[25] * 255 / 10);
                    g.drawImage(img[12], givar[24] * 48 + 24, givar[4] - kabe[1][givar[24]], 865, 860, 48, 139);
                    if (givar[24] == 9) {
                        g.drawImage(img[12], -24, givar[4] - kabe[1][givar[24]], 865, 860, 48, 139);
                    }
                    g.setImageAlpha(255);
                    g.setRenderMode(Graphics.OP_REPL);
                }
                for (i = 0; i < ase.length; ++i) {
                    if (ase[i][0] != 0) {	//0=表示フラグ 1=x座標 2=y座標
                        g.drawImage(img[12], ase[i][1], ase[i][2], 0 + ((ase[i][0] - 1) * 180) + ase[i][3] * 30, 988, 30, 26);
                    }
                }
                // Animation for state 14, set when the ceiling lands on a column with no recess:
                // jiki counts givar[19] down from 10, and a = 4 - (givar[19]-1)/2 steps the frame
                // from 0 at 10 to 4 at 1. x wraps modulo 480, and a sprite starting at 370 or
                // later is also drawn 480 to the left.
                if (givar[18] == 14 && givar[19] != 0) {
                    a = 4 - ((givar[19] - 1) / 2);
                    x = givar[20] * 48 + givar[2] - 31;
                    x = (x + 480) % 480;
                    y = 560 - kabe[1][givar[20]] - 55;
                    g.drawImage(img[12], x, y, a * 110, 420, 110, 110);
                    if (x >= 480 - 110) {
                        g.drawImage(img[12], x - 480, y, a * 110, 420, 110, 110);
                    }
                }
                // Spare lives are drawn right to left from x 408, 39 pixels apart; the lost-life
                // animation uses the next position to the left.
                x = 408;
                for (i = 0; i < givar[32]; ++i) {
                    g.drawImage(img[12], x, -19, 0, 530, 90, 90);
                    x -= 39;
                }
                if (givar[33] != 0) {
                    a = (givar[33] - 1) / 2;
                    g.drawImage(img[12], x, -19, (a + 1) * 90, 530, 90, 90);
                }
                if (givar[31] != 0) {
                    g.setImageAlpha(255 * (100 - givar[31]) / 100);
                }
                g.drawImage(img[12], 384, 640, 725, 236, 96, 24);
                // Score digits run right to left from x 436, 38 pixels apart, dividing by 10 until
                // 0, so a score of 0 still draws one digit.
                a = givar[14];
                x = 436;
                y = 800 - 137;
                do {
                    g.drawImage(img[12], x, y, 360 + (a % 10) * 41, 985, 41, 29);	//数字
                    a /= 10;
                    x -= 38;
                } while (a > 0);
                g.setImageAlpha(255);
                y = 695;
                // After game over the control bar slides down 2 pixels per frame from frame 30 of
                // phase 11, up to 105 pixels, which takes it to the bottom of the 800-pixel
                // screen.
                if (givar[37] == 1 && givar[13] == 11) {
                    x = (givar[7] - 30) * 2;
                    if (x < 0) {
                        x = 0;
                    } else if (x > 105) {
                        x = 105;
                    }
                    y += x;
                }
                g.drawImage(img[12], 0, y, 0, sousa * 105, 480, 105);
                if (sousa == 0) {
                    if (givar[24] == 1) g.drawImage(img[12], 0, 800 - 105, 480, 565 - 424, 124, 105);
                    if (givar[25] == 1) g.drawImage(img[12], 400 - 44, 800 - 105, 480, 565 - 424, 124, 105);
                } else if (sousa == 2) {
                    if (givar[24] == 1) g.drawImage(img[12], 0, 800 - 105, 480, 565 - 424, 124, 105);
                    if (givar[25] == 1) g.drawImage(img[12], 124, 800 - 105, 480, 565 - 424, 124, 105);
                } else if (sousa == 3) {
                    if (givar[24] == 1) g.drawImage(img[12], 480 - 248, 800 - 105, 480, 565 - 424, 124, 105);
                    if (givar[25] == 1) g.drawImage(img[12], 400 - 44, 800 - 105, 480, 565 - 424, 124, 105);
                }
                if (givar[37] == 0) {
                    if (givar[10] == 13) {
                        g.drawImage(img[12], 0, 0, 84 + 520, 565 - 424, 112, 62);
                    } else {
                        g.drawImage(img[12], 0, 0, 84 + 520, 565 - 362, 112, 62);
                    }
                }
                // Stage 0 only: during the last 96 frames of the wait, a counts up from 0, and two
                // sprites are drawn over the first column that has a recess, one offset vertically
                // by k_moji.
                if (givar[15] == 0 && givar[13] == 5 && givar[7] >= sdat[6 + (givar[15] * 10)] - 96) {
                    a = 96 - (givar[7] - (sdat[6 + (givar[15] * 10)] - 96));
                    for (j = 0; j < 10; ++j) {
                        if (kabe[2][j] != 0) {
                            break;
                        }
                    }
                    g.drawImage(img[12], j * 48 + givar[2], givar[3] - 68, 480 + (((a / 2) % 4) * 48), 0, 48, 68);
                    g.drawImage(img[12], j * 48 + givar[2] - 98, givar[3] + 18 - k_moji[a % 16], 480, 68, 245, 73);
                }
                // Result screen: the banner slides from y -97 to 104 over roughly frames 60 to
                // 161. From frame 165 the score and the buttons fade in over 60 frames with alpha
                // 255*x/60.
                if (givar[37] == 1 && givar[13] == 11) {
                    a = -97;
                    y = (givar[7] - 60) * 2;
                    if (y < 0) {
                        y = 0;
                    } else if (y > 201) {
                        y = 201;
                    }
                    a += y;
                    g.drawImage(img[12], 0, a, 480, 265, 480, 97);
                    if (givar[7] >= 165) {
                        x = givar[7] - 165;
                        if (x > 60) {
                            x = 60;
                        }
                        g.setImageAlpha(255 * x / 60);
                        g.drawImage(img[12], 480 - 331, 320 + 1, 828, 0, 331 - 150, 24);
                        i = 0;
                        a = givar[14];
                        do {
                            ++i;
                            a /= 10;
                        } while (a > 0);

                        // Centres the large score: the width is 81 per digit plus 2 between
                        // digits, and the rightmost digit, drawn first, sits at (480 - width)/2 +
                        // width - 81. Example: 3 digits give width 247 and x = 116 + 166 = 282.
                        y = 81 * i + (i - 1) * 2;
                        y = (480 - y) / 2 + (y - 81);
                        a = givar[14];
                        do {
                            g.drawImage(img[14], y, 320 + 32, 81 * (a % 10), 874, 81, 108);
                            a /= 10;
                            y -= 81 + 2;
                        } while (a > 0);
                        for (i = 0; i < 3; ++i) {
                            g.setImageAlpha(255 * x / 60);
                            g.drawImage(img[12], 97, 531 + (i * 68), 644, 620, 383 - 97, 63);
                            if (givar[10] == i + 16) {
                                g.drawImage(img[12], 106, 540 + (i * 68), 644, 816, 268, 44);
                            } else {
                                g.drawImage(img[13], 113, 541 + (i * 68), rand(466), 965, 254, 42);
                            }
                            g.setColor(255, 255, 255, (255 * x) / 60);
                            g.drawString(text_tex[i], 113 + (254 - text_tex[i].getWidth()) / 2, 541 + (i * 68) + (42 - text_tex[i].getHeight()) / 2);
                        }
                        g.setImageAlpha(255);
                    }
                    // A new best (rank 0) blinks a label every two frames from frame 225.
                    if ((givar[7] >= 225) && (givar[39] == 0)) {
                        a = givar[0] / 2;
                        a = a % 2;
                        g.drawImage(img[12], 140, 453, 644, 860 + (a * 24), 199, 24);
                    }
                }
                if (givar[6] >= 1 && givar[6] <= 3) {
                    kabe_k();
                }
                break;
            case SCN_M_K1:
            case SCN_M_K2:                              // スコア表示
                g.drawImage(img[13], 0, 0, 0, 0, 480, 243);
                g.drawImage(img[13], 0, 243, 480, 407, 480, 241);
                g.drawImage(img[14], 0, 484, 0, 0, 480, 316);
                // The latest score is drawn in large digits right-aligned at x 380 with an
                // 83-pixel step, then the top three in small digits right-aligned at 280, 300 and
                // 320.
                a = 81 + 299;					// 最初のアドレスと一桁目の座標
                x = ten[3];
                y = 140 - 19;
                do {
                    g.drawImage(img[14], a, y, 81 * (x % 10), 874, 81, 108);
                    x /= 10;
                    a -= (81 + 2);
                } while (x > 0);
                for (i = 0; i < 3; ++i) {
                    a = 280 + (i * 20);
                    x = ten[i];
                    y = 324 + (i * 61);
                    do {
                        g.drawImage(img[12], a, y, 360 + (x % 10) * 41, 985, 41, 29);
                        x /= 10;
                        a -= 41;
                    } while (x > 0);
                }
                // The name-entry button is drawn live only when ten[4] = 1; otherwise its label is
                // grey, matching the row func ignores.
                if (ten[4] == 1) {
                    if (givar[10] == 19) {
                        g.drawImage(img[12], 106, 540, 644, 816, 268, 44);
                    } else {
                        g.drawImage(img[13], 113, 541, rand(466), 965, 254, 42);
                    }
                    g.setColor(255, 255, 255);
                    g.drawString(text_tex[0], 113 + (254 - text_tex[0].getWidth()) / 2, 541 + (42 - text_tex[0].getHeight()) / 2);
                } else {
                    g.setColor(100, 100, 100);
                    g.drawString(text_tex[0], 113 + (254 - text_tex[0].getWidth()) / 2, 541 + (42 - text_tex[0].getHeight()) / 2);
                }
                if (givar[10] == 20) {
                    g.drawImage(img[12], 106, 608, 644, 816, 268, 44);
                } else {
                    g.drawImage(img[13], 113, 609, rand(466), 965, 254, 42);
                }
                g.setColor(255, 255, 255);
                // Button 20 reads slot 2 in SCN_M_K1 and slot 1 in SCN_M_K2, since the two scenes
                // give it different actions in func.
                h = (si_scn == SCN_M_K1 ? 2 : 1);
                g.drawString(text_tex[h], 113 + (254 - text_tex[h].getWidth()) / 2, 609 + (42 - text_tex[h].getHeight()) / 2);

                if (givar[10] == 21) {
                    g.drawImage(img[12], 106, 676, 644, 816, 268, 44);
                } else {
                    g.drawImage(img[13], 113, 677, rand(466), 965, 254, 42);
                }
                g.setColor(255, 255, 255);
                g.drawString(text_tex[3], 113 + (254 - text_tex[3].getWidth()) / 2, 677 + (42 - text_tex[3].getHeight()) / 2);
                if (givar[1] != 0) {      // ダイアログ表示
                    g.setColor(64, 64, 64, 192);
                    g.fillRect(0, 380, 480, 40);
                    g.setColor(255, 255, 255);
                    // Dialog text slot 4 shows while a download is pending and slot 5 after it
                    // fails.
                    i = givar[1] - 1 + 4;
                    g.drawString(text_tex[i], 240 - text_tex[i].getWidth() / 2, 400 - text_tex[i].getHeight() / 2);
                }
                if (givar[6] != 0) {
                    kabe_k();
                }
                break;
            case SCN_M_K3:
            case SCN_M_K4:                              // 名前入力画面
                g.drawImage(img[14], 0, 621 - 242, 0, 632, 480, 242);
                // Each wheel places every symbol at y = 485 + j*54 - offset, wrapped by the wheel
                // height 2052, and draws only those between 348 and 620; an offset of 54 puts
                // symbol 1 at 485.
                for (i = 0; i < 5; ++i) {	// 名前の文字選択
                    for (j = 0; j < name_str.length; ++j) {
                        a = j * 54 - name_c[i];
                        a = 800 - 315 + a;
                        if (a < 0) {
                            a += name_str.length * 54;
                        } else if (a > 800) {
                            a -= name_str.length * 54;
                        }
                        if (a > 463 - 115 && a < 463 + 157) {
                            g.drawImage(img[14], 41 + 93 * i, a, (narabi[j] % 13) * 27 + 480, (narabi[j] / 13) * 31 + 50, 27, 31);
                        }
                    }
                }
                g.drawImage(img[13], 0, 0, 0, 0, 480, 243);
                g.drawImage(img[13], 0, 160 + 82, 480, 407 + 421, 480, 137);
                g.drawImage(img[13], 0, 222 + 161 + 237, 480, 407 + 241, 480, 180);
                a = 81 + 299;					// 最初のアドレスと一桁目の座標
                x = ten[3];
                y = 140 - 19;
                do {
                    g.drawImage(img[14], a, y, 81 * (x % 10), 874, 81, 108);
                    x /= 10;
                    a -= (81 + 2);
                } while (x > 0);
                // The chosen name in the middle row: one glyph per wheel from name_e, 37 pixels
                // apart.
                for (i = 0; i < 5; ++i) {	// 名前
                    g.drawImage(img[14], 153 + (i * 37), 316, (narabi[name_e[i]] % 13) * 27 + 480, (narabi[name_e[i]] / 13) * 31 + 50, 27, 31);
                }
                if (givar[10] == 22) {
                    g.drawImage(img[12], 31, 137 + 538, 828, 24, 190, 44);
                } else {
                    g.drawImage(img[13], 38, 138 + 538, rand(544), 965, 176, 42);
                }
                g.setColor(255, 255, 255);
                g.drawString(text_tex[0], 38 + (176 - text_tex[0].getWidth()) / 2, 676 + (42 - text_tex[0].getHeight()) / 2);
                if (givar[10] == 23) {
                    g.drawImage(img[12], 259, 137 + 538, 828, 24, 190, 44);
                } else {
                    g.drawImage(img[13], 266, 138 + 538, rand(544), 965, 176, 42);
                }
                g.setColor(255, 255, 255);
                g.drawString(text_tex[1], 266 + (176 - text_tex[1].getWidth()) / 2, 676 + (42 - text_tex[1].getHeight()) / 2);
                if (givar[1] != 0) {      // ダイアログ表示
                    g.setColor(64, 64, 64, 192);
                    g.fillRect(0, 380, 480, 40);
                    g.setColor(255, 255, 255);
                    // Dialog text slot 2 shows while sending and slot 3 after a failure.
                    i = givar[1] - 1 + 2;
                    g.drawString(text_tex[i], 240 - text_tex[i].getWidth() / 2, 400 - text_tex[i].getHeight() / 2);
                }
                break;
            case SCN_M_K5:
            case SCN_M_K6:                              // ランキング表示
                // Shows list givar[1]^1, so the initial givar[1] = 0 shows list 1 with the latest
                // score in the header, and list 0 shows the best score ten[0].
                i = (givar[1] ^ 1);
                g.setColor(0, 0, 0);
                g.fillRect(0, 640 - 238, 480, 398);
                for (j = 0; j < 100; ++j) {
                    // Row j sits at j*32 - scroll + 405 and is skipped outside 383..799, so only
                    // the rows near the visible window are drawn.
                    a = j * 32 - givar[44] + 3 + (640 - 238);
                    if (a < 640 - 257 || a >= 800) {
                        continue;
                    }
                    suuji_l((j + 1), 67, a);
                    for (x = 0; x < 5; ++x) {
                        g.drawImage(img[12], 177 + x * 17, a, 644 + 17 * (narabi[get_name[i][j][x]] % 13), 908 + 19 * (narabi[get_name[i][j][x]] / 13), 17, 19);
                    }
                    suuji_l(get_score[i][j][0], 337, a);
                }
                g.setColor(65, 65, 65);
                g.fillRect(469, 640 - 236, 10, 393);
                g.setColor(131, 131, 131);
                // The thumb offset is 343 x scroll / 2795, so at the 2795 limit the thumb reaches
                // the bottom of its track.
                h = 343 * givar[44] / 2795;
                g.fillRect(470, 405 + h, 8, 48);
                if (i == 1) {
                    g.drawImage(img[13], 0, 0, 0, 0, 480, 243);
                    g.drawImage(img[13], 0, 162 + 76, 480, 243, 480, 164);
                    x = ten[3];
                } else {
                    g.drawImage(img[13], 0, 0, 480, 0, 480, 243);
                    g.drawImage(img[13], 0, 162 + 76, 0, 243, 480, 164);
                    x = ten[0];
                }
                a = 81 + 299;
                y = 140 - 19;
                do {
                    g.drawImage(img[14], a, y, 81 * (x % 10), 874, 81, 108);
                    x /= 10;
                    a -= (81 + 2);
                } while (x > 0);
                j = (givar[0] / 2) % 2;
                if (givar[10] == 24) {
                    g.drawImage(img[12], 4, 270, 725, 59, 103, 59);              //<<<BUTTON_L_ON
                } else {
                    g.drawImage(img[12], 4, 270, 725, 0, 103, 59);               //<<<BUTTON_L
                }
                g.drawImage(img[12], 3, 270, 550 + 105 * j, 429, 105, 50);  //<
                if (givar[10] == 25) {
                    if (i == 1) {
                        g.drawImage(img[12], 373, 270, 725, 177, 103, 59);       //>>>BUTTON_R_ON
                    } else {
                        g.drawImage(img[12], 373, 270, 644, 683 + 59, 103, 59);  //<<<BUTTON_L_ON
                    }
                } else {
                    if (i == 1) {
                        g.drawImage(img[12], 373, 270, 725, 118, 103, 59);       //>>>BUTTON_R
                    } else {
                        g.drawImage(img[12], 373, 270, 644, 683, 103, 59);       //<<<BUTTON_L
                    }
                }
                g.drawImage(img[12], 372, 270, 550 + 105 * j + 210, 429, 105, 50);  //>
                // Centres '#' plus the rank: the digits are 41 wide and overlap by 3, and the sign
                // adds 53. Example: rank 12 gives 2*41 - 3 + 53 = 132, so '#' goes at 169 + 66 =
                // 235 and the digits run leftward from 194.
                a = get_rank[i];
                h = 0;
                do {
                    ++h;
                    a /= 10;
                } while (a > 0);
                h = 41 * h - (h - 1) * 3;
                h += 53;
                x = (240 - 71) + h / 2;
                y = 280;
                g.drawImage(img[12], x, y, 360 + 71 + 499, 545 + 75, 71, 53);	// #
                x -= 41;
                a = get_rank[i];
                do {
                    g.drawImage(img[12], x, y, 360 + (a % 10) * 41, 985, 41, 29);	// 数字
                    a /= 10;
                    x -= 38;
                } while (a > 0);
                break;
            case SCN_M_K7:                              // ランキング表示（全画面）
                i = (givar[1] ^ 1);
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 480, 800);
                for (j = 0; j < 100; ++j) {
                    // The same list layout over the full screen: rows at j*32 - scroll + 167,
                    // drawn between 145 and 799, with the thumb at 504 x scroll / 2557.
                    a = j * 32 - givar[44] + 3 + (800 - 636);
                    if (a < 800 - 655 || a >= 800) {
                        continue;
                    }
                    suuji_l((j + 1), 67, a);
                    for (x = 0; x < 5; ++x) {
                        g.drawImage(img[12], 177 + x * 17, a, 644 + 17 * (narabi[get_name[i][j][x]] % 13), 908 + 19 * (narabi[get_name[i][j][x]] / 13), 17, 19);
                    }
                    suuji_l(get_score[i][j][0], 337, a);
                }
                g.setColor(65, 65, 65);
                g.fillRect(469, 800 - 634, 10, 631);
                g.setColor(131, 131, 131);
                h = 504 * givar[44] / 2557;
                g.fillRect(470, 167 + h, 8, 125);
                if (i == 1) {
                    g.setColor(0x45, 0x00, 0x7C);
                    g.fillRect(0, 0, 480, 7);
                    g.drawImage(img[13], 0, 0, 480, 243, 480, 164);
                    x = ten[3];
                } else {
                    g.setColor(0x50, 0x13, 0x25);
                    g.fillRect(0, 0, 480, 7);
                    g.drawImage(img[13], 0, 0, 0, 243, 480, 164);
                    x = ten[0];
                }
                j = (givar[0] / 2) % 2;
                if (givar[10] == 26) {
                    g.drawImage(img[12], 4, 800 - 768, 725, 59, 103, 59);              //<<<BUTTON_L_ON
                } else {
                    g.drawImage(img[12], 4, 800 - 768, 725, 0, 103, 59);               //<<<BUTTON_L
                }
                g.drawImage(img[12], 3, 800 - 768, 550 + 105 * j, 429, 105, 50);  //<
                if (givar[10] == 27) {
                    if (i == 1) {
                        g.drawImage(img[12], 373, 800 - 768, 725, 177, 103, 59);       //>>>BUTTON_R_ON
                    } else {
                        g.drawImage(img[12], 373, 800 - 768, 644, 683 + 59, 103, 59);  //<<<BUTTON_L_ON
                    }
                } else {
                    if (i == 1) {
                        g.drawImage(img[12], 373, 800 - 768, 725, 118, 103, 59);       //>>>BUTTON_R
                    } else {
                        g.drawImage(img[12], 373, 800 - 768, 644, 683, 103, 59);       //<<<BUTTON_L
                    }
                }
                g.drawImage(img[12], 372, 800 - 768, 550 + 105 * j + 210, 429, 105, 50);  //>
                break;
            default:
                break;
        }
    }

	//描画処理の部分
	@Override
	public void onDrawFrame(GL10 gl) {
		try{
			SpaceActivity act = (SpaceActivity)context ;
			// Nothing runs until the activity's handler exists, the same check soundPlay makes.
			if (act.handler == null) return ;

			//1秒あたりのフレーム数を記憶
			fps_cnt++ ;
			// fps_cnt counts the frames since the last one-second mark and restarts at 1.
			if (System.currentTimeMillis() >= fps_time + 1000){
				fps_cnt = 1 ;
				fps_time = System.currentTimeMillis() ;
			}
			//イベント
			si_x_p = si_x ; si_y_p = si_y ;
			si_x = si_x_tmp ; si_y = si_y_tmp ;
			// A press wins over a release in the same frame. It sets si_touch until a later
			// release and moves the previous position to the press point; si_down and si_up stay
			// set for this frame only.
			if (si_down_tmp != 0){
				si_touch = 1 ;
				si_down = 1 ;
				si_up = 0 ;
				si_down_tmp = 0 ;
				si_x_down = si_x_p = si_x_down_tmp ;
				si_y_down = si_y_p = si_y_down_tmp ;
			}else if (si_up_tmp != 0){
				si_up = si_up_tmp ;
				si_up_tmp = 0 ;
				si_touch = 0 ;
				si_down = 0 ;
			}else{
				si_up = 0 ;
				si_down = 0 ;
			}
			// Back and menu are one-frame events: they are copied, then cleared.
			si_back = si_back_tmp ;  si_back_tmp = 0 ;
			si_menu = si_menu_tmp ;  si_menu_tmp = 0 ;
			si_cnt = (si_cnt + 1) % Integer.MAX_VALUE ;
			key_cnt2 = key_cnt ; key_cnt = 0 ;
			// Swaps in this frame's multi-touch rows and clears the staging table for the next
			// frame.
			for (int i = 0 ; i < 10 ; i++){
				for (int j = 0 ; j < 3 ; j++){
					key_tbl[i][j] = key_tmp[i][j] ;
					key_tmp[i][j] = 0 ;
				}
			}
			//メイン
			func(gl) ;
			//描画
			ondraw_cnt = 1 ;
			// func runs before g.clear and draw, so this frame shows the state func just produced;
			// an exception anywhere ends the frame silently.
			g.clear();
			draw(gl) ;
			ondraw_cnt = 2 ;
		}catch (Exception e){}
	}

	//壁の初期化
	void kabe_s(int mode){
		// Fills kabe for the transition (mode 0) or for stage givar[15] (mode 1). kabe[0] and
		// kabe[1] hold the upper and lower heights of ten columns and kabe[2] each column's recess
		// depth; slots 10-12 hold the texture x, texture y and image index that kabe_k draws from.
		int tmp ;
		//mode = 0:起動直後、 1:画面移動後
		tmp = 90 ;if (mode != 0){tmp = sdat[givar[15] * 10 + 0] ;}
		// Base heights are random in 0..tmp with the lower copy equal to the upper, and every
		// recess is cleared; mode 0 uses 90, mode 1 the stage's sdat value.
		for (int i = 0 ; i < 10 ; i++){
			kabe[0][i] = rand(tmp + 1) ;
			kabe[1][i] = kabe[0][i] ;
			kabe[2][i] = 0 ;
		}
		int x ;
		if (mode != 0){
			// The recess count is random between the stage's sdat values at offsets 1 and 2,
			// inclusive; stage 1 gives 3 or 4.
			int k_cnt = sdat[givar[15] * 10 + 1] + rand(sdat[givar[15] * 10 + 2] - sdat[givar[15] * 10 + 1] + 1) ;
			for (int i = 0 ; i < k_cnt ; i++){
				// Stage 0 puts its recess in column 3, 4 or 5. Other stages draw from columns 0-8
				// until an unused one comes up, so column 9 never gets a recess.
				if (givar[15] == 0)  x = 3 + rand(3) ;
				else {
					do {
						x = rand(9) ;
					}while (kabe[2][x] != 0) ;
				}
				// The depth is random between the stage's sdat values at offsets 3 and 4, at most
				// 90; stage 0 gives 60..70. The upper height grows by the depth, any height beyond
				// 90 is taken off the lower one instead, and half the time both are lowered by the
				// same random amount.
				int h = sdat[givar[15] * 10 + 3] + rand(sdat[givar[15] * 10 + 4] - sdat[givar[15] * 10 + 3] + 1) ;
				if (h > 90) h = 90 ;
				kabe[2][x] = h ;
				kabe[0][x] += h ;
				if (kabe[0][x] > 90){
					tmp = kabe[0][x] - 90 ;
					kabe[0][x] = 90 ;
					kabe[1][x] -= tmp ;
				}
				if (rand(100) >= 50){
					tmp = rand(kabe[1][x] + 1) ;
					kabe[0][x] -= tmp ;
					kabe[1][x] -= tmp ;
				}
			}
		}

		// Mode 0 sets up a transition: the edges fully apart (top 0, bottom 890), speed 6000, and
		// givar[6] = 1 so that kiri_s starts closing on the next frame.
		if (mode == 0){
			kabe[0][10] = 48+rand(496);
			kabe[0][11] = rand(444) + 580 ;
			kabe[0][12] = 10 ;
			kabe[1][10] = 48+rand(496);
			kabe[1][11] = rand(444);
			kabe[1][12] = 10 ;

			givar[2] = 24 ;
			givar[3] = 0 ;
			givar[4] = 580+310 ;
			givar[5] = 6000 ;
			givar[6] = 1 ;
			givar[8] = 0 ;
			soundPlay(9) ;
		}else {
			int x2 = 0, x1 = 48 ;
			x = 480 ;
			// givar[9] keeps the column the character stood in, which selects the k_t1 start
			// offset and the k_t3 scroll row for phase 4. k_t2 widens the margin of the random
			// texture x on the side the scroll moves toward, leaving room for the givar[8] shift.
			givar[9] = givar[20] ;
			tmp = k_t2[givar[9]] ;
			if (tmp > 0) x1 += tmp ;
			else x += tmp * -1 ;
			x2 = 1024 - x - x1 ;
			kabe[0][10] = rand(x2) + x1 ;
			kabe[0][11] = rand(444) + 580 ;
			kabe[0][12] = 10 ;
			kabe[1][10] = rand(x2) + x1 ;
			kabe[1][11] = rand(444) ;
			kabe[1][12] = 10 ;

			givar[2] = k_t1[givar[9]] ;
			// The ceiling's rest position is 560 minus the stage's sdat value at offset 5 (360 in
			// every stage), and givar[30] keeps it for the later phases.
			givar[3] = givar[30] = 560 - sdat[givar[15] * 10 + 5] ;
			givar[4] = 560 ;
			//上下の壁を画面外まで開く
			int mm = 0 ;
			// Starts both edges off screen by stepping through k_t4 (1, 2, 5, 10, 20, then 40
			// repeatedly) until top < 0 and bottom > 800; phase 4 then closes them back in.
			while (true){
				givar[3] -= k_t4[mm] ;
				givar[4] += k_t4[mm] ;
				mm++ ;
				if (mm > k_t4.length-1)mm = k_t4.length-1 ;
				if (givar[3] < 0 && givar[4] > 800)break ;
			}
			// Resets the round: no transition, phase 4, character state 7 in column 4, and an
			// empty step queue; mode 1 aims at the current column.
			givar[5] = 6000 ;
			givar[6] = 0 ;
			givar[13] = 4 ;
			givar[7] = 0 ;
			givar[8] = 0 ;
			givar[18] = 7 ;
			givar[19] = 0 ;
			givar[20] = 4 ;
			if (sousa == 1){
				givar[24] = givar[20] ;
				givar[25] = 0 ;
			}
			for (int i = 0 ; i < key_buf.length ; i++){
				key_buf[i] = 0 ;
			}
		}

	}
	//壁の表示
	void kabe_k(){
		// Draws the ten columns as eleven 48-pixel tiles from x = givar[2] % 48 - 48, so partial
		// tiles fill both screen edges. The first loop finds the first column whose tile reaches x
		// 480, and im = that index % 10 is the column in the leftmost tile. Example: givar[2] = 24
		// gives i = 9, so tile 0 at x -24 shows column 9 (its x of 456 wrapped) and tile 1 at x 24
		// shows column 0.
		int z, by, im ;
		int i, j, kx, ky ;

		for (i = 0 ;  ; i++){
			z = givar[2] + i * 48 ;
			if (z + 48 >= 480)break ;
		}

		im = i % 10 ;

		for (i = 0 ; i < 11 ; i++){
			z = givar[2] % 48 - 48 + i * 48 ;
			ky = givar[3] - kabe[0][(i+im)%10] ;
			// The texture x is kabe[..][10] minus the accumulated scroll givar[8], so the texture
			// moves with the columns.
			kx = kabe[0][10] - givar[8] - (48 - givar[2] % 48) + i * 48 ;

			//上
			g.drawImage(img[kabe[0][12]], z, givar[3] - 580, kx, kabe[0][11], 48, 580 - kabe[0][(i+im)%10]);

			g.setColor(0, 0, 0) ;
			g.fillRect(z, ky-7, 48, 5+2) ;
			g.setColor(108, 255, 0) ;
			g.fillRect(z, ky-6, 48, 6-1) ;

			// Where the left neighbour (index +9 mod 10) has an upper height greater than this
			// tile's by j, a ledge j+7 pixels high is drawn on the left side; the next block does
			// the same on the right side with the neighbour at +1.
			j = kabe[0][(i+im+9)%10] - kabe[0][(i+im)%10] ;
			if (j > 0){
				g.setColor(0, 0, 0) ;
				g.fillRect(z, ky-( j+7), 6+1, j+7 ) ;
				g.setColor(108, 255, 0) ;
				g.fillRect(z+1, ky-( j+7)+1, 6-1, j+7-2) ;
				g.fillRect(z+1, ky-6, 6, 6-1) ;
				g.fillRect(z, ky-(j+7)+1, 6, 6-1) ;
			}
			j = kabe[0][(i+im+1)%10] - kabe[0][(i+im)%10] ;
			if (j > 0){
				g.setColor(0, 0, 0) ;
				g.fillRect(z+41, ky-( j+7), 6+1, j+7 ) ;
				g.setColor(108, 255, 0) ;
				g.fillRect(z+42, ky-( j+7)+1, 6-1, j+7-2 ) ;
				g.fillRect(z+41, ky-6, 6, 6-1) ;
				g.fillRect(z+42, ky-(j+7)+1, 6, 6-1) ;
			}
			//下
			by = givar[4] - kabe[1][(i+im)%10] ;
			kx = kabe[1][10] - givar[8] - (48 - givar[2] % 48) + i * 48 ;

			g.drawImage(img[kabe[1][12]], z, by, kx, kabe[1][11] + (90 - kabe[1][(i+im)%10]), 48, 580);

			g.setColor(0, 0, 0) ;
			g.fillRect(z, by, 48, 6+1) ;
			g.setColor(108, 255, 0) ;
			g.fillRect(z, by+1, 48, 6-1) ;

			// The lower part uses the same ledges, drawn where this column's lower height is
			// greater than its neighbour's.
			j = kabe[1][(i+im)%10] - kabe[1][(i+im+9)%10] ;
			if (j > 0){
				g.setColor(0, 0, 0) ;
				g.fillRect(z, by, 6+1, j+7) ;
				g.setColor(108, 255, 0) ;
				g.fillRect(z+1, by+1, 6-1, j+7-2) ;
				g.fillRect(z+1, by+1, 6, 6-1) ;
				g.fillRect(z, by+j+1, 6, 6-1) ;
			}
			j = kabe[1][(i+im)%10] - kabe[1][(i+im+1)%10] ;
			if (j > 0){
				g.setColor(0, 0, 0) ;
				g.fillRect(z+41, by, 6+1, j+7) ;
				g.setColor(108, 255, 0) ;
				g.fillRect(z+42, by+1, 5, j+7-2) ;
				g.fillRect(z+41, by+1, 6, 6-1) ;
				g.fillRect(z+42, by+j+1, 6, 6-1) ;
			}

		}

	}
	//壁の開閉: 1 = 揺れ終了、2 = 開き終了、0 = 継続
	int kiri_s(){
		// Steps the transition one frame and reports its stage. Phase 1 moves both edges toward
		// 445, multiplying the speed by 1.3 each frame (6, 7, 10, 13... pixels). Phase 2 shakes
		// them with yure_t read backwards, and phase 3 opens them with the same growth until they
		// are off screen.
		int state = 0 ;
		if (givar[6] == 1){
			givar[3] += givar[5] / 1000 ;
			givar[4] -= givar[5] / 1000 ;
			givar[5] = givar[5]  * 1300 / 1000 ;
			if (givar[3] >= 445 || givar[4] <= 445){
				givar[3] = givar[4] = 445 ;
				givar[6] = 2 ;
				// Starting the shake count at yure_t.length makes the first step use the last
				// entry and the return of 1 come on the 13th frame.
				givar[7] = yure_t.length ;
				soundPlay(5) ;
			}
		}else if (givar[6] == 2){
			givar[7]-- ;
			if (givar[7] <= 0){
				// Resetting the speed here lets phase 3 start slowly; callers switch scenes on
				// this return.
				givar[5] = 6000 ;
				givar[6] = 3 ;
				soundPlay(10) ;
				return 1 ;
			}
			givar[3] += yure_t[givar[7]] ;
			givar[4] += yure_t[givar[7]] ;
		}else if (givar[6] == 3){
			givar[3] -= givar[5] / 1000 ;
			givar[4] += givar[5] / 1000 ;
			givar[5] = givar[5]  * 1300 / 1000 ;
			if (givar[3] <= 0 || givar[4] >= 890){
				givar[3] = 0 ; givar[4] = 890 ;
				givar[6] = 0 ;
				state = 2 ;
			}
		}
		return state ;
	}
	//人物の動き
	void jiki(){
		// Advances the character one frame. The state givar[18] moves only while no touch pose is
		// held (givar[38] = 0); after that, in idle state 0, a queued or targeted step or a touch
		// pose is applied. givar[21] tracks the character's y, which is normally the top of its
		// column's lower part (givar[4] - kabe[1][column]).
		int i ;

		if (givar[38] == 0){
			switch (givar[18]){
			// Idle states pick a new random pose 0-5 every two frames.
			case 0:
			case 9:
				givar[19]++ ;
				givar[21] = givar[4] - kabe[1][givar[20]];
				if (givar[19] >= 2){
					givar[19] = 0 ;
					givar[22] = rand(6) ;
				}
				break ;
			// States 1-4 are the four kinds of step chosen below; each lasts four frames and
			// returns to idle.
			case 1:
			case 2:
			case 3:
			case 4:
				givar[19]++ ;
				givar[21] = givar[4] - kabe[1][givar[20]];
				if (givar[18] == 1 || givar[19] == 2) {
					givar[22] = rand(6) ;
				}
				if (givar[19] >= 4){
					givar[18] = 0 ;
					givar[19] = 0 ;
					givar[22] = rand(6) ;
				}
				break ;
			// State 5 rises by p_t2 per frame (130 pixels in all), then waits in state 6, which
			// phase 10 also watches for.
			case 5:
				givar[19]++ ;
				if (givar[19] >= p_t2.length){
					givar[18] = 6 ;
					givar[19] = 0 ;
				}
				givar[21] -= p_t2[givar[19]] ;
				break ;
			case 6:
				givar[19] = 0 ;
				break ;
			// State 7 falls by growing p_t1 steps, adding ase marks, until it reaches its column's
			// top, then lands in state 8 for two frames.
			case 7:
				givar[19]++ ;
				i = givar[19] ;
				if (i > p_t1.length-1)i = p_t1.length-1 ;
				givar[21] += p_t1[i] ;
				ase_set(25,-14, 31, -15) ;
				if (givar[21] >= givar[4] - kabe[1][givar[20]]){
					givar[18] = 8 ;
					givar[19] = 0 ;
					givar[21] = givar[4] - kabe[1][givar[20]] ;
				}
				break ;
			case 8:
				givar[19]++ ;
				givar[21] = givar[4] - kabe[1][givar[20]];
				if (givar[19] >= 2){
					givar[18] = 0 ;
					givar[19] = 0 ;
					givar[22] = rand(6) ;
					// Landing with no spare lives left starts the score fade givar[31].
					if (givar[32] == 0 && givar[31] == 0) givar[31] = 1 ;
				}
				break ;
			case 10:
				givar[19]++ ;
				givar[21] = givar[4] - kabe[1][givar[20]];
				ase_set(10,-17, 28, -5) ;
				if (givar[19] >= 2){
					givar[19] = 0 ;
					givar[22] = 2 + rand(4) ;
				}
				break ;
			// State 11 holds the outcome chosen in func, adding ase marks with probability
			// givar[35] percent at the offsets of ase_t pattern givar[36].
			case 11:
				givar[21] = givar[4] - kabe[1][givar[20]];
				ase_set(givar[35],ase_t[givar[36]*3+0], ase_t[givar[36]*3+1], ase_t[givar[36]*3+2]) ;
				break ;
			// State 12 moves down one pixel per frame; 13 lasts 17 frames and then sets 6; 14
			// counts givar[19] down to 0 for its animation; 15 only counts.
			case 12:
				givar[19]++ ;
				givar[21]++ ;
				break ;
			case 13:
				givar[19]++ ;
				if (givar[19] >= 17){
					givar[18] = 6 ;
					givar[19] = 0 ;
				}
				break ;
			case 14:
				if (givar[19] > 0){
					givar[19]-- ;
				}
				break ;
			case 15:
				givar[19]++ ;
				break ;
			}
		}

		//移動入力
		if (givar[18] == 0){
			int key_ov = 0 ;
			// Mode 1 walks toward the target column the short way round the ring of ten: p steps
			// left and m steps right until one reaches the target. Left is checked first, so a tie
			// at distance 5 goes left. Example: from column 4, target 9 is reached both ways after
			// 5 steps, and the character goes left.
			if (sousa == 1){
				if (givar[20] != givar[24]){
					i = givar[20] ;
					int p, m ;
					p = m = i ;
					//目的地に近い方向を探す
					while (true){
						p = (p-1+10)%10 ;
						m = (m+1)%10 ;
						if (p == givar[24]){
							key_ov = 1 ;
							break ;
						}
						if (m == givar[24]){
							key_ov =2 ;
							break ;
						}
					}
				}
			}else {
				// The other modes pop the head of the queue and shift the rest forward.
				if (key_buf[0] != 0){
					key_ov = key_buf[0] ;
					for (i = 0 ; i < key_buf.length-1 ; i++){
						key_buf[i] = key_buf[i+1] ;
					}
					key_buf[key_buf.length-1] = 0 ;
				}
			}

			if (key_ov == 0){
				givar[23] = 0 ;
				int flag = 0 ;

				// With no step, holding the screen between y 74 and the control area (695, or 400
				// in mode 1) strikes a pose. The left half gives pose 1 with sound 12-15, or sound
				// 20 when rand(1000) < 30; the right half gives a random pose 2-5 with sound
				// 16-19. The sound starts once when the pose is entered, and releasing clears the
				// pose.
				if (si_touch != 0){
					int h = 580+115 ;
					if (sousa == 1) h = 400 ;
					if (si_y < h){
						if (si_y >= 74){
							flag = 1 ;
							if (si_x < 480/2){
								if (givar[38] != 1){
									givar[38] = 1 ;
									givar[19] = 0 ;
									koe_stop() ;
									if (rand(1000) < 30) soundPlay(20) ;
									else soundPlay(12 + rand(4)) ;
								}else {
									givar[19]++ ;
								}
							}else {
								if (givar[38] <= 1){
									givar[38] = 2 + rand(4) ;
									koe_stop() ;
									soundPlay(16 + rand(4)) ;
								}
							}
						}

					}
				}

				if (flag == 0 && givar[38] != 0){
					koe_stop() ;
					givar[38] = 0 ;
					givar[18] = 0 ;
					givar[19] = 0 ;
					givar[22] = rand(6) ;
				}
			}else {
				// A step cancels any pose, wraps the column and picks the step state from z = old
				// lower height - new lower height: z <= -42 gives state 3, -41..-10 state 2, -9..9
				// state 1 (givar[26] the higher of the two), and 10 or more state 4 (givar[26] the
				// old height).
				koe_stop() ;
				givar[38] = 0 ;
				givar[19] = 0 ;
				int ck, ck2, z ;
				ck = kabe[1][givar[20]] ;
				if (key_ov == 1) {//左
					givar[20] = (givar[20]-1+10)%10;
					givar[23] = 1 ;
				}else if (key_ov == 2){//右
					givar[20] = (givar[20]+1)%10;
					givar[23] = 2 ;
				}
				ck2 = kabe[1][givar[20]];
				z = ck - ck2 ;
				if (z <= -42){
					givar[18] = 3 ;
				}else if (z <= -10){
					givar[18] = 2 ;
				}else if (z <= 9){
					givar[18] = 1 ;
					givar[26] = ck ;
					if (z < 0) givar[26] = ck2;
				}else {
					givar[18] = 4 ;
					givar[26] = ck ;
				}

			}

		}

	}
	//キャラクタの表示
	void p_kaku(){
		// Chooses sprite number img_no from the pose or state, with x = column*48 + scroll and y
		// the column top, and draws it with wrap-around. Numbers 0-22 are 48x60 cells of a 4-wide
		// grid in img[12] at (444, 620); e.g. img_no 6 is at x 444 + 2*48 = 540, y 620 + 60 = 680.
		int z, by, img_no ;

		z = givar[20] * 48 + givar[2];
		by = givar[4] - kabe[1][givar[20]];

		img_no = 0 ;
		if (givar[38] != 0){
			if (givar[38] == 1){
				img_no = 17 ;
				if (givar[19] % 4 >= 2) img_no = 16 ;
			}else if (givar[38] >= 2 && givar[38] <= 5){
				img_no = givar[38] + 10 ;
			}
		}else {
			switch (givar[18]){
			case 0:
			case 9:
			case 10:
			case 11:
				img_no = givar[22] ;
				break ;
			case 1:
				img_no = givar[22] ;
				// For the first two frames of a step the sprite is drawn back toward where it came
				// from (24 pixels here, 48 in state 3), because givar[20] already holds the new
				// column; givar[23] = 1 means the step went left.
				if (givar[19] < 2){
					if (givar[23] == 1) z += 24 ;
					else z -= 24 ;
				}
				by = givar[4] - givar[26] ;
				break ;
			case 2:
				if (givar[19] < 2){
					if (givar[23] == 1){
						img_no = 10 ;
						z += 24 ;
					}else{
						img_no = 11 ;
						z -= 24 ;
					}
				}else{
					if (givar[23] == 1){
						img_no = 8 ;
					}else{
						img_no = 9 ;
					}
				}
				break ;
			case 3:
				if (givar[19] < 2){
					by += 45 ;
					if (givar[23] == 1){
						img_no = 6 ;
						z += 48 ;
					}else{
						img_no = 7 ;
						z -= 48 ;
					}
				}else{
					if (givar[23] == 1){
						img_no = 8 ;
					}else{
						img_no = 9 ;
					}
				}
				break ;
			case 4:
				if (givar[19] < 2){
					if (givar[23] == 1){
						img_no = 10 ;
						z += 24 ;
					}else{
						img_no = 11 ;
						z -= 24 ;
					}
					by = givar[4] - givar[26] ;
				}else{
					if (givar[23] == 1){
						img_no = 8 ;
					}else{
						img_no = 9 ;
					}
				}
				break ;
			case 5:
			case 6:
				by = givar[21] ;
				img_no = 16 ;
				break ;
			case 7:
				by = givar[21] ;
				img_no = 17 ;
				if (givar[19] % 4 >= 2) img_no = 16 ;
				break ;
			case 8:
				img_no = 18 ;
				break ;
			case 12:
				img_no = 23 ;
				z-=79 ;
				by = givar[21] ;
				break ;
			case 13:
				img_no = 24 ;
				z-=13 ;
				by = givar[21] ;
				break ;
			case 14:
				img_no = 25 ;
				break ;
			case 15:
				img_no = 17 ;
				if (givar[19] % 4 >= 2) img_no = 16 ;
				break ;
			}
		}

		//表示
		if (img_no <= 22) {
			// x wraps modulo 480, and a sprite that crosses the right edge is drawn a second time
			// 480 to the left.
			z = (z+480)%480 ;
			g.drawImage(img[12], z,by - 60,
					img_no%4 * 48 + 448-4, img_no/4 * 60 + 620, 48, 60);
			//となりかぶり
			if (z >= 480-48){
				g.drawImage(img[12], z-480,by - 60,
						img_no%4 * 48 + 448-4, img_no/4 * 60 + 620, 48, 60);
			}
		}else if (img_no == 23) {
			z = (z+480) % 480 ;
			// Sprite number 23 plays the p_t3 sequence from img[15] in 206x72 cells, 11 per
			// column, and entries of 21 and above are drawn mirrored.
			img_no = p_t3[givar[19] % p_t3.length];
			if (img_no >= 21){
				g.setFlipMode(Graphics.FLIP_HORIZONTAL);
				img_no -= 21 ;
			}

			g.drawImage(img[15],z,by - 101,
					img_no / 11 * 206,
					img_no % 11 * 72, 206, 72);
			if (z >= 480-206){
				g.drawImage(img[15],z-480,by - 101,
						img_no / 11 * 206,
						img_no % 11 * 72, 206, 72);
			}
			g.setFlipMode(Graphics.FLIP_NONE);

		}else if (img_no == 24) {
			z = (z+480) % 480 ;
			// Sprite number 24 draws frame givar[19] from a 6-wide grid of 74x110 cells.
			img_no = givar[19] ;
			g.drawImage(img[12], z, by - 93,
					img_no % 6 * 74, img_no / 6 * 110 + 620, 74, 110);
			if (z >= 480-206){
				g.drawImage(img[12], z-480, by - 93,
						img_no % 6 * 74, img_no / 6 * 110 + 620, 74, 110);
			}
		}

	}
	//最初の
	void game_s(){
		// Resets a run: score 1, stage 0, two spare lives, column 4, state 6 and empty particle
		// slots, then starts music 0. It leaves the round phase at 0, where the game scene does
		// nothing until the opening transition ends and kabe_s(1) builds stage 0.
		givar[0] = 0 ;
		givar[13] = 0 ;
		givar[14] = 1 ;
		givar[15] = 0 ;
		givar[16] = 0 ;
		givar[17] = 0 ;
		givar[18] = 6 ;
		givar[19] = 0 ;
		givar[20] = 4 ;//0-9
		givar[21] = 580 - 150 ;
		givar[22] = 0 ; //0-5(6)
		givar[23] = 0 ;//向き
		givar[25] = 0 ;
		givar[24] = 0 ;//移動先指定
		if (sousa == 1){
			givar[24] = givar[20] ;
		}
		givar[31] = 0 ;
		givar[32] = 2 ;
		givar[33] = 0 ;
		givar[37] = 0 ;
		givar[38] = 0 ;
		int i ;

		for (i = 0 ; i < tiri.length ; i++){
			tiri[i][0] = 0 ;
		}

		for (i = 0 ; i < ase.length ; i++){
			ase[i][0] = 0 ;
		}

		soundPlay(0) ;

	}

	void ase_set(int p, int x1, int x2, int y){
		// With probability p percent, fills the first free of the ten slots at the character's x
		// plus x1 or x2 (by the random pattern 1 or 2, wrapped into 0..479) and at y = givar[21] -
		// 60 + y; when every slot is busy, nothing is added.
		if (rand(100) < p){
			for (int i = 0 ; i < ase.length ; i++){
				if (ase[i][0] == 0){
					ase[i][0] = rand(2) + 1 ;
					ase[i][1] = givar[20] * 48 + givar[2] ;
					if (ase[i][0] == 1) ase[i][1] += x1 ;
					else ase[i][1] += x2 ;
					
					ase[i][1] = (ase[i][1]+480) % 480 ;
					
					ase[i][2] = givar[21] - 60 + y ;
					ase[i][3] = 0 ;
					return ;
				}
			}
		}
	}

	void koe_stop(){
		// Stops the streams recorded for sound ids 12-20, the sounds jiki starts with a pose,
		// before a new one starts or a pose ends.
		if (sp != null){
			for (int i = 12 ; i <= 20 ; i++){
				if (stream_id[i] != 0)sp.stop(stream_id[i]) ;
			}
		}
	}

	int convChar(char moji){
		// Maps a received name character to a name_str index: space 0, A-Z 1-26, 0-9 27-36, '.'
		// 37, '-' 38, anything else -1. Example: 'C' gives 3.
		if(moji==' ') return 0;
		else if(moji>='A'&&moji<='Z') return moji-'A'+1;
		else if(moji>='0'&&moji<='9') return moji-'0'+27;
		else if(moji=='.') return 37;
		else if(moji=='-') return 38;
		return -1;
	}

	// the game server's address: the property "server" points it elsewhere, e.g. at a stand-in
	String server(){
		return System.getProperty("server","http://www.game-server.example");
	}

	int rank_t(int mode){
		// Sends (mode 0) or downloads (mode 1) the rankings over HTTP on the frame thread, so the
		// frame waits for the reply, bounded by the 10-second connect and read timeouts. Returns 0
		// when the reply's status byte is '1' and -1 otherwise; in mode 0 a success also clears
		// ten[4] and saves.
		int i,j,h;
		int count,len,status;
		String check;
		String mess="";

		int result=-1;
		HttpURLConnection hc=null;

		try{
			TelephonyManager tm;
			URL url;

			tm=(TelephonyManager)((SpaceActivity)context).getSystemService(Context.TELEPHONY_SERVICE);
			if(mode==0){
				for(i=0;i<name_e.length;i++){
					// The name is built from name_str2, whose '+' for a blank keeps spaces out of
					// the query.
					mess+=name_str2[name_e[i]];
				}
				// check is Utility.md5 applied to a fixed prefix, the device id and, when sending,
				// the latest and best scores, in that order; the same values appear in the query.
				check=Utility.md5("YOUR_SALT_"+tm.getDeviceId()+"_"+ten[3]+"_"+ten[0]);
				url=new URL(server()+"/android/appli/mrspace/rank.php?id="+tm.getDeviceId()+"&flag=write&name="+mess+"&score="+ten[3]+"&hiscore="+ten[0]+"&check="+check);
			}else{
				check=Utility.md5("YOUR_SALT_"+tm.getDeviceId());
				url=new URL(server()+"/android/appli/mrspace/rank.php?id="+tm.getDeviceId()+"&flag=read&check="+check);
			}
			hc=(HttpURLConnection)url.openConnection();
			hc.setConnectTimeout(10000);
			hc.setReadTimeout(10000);
			hc.connect();

			is=hc.getInputStream();

			status=readData(is,1);
			// The reply is read as little-endian ints: a status byte, then for each of the two
			// lists a rank (mode 0 only) and a row count, and per row a name length, the name
			// bytes and one score. Rows beyond 100 are not read, and rows not sent are zeroed.
			if(status=='1'){	// OK

				for(i=0;i<2;i++){
					if(mode==0){
						get_rank[i]=readData(is,4);
					}
					count=readData(is,4);	// 個数
					for(j=0;j<count&&j<get_score[i].length;j++){
						len=readData(is,4);	// 文字数
						for(h=0;h<get_name[i][j].length;h++) get_name[i][j][h]=0;		// 一旦クリア
						if(len>0){
							byte[] buf=new byte[len];
							new DataInputStream(is).readFully(buf);
							mess=new String(buf);			// 実際の文字列
							for(h=0;h<mess.length();h++)get_name[i][j][h]=convChar(mess.charAt(h));		// 特殊文字列にする
						}
						for(h=0;h<get_score[i][j].length;h++) get_score[i][j][h]=readData(is,4);	// スコア
					}
					for(;j<get_score[i].length;j++){
						for(h=0;h<get_name[i][j].length;h++) get_name[i][j][h]=0;		// 一旦クリア
						for(h=0;h<get_score[i][j].length;h++) get_score[i][j][h]=0;	// スコア
					}
				}
			}
			is.close();
			hc.disconnect();

			if(status=='1'){	// OK
				if(mode==0){
					ten[4]=0;
					save("save.dat");
				}
				result=0;
			}else{
				result=-1;
			}

		}catch(Exception e){
			// Any failure yields -1, and whatever was opened is closed.
			result=-1;
			try{ is.close(); }catch(Exception e2){}
			if(hc!=null) hc.disconnect();
		}

		return result;
	}

	int link(int mode){
		// Requests a page address (modes 0 and 1 name two different link pages), reads up to 256
		// bytes of reply, and starts an ACTION_VIEW activity only when the reply parses to an http
		// or https URI. Returns 0 when an activity was started and -1 otherwise; like rank_t, it
		// runs on the frame thread.
		String mess2;
		byte[] buf=new byte[256];
		int buf_size;

		int result;
		HttpURLConnection hc=null;

		try{
			TelephonyManager tm;
			URL url;

			tm=(TelephonyManager)((SpaceActivity)context).getSystemService(Context.TELEPHONY_SERVICE);

			if(mode==0){
				url=new URL(server()+"/android/appli/games/link.php?type=1&id="+tm.getDeviceId()+"&appli=mrspace&page=twitter&lang="+context.getString(R.string.lang)+"&ref=mrspace");
			}else{
				url=new URL(server()+"/android/appli/games/link.php?type=1&id="+tm.getDeviceId()+"&appli=mrspace&page=facebook&lang="+context.getString(R.string.lang)+"&ref=mrspace");
			}
			hc=(HttpURLConnection)url.openConnection();
			hc.setConnectTimeout(10000);
			hc.setReadTimeout(10000);
			hc.connect();

			is=hc.getInputStream();

			buf_size=0;		// 届いた分ずつ、終わりかbufが一杯になるまで読む
			// Reads in chunks until the stream ends or the 256-byte buffer is full.
			for(int n;(n=is.read(buf,buf_size,buf.length-buf_size))>0;) buf_size+=n;

			is.close();
			hc.disconnect();

			Intent intent;
			mess2=new String(buf,0,buf_size);
			Uri uri=Uri.parse(mess2);
			String scheme=uri.getScheme();
			if(scheme!=null&&(scheme.equalsIgnoreCase("http")||scheme.equalsIgnoreCase("https"))){
				intent=new Intent(Intent.ACTION_VIEW,uri);
				((SpaceActivity)context).startActivity(intent);
				result=0;
			}else{
				result=-1;
			}
		}catch(Exception e){
			result=-1;
			try{ is.close(); }catch(Exception e2){}
			if(hc!=null) hc.disconnect();
		}

		return result;
	}

	void suuji_l(int no,int x,int y){
		// Draws no left-aligned in 17-pixel digits, starting at the 10^8 place and skipping
		// leading zeros; 0 itself draws one digit. Example: 305 draws 3, 0 and 5 at x, x+17 and
		// x+34.
		int i,j,k;
		i=100000000;
		k=0;
		if(no==0){
			i=1;k=i;
		}
		do{
			j=no/i;
			if(j!=0||k!=0){		// 先頭の0は描かない
				k=1;
				g.drawImage(img[12],x,y,j*17+644,908,17,19);
				x+=17;
			}
			no%=i;i/=10;
		}while(i!=0);
	}
	void suuji(int no,int x,int y){
		// Draws no right-aligned so its last digit ends at x, moving left 17 pixels per digit,
		// with a minus sign to the left of the digits when it is negative.
		int j=0;
		if(no<0){
			no=-no;
			j=1;
		}
		do{
			g.drawImage(img[12],x-17,y,no%10*17+644,908,17,19);
			no/=10; x-=17;
		}while(no!=0);
		if(j==1){
			g.drawImage(img[12],x-17,y,661,965,17,19);	// マイナス記号
		}
	}

	void setScene(int scene){	setScene(scene,0);	}
	/**
	 * Records the previous scene and layer and switches both, then resets the givar slots the new
	 * scene reads and creates its label textures. Each scene's draw case reads the labels by slot,
	 * so the createText order here decides what each button says.
	 */
	void setScene(int scene,int opt){
		int i,j;

		si_scn_p=si_scn; si_lyr_p=si_lyr;
		si_lyr=scene;  si_scn=scene;


		if(scene==SCN_I_MAIN){
			// Scene 0 zeroes all of givar and kabe, which also makes its sizing run on its frame
			// 0.
			for(i=0;i<givar.length;i++) givar[i]=0;
			i=0;while(i<kabe.length){
				j=0;while(j<kabe[i].length){
					kabe[i][j]=0; j++;}  i++;}
		}else if(scene==SCN_I_LOAD){
			// givar[3] = 1 keeps the progress-bar divisor non-zero until the real count is known.
			givar[0]=givar[1]=givar[2]=0; givar[3]=1;


		}else if(scene==SCN_T_MAIN){
			givar[1]=0;
			givar[10]=0;
			givar[11]=0;

			createText(0,R.string.tai1,32);
			createText(1,R.string.tai2,32);
			createText(2,R.string.tai3,32);
			createText(3,R.string.tai4,32);
			createText(4,R.string.tai5,32);

		}else if(scene==SCN_T_OPT){
			givar[1]=0;
			givar[10]=0;
			givar[11]=0;
			givar[12]=0;
			createText(0,R.string.opt1,32);
			createText(1,R.string.opt2,32);
			createText(2,R.string.opt3,32);
			createText(3,R.string.opt4,32);

		}else if(scene==SCN_G_MAIN){
			givar[10]=0;
			givar[11]=0;

			createText(0,R.string.game1,32);
			createText(1,R.string.game2,32);
			createText(2,R.string.game3,32);
		}else if(scene==SCN_G_OPT){
			givar[1]=0;
			givar[10]=0;
			givar[11]=0;
			givar[12]=0;

			// Records the control mode on entry, so leaving can tell whether it changed.
			givar[27]=sousa;
			createText(0,R.string.opt1,32);
			createText(1,R.string.opt2,32);
			createText(2,R.string.opt3,32);
			createText(3,R.string.opt4,32);
			createText(4,R.string.opt5,32);
			createText(5,R.string.opt6,32);
			createText(6,R.string.opt7,32);

		}else if(scene==SCN_M_K1||scene==SCN_M_K2){
			givar[1]=0;
			givar[10]=0;
			givar[11]=0;

			createText(0,R.string.k1,32);
			createText(1,R.string.k2,32);
			createText(2,R.string.k3,32);
			createText(3,R.string.k4,32);
			createText(4,R.string.k5,30);
			createText(5,R.string.k6,30);

		}else if(scene==SCN_M_K3||scene==SCN_M_K4){
			givar[1]=0;
			givar[10]=0;
			givar[11]=0;
			givar[12]=0;
			// The wheels start at the saved name, so the last name entered is offered again.
			for(i=0;i<5;i++){
				name_c[i]=name_e[i]*54; name_v[i]=0;
			}
			createText(0,R.string.e1,32);
			createText(1,R.string.e2,32);
			createText(2,R.string.e3,30);
			createText(3,R.string.e4,30);
		}else if(scene==SCN_M_K5||scene==SCN_M_K6){
			givar[0]=givar[1]=0;
			givar[10]=givar[11]=givar[12]=0;

			givar[44]=0;
			givar[45]=0;

		}else if(scene==SCN_M_K7){

			givar[0]=0;
			givar[1]=0;
			givar[10]=givar[11]=givar[12]=0;

			givar[44]=0;
			givar[45]=0;

		}
	}

	int rand(int i){
		// Returns 0..i-1: Java's remainder of a negative int is 0 or negative, and abs maps it
		// into the same range. i must be positive, since 0 throws ArithmeticException.
		return Math.abs(random.nextInt() % i);
	}
	int sin(int i){		// 0-255=0-90
		// Angles use 1024 units per turn (256 = 90 degrees), with 3.14 for pi, and results are
		// scaled by 4096; sin(256) = (int)(sin(1.57)*4096) = 4095.
		return (int)(Math.sin(3.14 * (i)/512.0)*4096);
	}
	int cos(int i){
		return (int)(Math.cos(3.14 * (i)/512.0)*4096);
	}
	int atan2(int x_,int y_){
		// Returns the angle of (x_, y_) in the same 1024-unit turn. The ratio |y/x| x 4096 is
		// matched against sin/cos ratios by a binary search over 0..255, giving the first-quadrant
		// angle c, which the last two lines move into the right quadrant; x_ = 0 gives 256 or 768.
		int i;
		if(x_==0){
			return ( (y_>=0)?256:768);
		}else{
			int yx_=Math.abs(y_*4096/x_);
			int c;
			if(yx_>sin(255)*4096/cos(255)){		// 90
				c=256;
			}else{
				// 二分探索で角度を求める
				int b;
				int s=0,e=255;
				c=(s+e)/2;
				b=c;
				for(i=0;i<128;i++){
					if((sin(c)*4096/cos(c))<=yx_&&yx_<=(sin(e)*4096/cos(e)) ){
						s=c;
					}else{
						e=c;
					}
					c=(s+e)/2;
					if(c==b) break;
					b=c;
				}
			}

			if(x_>=0) return ( (c==0)?0:(y_>=0)?c:1024-c );
			return ( (y_>=0)?512-c:c+512 );
		}
	}
	/* ファイル入出力用のメソッド */
	int readData(InputStream is,int byte_len) throws Exception{
		// Reads little-endian values: 1 byte sign-extended (0xFF gives -1), 2 bytes sign-extended
		// through a short, 4 bytes as an int; bytes 01 02 00 00 give 513. Other lengths return 0.
		int data = 0;
		if(byte_len == 1){
			data = (byte)is.read();
		}else if(byte_len == 2){
			short s_data = 0;
			for(int i = 0; i < byte_len; i++) s_data += is.read() << (i*8);
			data = s_data;
		}else if(byte_len == 4){
			for(int i = 0; i < byte_len; i++) data += is.read() << (i*8);
		}
		return data;
	}
	void writeData(OutputStream ws,int data,int byte_len) throws Exception{
		// Writes the low byte_len bytes of data, lowest first, in the layout readData expects.
		for(int i = 0; i < byte_len; i++) ws.write((data >> (i*8)) & 0xff);
	}
	String readString(InputStream is,int byte_len) throws Exception{
		// Reads a flag byte and, when it is not zero, a length of byte_len bytes and that many
		// bytes decoded with the platform charset; a flag of 0 gives null. This is the layout
		// writeString writes.
		String str = null;
		if(readData(is,1) != 0){
			byte[] w_byte = new byte[readData(is,byte_len)];
			is.read(w_byte,0,w_byte.length);
			str = new String(w_byte);
		}
		return str;
	}
	void writeString(OutputStream ws,String str,int byte_len) throws Exception{
		if(str != null){
			writeData(ws,1,1);
			byte[] w_byte = str.getBytes();
			writeData(ws,w_byte.length,byte_len);
			ws.write(w_byte);
		}else writeData(ws,0,1);
	}

	void save(String filename){
		int i,j;


		// Skips the startup scenes (si_scn below 100) and any call made while load runs. Fields
		// are written in a fixed order that load reads back one for one, so the two must change
		// together.
		if(si_scn/100!=0&&!load_flag){
			os=null;
			try{

				os = context.openFileOutput(filename, Context.MODE_PRIVATE);
				// セーブデータチェック用の「1」
				writeData(os, SAVE_VER, 4);
				writeData(os, si_scn, 4);
				writeData(os, si_scn_p, 4);
				writeData(os, si_lyr, 4);
				writeData(os, si_lyr_p, 4);

				writeData(os,snd_play_bgm, 4);
				writeData(os,snd_bak_bgm, 4);
				writeData(os,snd_vol_bgm, 4);
				writeData(os,snd_vol_se, 4);
				writeData(os,snd_mute_bgm, 4);
				writeData(os,snd_mute_se, 4);

				// Each text slot is a string or a null flag, followed by its size only when the
				// string is present, as load expects.
				for(i=0;i<text_tex.length;i++){
					writeString(os,text_str[i],4);
					if(text_str[i]!=null) writeData(os,text_size[i],4);
				}

				writeData(os, sousa, 4);
				for(i=0;i<ten.length;i++) writeData(os, ten[i], 4);
				for(i=0;i<givar.length;i++) writeData(os, givar[i], 4);
				for(i=0;i<kabe.length;i++)
					for(j=0;j<kabe[i].length;j++) writeData(os, kabe[i][j], 1);
				for(i=0;i<tiri.length;i++)
					for(j=0;j<tiri[i].length;j++) writeData(os, tiri[i][j], 4);
				for(i=0;i<ase.length;i++)
					for(j=0;j<ase[i].length;j++) writeData(os, ase[i][j], 4);
				for(i=0;i<name_e.length;i++) writeData(os, name_e[i], 4);

				os.close();
			}catch(Exception e){
				// A failed write deletes the partial file, so the next load falls back to the
				// defaults instead of reading half a record.
				if(os!=null){	// 開けたなら、書きかけのセーブデータは残さない
					try{ os.close(); }catch(Exception e2){}
					context.deleteFile(filename);
				}
			}
		}
	}

	void load(String filename){
		// Restores the state written by save, or the defaults when the file is missing, has
		// another version or fails to read, in which case the title opens; load_flag blocks save
		// throughout.
		load_flag=true;
		int i,j;

		try{
			File fl=new File(context.getFilesDir()+"/"+filename);
			if(!fl.exists()){
				saveinit();
				setScene(SCN_T_MAIN);			// タイトル
			}else{
				is=context.openFileInput(filename);

				// Fields are read back in the order save wrote them.
				if(readData(is,4)==SAVE_VER){
					si_scn=readData(is,4);
					si_scn_p=readData(is,4);
					si_lyr=readData(is,4);
					si_lyr_p=readData(is,4);
					// ★サウンド
					snd_play_bgm=readData(is,4);
					snd_bak_bgm=readData(is,4);
					snd_vol_bgm=readData(is,4);
					snd_vol_se=readData(is,4);
					snd_mute_bgm=readData(is,4);
					snd_mute_se=readData(is,4);

					for(i=0;i<text_tex.length;i++){
						text_str[i]=readString(is,4);
						if(text_str[i]!=null){
							text_size[i]=readData(is,4);
							// Rebuilds each saved label texture from its stored string and size.
							createText(i,text_str[i],text_size[i]);
						}
					}

					sousa=readData(is,4);
					for(i=0;i<ten.length;i++) ten[i]=readData(is,4);
					for(i=0;i<givar.length;i++) givar[i]=readData(is,4);
					for(i=0;i<kabe.length;i++)
						for(j=0;j<kabe[i].length;j++) kabe[i][j]=readData(is,1);
					for(i=0;i<tiri.length;i++)
						for(j=0;j<tiri[i].length;j++) tiri[i][j]=readData(is,4);
					for(i=0;i<ase.length;i++)
						for(j=0;j<ase[i].length;j++) ase[i][j]=readData(is,4);
					for(i=0;i<name_e.length;i++) name_e[i]=readData(is,4);


					// Scores, name entry and rankings are not resumed: for scenes from SCN_M_K1 up
					// the state is cleared and the title opens with no music. Other scenes
					// continue where they were and restart the saved music.
					if(si_scn>=SCN_M_K1){
						snd_bak_bgm=-1;
						snd_play_bgm=-1;
						for(i=0;i<givar.length;i++) givar[i]=0;
						setScene(SCN_T_MAIN);
					}else{
						if(snd_play_bgm>=0)soundPlay(snd_play_bgm);	// 元の曲
					}
				}else{
					saveinit();
					setScene(SCN_T_MAIN);			// タイトル
				}

				is.close();
			}
		}catch(Exception e){
			// 読めないセーブデータは最初からに戻す
			try{ is.close(); }catch(Exception e2){}
			saveinit();
			setScene(SCN_T_MAIN);			// タイトル
		}
		load_flag=false;
	}

	void saveinit(){
		// Defaults for a first run: no music, full volumes, sound on, control mode 0, all scores 1
		// with nothing to send, and all round state cleared.
		snd_bak_bgm=-1;	// 最初は-1
		snd_play_bgm=-1;
		snd_vol_se=snd_vol_bgm=VOL_MAX;
		snd_mute_se=snd_mute_bgm=0;

		sousa=0;
		ten[0]=ten[1]=ten[2]=ten[3]=1;
		ten[4]=0;


		int i,j;
		for(i=0;i<givar.length;i++) givar[i]=0;
		i=0;while(i<kabe.length){
			j=0;while(j<kabe[i].length){
				kabe[i][j]=0; j++;}  i++;}
		i=0;while(i<tiri.length){
			j=0;while(j<tiri[i].length){
				tiri[i][j]=0; j++;}  i++;}
		i=0;while(i<ase.length){
			j=0;while(j<ase[i].length){
				ase[i][j]=0; j++;}  i++;}
	}

	void initSound(){
		// Counts the raw resources snd000, snd001, ... by reflection until a lookup throws, then
		// sizes snd, snd_list and stream_id to that count, reads each resource id, and resets the
		// music state and the volumes.
		int i;
		R.raw finder=new R.raw();
		i=0;
		try{
			// snd000, snd001, ... が見つからなくなるまで数える
			while(true){
				finder.getClass().getField("snd"+i/100+i/10%10+i%10);
				i++;
			}
		}catch(Exception e){
			snd=new int[i];
			snd_list=new int[i];
			stream_id=new int[snd_list.length];

			i=0;while(i<snd_list.length){
				try{
					// getInt on a static field ignores the object passed to it.
					snd_list[i]=finder.getClass().getField("snd"+i/100+i/10%10+i%10).getInt(context);
				}catch(Exception ee){
					break;
				}
				i++;
			}
			snd_bak_bgm=-1;	// 最初は-1
			snd_play_bgm=-1;
			snd_vol_se=snd_vol_bgm=VOL_MAX;
			snd_mute_se=snd_mute_bgm=0;
		}
	}
	/*	snd_eleの下位1bit目はBGM、2bit目はSE、3bit目はループ */
	void soundPlay(int soundID){
		// Music ids (bit IS_BGM) replace the MediaPlayer each time and start from the beginning,
		// looping when IS_LOOP is set; the id is recorded even when muted so unmute and resume can
		// start it. Effect ids stop their own previous stream first, so each effect has at most
		// one stream, and are skipped when muted. Nothing plays until the activity handler exists.
		if(((SpaceActivity)context).handler!=null&&(snd_ele[soundID] & IS_BGM)!=0){		// BGM
			snd_play_bgm=soundID;
			snd_bak_bgm=snd_play_bgm;
			if(snd_mute_bgm==0){
				if(mp!=null){
					if(mp.isPlaying()) mp.stop();
					mp.release();
				}
				mp = MediaPlayer.create(context, snd_list[soundID] );
				if((snd_ele[soundID] & IS_LOOP)!=0){		// ループ？
					mp.setLooping(true);
				}

				mp.setVolume(snd_vol_bgm/(float)VOL_MAX,snd_vol_bgm/(float)VOL_MAX);
				mp.start();
			}
		}else if(((SpaceActivity)context).handler!=null&&(snd_ele[soundID] & IS_SE)!=0&&snd_mute_se==0){		// SE
			if(stream_id[soundID]!=0) sp.stop(stream_id[soundID]);
			stream_id[soundID]=sp.play(snd[soundID],snd_vol_se/(float)VOL_MAX,snd_vol_se/(float)VOL_MAX,1, 0, 1.0f);
		}
	}

	void soundStop(int soundType){				soundStop(soundType,0);		}
	/**
	 * Stops the music and forgets it, keeping snd_bak_bgm when savedrem is not zero; with IS_SE
	 * every recorded effect stream is stopped.
	 */
	void soundStop(int soundType,int savedrem){		// savedremが0以外だとsnd_bak_bgmのクリアをしない
		if((soundType & IS_BGM)!=0){		// BGM
			snd_play_bgm=-1;
			if(savedrem==0)snd_bak_bgm=-1;

			if(mp!=null) mp.stop();
		}
		if((soundType & IS_SE)!=0&&sp!=null){		// SE
			int i;
			i=0;
			while(i<snd_ele.length){
				if((snd_ele[i] & IS_SE)!=0) if(stream_id[i]!=0) sp.stop(stream_id[i]);
				i++;
			}
		}
	}
	void soundPause(){
		// Pauses the music and stops the effects. soundResume then starts the recorded music
		// through soundPlay, which creates a new player, so the music restarts from the beginning.
		if(mp!=null) mp.pause();

		soundStop(IS_SE);
	}
	void soundResume(){					// 再開はBGMのみ
		if(snd_play_bgm>=0) soundPlay(snd_play_bgm);
	}
	void soundRelease(){
		// Frees both players and clears the references, so the null checks in soundStop, setVolume
		// and koe_stop skip them.
		if(mp!=null){
			mp.release();
			mp=null;
		}
		if(sp!=null){
			sp.release();
			sp=null;
		}
	}
	void setVolume(){
		// Applies the current volumes to the music player and to every recorded effect stream, on
		// the same 0..1 scale soundPlay uses.
		if(mp!=null)mp.setVolume(snd_vol_bgm/(float)VOL_MAX,snd_vol_bgm/(float)VOL_MAX);		// BGM
		if(sp!=null){		// SE
			int i;
			i=0;
			while(i<snd_ele.length){
				if((snd_ele[i] & IS_SE)!=0) if(stream_id[i]!=0) sp.setVolume(stream_id[i],snd_vol_se/(float)VOL_MAX,snd_vol_se/(float)VOL_MAX);
				i++;
			}
		}
	}

	void createText(int i,int id,int size){	createText(i,context.getString(id),size);	}		// stringからcreateText()
	/**
	 * Stores the string and size so save can persist them, then builds the slot's label texture
	 * from them, replacing the previous one.
	 */
	void createText(int i,String str,int size){

		text_str[i]=str;
		text_size[i]=size;

		text_tex[i]=new Texture(g._gl,text_str[i],size);

	}
}
