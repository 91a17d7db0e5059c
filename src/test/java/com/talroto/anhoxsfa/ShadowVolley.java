package com.talroto.anhoxsfa;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;

/**
 * The host's Volley (robolectric.properties): every caller gets one request queue with one network
 * thread, so the replies come in the order the app sent its requests, on every machine. Screens
 * that send several requests at once and route each reply by the last one asked then see one order.
 */
@Implements(value = Volley.class, isInAndroidSdk = false)
public class ShadowVolley {

    private static RequestQueue queue;

    @Implementation
    protected static RequestQueue newRequestQueue(Context context) {
        if (queue == null) {
            queue = new RequestQueue(new DiskBasedCache(new File(context.getApplicationContext().getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()), 1);
            queue.start();
        }
        return queue;
    }

    @Resetter
    public static void reset() {
        if (queue != null) {
            queue.stop();
            queue = null;
        }
    }
}
