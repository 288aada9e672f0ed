/*
 * Renders a PrimitiveArray of quads as GL triangles, converting its integer positions, packed RGB
 * colors and pixel texture coordinates into the GL-ready arrays it carries and drawing them in one
 * call. setPrimitiveTexture must come first for textured data, since it binds the texture and
 * supplies the padded size that scales texture coordinates. Color and texture modes come from the
 * array's _param, blending from the attr argument. After the draw the color array is disabled
 * again and, for normal blending, blending is switched back on.
 */
package jp.co.melsario.hlcmeyo;

import javax.microedition.khronos.opengles.GL10;

class Graphics3D
{
	GL10 _gl;

	Texture _tex;

	int _pro_width, _pro_height, _pro_near, _pro_far;
	int _center_x, _center_y;


	static final int PRIMITIVE_QUADS = 4;

	static final int ATTR_BLEND_NORMAL = 0;
	/**
	 * Blend choices live in the MASK_BLEND bits; HALF also lowers alpha to 0x8000, 0.5 in 16.16.
	 */
	static final int ATTR_BLEND_HALF = 0x20;
	static final int ATTR_BLEND_ADD = 0x40;
	static final int ATTR_BLEND_MUL = 0x80;
	static final int ATTR_BLEND_SCREEN = 0xa0;

	static final int MASK_COLOR = 0xc00;
	static final int COLOR_NONE = 0;
	static final int COLOR_PER_COMMAND = 0x400;
	static final int COLOR_PER_FACE = 0x800;
	static final int COLOR_PER_VERTEX = 0xc00;

	static final int MASK_BLEND = 0xe0;

	static final int MASK_TEXTURE = 0x3000;
	static final int TEXTURE_COORD_NONE = 0;
	static final int TEXTURE_COORD_PER_VERTEX = 0x3000;


	// 四角形を2つの三角形に分割するための頂点順
	static final int[] list = {0, 1, 3, 2, 3, 1};



	Graphics3D(GL10 gl)
	{
		_gl = gl;
	}




	void setPrimitiveTexture(Texture tex)
	{
		_tex = tex;
		_gl.glBindTexture(GL10.GL_TEXTURE_2D, _tex._name);
	}



	void renderPrimitives(PrimitiveArray p, int attr)
	{
		// Renders all _n primitives.
		renderPrimitives(p, 0, p._n, attr);
	}

	void renderPrimitives(PrimitiveArray p, int offset, int length, int attr)
	{
		// 後々のために形状を選択できるようにすべし・・・


		if(p._type == Graphics3D.PRIMITIVE_QUADS)
		{
			// Each quad expands to _tri_point vertices through list, with z negated; for quad i,
			// entry j=2 reads corner list[2]=3 of quad offset+i. Other primitive types leave
			// _gl_vertex as it was.
			for(int i = 0; i < length; ++i)
			{
				for(int j = 0; j < p._tri_point; ++j) 
				{
					p._gl_vertex[(p._tri_point * i + j) * 3 + 0] = (short)p._vertex[((offset + i) * p._point + list[j]) * 3 + 0];
					p._gl_vertex[(p._tri_point * i + j) * 3 + 1] = (short)p._vertex[((offset + i) * p._point + list[j]) * 3 + 1];
					p._gl_vertex[(p._tri_point * i + j) * 3 + 2] = (short)-p._vertex[((offset + i) * p._point + list[j]) * 3 + 2];
				}
			}
		}


		p._sb_vertex.clear();
		// Sends only the share of _gl_vertex that length primitives need, taking it as sized for
		// _n of them; with _n 10 and length 4, 40 percent is sent.
		p._sb_vertex.put(p._gl_vertex, 0, p._gl_vertex.length * length / p._n);
		p._sb_vertex.position(0);
		_gl.glVertexPointer(3, GL10.GL_SHORT, 0, p._sb_vertex);



		// 1.0 in 16.16 fixed point; half blending uses 0.5.
		int alpha2  = 0x10000;	// :: アルファ
		if ((attr & MASK_BLEND) == ATTR_BLEND_HALF) {
			alpha2  = 0x8000;	// :: アルファ
		}

		if((p._param & MASK_COLOR) == COLOR_PER_COMMAND) 
		{	// 複数のファセットで同じ色を使い回すようにすべし・・・
			// Colors are packed 0xRRGGBB and each byte becomes fixed point, so 0xff gives 65536
			// and 0x80 gives 65536*128/255 = 32896. Every vertex here shares _color[0].
			for(int k = 0; k < p._tri_point * length; ++k) 
			{
				p._gl_color[k * 4 + 0] = 65536 * ((p._color[0] >> 16) & 0xff) / 255;
				p._gl_color[k * 4 + 1] = 65536 * ((p._color[0] >> 8) & 0xff) / 255;
				p._gl_color[k * 4 + 2] = 65536 * (p._color[0] & 0xff) / 255;
				p._gl_color[k * 4 + 3] = alpha2;
			}

		}
		else if((p._param & MASK_COLOR) == COLOR_PER_FACE) {
			for(int k = 0; k < p._tri_point * length; ++k) 
			{
				// k / _tri_point is the primitive index within the range, so all vertices of a
				// quad take its face color.
				p._gl_color[k * 4 + 0] = 65536 * ((p._color[k / p._tri_point + offset] >> 16) & 0xff) / 255;
				p._gl_color[k * 4 + 1] = 65536 * ((p._color[k / p._tri_point + offset] >> 8) & 0xff) / 255;
				p._gl_color[k * 4 + 2] = 65536 * (p._color[k / p._tri_point + offset] & 0xff) / 255;
				p._gl_color[k * 4 + 3] = alpha2;
			}
		}
		else if((p._param & MASK_COLOR) == COLOR_PER_VERTEX) {
			// Per-vertex colors, like texture coordinates below, are filled only for four-point
			// primitives.
			if(p._point == 4) {
				for(int i = 0; i < length; ++i)
				{
					for(int j = 0; j < p._tri_point; ++j) 
					{
						p._gl_color[(p._tri_point * i + j) * 4 + 0] = 65536 * ((p._color[(offset + i) * p._point + list[j]] >> 16) & 0xff) / 255;
						p._gl_color[(p._tri_point * i + j) * 4 + 1] = 65536 * ((p._color[(offset + i) * p._point + list[j]] >> 8) & 0xff) / 255;
						p._gl_color[(p._tri_point * i + j) * 4 + 2] = 65536 * (p._color[(offset + i) * p._point + list[j]] & 0xff) / 255;
						p._gl_color[(p._tri_point * i + j) * 4 + 3] = alpha2;	
					}		
				}
			}

		}


		if((p._param & MASK_TEXTURE) != TEXTURE_COORD_NONE) {

			if(p._point == 4) {
				for(int i = 0; i < length; ++i)
				{
					for(int j = 0; j < p._tri_point; ++j) 
					{
						// Pixel coordinates are scaled by the bound texture's padded size, so _tex
						// must already be set.
						p._gl_texture[(p._tri_point * i + j) * 2 + 0] = 65536 * p._texture[((offset + i) * p._point + list[j]) * 2 + 0] / _tex._w2;
						p._gl_texture[(p._tri_point * i + j) * 2 + 1] = 65536 * p._texture[((offset + i) * p._point + list[j]) * 2 + 1] / _tex._h2;
						
					}
				}
			}

			p._ib_texture.clear();
			p._ib_texture.put(p._gl_texture, 0, p._gl_texture.length * length / p._n);
			p._ib_texture.position(0);

			// White with the chosen alpha, so the texture is drawn untinted unless a color array
			// is enabled below.
			_gl.glColor4x(0x10000, 0x10000, 0x10000, alpha2);

			_gl.glEnable(GL10.GL_TEXTURE_2D);
			_gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, p._ib_texture);
		}
		else 
		{
			_gl.glDisable(GL10.GL_TEXTURE_2D);
		}

		// 色



		if((p._param & MASK_COLOR) != 0)
		{
			p._ib_color.clear();
			p._ib_color.put(p._gl_color, 0, p._gl_color.length * length / p._n);
			p._ib_color.position(0);
	
			// The color array is on only for this draw and turned off after it, so later draws
			// without colors use the current color.
			_gl.glEnableClientState(GL10.GL_COLOR_ARRAY);	// ここで有効化しないと・・・
			_gl.glColorPointer(4, GL10.GL_FIXED, 0, p._ib_color);
		}






		// ブレンドモードの設定
		if ((attr & MASK_BLEND) == ATTR_BLEND_NORMAL) {	// これ以降デフォルトブレンド
			// Normal mode switches blending off and back on after the draw; the glBlendFunc below
			// still runs and stays in effect for later draws.
			_gl.glDisable(GL10.GL_BLEND);
		}

		if ((attr & MASK_BLEND) == ATTR_BLEND_HALF) {	// 半透明
			_gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		else if ((attr & MASK_BLEND) == ATTR_BLEND_ADD) {
			_gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		}
		else if ((attr & MASK_BLEND) == ATTR_BLEND_MUL) {
			_gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_SRC_COLOR);
		}
		else if ((attr & MASK_BLEND) == ATTR_BLEND_SCREEN) {
			_gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
		}
		else {	// デフォルト(通常)と同じ
			_gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}





		// Draws _tri_point vertices per primitive.
		_gl.glDrawArrays(GL10.GL_TRIANGLES, 0, p._tri_point * length);



		if((p._param & MASK_COLOR) != 0)
		{
			_gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}

		// ブレンドモードの戻し
		if ((attr & MASK_BLEND) == ATTR_BLEND_NORMAL) {	// これ以降デフォルトブレンド
			_gl.glEnable(GL10.GL_BLEND);
		}


	}

}
