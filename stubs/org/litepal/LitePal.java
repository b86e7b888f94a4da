// Stand-in for LitePal: a small working replacement written from this app's calls.
package org.litepal;

import android.content.Context;

/**
 * Keeps the application context that the database is opened for.
 */
public class LitePal {

    private static Context context;

    /**
     * Remembers the context. A later call with another context (a new Application) makes
     * Connector close the old database and open the one of the new context on its next use.
     */
    public static void initialize(Context context) {
        LitePal.context = context;
    }

    /** The context given to initialize(), or null before it. */
    public static Context getContext() {
        return context;
    }
}
