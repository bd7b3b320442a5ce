/*
 * Stand-in for the phone's GPU driver: a Robolectric shadow of android.opengl.GLES20, registered
 * in robolectric.properties. It hands out object ids, reports every shader compiled and every
 * program linked, and draws nothing. The GLES20 calls it does not shadow stay Robolectric's no-ops.
 */
package com.eltara.catchcandies.device;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class GpuDriver {
	private static int lastId;

	private static synchronized int newId() {
		return ++lastId;
	}

	private static void fill(int n, IntBuffer ids) {
		for (int i = 0; i < n; i++) ids.put(ids.position() + i, newId());
	}

	private static void fill(int n, int[] ids, int offset) {
		for (int i = 0; i < n; i++) ids[offset + i] = newId();
	}

	@Implementation
	protected static int glCreateShader(int type) { return newId(); }

	@Implementation
	protected static int glCreateProgram() { return newId(); }

	@Implementation
	protected static void glGenBuffers(int n, IntBuffer ids) { fill(n, ids); }

	@Implementation
	protected static void glGenBuffers(int n, int[] ids, int offset) { fill(n, ids, offset); }

	@Implementation
	protected static void glGenFramebuffers(int n, IntBuffer ids) { fill(n, ids); }

	@Implementation
	protected static void glGenFramebuffers(int n, int[] ids, int offset) { fill(n, ids, offset); }

	@Implementation
	protected static void glGenRenderbuffers(int n, IntBuffer ids) { fill(n, ids); }

	@Implementation
	protected static void glGenRenderbuffers(int n, int[] ids, int offset) { fill(n, ids, offset); }

	@Implementation
	protected static void glGenTextures(int n, IntBuffer ids) { fill(n, ids); }

	@Implementation
	protected static void glGenTextures(int n, int[] ids, int offset) { fill(n, ids, offset); }

	@Implementation
	protected static void glGetShaderiv(int shader, int name, IntBuffer params) {
		// Writes GL_TRUE for any name asked, where a real driver gives the compile status or, for
		// GL_INFO_LOG_LENGTH, a length.
		params.put(params.position(), GLES20.GL_TRUE);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int name, IntBuffer params) {
		// Other names, such as GL_ACTIVE_UNIFORMS, read 0 here, while a real driver gives the
		// program's counts.
		params.put(params.position(), name == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static String glGetShaderInfoLog(int shader) { return ""; }

	@Implementation
	protected static String glGetProgramInfoLog(int program) { return ""; }

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
	}
}
