/*
 * Stand-in for the phone's EGL driver (android-all's EGLImpl binds to a native library that the
 * test JVM lacks). It sits on the test class path ahead of android-all: Robolectric never
 * instruments javax.microedition, so a shadow would not take. It offers one config and every call
 * succeeds; no GL object exists behind it.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
	private final EGLContext context = new EGLContextImpl(1);
	private final EGLDisplay display = new EGLDisplay() {};
	private final EGLSurface surface = new EGLSurface() {};
	private final EGLConfig config = new EGLConfig() {};

	public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int size, int[] numConfig) {
		// attribList is ignored, and this one config is offered whatever is asked, whereas real
		// EGL returns only the configs that match the list.
		if (configs != null && size > 0) configs[0] = config;
		if (numConfig != null) numConfig[0] = 1;
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) { return true; }
	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) { return context; }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) { return surface; }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) { return surface; }
	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) { return surface; }
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		// Every attribute, colour and depth sizes included, reads 0 here, whereas real EGL gives
		// the config's actual values.
		value[0] = 0;
		return true;
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] numConfig) {
		return eglChooseConfig(display, null, configs, size, numConfig);
	}

	public EGLContext eglGetCurrentContext() { return context; }
	public EGLDisplay eglGetCurrentDisplay() { return display; }
	public EGLSurface eglGetCurrentSurface(int readdraw) { return surface; }
	public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
	public int eglGetError() { return EGL_SUCCESS; }

	public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
		if (majorMinor != null) { majorMinor[0] = 1; majorMinor[1] = 4; }
		return true;
	}

	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return true; }
	/**
	 * Returns true without writing value, while real EGL writes the attribute there;
	 * eglQuerySurface below does the same.
	 */
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return true; }
	public String eglQueryString(EGLDisplay display, int name) { return ""; }
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return true; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }
	public boolean eglTerminate(EGLDisplay display) { return true; }
	public boolean eglWaitGL() { return true; }
	public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
