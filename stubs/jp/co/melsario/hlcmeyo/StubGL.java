package jp.co.melsario.hlcmeyo;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * A plain stand-in for the device's OpenGL ES driver, which is a renderer and is not rebuilt
 * here: glGenTextures hands out texture names, and every other call does nothing.
 */
public class StubGL {
	public static GL10 create() {
		int[] last = {0};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> {
					// The IntBuffer form of glGenTextures fills nothing here, unlike a real
					// driver.
					if (method.getName().equals("glGenTextures") && args[1] instanceof int[]) {
						int[] names = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++) names[(Integer) args[2] + i] = ++last[0];
					}
					Class<?> type = method.getReturnType();
					return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
				});
	}
}
