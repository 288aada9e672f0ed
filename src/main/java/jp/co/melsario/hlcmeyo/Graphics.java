/*
 * Draws 2D lines, filled rectangles and textured quads through OpenGL ES 1.0 in a fixed 480 by 800
 * coordinate space. init sets up GL state and the direct buffers that every draw call refills, and
 * begin resets the projection for each frame. Callers set origin, colors, flip mode and render
 * mode, which stay in fields and apply to every later draw. Each draw adds the origin to its
 * points, writes four corners into the shared _vertex and _texture arrays, copies them into the
 * direct buffers and issues one glDrawArrays call, so draw calls must not overlap.
 */
package jp.co.melsario.hlcmeyo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class Graphics
{
	GL10 _gl;
	int _ox, _oy;
	/**
	 * Scratch list of four x,y corners reused by every draw call; values are cast to short, so
	 * positions outside -32768..32767 wrap.
	 */
	short _vertex[] = new short[4 * 2];
	/**
	 * Texture coordinates in 16.16 fixed point, matching the GL_FIXED pointer type used when
	 * drawing.
	 */
	int _texture[] = new int[4 * 2];
	ShortBuffer _sb_vertex;
	IntBuffer _ib_texture;

	/**
	 * Plain color used by drawLine, fillRect and drawString, each component 0 to 255 and divided
	 * by 255 before reaching GL.
	 */
	int _color_r, _color_g, _color_b, _color_alpha;
	/**
	 * Tint for the image calls; 255 in every component leaves texels unchanged under GL_MODULATE.
	 */
	int _image_r, _image_g, _image_b, _image_alpha;

	int _flip_mode;

	/**
	 * Source and destination blend factors picked by setRenderMode and passed to glBlendFunc on
	 * every draw.
	 */
	int _g2_param1, _g2_param2;

	/**
	 * When true, begin flips both axes of the projection so the whole screen is drawn turned 180
	 * degrees.
	 */
	boolean _reverse;

	static final int FLIP_NONE = 0;
	static final int FLIP_HORIZONTAL = 1;
	static final int FLIP_VERTICAL = 2;
	static final int FLIP_ROTATE = 3;
	static final int FLIP_ROTATE_LEFT = 4;
	static final int FLIP_ROTATE_RIGHT = 5;

	static final int OP_REPL = 0;
	static final int OP_ADD = 1;
	static final int OP_MUL = 3;
	static final int OP_SCREEN = 4;

	Graphics(GL10 gl)
	{
		_gl = gl;
	}

	void init(int x, int y, int w, int h)
	{
		// Must run before any draw, because the direct buffers are created here and stay null
		// until then. GL_MODULATE multiplies texels by the current color, which is how tint and
		// alpha reach images.
		_gl.glViewport(x, y, w, h);
		_gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		_gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		_gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		_gl.glEnable(GL10.GL_BLEND);

		// GL reads client arrays from native memory, so the buffers are direct and in native byte
		// order: 8 shorts take 16 bytes and 8 ints take 32.
		ByteBuffer buf = ByteBuffer.allocateDirect(_vertex.length * 2);
		buf.order(ByteOrder.nativeOrder());
		_sb_vertex = buf.asShortBuffer();
		buf = ByteBuffer.allocateDirect(_texture.length * 4);
		buf.order(ByteOrder.nativeOrder());
		_ib_texture = buf.asIntBuffer();

		// Defaults are opaque black for shapes, opaque white tint for images, alpha blending and
		// no origin offset.
		setColor(0, 0, 0, 255);
		setImageColor(255, 255, 255, 255);
		setRenderMode(OP_REPL);
		setOrigin(0, 0);
	}

	void clear() // 画面消去
	{
		// Alpha 65535 is just under 1.0 in 16.16 fixed point.
		_gl.glClearColorx(0, 0, 0, 65535);
		_gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	void begin()
	{
		// Maps x 0..480 left to right and y 0..800 top to bottom, one unit per logical pixel with
		// the origin at the top left; both matrices are reset, so no transform carries over
		// between frames.
		_gl.glMatrixMode(GL10.GL_PROJECTION);
		_gl.glLoadIdentity();
		if(_reverse == false)
		{
			_gl.glOrthof(0f, 480f, 800f, 0f, -1f, 1f);
		}
		else
		{
			// Swapping left with right and bottom with top turns the same space by 180 degrees.
			_gl.glOrthof(480f, 0f, 0f, 800f, -1f, 1f);
		}

		_gl.glMatrixMode(GL10.GL_MODELVIEW);
		_gl.glLoadIdentity();
	}



	// 座標原点
	void setOrigin(int x, int y) // 座標原点を設定する
	{
		_ox = x;
		_oy = y;
	}


	// 色設定
	void setColor(int r, int g, int b)
	{
		_color_r = r;
		_color_g = g;
		_color_b = b;

		_color_alpha = 255;
	}

	void setColor(int r, int g, int b, int a)
	{
		_color_r = r;
		_color_g = g;
		_color_b = b;

		_color_alpha = a;
	}

	void setAlpha(int alpha)
	{
		_color_alpha = alpha;
	}

	// 直線描画
	void drawLine(int x1, int y1, int x2, int y2)
	{
		x1 += _ox;
		y1 += _oy;
		x2 += _ox;
		y2 += _oy;

		// Only the first two vertices are drawn (count 2); the rest of _vertex keeps old values
		// that GL ignores.
		_vertex[0] = (short)x1;
		_vertex[1] = (short)y1;
		_vertex[2] = (short)x2;
		_vertex[3] = (short)y2;

		_sb_vertex.clear();
		_sb_vertex.put(_vertex);
		_sb_vertex.position(0);

		// Texturing is turned off so the line takes only the flat color; textured draws turn it
		// back on.
		_gl.glDisable(GL10.GL_TEXTURE_2D);

		_gl.glBlendFunc(_g2_param1, _g2_param2);

		_gl.glColor4f(_color_r / 255f, _color_g / 255f, _color_b / 255f, _color_alpha / 255f);

		_gl.glVertexPointer(2, GL10.GL_SHORT, 0, _sb_vertex);

		_gl.glDrawArrays(GL10.GL_LINES, 0, 2);
	}

	// 矩形描画
	void fillRect(int x, int y, int w, int h)
	{
		x += _ox;
		y += _oy;

		// Corners go top-left, bottom-left, top-right, bottom-right, the zigzag GL_TRIANGLE_STRIP
		// needs for two triangles; fillRect(10,20,30,40) gives (10,20),(10,60),(40,20),(40,60).
		_vertex[0] = (short)x;
		_vertex[1] = (short)y;
		_vertex[2] = (short)x;
		_vertex[3] = (short)(y + h);
		_vertex[4] = (short)(x + w);
		_vertex[5] = (short)y;
		_vertex[6] = (short)(x + w);
		_vertex[7] = (short)(y + h);

		_sb_vertex.clear();
		_sb_vertex.put(_vertex);
		_sb_vertex.position(0);

		_gl.glDisable(GL10.GL_TEXTURE_2D);

		_gl.glBlendFunc(_g2_param1, _g2_param2);

		_gl.glColor4f(_color_r / 255f, _color_g / 255f, _color_b / 255f, _color_alpha / 255f);

		_gl.glVertexPointer(2, GL10.GL_SHORT, 0, _sb_vertex);

		_gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}



	// イメージ描画
	void setImageColor(int r, int g, int b)
	{
		_image_r = r;
		_image_g = g;
		_image_b = b;

		_image_alpha = 255;
	}

	void setImageColor(int r, int g, int b, int a)
	{
		_image_r = r;
		_image_g = g;
		_image_b = b;

		_image_alpha = a;
	}

	void setImageAlpha(int a)
	{
		_image_alpha = a;
	}

	void drawImage(Texture tex, int x, int y)
	{
		// Whole texture at its own size: source rectangle 0,0,_w,_h.
		drawScaledImage(tex, x, y, tex._w, tex._h, 0, 0, tex._w, tex._h);
	}

	void drawImage(Texture tex, int x, int y, int sx, int sy, int sw, int sh)
	{
		// Draws the sw by sh source region at its own size.
		drawScaledImage(tex, x, y, sw, sh, sx, sy, sw, sh);
	}

	void drawScaledImage(Texture tex, int x, int y, int w, int h)
	{
		drawScaledImage(tex, x, y, w, h, 0, 0, tex._w, tex._h);
	}

	void drawScaledImage(Texture tex, int x, int y, int w, int h, int sx, int sy, int sw, int sh)
	{
		x += _ox;
		y += _oy;

		// Each flip mode only changes which screen corner receives each texture corner; texture
		// coordinates below always keep the FLIP_NONE order. The two 90 degree modes cover h
		// across and w down on screen.
		if(_flip_mode == FLIP_NONE)
		{
			_vertex[0] = (short)x;
			_vertex[1] = (short)y;
			_vertex[2] = (short)x;
			_vertex[3] = (short)(y + h);
			_vertex[4] = (short)(x + w);
			_vertex[5] = (short)y;
			_vertex[6] = (short)(x + w);
			_vertex[7] = (short)(y + h);
		}
		else if (_flip_mode == FLIP_HORIZONTAL) // 左右反転
		{
			_vertex[0] = (short)(x + w);
			_vertex[1] = (short)y;
			_vertex[2] = (short)(x + w);
			_vertex[3] = (short)(y + h);
			_vertex[4] = (short)x;
			_vertex[5] = (short)y;
			_vertex[6] = (short)x;
			_vertex[7] = (short)(y + h);
		}
		else if (_flip_mode == FLIP_VERTICAL) // 上下反転
		{
			_vertex[0] = (short)x;
			_vertex[1] = (short)(y + h);
			_vertex[2] = (short)x;
			_vertex[3] = (short)y;
			_vertex[4] = (short)(x + w);
			_vertex[5] = (short)(y + h);
			_vertex[6] = (short)(x + w);
			_vertex[7] = (short)y;
		}
		else if (_flip_mode == FLIP_ROTATE) // 180度回転
		{
			_vertex[0] = (short)(x + w);
			_vertex[1] = (short)(y + h);
			_vertex[2] = (short)(x + w);
			_vertex[3] = (short)y;
			_vertex[4] = (short)x;
			_vertex[5] = (short)(y + h);
			_vertex[6] = (short)x;
			_vertex[7] = (short)y;
		}
		else if (_flip_mode == FLIP_ROTATE_LEFT) // 左90度回転（幅h、高さwで描く）
		{
			_vertex[0] = (short)x;
			_vertex[1] = (short)(y + w);
			_vertex[2] = (short)(x + h);
			_vertex[3] = (short)(y + w);
			_vertex[4] = (short)x;
			_vertex[5] = (short)y;
			_vertex[6] = (short)(x + h);
			_vertex[7] = (short)y;
		}
		else if (_flip_mode == FLIP_ROTATE_RIGHT) // 右90度回転（幅h、高さwで描く）
		{
			_vertex[0] = (short)(x + h);
			_vertex[1] = (short)y;
			_vertex[2] = (short)x;
			_vertex[3] = (short)y;
			_vertex[4] = (short)(x + h);
			_vertex[5] = (short)(y + w);
			_vertex[6] = (short)x;
			_vertex[7] = (short)(y + w);
		}

		_sb_vertex.clear();
		_sb_vertex.put(_vertex);
		_sb_vertex.position(0);

		// Source pixels are divided by the padded size _w2/_h2 into 16.16 fixed point: sx 32 on a
		// 128-wide texture gives 65536*32/128 = 16384, i.e. 0.25. 65536 times a coordinate must
		// fit in an int, so coordinates stay below 32768.
		_texture[0] = sx;
		_texture[1] = sy;
		_texture[2] = sx;
		_texture[3] = sy + sh;
		_texture[4] = sx + sw;
		_texture[5] = sy;
		_texture[6] = sx + sw;
		_texture[7] = sy + sh;
		for(int k = 0; k < 4; ++k)
		{
			_texture[k * 2 + 0] = 65536 * _texture[k * 2 + 0] / tex._w2;
			_texture[k * 2 + 1] = 65536 * _texture[k * 2 + 1] / tex._h2;
		}

		_ib_texture.clear();
		_ib_texture.put(_texture);
		_ib_texture.position(0);

		_gl.glEnable(GL10.GL_TEXTURE_2D);

		_gl.glBlendFunc(_g2_param1, _g2_param2);

		// Images take the image tint, not the shape color.
		_gl.glColor4f(_image_r / 255f, _image_g / 255f, _image_b / 255f, _image_alpha / 255f);

		_gl.glBindTexture(GL10.GL_TEXTURE_2D, tex._name);
		_gl.glVertexPointer(2, GL10.GL_SHORT, 0, _sb_vertex);
		_gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, _ib_texture);

		_gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	void drawTransformedImage(Texture tex,
		int x1, int y1,
		int x2, int y2,
		int x3, int y3,
		int x4, int y4,
		int sx, int sy, int sw, int sh)
	{

		x1 += _ox;
		y1 += _oy;
		x2 += _ox;
		y2 += _oy;
		x3 += _ox;
		y3 += _oy;
		x4 += _ox;
		y4 += _oy;

		// Corners are given around the quad as 1,2,3,4 and sent as 1,2,4,3 for the strip, so point
		// 1 gets the source top-left, 2 bottom-left, 3 bottom-right and 4 top-right; any four
		// points give a skewed or rotated image. Flip mode is not applied here.
		_vertex[0] = (short)x1;
		_vertex[1] = (short)y1;
		_vertex[2] = (short)x2;
		_vertex[3] = (short)y2;
		_vertex[4] = (short)x4;
		_vertex[5] = (short)y4;
		_vertex[6] = (short)x3;
		_vertex[7] = (short)y3;

		_sb_vertex.clear();
		_sb_vertex.put(_vertex);
		_sb_vertex.position(0);

		_texture[0] = sx;
		_texture[1] = sy;
		_texture[2] = sx;
		_texture[3] = sy + sh;
		_texture[4] = sx + sw;
		_texture[5] = sy;
		_texture[6] = sx + sw;
		_texture[7] = sy + sh;
		for(int k = 0; k < 4; ++k)
		{
			_texture[k * 2 + 0] = 65536 * _texture[k * 2 + 0] / tex._w2;
			_texture[k * 2 + 1] = 65536 * _texture[k * 2 + 1] / tex._h2;
		}

		_ib_texture.clear();
		_ib_texture.put(_texture);
		_ib_texture.position(0);

		_gl.glEnable(GL10.GL_TEXTURE_2D);

		_gl.glBlendFunc(_g2_param1, _g2_param2);

		_gl.glColor4f(_image_r / 255f, _image_g / 255f, _image_b / 255f, _image_alpha / 255f);

		_gl.glBindTexture(GL10.GL_TEXTURE_2D, tex._name);
		_gl.glVertexPointer(2, GL10.GL_SHORT, 0, _sb_vertex);
		_gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, _ib_texture);

		_gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

	}



	// テキスト描画
	void drawString(Texture tex, int x, int y)
	{
		x += _ox;
		y += _oy;

		// Draws the whole texture at its own size and ignores flip mode.
		_vertex[0] = (short)x;
		_vertex[1] = (short)y;
		_vertex[2] = (short)x;
		_vertex[3] = (short)(y + tex._h);
		_vertex[4] = (short)(x + tex._w);
		_vertex[5] = (short)y;
		_vertex[6] = (short)(x + tex._w);
		_vertex[7] = (short)(y + tex._h);

		_sb_vertex.clear();
		_sb_vertex.put(_vertex);
		_sb_vertex.position(0);

		_texture[0] = 0;
		_texture[1] = 0;
		_texture[2] = 0;
		_texture[3] = tex._h;
		_texture[4] = tex._w;
		_texture[5] = 0;
		_texture[6] = tex._w;
		_texture[7] = tex._h;
		for(int k = 0; k < 4; ++k)
		{
			_texture[k * 2 + 0] = 65536 * _texture[k * 2 + 0] / tex._w2;
			_texture[k * 2 + 1] = 65536 * _texture[k * 2 + 1] / tex._h2;
		}

		_ib_texture.clear();
		_ib_texture.put(_texture);
		_ib_texture.position(0);

		_gl.glEnable(GL10.GL_TEXTURE_2D);

		_gl.glBlendFunc(_g2_param1, _g2_param2);

		// Text is tinted with the shape color from setColor rather than the image tint.
		_gl.glColor4f(_color_r / 255f, _color_g / 255f, _color_b / 255f, _color_alpha / 255f);
		_gl.glBindTexture(GL10.GL_TEXTURE_2D, tex._name);
		_gl.glVertexPointer(2, GL10.GL_SHORT, 0, _sb_vertex);
		_gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, _ib_texture);

		_gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}







	// フリップモード設定
	void setFlipMode(int mode)
	{
		// Only stored; it changes the next drawImage or drawScaledImage call.
		_flip_mode = mode;
	}

	void setRenderMode(int mode)
	{
		// A value not listed here, such as 2, keeps the previous factors. REPL is ordinary alpha
		// blending, ADD adds the source scaled by its alpha, MUL multiplies the destination by the
		// source color, and SCREEN gives s + d - s*d.
		if(mode == OP_REPL)
		{
			_g2_param1 = GL10.GL_SRC_ALPHA;
			_g2_param2 = GL10.GL_ONE_MINUS_SRC_ALPHA;
		}
		else if(mode == OP_ADD)
		{
			_g2_param1 = GL10.GL_SRC_ALPHA;
			_g2_param2 = GL10.GL_ONE;
		}
		else if(mode == OP_MUL)
		{
			_g2_param1 = GL10.GL_ZERO;
			_g2_param2 = GL10.GL_SRC_COLOR;
		}
		else if(mode == OP_SCREEN)
		{
			_g2_param1 = GL10.GL_ONE_MINUS_DST_COLOR;
			_g2_param2 = GL10.GL_ONE;
		}
	}
}
