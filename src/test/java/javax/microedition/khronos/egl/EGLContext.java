package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test stand-in for the phone's GPU driver. Android's own EGLContext hands out a native EGL that
 * cannot load outside a device; this one answers libGDX's start-up check (one config found, every
 * other call succeeds) so that AndroidLauncher.onCreate completes under Robolectric. No frame is
 * drawn.
 */
public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                // In EGL10.eglChooseConfig, args[4] is num_config; writing 1 reports one matching
                // config found.
                if (method.getName().equals("eglChooseConfig")) {
                    ((int[]) args[4])[0] = 1;
                }
                // Boolean calls report success, int calls 0, and calls returning objects such as
                // displays or surfaces get null.
                return method.getReturnType() == boolean.class ? Boolean.TRUE
                        : method.getReturnType() == int.class ? Integer.valueOf(0) : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
