package jp.co.melsario.hlcmeyo;

import android.opengl.GLSurfaceView;
import javax.microedition.khronos.opengles.GL10;

// 画面ごとの描画を行うレンダラー
class MyRenderer implements GLSurfaceView.Renderer {
    static final int[] k_moji;
    static final String[] name_str;
    static final int[] narabi;
    Graphics g;
    Texture[] img;
    int si_lyr;                         // 描画するレイヤー
    int si_scn;                         // シーン番号
    int snd_mute_bgm;
    int snd_mute_se;
    int snd_vol_bgm;
    int snd_vol_se;
    Texture[] text_tex;                 // テクスチャ
    int sousa;
    int[] ten;
    int[] name_e;
    int givar[];                        // ゲームデータ
    int[][] kabe;
    int[][] tiri;                       // 0=表示フラグ 1=x座標 2=y座標
    int[][] ase;                        // 0=表示フラグ 1=x座標 2=y座標 3=パターン番号
    int[] name_c;
    int[] get_rank;
    int[][][] get_score;
    int[][][] get_name;
    int[] sdat;

    /**
     * Draws one frame for the layer in si_lyr on a 480x800 layout. Each case paints back to front,
     * so later calls cover earlier ones. Any layer value without a case draws nothing at all.
     */
    void draw(GL10 gl) {
        int a, h, i, j, x, y;

        switch (si_lyr) {
            case 0:                                     // 黒画面
                g.begin();
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 480, 800);
                break;
            case 10:                                    // ロード画面
                g.begin();
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 480, 800);
                g.setColor(55, 56, 74);
                g.fillRect(60, 399, 360, 3);
                g.setColor(155, 156, 165);
                // Multiplying before dividing keeps the fill exact: givar[2]=3 and givar[3]=4 give
                // 360*3/4 = 270 pixels. givar[3] must not be zero, or the integer division throws.
                g.fillRect(60, 400, 360 * givar[2] / givar[3], 1);
                break;
            case 100:                                   // タイトル画面
                g.begin();
                g.drawImage(img[11], 0, 0);
                for (i = 0; i < 3; ++i) {
                    if (givar[10] == i + 1) {
                        g.drawImage(img[12], 106, 540 + (i * 68), 644, 816, 268, 44);
                    } else {
                        g.drawImage(img[13], 113, 541 + (i * 68), rand(466), 965, 254, 42);
                    }
                    g.setColor(255, 255, 255);
                    // Centres the label inside the 254x42 button by splitting the leftover width
                    // and height in half.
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
                    // Dialog messages start after the three menu labels, so givar[1]=1 selects
                    // text_tex[3].
                    i = givar[1] - 1 + 3;
                    g.drawString(text_tex[i], 240 - text_tex[i].getWidth() / 2, 400 - text_tex[i].getHeight() / 2);
                }
                if (givar[6] != 0) {
                    kabe_k();
                }
                break;
            case 110:
            case 210:                                   // 設定画面
                g.drawImage(img[13], 0, 0, 0, 407, 480, 484);
                g.drawImage(img[14], 0, 484, 0, 0, 480, 316);
                // Each button is highlighted either when it is the current setting (sousa) or
                // while it is pressed (givar[10]). Otherwise a randomly offset strip is drawn.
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
                // Layer 110 greys out the first two entries and enables only the third button.
                // Layer 210 enables all three.
                if (si_lyr == 110) {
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
                if (givar[1] != 0) {      // ダイアログ表示
                    g.setColor(0, 0, 0, 128);
                    g.fillRect(0, 0, 480, 800);
                    g.setColor(255, 255, 255);
                    g.fillRect(15, 313, 450, 174);
                    g.setColor(0, 0, 0);
                    g.fillRect(16, 314, 448, 172);
                    g.drawImage(img[12], 16, 314, 550, 362, 448, 67);
                    // givar[28] picks which of the two dialog buttons is shown pressed.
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
            case 200:                                   // ゲーム画面
                // The 240x400 source is stretched to the full 480x800 screen, doubling it.
                // givar[0]%10 keeps the index in img[0..9].
                g.drawScaledImage(img[givar[0] % 10], 0, 0, 480, 800, 0, 0, 240, 400);
                for (i = 0; i < tiri.length; ++i) {         // 塵の表示
                    if (tiri[i][0] != 0) {
                        // A nonzero tiri[i][0] is a 1-based pattern number, and each pattern is a
                        // 5-pixel-wide cell from x=300. Pattern 3 reads from x=310.
                        g.drawImage(img[12], tiri[i][1], tiri[i][2], 300 + (tiri[i][0] - 1) * 5, 950, 5, 6);
                    }
                }
                p_kaku();
                if (givar[13] >= 4) {
                    kabe_k();
                }
                // 半透明で重ねて表示
                if (sousa == 1 && (givar[13] >= 5 && givar[13] <= 6) && givar[25] != 0) {
                    g.setRenderMode(1);
                    // givar[25] runs on a 0 to 10 scale, so 10 gives 255 and 5 gives 127. Alpha
                    // and render mode are set back to 255 and 0 right after, so later sprites stay
                    // opaque.
                    g.setImageAlpha((int) (givar[25] * 255) / 10);
                    g.drawImage(img[12], givar[24] * 48 + 24, (int) givar[4] - kabe[1][givar[24]], 865, 860, 48, 139);
                    // Column 9 starts at 9*48+24 = 456 and runs past the right edge, so a copy is
                    // drawn at -24 to wrap it onto the left side.
                    if (givar[24] == 9) {
                        g.drawImage(img[12], -24, (int) givar[4] - kabe[1][givar[24]], 865, 860, 48, 139);
                    }
                    g.setImageAlpha(255);
                    g.setRenderMode(0);
                }
                for (i = 0; i < ase.length; ++i) {
                    if (ase[i][0] != 0) {	//0=表示フラグ 1=x座標 2=y座標
                        // Each display flag owns a 180-pixel strip of six 30-pixel frames, and
                        // ase[i][3] picks the frame. Flag 2 with pattern 3 reads from x = 180 + 90
                        // = 270.
                        g.drawImage(img[12], ase[i][1], ase[i][2], 0 + ((ase[i][0] - 1) * 180) + ase[i][3] * 30, 988, 30, 26);
                    }
                }
                if (givar[18] == 14 && givar[19] != 0) {
                    // Two ticks per frame, played backwards: givar[19] of 1 or 2 gives frame 4,
                    // and 9 or 10 gives frame 0.
                    a = 4 - ((givar[19] - 1) / 2);
                    x = givar[20] * 48 + givar[2] - 31;
                    // Adding 480 before the modulo brings any x down to -480 back into 0..479.
                    x = (x + 480) % 480;
                    y = 560 - kabe[1][givar[20]] - 55;
                    g.drawImage(img[12], x, y, a * 110, 420, 110, 110);
                    // A sprite that starts within 110 pixels of the right edge is drawn again 480
                    // to the left, so the part cut off on the right appears on the left.
                    if (x >= 480 - 110) {
                        g.drawImage(img[12], x - 480, y, a * 110, 420, 110, 110);
                    }
                }
                x = 408;
                // Icons are laid out from x=408 toward the left, 39 pixels apart. The loop leaves
                // x at the next free slot for the partial icon below.
                for (i = 0; i < givar[32]; ++i) {
                    g.drawImage(img[12], x, -19, 0, 530, 90, 90);
                    x -= 39;
                }
                if (givar[33] != 0) {
                    // givar[33] advances the partial icon one frame every two counts. Values 1 and
                    // 2 both use frame 1, at source x = 180.
                    a = (int) ((givar[33] - 1) / 2);
                    g.drawImage(img[12], x, -19, (a + 1) * 90, 530, 90, 90);
                }
                if (givar[31] != 0) {
                    // givar[31] is a 0 to 100 fade amount, so 25 gives 255*75/100 = 191. The alpha
                    // stays in effect for the score digits and is reset to 255 after them.
                    g.setImageAlpha((int) (255 * (100 - givar[31]) / 100));
                }
                g.drawImage(img[12], 384, 640, 725, 236, 96, 24);
                a = givar[14];
                x = 436;
                y = 800 - 137;
                // do/while always draws at least one digit, so a score of 0 still shows "0".
                // Digits go right to left on a 38-pixel step while each glyph is 41 wide, so
                // neighbours overlap by 3.
                do {
                    g.drawImage(img[12], x, y, 360 + (a % 10) * 41, 985, 41, 29);	//数字
                    a /= 10;
                    x -= 38;
                } while (a > 0);
                g.setImageAlpha((int) 255);
                y = 695;
                if (givar[37] == 1 && givar[13] == 11) {
                    // Slides the control panel down as givar[7] goes from 30 to about 82. The
                    // offset is clamped to 0..105, the panel's own height, so it ends just off
                    // screen.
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
                // Only applies when givar[15] is 0, so the sdat index is always 6. The overlay
                // shows during the last 96 counts of givar[7] before sdat[6].
                if (givar[15] == 0 && givar[13] == 5 && givar[7] >= sdat[6 + (givar[15] * 10)] - 96) {
                    // a counts down from 96 to 0 as givar[7] reaches sdat[6].
                    a = 96 - (givar[7] - (sdat[6 + (givar[15] * 10)] - 96));
                    // Finds the first column with a nonzero kabe[2] entry. If there is none, j
                    // ends at 10, one column past the last.
                    for (j = 0; j < 10; ++j) {
                        if (kabe[2][j] != 0) {
                            break;
                        }
                    }
                    // (a/2)%4 cycles four 48-pixel frames, changing every two counts.
                    g.drawImage(img[12], j * 48 + givar[2], givar[3] - 68, 480 + (((a / 2) % 4) * 48), 0, 48, 68);
                    // k_moji[a%16] gives a vertical bob that repeats every 16 counts, so k_moji
                    // needs at least 16 entries.
                    g.drawImage(img[12], j * 48 + givar[2] - 98, givar[3] + 18 - k_moji[a % 16], 480, 68, 245, 73);
                }
                if (givar[37] == 1 && givar[13] == 11) {
                    a = -97;
                    // The banner drops from y=-97 to y=104 as givar[7] goes from 60 to about 160,
                    // clamped at 201 pixels of travel.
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
                        // Fades in over 60 counts once givar[7] reaches 165, and then holds at
                        // full alpha.
                        g.setImageAlpha((int) (255 * x) / 60);
                        g.drawImage(img[12], 480 - 331, 320 + 1, 828, 0, 331 - 150, 24);
                        i = 0;
                        a = givar[14];
                        do {
                            ++i;
                            a /= 10;
                        } while (a > 0);

                        // Centres the large digits on screen. For 3 digits the width is 81*3 + 2*2
                        // = 247, the left edge is (480-247)/2 = 116, and the rightmost digit
                        // starts at 116 + 166 = 282.
                        y = 81 * i + (i - 1) * 2;
                        y = (480 - y) / 2 + (y - 81);
                        a = givar[14];
                        do {
                            g.drawImage(img[14], y, 320 + 32, 81 * (a % 10), 874, 81, 108);
                            a /= 10;
                            y -= 81 + 2;
                        } while (a > 0);
                        for (i = 0; i < 3; ++i) {
                            g.setImageAlpha((int) (255 * x) / 60);
                            g.drawImage(img[12], 97, 531 + (i * 68), 644, 620, 383 - 97, 63);
                            if (givar[10] == i + 16) {
                                g.drawImage(img[12], 106, 540 + (i * 68), 644, 816, 268, 44);
                            } else {
                                g.drawImage(img[13], 113, 541 + (i * 68), rand(466), 965, 254, 42);
                            }
                            // Text alpha follows the same 60-count fade as the images.
                            g.setColor(255, 255, 255, (255 * x) / 60);
                            g.drawString(text_tex[i], 113 + (254 - text_tex[i].getWidth()) / 2, 541 + (i * 68) + (42 - text_tex[i].getHeight()) / 2);
                        }
                        g.setImageAlpha(255);
                    }
                    if ((givar[7] >= 225) && (givar[39] == 0)) {
                        // (givar[0]/2)%2 flips every two counts, making the prompt alternate
                        // between two frames.
                        a = (int) (givar[0] / 2);
                        a = a % 2;
                        g.drawImage(img[12], 140, 453, 644, 860 + (a * 24), 199, 24);
                    }
                }
                if (givar[6] >= 1 && givar[6] <= 3) {
                    kabe_k();
                }
                break;
            case 300:
            case 301:                                   // スコア表示
                g.drawImage(img[13], 0, 0, 0, 0, 480, 243);
                g.drawImage(img[13], 0, 243, 480, 407, 480, 241);
                g.drawImage(img[14], 0, 484, 0, 0, 480, 316);
                // The rightmost large digit starts at x=380, and each digit to its left is 83
                // pixels earlier (81 wide plus a 2-pixel gap).
                a = 81 + 299;					// 最初のアドレスと一桁目の座標
                x = ten[3];
                y = 140 - 19;
                do {
                    g.drawImage(img[14], a, y, 81 * (x % 10), 874, 81, 108);
                    x /= 10;
                    a -= (81 + 2);
                } while (x > 0);
                for (i = 0; i < 3; ++i) {
                    // Each row's ones digit sits 20 pixels further right than the row above it.
                    a = 280 + (i * 20);
                    x = ten[i];
                    y = 324 + (i * 61);
                    do {
                        g.drawImage(img[12], a, y, 360 + (x % 10) * 41, 985, 41, 29);
                        x /= 10;
                        a -= 41;
                    } while (x > 0);
                }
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
                // The conditional binds looser than the +, so h is 2 when si_scn is 300 and 1
                // otherwise.
                h = (si_scn == 300 ? 2 : 0 + 1);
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
                    // On this screen dialog messages start at text_tex[4]. The title screen uses
                    // an offset of 3 and the name screen an offset of 2.
                    i = givar[1] - 1 + 4;
                    g.drawString(text_tex[i], 240 - text_tex[i].getWidth() / 2, 400 - text_tex[i].getHeight() / 2);
                }
                if (givar[6] != 0) {
                    kabe_k();
                }
                break;
            case 302:
            case 303:                                   // 名前入力画面
                g.drawImage(img[14], 0, 621 - 242, 0, 632, 480, 242);
                for (i = 0; i < 5; ++i) {	// 名前の文字選択
                    for (j = 0; j < name_str.length; ++j) {
                        // Each character on a wheel is 54 pixels tall and name_c[i] scrolls wheel
                        // i. Adding or removing the full wheel height wraps positions that leave
                        // the 0..800 range.
                        a = j * 54 - name_c[i];
                        a = 800 - 315 + a;
                        if (a < 0) {
                            a += name_str.length * 54;
                        } else if (a > 800) {
                            a -= name_str.length * 54;
                        }
                        // Only characters inside the open window between 348 and 620 are drawn, so
                        // the wheel looks clipped by the overlays drawn on top of it.
                        if (a > 463 - 115 && a < 463 + 157) {
                            // narabi maps a position to a glyph in a 13-column grid of 27x31
                            // cells. Glyph 15 is at column 2, row 1.
                            g.drawImage(img[14], 41 + 93 * i, a, (narabi[j] % 13) * 27 + 480, (narabi[j] / 13) * 31 + 50, 27, 31);
                        }
                    }
                }
                // These overlays are drawn after the wheels on purpose, so they mask the wheel
                // above and below the window.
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
                    i = givar[1] - 1 + 2;
                    g.drawString(text_tex[i], 240 - text_tex[i].getWidth() / 2, 400 - text_tex[i].getHeight() / 2);
                }
                break;
            case 304:
            case 305:                                   // ランキング表示
                // givar[1]^1 turns 0 into 1 and 1 into 0, picking which of the two tables to show.
                // Table 1 shows ten[3] and table 0 shows ten[0].
                i = (givar[1] ^ 1);
                g.setColor(0, 0, 0);
                g.fillRect(0, 640 - 238, 480, 398);
                for (j = 0; j < 100; ++j) {
                    // Rows are 32 pixels apart and scrolled by givar[44]. Rows outside the visible
                    // band are skipped, so only a few of the 100 are drawn.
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
                // The thumb position scales linearly: givar[44]=2795 gives 343, which puts the
                // 48-pixel thumb at the bottom of the 393-pixel track.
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
                // j flips every two counts, animating the arrow glyphs.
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
                a = get_rank[i];
                h = 0;
                do {
                    ++h;
                    a /= 10;
                } while (a > 0);
                // Width of the rank label: 41 per digit, minus 3 for each overlap, plus 53. x is
                // the start of the '#', placed so the label sits around the centre.
                h = 41 * h - (h - 1) * 3;
                h += 53;
                // For rank 12, h = 82 - 3 + 53 = 132 and x = 169 + 66 = 235.
                x = (240 - 71) + h / 2;
                y = 280;
                g.drawImage(img[12], x, y, 360 + 71 + 499, 545 + 75, 71, 53);	// #
                // The ones digit sits 41 pixels left of the '#', and further digits step left by
                // 38.
                x -= 41;
                a = get_rank[i];
                do {
                    g.drawImage(img[12], x, y, 360 + (a % 10) * 41, 985, 41, 29);	// 数字
                    a /= 10;
                    x -= 38;
                } while (a > 0);
                break;
            case 307:                                   // ランキング表示（全画面）
                i = (givar[1] ^ 1);
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 480, 800);
                for (j = 0; j < 100; ++j) {
                    // Same 32-pixel row layout as the smaller ranking view, but the list starts
                    // higher and the visible band is taller.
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
                // Same thumb mapping for the taller track: givar[44]=2557 gives 504, placing the
                // 125-pixel thumb at the bottom.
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
}
