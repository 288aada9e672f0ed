package jp.co.melsario.hlcmeyo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import java.io.InputStream;
import javax.microedition.khronos.opengles.GL10;

class MyRenderer implements GLSurfaceView.Renderer {
	static final int[][] bt;		// ボタン領域 [][0:x][1:y][2:幅][3:高さ]
	static final int[] yure_t2;
	static final int[] yure_t3;
	static final int[][] k_t3;
	static final int[] k_t4;
	static final String[] name_str;	// 名前に使える文字
	Graphics g;
	Texture[] img;
	InputStream is; //input stream from which the bitmap data is read
	int key_cnt2;
	int si_back;
	int si_down;
	int si_h;
	int si_scn;
	int si_touch;
	int si_up;
	int si_w;
	int si_x;
	int si_y;
	int snd_bak_bgm;
	int snd_mute_bgm;
	int snd_mute_se;
	int snd_vol_bgm;
	int snd_vol_se;
	int view_h;
	int view_w;
	int view_x;
	int view_y;
	int[][] key_tbl;
	int sousa;						// 操作方法
	int[] ten;						// 0-2:上位スコア 3:最新スコア 4:更新フラグ
	int[] name_e;					// 名前の番号(変換番号)
	int[] givar;
	//   [0]       フレームカウンタ
	//   [10-12]   操作
	//   [39]      ランク位置
	//   [43]      タッチ位置
	//   [44]      スクロール位置
	//   [45]      スクロールスピード
	int[][] kabe;
	int[][] tiri;					// ちり
	int[][] ase;
	int[] key_buf;
	int[] name_c;					// 名前のスクロール位置
	int[] name_v;					// 名前の速度
	int[] sdat;						// ステージのデータ
	Context context;

	void func(GL10 gl) { // 現在のシーンに応じた1フレーム分の処理
		switch (si_scn) {
			case 0: // 画面サイズに合わせて描画領域を決める
				if (this.givar[0] == 0) {
					int gw = 480; //画面サイズ 480x800
					int gh = 800;
					int dw = ((SpaceActivity) context).glview.getWidth(); //実際の画面サイズ
					int dh = ((SpaceActivity) context).glview.getHeight();
					// Fits 480x800 inside the real view and keeps the aspect ratio. For a
					// 1080x2340 view, 800*1080/480 = 1800 <= 2340, so the height is 1800 and y =
					// 270.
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
				// Waits 5 frames before loading so the view size is read on the first frame only,
				// while givar[0] is 0.
				if (++this.givar[0]>=5) setScene(10);
				break;
			case 10: // 画像を10枚ずつ読み込む
				try {
					if (this.givar[0] == 0) {
						R.drawable r = new R.drawable();
						if (this.givar[1] == 0) {
							int i = 0; //画像の数を調べる
							// Counts images by probing R.drawable for img000, img001, ... until
							// getField throws; the first gap ends the count, so image numbers must
							// run without holes.
							try {for (; ; i++) r.getClass().getField("img"+i/100+i/10%10+i%10);}
							catch (Exception e) {this.img=new Texture[i]; this.givar[3]=this.img.length;}
						}
						int i = this.givar[1];
						// Loads at most 10 textures per frame so the first frames keep drawing;
						// givar[1] keeps the next index to load across calls and givar[2] counts
						// the ones loaded.
						for (; i<this.givar[1]+10 && i < this.img.length; i++) {
							this.is = context.getResources().openRawResource(r.getClass().getField("img"+i/100+i/10%10+i%10).getInt(r));
							this.img[i] = new Texture(gl, BitmapFactory.decodeStream(this.is));
							this.is.close();
							this.givar[2]++;
						}
						if (i==this.img.length) {
							// Draws every texture once at a 1x1 size off screen, before the save
							// data is read and while the scene still runs this step.
							for (i=0; i<this.img.length; i++) this.g.drawImage(this.img[i],-2,-2,0,0,1,1);
							load("save.dat");
							// Leaves givar[1] unchanged once every image is loaded; this break
							// only leaves the switch, and the outer break then follows.
							break;
						}
						this.givar[1]=i;
					}
				} catch (Exception e) {
				}
				break;
	////////////////////////////////////////////////////////////////////////////////////////////////////
			case 100: //タイトル
				if (this.givar[1] == 1) {
					this.givar[1] = 0;
					int gn = this.givar[10] == 4 ? link(0) : link(1);
					if (gn < 0) this.givar[1] = 2;
				} else if (this.givar[1] == 2) {
					if (this.si_up != 0) {
						this.givar[1] = 0;
						soundPlay(4);
					}
				} else if (this.givar[6] == 0) {
					if (this.si_back != 0) {
						((SpaceActivity)this.context).finish();
					} else {
						this.givar[11] = this.givar[10];
						this.givar[10] = 0;
						if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
							for (int i = 0; i < 5; i++) {
								int a = i == 4 ? 28 : i;
								if (this.si_x >= bt[a][0] && this.si_x < bt[a][0] + bt[a][2] && this.si_y >= bt[a][1] && this.si_y < bt[a][1] + bt[a][3]) {
									this.givar[10] = i + 1;
									break;
								}
							}
							if (this.si_up != 0 && this.givar[10] != 0) {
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
					int i = kiri_s();
					if (i == 1) {
						if (this.givar[10]==1) {
							setScene(200); game_s();
						} else if (this.givar[10]==2) {
							setScene(300);
						} else if (this.givar[10]==3) {
							setScene(110);
						}
					}
				}
				break;
	////////////////////////////////////////////////////////////////////////////////////////////////////
			case 110:
			case 210: { // 設定画面 (操作方法・音量・消音)
				if (this.givar[6] == 0) {
					if (this.si_back != 0) {
						if (this.si_scn == 110) {
							kabe_s(0);
							this.givar[10] = 9;
							soundPlay(4);
						} else if (this.givar[1] == 0) {
							setScene(200);
							soundPlay(4);
							// If the control mode changed while paused, clears the input state of
							// the old mode so no held key or stale column carries over.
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
								// A press on a slider row starts a drag in givar[12] (1 = BGM, 2 =
								// SE) and sets the volume at once; the drag code below keeps it
								// updated until release.
								if (this.si_down == 1 && this.si_x >= 226 && this.si_x < 451) {
									if (this.si_y >= 334 && this.si_y < 414) this.givar[12] = 1;
									else if (this.si_y >= 422 && this.si_y < 502) this.givar[12] = 2;
									int vol = 1;
									int dx = this.si_x - 241;
									if (dx >= 0) {
										// Maps x on the slider to volume 1..15 in steps of 15
										// pixels from 241. For x = 300, dx = 59 and 59/15+1 = 4;
										// any x left of 241 gives 1.
										vol = dx / 15 + 1;
										if (vol >= 15) vol = 15;
									}
									if (this.givar[12] == 1) this.snd_vol_bgm = vol;
									else if (this.givar[12] == 2) this.snd_vol_se = vol;
									setVolume();
								}
								if (this.givar[12] == 0) {
									for (int i = 4; i < 13; i++) {
										// While in scene 110, buttons 10 and 11 are skipped, so
										// those two rows only work during play (scene 210).
										if ((this.si_scn != 110 || i != 10 && i != 11) && this.si_x >= bt[i][0] && this.si_x < bt[i][0] + bt[i][2] && this.si_y >= bt[i][1] && this.si_y < bt[i][1] + bt[i][3]) {
											this.givar[10] = i - 4 + 1;
											break;
										}
									}
									if (this.si_up != 0 && this.givar[10] != 0) {
										this.givar[12] = 0;
										if (this.givar[10] >= 1 && this.givar[10] <= 4) {
											this.sousa = this.givar[10] - 1;
										} else if (this.givar[10] == 5) {
											this.snd_mute_bgm ^= 1;
											if (this.snd_mute_bgm == 0) {
												if (this.si_scn == 210 && this.snd_bak_bgm != -1) soundPlay(this.snd_bak_bgm);
											} else {
												soundStop(1, 1);
											}
										} else if (this.givar[10] == 6) {
											this.snd_mute_se ^= 1;
										} else if (this.givar[10] == 7) {
											setScene(200);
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
											this.givar[1] = 1;
											this.givar[28] = this.givar[29] = 0;
											soundPlay(4);
										} else if (this.givar[10] == 9) {
											if (this.si_scn == 110) {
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
								if (vol >= 15) vol = 15;
							}
							if (this.givar[12] == 1) this.snd_vol_bgm = vol;
							else this.snd_vol_se = vol;
							setVolume();
							// The drag ends on release or once the touch is lost, whichever comes
							// first.
							if (this.si_up != 0 || this.si_touch == 0) this.givar[12] = 0;
						}
					} else { // 確認ダイアログ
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
					int i = kiri_s();
					if (i == 1) {
						if (this.givar[10] == 8) {
							setScene(200);
							game_s();
						} else if (this.givar[10] == 9) {
							setScene(100);
							soundStop(1);
						}
					}
				}
				break;
			}
	////////////////////////////////////////////////////////////////////////////////////////////////////
			case 200: // ゲーム
			this.givar[0]++;
			if (this.givar[6] == 0) {
				if (this.givar[37]==0) {
					if (this.si_back != 0) {
						soundPlay(4);
						setScene(210);
						break;
					} else {
						this.givar[11] = this.givar[10];
						this.givar[10] = 0;
						if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
							if (this.si_x>=bt[13][0] && this.si_x<bt[13][0]+bt[13][2] && this.si_y>=bt[13][1] && this.si_y<bt[13][1]+bt[13][3])
								this.givar[10] = 13;
						}
						if (this.si_up != 0 && this.givar[10]==13) {soundPlay(4); setScene(210); break;}
						if (this.givar[10] != 0 && this.givar[10] != this.givar[11]) soundPlay(2);
					}
				}

                // givar[33] counts 1..14 and wraps back to 0, which stops it; it only runs once
                // set non-zero.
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

				if (this.givar[31] != 0) {
					this.givar[31]++;
					if (this.givar[31]>100) this.givar[31]=100;
				}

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
							if (this.givar[13]>=5 && this.givar[13]<=6 && this.si_down!=0) {
								if (this.givar[24] == 1 || this.givar[25] == 1) soundPlay(8);
							}
						}
						// i is the first free slot of key_buf; each touch in the bottom row adds a
						// key code (1 or 2) there and the check on i stops writing once the buffer
						// is full.
						int i=0; for (; i<this.key_buf.length && this.key_buf[i]!=0; i++) ;
						for (int j=0; j<this.key_cnt2; j++) {
							// One touch can match both areas when they overlap, writing two codes;
							// i is not checked again between them.
							if (i!=this.key_buf.length && this.key_tbl[j][0]==1 && this.key_tbl[j][2]>=695) {
								int left = 0;
								if (this.sousa==3) left = 232;
								if (this.key_tbl[j][1]>=left && this.key_tbl[j][1]<left+124) {this.key_buf[i]=1; i++;}

								left=356; if (this.sousa==2) left=124;
								if (this.key_tbl[j][1]>=left && this.key_tbl[j][1]<left+124) {this.key_buf[i]=2; i++;}
							}
						}
					} else {
						if (this.givar[25]>0) this.givar[25]--;
						if (this.givar[13]>=5 && this.givar[13]<=6) {
						if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
							if (this.si_y >=400) {
								int prev = this.givar[24];
								this.givar[24]=9;
								// Column index in 48-pixel steps from x = 24; x below 24 keeps the
								// value 9. For x = 200, (200-24)/48 = 3.
								if (this.si_x>=24) this.givar[24] = (this.si_x -24)/48;
								if (prev!=this.givar[24]) soundPlay(8);
								this.givar[25]=10;
							}
						}}
					}
				}

				jiki();
				if (this.givar[13]==4) {
					int kask = this.givar[7];
					// The index is capped at the table's last entry, so once the table runs out
					// its last value repeats on every frame.
					if (kask>k_t3[this.givar[9]].length-1)
						kask=k_t3[this.givar[9]].length-1;
					kask=k_t3[this.givar[9]][kask];
					// Wraps the position into 0..479; adding 480 keeps the result positive for a
					// negative step of up to -480.
					this.givar[2] = (this.givar[2]+kask+480)%480;
					this.givar[8]+=kask;
					this.givar[7]++;


					if (this.givar[4]>560) {
						// Picks the largest k_t4 step that still leaves givar[4] at 560 or more,
						// and moves that amount from givar[4] to givar[3].
						int dd = k_t4.length-1;
						while (dd!=0 && this.givar[4]-k_t4[dd]<560) dd--;
						this.givar[3]+=k_t4[dd];
						this.givar[4]-=k_t4[dd];
					}

					if (this.givar[4]<=560 && this.givar[2]==24) {
						if (this.givar[18]<5 || this.givar[18]>8) {
							this.givar[13]=5;
							// Each stage uses 10 entries of sdat; entry 6 sets the shake frames
							// and is forced to at least 1 so the countdown ends.
							this.givar[7]=this.sdat[this.givar[15]*10+6];
							if (this.givar[7] <=0) this.givar[7]=1;
							this.givar[34]=0;
						}
					}
				} else if (this.givar[13]==5) {
					this.givar[7]--;
					int j = this.givar[7];
					if (j>yure_t2.length-1) j=yure_t2.length-1;
					this.givar[3] = this.givar[30] -yure_t2[j];
					// The dust falls once per shake, as soon as the countdown enters the range of
					// yure_t2; givar[34] blocks a second fall.
					if (this.givar[34]==0 && this.givar[7]<=yure_t2.length-1) {
						this.givar[34]=1;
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
					this.givar[3]+=this.givar[5]/1000;
					// A rate of exactly 10000 means instant top speed. Otherwise the speed grows
					// by rate/1000 each frame and is capped at 800000, which also covers int
					// overflow to a negative value.
					if (sdat[this.givar[15]*10+7]==10000) this.givar[5]=800*1000;
					else {
						this.givar[5]=this.givar[5]*(sdat[this.givar[15]*10+7]+1000)/1000;
						if (this.givar[5] >800*1000 || this.givar[5] <0) this.givar[5]= 800*1000;
					}
					if (this.givar[3]>=560) {
						soundPlay(5);
						this.givar[3]=560; this.givar[7]=0; this.givar[13]=7;
						// The kabe value at the landing column picks the result: 0 ends the game,
						// and higher values pick the other outcomes by range.
						int j = this.kabe[2][this.givar[20]];
						if (j!=0) {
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
							if (this.givar[17]==0) {
	                            // Keeps the stage where the game ended, at least 11, as the target
	                            // for the stage ramp below.
	                            this.givar[16]=this.givar[15]; if (this.givar[16]<11) this.givar[16]=11;
                            }
							this.givar[17]=1;
							if (this.givar[32]<=0) {
								this.givar[37] = 1;
								this.givar[24]=this.givar[25]=0;
								this.givar[39]=3;
								// Inserts the score into the top three, moving lower ones down one
								// place; givar[39] = 3 means it did not make the list. A tie does
								// not push out an equal score.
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

							soundStop(1);
						}
						this.givar[38]=0; koe_stop();
					}
				} else if (this.givar[13]==7) {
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
					this.givar[3]-=80; this.givar[4]+=80;
					if (this.givar[3]<=0 && this.givar[4]>=890) {
						this.givar[14]++;

						if (this.givar[17]==0) {
							this.givar[15]++;
						} else {
							// Ramps the stage back up in tenths of the saved stage. With givar[16]
							// = 21 the steps run 1, 3, 5, ... until givar[17] reaches 11 and the
							// stage is restored.
							this.givar[15] = (this.givar[16]-1)*this.givar[17]/10 +1;
							this.givar[17]++;
							if (this.givar[17]>=11) {
								this.givar[15]=this.givar[16];
								this.givar[17]=0;
							}
						}
						// Caps the stage at the last full set of 10 sdat entries.
						if (this.givar[15]>=this.sdat.length/10-1) this.givar[15]=this.sdat.length/10-1;
						kabe_s(1);
					}
				} else if (this.givar[13]==9) {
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
					if (this.givar[3] > 0) this.givar[3]-=80;
					if (this.givar[4] <890) this.givar[4]+=80;
					this.givar[7]++;
					if (this.givar[18]== 12) {
						if (this.givar[7]>=120) {
					        this.soundStop(1);
							this.soundPlay(7);
							this.givar[18]= 13; this.givar[19]=0;
							this.givar[32]--; this.givar[33] = 1;
						}
					} else if (this.givar[18]== 6)  {this.givar[15]=1; this.kabe_s(1); this.soundPlay(0);}
				} else if (this.givar[13]==11) {
					if (this.givar[3] > 0) this.givar[3]-=80;
					if (this.givar[4] <890) this.givar[4]+=80;
					this.givar[7]++;
					// A tap between frames 30 and 164 jumps to 165, skipping the rest of the
					// result animation; the buttons only respond from 225.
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
				                if (this.givar[10]==16) { this.setScene(303); this.soundPlay(4);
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
	int i = kiri_s();
	if (i==1) {
		if (this.givar[10]==17) {
		    setScene(200); game_s();
		} else if (this.givar[10]==18) {
			setScene(100); soundStop(1);
		}
	} else if (i==2) {
	    kabe_s(1);
	}}
			break;
	////////////////////////////////////////////////////////////////////////////////////////////////////
			case 300:
			case 301: {
				if (this.givar[1] == 1) {
					if (rank_t(1) < 0) this.givar[1] = 2;
					else setScene(307);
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
								// When the newest score is not marked as updated, the first button
								// (index 19) is skipped.
								if (ten[4] == 0) {
									if (i == 0) continue;
								}
								if (this.si_x >= bt[i+19][0] && this.si_x < bt[i+19][0] +bt[i+19][2] && this.si_y >= bt[i+19][1] && this.si_y < bt[i+19][1] +bt[i+19][3]) {
									this.givar[10] = i + 19;
									break;
								}
							}
							if (this.si_up != 0 && this.givar[10] != 0) {
				                if (this.givar[10]==19) {
									if (this.si_scn==300) this.setScene(302);
									else this.setScene(303);
									this.soundPlay(4);
                            	} else if (this.givar[10]==20) {
									if (this.si_scn == 300) this.givar[1] = 1;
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
							setScene(200);
							game_s();
                    	} else if (this.givar[10]==21) { setScene(100); this.soundStop(1); }
					}
				}
				break;
			}
	////////////////////////////////////////////////////////////////////////////////////////////////////
	        case 302:
	        case 303: { // 名前入力
				if (this.givar[1] == 1) {
					if (rank_t(0) < 0) this.givar[1] = 2;
					else {
						if (this.si_scn==302) this.setScene(304);
						else this.setScene(305);
					}
				} else if (this.givar[1] == 2) {
					if (this.si_up != 0) {
						this.givar[1] = 0;
						soundPlay(4);
					}
				} else {
                    if (this.si_back != 0) {this.givar[10] = 23; if (this.si_scn==302) this.setScene(300); else this.setScene(301); this.soundPlay(4); }
					else {
					    this.givar[11] = this.givar[10];
					    this.givar[10] = 0;
					    if (this.givar[12] == 0) {
						    if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
							    if (this.si_down == 1) {
								    if (this.si_y >= 379 && this.si_y < 620) {
									    this.givar[12] = 0;
									    for (int i = 0; i < 5; i++) { // 触った文字の列
										    // Columns are 93 pixels wide starting below x = 100; a
										    // touch at x 100 or beyond the last edge picks no
										    // column.
										    if (this.si_x < i*93+100) {
											    this.givar[12] = i+1;
											    break;
										    }
									    }
									    if (this.givar[12] != 0) {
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
									        if (this.si_scn==302) this.setScene(300);
									        else this.setScene(301);
									        this.soundPlay(4);
								        }
								    }
								    if (this.givar[10] != 0 && this.givar[10] != this.givar[11]) this.soundPlay(2);
							    }
						    }
					    } else if (this.si_touch != 0) { // ドラッグ中
						    this.givar[40] = this.givar[41];
						    this.givar[41] = this.si_y;
						    // Dragging scrolls opposite to the finger: moving up raises name_c by
						    // the distance moved since the press.
						    this.name_c[this.givar[12]-1] = this.givar[42] + (this.givar[43]-this.si_y);
					    } else { // 離したときの速度
						    // The release speed is the last per-frame change in y; the next loop
						    // slows it to 80% each frame.
						    this.name_v[this.givar[12]-1] = this.givar[40]-this.givar[41];
						    this.givar[12] = 0;
					    }
					    for (int i = 0; i < 5; i++) {
							if (name_v[i] !=0) {
								int gn = name_c[i] / 54;
								int gx = name_c[i]+name_v[i];
								int gy = name_v[i]*8/10;
								// Works out where the fling will stop by summing the decaying
								// steps. If that lands in the current 54-pixel cell, the fling
								// stops at once and snaps below.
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
							if (this.name_v[i]==0 && i!=this.givar[12]-1) { // 文字の位置にそろえる
								// Snaps to the nearest letter cell, 54 pixels per letter; the
								// column being dragged is left alone.
								if (this.name_c[i]%54<27) this.name_c[i]=this.name_c[i]/54*54;
								else this.name_c[i]=this.name_c[i]/54*54+54;
							}
                            // Wraps the position within one full turn of the letter list so it
                            // never goes negative, provided it is above -length*54; name_e takes
                            // the letter number from it.
                            this.name_c[i]=(this.name_c[i]+MyRenderer.name_str.length*54)%(MyRenderer.name_str.length*54);
                            this.name_e[i] = this.name_c[i]/54;
					    }
				    }
                }
                break;
			}
	////////////////////////////////////////////////////////////////////////////////////////////////////
			case 304:
			case 305: { // 一覧のスクロール表示
                if (this.si_back != 0) {
					if      (this.si_scn==304) this.setScene(300);
					else this.setScene(301);
					this.soundPlay(4);
				}
                else {
					this.givar[0]++;
					this.givar[11] = this.givar[10];
					this.givar[10] = 0;

					if (this.givar[12] == 0) {
				        if (this.si_up != 0 || this.si_down != 0 || this.si_touch != 0) {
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
									    if      (this.si_scn==304) this.setScene(300);
									    else this.setScene(301);
									    this.soundPlay(4);
						    	    } else if (this.givar[10]==25) {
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
    		        // Scroll limits for this list; the fling stops when it hits either end.
    		        if (this.givar[44] > 2795) { this.givar[44] = 2795; this.givar[45] = 0; }
                }
                break;
			}
	////////////////////////////////////////////////////////////////////////////////////////////////////
			case 307: // 一覧のスクロール表示
                if (this.si_back != 0) {
				    this.setScene(300);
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
				             			this.setScene(300);
							        	this.soundPlay(4);
							        } else if (this.givar[10]==27) {
									    // Toggles between the two list pages and resets the scroll
									    // to the top.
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
            		// This list uses a different upper limit from scenes 304 and 305.
            		if (this.givar[44] > 2557) { this.givar[44] = 2557; this.givar[45] = 0; }
                }
                break;
			default:
				break;
		}
	}
}
