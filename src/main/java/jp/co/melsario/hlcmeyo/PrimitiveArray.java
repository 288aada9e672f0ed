/*
 * Holds one primitive batch for drawing: source arrays that callers fill in place through the
 * getters, plus triangle-expanded arrays with native-order direct buffers sized for OpenGL. The
 * constructor fixes every size from the primitive type, the count and the color or texture bits of
 * param, and nothing is resized later.
 */
package jp.co.melsario.hlcmeyo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

class PrimitiveArray {
    int _type;
    int _param;
    int _n;
    /**
     * Points per source primitive; _tri_point is the point count after splitting into triangles,
     * and both stay 0 for any type but quads, which leaves every array empty.
     */
    int _point;
    int _tri_point;

    int[] _vertex;
    short[] _gl_vertex;
    ShortBuffer _sb_vertex;

    int[] _color;
    int[] _gl_color;
    IntBuffer _ib_color;

    int[] _texture;
    int[] _gl_texture;
    IntBuffer _ib_texture;


    PrimitiveArray(int type, int param, int n) {

	_type = type;
	_param = param;
	_n = n;

	// quads are drawn as two triangles each
	switch (type) {
	case Graphics3D.PRIMITIVE_QUADS:
	    _point = 4;
	    _tri_point = 6;
	    break;

	default:
	    break;
	}

	// Three coordinates per point: for n = 2 quads this gives 24 ints here and 36 shorts below, so
	// the direct buffer is 72 bytes.
	_vertex = new int[_point * 3 * n];
	_gl_vertex = new short[_tri_point * 3 * n];
	ByteBuffer vbb = ByteBuffer.allocateDirect(_gl_vertex.length * 2);
	vbb.order(ByteOrder.nativeOrder());
	_sb_vertex = vbb.asShortBuffer();

	if ((param & Graphics3D.MASK_COLOR) != Graphics3D.COLOR_NONE) {
	    if ((param & Graphics3D.MASK_COLOR) == Graphics3D.COLOR_PER_COMMAND) {
		// A single shared color for the whole array, while COLOR_PER_FACE keeps one color per
		// primitive and COLOR_PER_VERTEX one per vertex.
		_color = new int[1];
	    }
	    else if ((param & Graphics3D.MASK_COLOR) == Graphics3D.COLOR_PER_FACE) {
		_color = new int[n];
	    }
	    else if ((param & Graphics3D.MASK_COLOR) == Graphics3D.COLOR_PER_VERTEX) {
		_color = new int[_point * n];
	    }

	    // Four ints per triangle point, whichever of the three color modes chose the source array
	    // size.
	    _gl_color = new int[_tri_point * 4 * _n];
	    ByteBuffer cbb = ByteBuffer.allocateDirect(_gl_color.length * 4);
	    cbb.order(ByteOrder.nativeOrder());
	    _ib_color = cbb.asIntBuffer();
	}
	else if ((param & Graphics3D.MASK_TEXTURE) == Graphics3D.TEXTURE_COORD_PER_VERTEX) {
	    _texture = new int[_point * 2 * n];

	    _gl_texture = new int[_tri_point * 2 * n];
	    ByteBuffer tbb = ByteBuffer.allocateDirect(_gl_texture.length * 4);
	    tbb.order(ByteOrder.nativeOrder());
	    _ib_texture = tbb.asIntBuffer();
	}
    }

    int getType() {
	return _type;
    }

    int getParam() {
	return _param;
    }

    int size() {
	return _n;
    }

    int[] getVertexArray() {
	return _vertex;
    }

    int[] getColorArray() {
	return _color;
    }

    int[] getTextureCoordArray() {
	return _texture;
    }

}
