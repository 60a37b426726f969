package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Test stand-in for the phone's GPU driver: Android's EGLContextImpl (EGL10.EGL_NO_CONTEXT) without
 * the native GLImpl, which cannot load outside a device.
 */
public class EGLContextImpl extends EGLContext {
    /**
     * The only state: equals and hashCode both use it, so two contexts built with the same handle
     * are equal.
     */
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // No native GL exists off a device.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EGLContextImpl && mEGLContext == ((EGLContextImpl) o).mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
