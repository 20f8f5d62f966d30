/*
 * Lazily built holder of one Volley RequestQueue: getInstance makes it on the first call and
 * returns the same one afterwards, and addToRequestQueue hands requests to that queue.
 */
package z;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class VolleySingleton {
    private static VolleySingleton instance;

    private final RequestQueue queue;

    private VolleySingleton(Context context) {
        // Uses the application context, so the queue, which lives as long as the process, does not
        // keep an activity alive.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so that two threads cannot both see null and build two queues; the context
     * passed on later calls is ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        queue.add(request);
    }
}
