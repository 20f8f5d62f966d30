package z;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class c_2 {
    private static c_2 instance;

    private final RequestQueue queue;

    private c_2(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized c_2 W(Context context) {
        if (instance == null) {
            instance = new c_2(context);
        }
        return instance;
    }

    public <T> void a(Request<T> request) {
        queue.add(request);
    }
}
