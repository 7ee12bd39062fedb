/*
 * Returns the running Application through ActivityThread, wrapping reflection failures in
 * IllegalStateException.
 */
package com.nirvana.tools.core;

import android.content.Context;

/**
 * Stand-in for the core of the one-click sign-in SDK, which is not served here: only the member this
 * project calls. The real core keeps the context it is started with; this one asks the process for
 * its application.
 */
public class ComponentSdkCore {
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
