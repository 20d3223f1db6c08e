package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Test-only stand-in for Android's native EGL context, which Robolectric can't run: it has no GL.
 */
public class EGLContextImpl extends EGLContext {

    public EGLContextImpl() {
    }


    public EGLContextImpl(long handle) {
    }


    @Override
    public GL getGL() {
        return null;
    }
}
