package jp.co.melsario.hlcmeyo;

import android.content.Context;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import javax.microedition.khronos.opengles.GL10;

//描画処理の部分
class MyRenderer  implements GLSurfaceView.Renderer {

	Context context ;
	int ondraw_cnt ;
	int si_x, si_y ;
	int si_touch, si_down, si_x_down, si_y_down ;
	int si_down_tmp, si_x_down_tmp, si_y_down_tmp ;
	int si_up_tmp ;
	int si_x_tmp, si_y_tmp, si_x_p, si_y_p ;
	int si_up ;
	int si_back, si_back_tmp, si_menu, si_menu_tmp ;

	Texture img[] ;
	SoundPool sp ;
	int stream_id[] ;

	Graphics g ;
	long fps_time ;
	int fps_cnt ;
	int si_cnt ;
	int key_cnt, key_cnt2 ;
	int key_tbl[][], key_tmp[][];

	int sousa ;

	int givar[] ;
	int kabe[][], tiri[][], ase[][], key_buf[] ;
	int sdat[] ;

	static final int yure_t[] ;
	static final int k_t1[] ;
	static final int k_t2[] ;
	static final int k_t4[] ;
	static final int p_t1[] ;
	static final int p_t2[] ;
	static final int p_t3[] ;
	static final int ase_t[] ;

	@Override
	public void onDrawFrame(GL10 gl) {
		try{
			SpaceActivity act = (SpaceActivity)context ;
			// Does nothing until the activity handler exists.
			if (act.handler == null) return ;

			//1秒あたりのフレーム数を記憶
			fps_cnt++ ;
			if (System.currentTimeMillis() >= fps_time + 1000){
				fps_cnt = 1 ;
				fps_time = System.currentTimeMillis() ;
			}
			//イベント
			si_x_p = si_x ; si_y_p = si_y ;
			// Touch state is copied from the *_tmp fields once per frame, and each one-shot flag
			// is cleared after copying, so a down, up or back event lasts exactly one frame.
			si_x = si_x_tmp ; si_y = si_y_tmp ;
			if (si_down_tmp != 0){
				si_touch = 1 ;
				si_down = 1 ;
				si_up = 0 ;
				si_down_tmp = 0 ;
				// On a new press the previous position is set to the press point, so the first
				// frame shows no drag.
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
			si_back = si_back_tmp ;  si_back_tmp = 0 ;
			si_menu = si_menu_tmp ;  si_menu_tmp = 0 ;
			// Wraps the frame counter back to 0 before it can overflow, so si_cnt stays
			// non-negative and usable with % for animation timing.
			si_cnt = (si_cnt + 1) % Integer.MAX_VALUE ;
			key_cnt2 = key_cnt ; key_cnt = 0 ;
			// Latches this frame's key table and clears the staging table for the next frame.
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
			g.clear();
			draw(gl) ;
			ondraw_cnt = 2 ;
		}catch (Exception e){}
	}

	//壁の初期化
	void kabe_s(int mode){
		int tmp ;
		//mode = 0:起動直後、 1:画面移動後
		tmp = 90 ;if (mode != 0){tmp = sdat[givar[15] * 10 + 0] ;}
		for (int i = 0 ; i < 10 ; i++){
			kabe[0][i] = rand(tmp + 1) ;
			kabe[1][i] = kabe[0][i] ;
			kabe[2][i] = 0 ;
		}
		int x ;
		if (mode != 0){
			int k_cnt = sdat[givar[15] * 10 + 1] + rand(sdat[givar[15] * 10 + 2] - sdat[givar[15] * 10 + 1] + 1) ;
			for (int i = 0 ; i < k_cnt ; i++){
				if (givar[15] == 0)  x = 3 + rand(3) ;
				else {
					// Picks a column 0-8 that has no wall yet. This only ends if fewer than 9
					// columns are taken, so k_cnt must stay below 9 for stages other than 0.
					do {
						x = rand(9) ;
					}while (kabe[2][x] != 0) ;
				}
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
			givar[3] = givar[30] = 560 - sdat[givar[15] * 10 + 5] ;
			givar[4] = 560 ;
			//上下の壁を画面外まで開く
			int mm = 0 ;
			// Steps the top wall up and the bottom wall down by k_t4 until both leave the screen
			// (top below 0, bottom past 800). Once mm reaches the end of k_t4 it repeats the last
			// step, so that step must be positive or this never ends.
			while (true){
				givar[3] -= k_t4[mm] ;
				givar[4] += k_t4[mm] ;
				mm++ ;
				if (mm > k_t4.length-1)mm = k_t4.length-1 ;
				if (givar[3] < 0 && givar[4] > 800)break ;
			}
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
		int z, by, im ;
		int i, j, kx, ky ;

		// Finds the first i where givar[2] + i*48 + 48 reaches 480. With givar[2] = 24 the loop
		// stops at i = 9, giving im = 9, the column offset for the wrap-around draw.
		for (i = 0 ;  ; i++){
			z = givar[2] + i * 48 ;
			if (z + 48 >= 480)break ;
		}

		im = i % 10 ;

		for (i = 0 ; i < 11 ; i++){
			// Draws 11 columns of 48 px, starting one column left of the scroll remainder. 11*48 =
			// 528 covers the 480 px width plus the partly hidden column.
			z = givar[2] % 48 - 48 + i * 48 ;
			ky = givar[3] - kabe[0][(i+im)%10] ;
			kx = kabe[0][10] - givar[8] - (48 - givar[2] % 48) + i * 48 ;

			//上
			g.drawImage(img[kabe[0][12]], z, givar[3] - 580, kx, kabe[0][11], 48, 580 - kabe[0][(i+im)%10]);

			g.setColor(0, 0, 0) ;
			g.fillRect(z, ky-7, 48, 5+2) ;
			g.setColor(108, 255, 0) ;
			g.fillRect(z, ky-6, 48, 6-1) ;

			// Step up from the left neighbour ((i+im+9)%10 is i+im-1 mod 10). A black edge and a
			// green edge are drawn only when that neighbour is higher.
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
		int state = 0 ;
		if (givar[6] == 1){
			givar[3] += givar[5] / 1000 ;
			givar[4] -= givar[5] / 1000 ;
			// Speed is kept in thousandths of a pixel and grows by 1.3 each frame. From 6000 the
			// moves are 6, 7, 10, 13 ... px.
			givar[5] = givar[5]  * 1300 / 1000 ;
			if (givar[3] >= 445 || givar[4] <= 445){
				givar[3] = givar[4] = 445 ;
				givar[6] = 2 ;
				// Shake runs from the last index of yure_t down to 1. The decrement comes before
				// the read, so yure_t[yure_t.length] is never read and index 0 is never used.
				givar[7] = yure_t.length ;
				soundPlay(5) ;
			}
		}else if (givar[6] == 2){
			givar[7]-- ;
			// Returns 1 right when the shake ends. The opening phase, state 3, starts on the next
			// call, which returns 2 once both walls are fully open.
			if (givar[7] <= 0){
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
		int i ;

		if (givar[38] == 0){
			switch (givar[18]){
			case 0:
			case 9:
				givar[19]++ ;
				givar[21] = givar[4] - kabe[1][givar[20]];
				if (givar[19] >= 2){
					givar[19] = 0 ;
					givar[22] = rand(6) ;
				}
				break ;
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
			case 5:
				givar[19]++ ;
				// Reads p_t2[givar[19]] after the counter may have been reset to 0, so the last
				// fall frame uses p_t2[0] and the index never runs out of bounds.
				if (givar[19] >= p_t2.length){
					givar[18] = 6 ;
					givar[19] = 0 ;
				}
				givar[21] -= p_t2[givar[19]] ;
				break ;
			case 6:
				givar[19] = 0 ;
				break ;
			case 7:
				givar[19]++ ;
				i = givar[19] ;
				// Clamps to the last entry of p_t1, so a long fall keeps the final speed.
				if (i > p_t1.length-1)i = p_t1.length-1 ;
				givar[21] += p_t1[i] ;
				ase_set(25,-14, 31, -15) ;
				// Landing: stop when the figure reaches the floor top of its column, then snap
				// onto it and switch to state 8.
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
					// Sets givar[31] only when both givar[32] and givar[31] are 0.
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
			case 11:
				givar[21] = givar[4] - kabe[1][givar[20]];
				ase_set(givar[35],ase_t[givar[36]*3+0], ase_t[givar[36]*3+1], ase_t[givar[36]*3+2]) ;
				break ;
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
				if (key_buf[0] != 0){
					key_ov = key_buf[0] ;
					// Takes the oldest queued key and shifts the rest down one place, clearing the
					// last slot.
					for (i = 0 ; i < key_buf.length-1 ; i++){
						key_buf[i] = key_buf[i+1] ;
					}
					key_buf[key_buf.length-1] = 0 ;
				}
			}

			if (key_ov == 0){
				givar[23] = 0 ;
				int flag = 0 ;

				if (si_touch != 0){
					// Touch area: 74 <= y < h. The left half of the screen starts one reaction and
					// the right half another. Outside the area the reaction is cancelled below.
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
				// The height change decides the move type. A rise of 42 or more gives 3, a rise of
				// 10-41 gives 2, a change within -9..+9 gives 1, and a drop of more than 9 gives
				// 4. givar[26] keeps the higher floor for the draw in transit.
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
			// Wraps x onto the 480 px ring. The duplicate draw at z-480 shows the part that
			// crosses the right edge again at the left.
			z = (z+480)%480 ;
			// The sprite sheet is 4 per row, 48x60 each, starting at (444, 620). For example,
			// img_no 6 is at (540, 680).
			g.drawImage(img[12], z,by - 60,
					img_no%4 * 48 + 448-4, img_no/4 * 60 + 620, 48, 60);
			//となりかぶり
			if (z >= 480-48){
				g.drawImage(img[12], z-480,by - 60,
						img_no%4 * 48 + 448-4, img_no/4 * 60 + 620, 48, 60);
			}
		}else if (img_no == 23) {
			z = (z+480) % 480 ;
			// p_t3 frames of 21 or more are the mirrored versions of frame-21, so flip mode is
			// turned on and always turned off again after drawing.
			img_no = p_t3[givar[19] % p_t3.length];
			if (img_no >= 21){
				g.setFlipMode(1);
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
			g.setFlipMode(0);

		}else if (img_no == 24) {
			z = (z+480) % 480 ;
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
		// givar[32] starts at 2, so the landing in case 8 does not set givar[31] until givar[32]
		// reaches 0.
		givar[32] = 2 ;
		givar[33] = 0 ;
		givar[37] = 0 ;
		givar[38] = 0 ;
		int i ;

		// Only slot 0 is cleared, since a 0 there marks the entry as free. The other fields are
		// filled when the slot is taken.
		for (i = 0 ; i < tiri.length ; i++){
			tiri[i][0] = 0 ;
		}

		for (i = 0 ; i < ase.length ; i++){
			ase[i][0] = 0 ;
		}

		soundPlay(0) ;

	}

	void ase_set(int p, int x1, int x2, int y){
		// Spawns with a p% chance into the first free slot. When all slots are full nothing
		// spawns.
		if (rand(100) < p){
			for (int i = 0 ; i < ase.length ; i++){
				if (ase[i][0] == 0){
					ase[i][0] = rand(2) + 1 ;
					ase[i][1] = givar[20] * 48 + givar[2] ;
					if (ase[i][0] == 1) ase[i][1] += x1 ;
					else ase[i][1] += x2 ;
					
					// Adding 480 before % keeps x inside 0-479 for offsets down to -480.
					ase[i][1] = (ase[i][1]+480) % 480 ;
					
					ase[i][2] = givar[21] - 60 + y ;
					ase[i][3] = 0 ;
					return ;
				}
			}
		}
	}

	void koe_stop(){
		if (sp != null){
			// Stops voice streams 12-20 only. An id of 0 means the sound is not playing.
			for (int i = 12 ; i <= 20 ; i++){
				if (stream_id[i] != 0)sp.stop(stream_id[i]) ;
			}
		}
	}

}
