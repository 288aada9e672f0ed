/*
 * Checks how Graphics, Graphics3D and Texture turn drawing calls into GL10 calls. A dynamic proxy
 * implements GL10 and records each call as its method name followed by its arguments; buffer
 * contents are copied at call time, so later writes to a buffer cannot change what was recorded.
 * last() finds the most recent call of a method and buffer() its final argument, which the tests
 * compare with expected arrays. Texture coordinates and colours arrive in 16.16 fixed point, where
 * 65536 is 1.0, and texture corners run top left, bottom left, top right, bottom right.
 */
package jp.co.melsario.hlcmeyo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {
	// a GL10 that records each call, with the contents of the buffers it is handed
	final List<Object[]> calls = new ArrayList<>();
	/**
	 * Methods without arguments get null args, so their record holds just the name. glGenTextures
	 * receives calls.size() as its name, which is positive and differs per call. int results are
	 * 0, and every other return is null.
	 */
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				Object[] call = new Object[args == null ? 1 : args.length + 1];
				call[0] = method.getName();
				for (int i = 1; i < call.length; i++) call[i] = copy(args[i - 1]);
				calls.add(call);
				if (method.getName().equals("glGenTextures")) ((int[]) args[1])[0] = calls.size();
				return method.getReturnType() == int.class ? (Object) 0 : null;
			});

	/**
	 * duplicate() shares the contents but has its own position, so reading from position to limit
	 * leaves the caller's buffer unmoved. Both buffer kinds become int[] so one assertArrayEquals
	 * serves both. Other arguments are kept as they are.
	 */
	static Object copy(Object arg) {
		if (arg instanceof ShortBuffer) {
			ShortBuffer b = ((ShortBuffer) arg).duplicate();
			int[] v = new int[b.remaining()];
			for (int i = 0; i < v.length; i++) v[i] = b.get();
			return v;
		}
		if (arg instanceof IntBuffer) {
			IntBuffer b = ((IntBuffer) arg).duplicate();
			int[] v = new int[b.remaining()];
			b.get(v);
			return v;
		}
		return arg;
	}

	/**
	 * Searches from the end, so the latest call of that name wins; a method never called fails the
	 * test by name.
	 */
	Object[] last(String name) {
		for (int i = calls.size() - 1; i >= 0; i--) if (calls.get(i)[0].equals(name)) return calls.get(i);
		throw new AssertionError(name + " was not called");
	}

	/**
	 * The pointer calls take their buffer as the last argument, which is the one returned.
	 */
	int[] buffer(String name) {
		Object[] call = last(name);
		return (int[]) call[call.length - 1];
	}

	static int[] head(int[] values, int n) {
		return Arrays.copyOf(values, n);
	}

	static Texture texture(GL10 gl, int w, int h) {
		return new Texture(gl, Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
	}

	/**
	 * Corner i lies at (i, 10i, 100i), so each vertex in the output shows which corner it came
	 * from and whether z was negated.
	 */
	static PrimitiveArray quads(int param, int n) {
		PrimitiveArray p = new PrimitiveArray(Graphics3D.PRIMITIVE_QUADS, param, n);
		for (int i = 0; i < n * 4; i++) {
			p._vertex[i * 3] = i;
			p._vertex[i * 3 + 1] = 10 * i;
			p._vertex[i * 3 + 2] = 100 * i;
		}
		return p;
	}

	@Test
	public void theRenderersGraphicsDrawThroughGl() {
		// The Host is built on the recording GL, so the renderer's own Graphics and Graphics3D
		// draw into calls.
		Host h = new Host(gl);
		h.frames(10);
		MyRenderer r = h.renderer;
		assertEquals(100, r.si_scn);
		calls.clear();
		r.g.drawImage(r.img[11], 0, 0);			// 480x800 in a 512x1024 texture
		// 480 / 512 × 65536 = 61440 and 800 / 1024 × 65536 = 51200: only the image's part of the
		// padded texture is sampled.
		assertArrayEquals(new int[] {0, 0, 0, 51200, 61440, 0, 61440, 51200}, buffer("glTexCoordPointer"));
		assertArrayEquals(new Object[] {"glBindTexture", GL10.GL_TEXTURE_2D, r.img[11]._name}, last("glBindTexture"));

		PrimitiveArray p = quads(Graphics3D.COLOR_PER_VERTEX, 1);
		System.arraycopy(new int[] {0xff0000, 0x00ff00, 0x0000ff, 0xffffff}, 0, p.getColorArray(), 0, 4);
		r.g3d.renderPrimitives(p, Graphics3D.ATTR_BLEND_HALF);
		// one quad, two triangles: corners 0, 1, 3, 2, 3, 1 with z turned over
		assertArrayEquals(new int[] {0, 0, 0, 1, 10, -100, 3, 30, -300, 2, 20, -200, 3, 30, -300, 1, 10, -100},
				buffer("glVertexPointer"));
		// Colours follow the same corner order as the vertices: 0 red, 1 green, 3 white, 2 blue.
		// ATTR_BLEND_HALF sets every alpha to 0x8000, one half.
		assertArrayEquals(new int[] {65536, 0, 0, 0x8000, 0, 65536, 0, 0x8000, 65536, 65536, 65536, 0x8000,
				0, 0, 65536, 0x8000}, head(buffer("glColorPointer"), 16));
		assertArrayEquals(new Object[] {"glDrawArrays", GL10.GL_TRIANGLES, 0, 6}, last("glDrawArrays"));

		PrimitiveArray t = quads(Graphics3D.TEXTURE_COORD_PER_VERTEX, 1);
		System.arraycopy(new int[] {0, 0, 0, 16, 16, 16, 16, 0}, 0, t.getTextureCoordArray(), 0, 8);
		r.g3d.setPrimitiveTexture(r.img[12]);	// 32x32
		r.g3d.renderPrimitives(t, Graphics3D.ATTR_BLEND_HALF);
		assertArrayEquals(new Object[] {"glColor4x", 0x10000, 0x10000, 0x10000, 0x8000}, last("glColor4x"));
		// Texture coordinates are image pixels scaled by the 32-pixel texture: 16 / 32 × 65536 =
		// 32768.
		assertArrayEquals(new int[] {0, 0, 0, 32768, 32768, 0, 32768, 32768}, head(buffer("glTexCoordPointer"), 8));
	}

	@Test
	public void graphicsMapsImagesStringsAndRectsOntoTheTexture() {
		Graphics g = new Graphics(gl);
		g.init(0, 0, 480, 800);
		Texture tex = texture(gl, 100, 40);		// 128x64
		g.drawImage(tex, 5, 6, 32, 16, 64, 32);
		// The arguments are position, source corner and size. The quad spans 5..69 by 6..38. The
		// source (32, 16) sized 64x32 samples 32/128 to 96/128 across and 16/64 to 48/64 down,
		// giving 16384 and 49152.
		assertArrayEquals(new int[] {5, 6, 5, 38, 69, 6, 69, 38}, buffer("glVertexPointer"));
		assertArrayEquals(new int[] {16384, 16384, 16384, 49152, 49152, 16384, 49152, 49152}, buffer("glTexCoordPointer"));
		// The quad takes the requested 200x80, while the texture coordinates cover the whole
		// image: 100/128 gives 51200 and 40/64 gives 40960.
		g.drawScaledImage(tex, 0, 0, 200, 80);
		assertArrayEquals(new int[] {0, 0, 0, 80, 200, 0, 200, 80}, buffer("glVertexPointer"));
		assertArrayEquals(new int[] {0, 0, 0, 40960, 51200, 0, 51200, 40960}, buffer("glTexCoordPointer"));
		g.setFlipMode(Graphics.FLIP_HORIZONTAL);
		g.drawImage(tex, 0, 0);
		// A horizontal flip only swaps the x's, leaving the texture coordinates alone.
		assertArrayEquals(new int[] {100, 0, 100, 40, 0, 0, 0, 40}, buffer("glVertexPointer"));
		// corners in the texture's order: top left, bottom left, top right, bottom right; turned a
		// quarter, the 100x40 image stands 40 wide and 100 high
		int[][] flips = {{Graphics.FLIP_VERTICAL, 0, 40, 0, 0, 100, 40, 100, 0},
				{Graphics.FLIP_ROTATE, 100, 40, 100, 0, 0, 40, 0, 0},
				{Graphics.FLIP_ROTATE_LEFT, 0, 100, 40, 100, 0, 0, 40, 0},
				{Graphics.FLIP_ROTATE_RIGHT, 40, 0, 0, 0, 40, 100, 0, 100}};
		for (int[] f : flips) {
			g.setFlipMode(f[0]);
			g.drawImage(tex, 0, 0);
			assertArrayEquals(Arrays.copyOfRange(f, 1, 9), buffer("glVertexPointer"));
		}
		g.setFlipMode(Graphics.FLIP_NONE);

		g.setOrigin(10, 20);
		g.setColor(255, 0, 0, 51);
		// The origin shifts the quad to 10..110 by 20..60. setColor's 0-255 channels become
		// floats: alpha 51 / 255 = 0.2.
		g.drawString(tex, 0, 0);
		assertArrayEquals(new int[] {10, 20, 10, 60, 110, 20, 110, 60}, buffer("glVertexPointer"));
		assertArrayEquals(new Object[] {"glColor4f", 1f, 0f, 0f, 0.2f}, last("glColor4f"));
		assertArrayEquals(new Object[] {"glEnable", GL10.GL_TEXTURE_2D}, last("glEnable"));
		// Rectangles are drawn untextured, as a four-corner triangle strip shifted by the same
		// origin: 30x40 becomes 10..40 by 20..60.
		g.fillRect(0, 0, 30, 40);
		assertArrayEquals(new int[] {10, 20, 10, 60, 40, 20, 40, 60}, buffer("glVertexPointer"));
		assertArrayEquals(new Object[] {"glDisable", GL10.GL_TEXTURE_2D}, last("glDisable"));
		assertArrayEquals(new Object[] {"glDrawArrays", GL10.GL_TRIANGLE_STRIP, 0, 4}, last("glDrawArrays"));

		int[][] modes = {{Graphics.OP_REPL, GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA},
				{Graphics.OP_ADD, GL10.GL_SRC_ALPHA, GL10.GL_ONE}, {Graphics.OP_MUL, GL10.GL_ZERO, GL10.GL_SRC_COLOR},
				{Graphics.OP_SCREEN, GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE}};
		for (int[] m : modes) {
			g.setRenderMode(m[0]);
			// The tiny fillRect only makes the new render mode reach glBlendFunc.
			g.fillRect(0, 0, 1, 1);
			assertArrayEquals(new Object[] {"glBlendFunc", m[1], m[2]}, last("glBlendFunc"));
		}
	}

	@Test
	public void texturesRoundUpToPowersOfTwoAndTextFitsTheFont() {
		Texture tex = texture(gl, 100, 40);
		// Each side rounds up to the next power of two: 100 becomes 128 and 40 becomes 64. Sides
		// already a power of two stay, as 64 and 1 show.
		assertArrayEquals(new int[] {100, 40, 128, 64}, new int[] {tex._w, tex._h, tex._w2, tex._h2});
		assertEquals(tex._name, last("glBindTexture")[2]);	// the name glGenTextures gave
		tex = texture(gl, 64, 1);
		assertArrayEquals(new int[] {64, 1}, new int[] {tex._w2, tex._h2});

		Paint paint = new Paint();
		paint.setTextSize(32);
		Texture text = new Texture(gl, "START", 32);
		// A text texture is sized by Paint's measurements at the given text size, so its width and
		// height match those a 32-unit Paint reports.
		assertEquals((int) paint.measureText("START"), text.getWidth());
		assertEquals((int) (paint.descent() - paint.ascent()), text.getHeight());
		assertTrue(text.getHeight() > 0);
	}

	@Test
	public void graphics3dColoursEachQuadAndSetsTheBlend() {
		Graphics3D g3d = new Graphics3D(gl);
		PrimitiveArray p = quads(Graphics3D.COLOR_PER_COMMAND, 2);
		p.getColorArray()[0] = 0x336699;
		g3d.renderPrimitives(p, Graphics3D.ATTR_BLEND_ADD);
		int[] colours = buffer("glColorPointer");
		for (int v = 0; v < 12; v++) {
			// The single command colour goes to all 12 vertices of both quads. Each 8-bit channel
			// becomes c × 65536 / 255 rounded down: 0x99 = 153 gives 39321. ATTR_BLEND_ADD keeps
			// alpha at 1.0.
			assertArrayEquals(new int[] {13107, 26214, 39321, 0x10000}, Arrays.copyOfRange(colours, v * 4, v * 4 + 4));
		}
		assertArrayEquals(new Object[] {"glBlendFunc", GL10.GL_SRC_ALPHA, GL10.GL_ONE}, last("glBlendFunc"));

		p = quads(Graphics3D.COLOR_PER_FACE, 3);
		System.arraycopy(new int[] {0xff0000, 0x00ff00, 0x0000ff}, 0, p.getColorArray(), 0, 3);
		// Only quads 1 and 2 are sent: 12 vertices coloured green then blue, starting from corner
		// 4.
		g3d.renderPrimitives(p, 1, 2, Graphics3D.ATTR_BLEND_MUL);	// quads 1 and 2
		colours = buffer("glColorPointer");
		assertArrayEquals(new int[] {0, 65536, 0, 0x10000}, head(colours, 4));
		assertArrayEquals(new int[] {0, 0, 65536, 0x10000}, Arrays.copyOfRange(colours, 24, 28));
		assertEquals(4, buffer("glVertexPointer")[0]);	// quad 1's first corner
		assertArrayEquals(new Object[] {"glDrawArrays", GL10.GL_TRIANGLES, 0, 12}, last("glDrawArrays"));
		assertArrayEquals(new Object[] {"glBlendFunc", GL10.GL_ZERO, GL10.GL_SRC_COLOR}, last("glBlendFunc"));

		g3d.renderPrimitives(p, Graphics3D.ATTR_BLEND_SCREEN);
		assertArrayEquals(new Object[] {"glBlendFunc", GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE}, last("glBlendFunc"));
		calls.clear();
		// Blending is switched off around the draw and back on after it, as the ordering asserts
		// check.
		g3d.renderPrimitives(p, Graphics3D.ATTR_BLEND_NORMAL);	// drawn without blending
		assertArrayEquals(new Object[] {"glDisable", GL10.GL_BLEND}, last("glDisable"));
		assertArrayEquals(new Object[] {"glEnable", GL10.GL_BLEND}, last("glEnable"));
		assertTrue(calls.indexOf(last("glDisable")) < calls.indexOf(last("glDrawArrays")));
		assertTrue(calls.indexOf(last("glDrawArrays")) < calls.indexOf(last("glEnable")));
	}
}
