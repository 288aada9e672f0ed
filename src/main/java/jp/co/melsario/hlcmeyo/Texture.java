/*
 * Uploads a Bitmap as an OpenGL texture with nearest filtering, after drawing it into the top-left
 * of a transparent power-of-two bitmap. The text constructor renders a string in white to a bitmap
 * and uploads it the same way; getWidth and getHeight give the unpadded size.
 */
package jp.co.melsario.hlcmeyo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

class Texture {
    int _w, _h;
    int _w2, _h2;

    int _name;

    void createTexture(GL10 gl, Bitmap bitmap) {
	int texture[] = new int[1];

	_w = bitmap.getWidth();
	_h = bitmap.getHeight();

	// round the texture size up to powers of two
	for (_w2 = 1;_w2 < _w;_w2 *= 2);
	// A 100 x 30 image gives 128 x 32; a zero size leaves 1.
	for (_h2 = 1;_h2 < _h;_h2 *= 2);
        Bitmap bitmap2 = Bitmap.createBitmap(_w2, _h2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setBounds(0, 0, _w, _h);
        bitmapDrawable.draw(canvas);

        gl.glGenTextures(1, texture, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap2, 0);

	_name = texture[0];
    }
    
    Texture(GL10 gl, Bitmap bitmap) {
	createTexture(gl, bitmap);
    }

    Texture(GL10 gl, String str, int size) {

	Paint paint = new Paint();
	paint.setAntiAlias(true);
	paint.setTextSize(size);
	paint.setColor(0xFFFFFFFF);
	// Width is the measured text truncated to int and height spans ascent to descent; an empty
	// string gives width 0, and createBitmap throws IllegalArgumentException for that.
	Bitmap bmp = Bitmap.createBitmap((int)paint.measureText(str), (int)(paint.descent() - paint.ascent()), Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(bmp);
	// Ascent is negative, so a baseline at -ascent puts the tallest glyph at the top edge.
	canvas.drawText(str, 0, (int)-paint.ascent(), paint);

	createTexture(gl, bmp);
    }

    int getWidth() {
	return _w;
    }

    int getHeight() {
	return _h;
    }
}
