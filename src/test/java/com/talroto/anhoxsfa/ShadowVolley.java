package com.talroto.anhoxsfa;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.Volley;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host's Volley (robolectric.properties): every caller gets one request queue with one network
 * thread, so the replies come in the order the app sent its requests, on every machine; screens
 * that route each reply by the last request asked then see one order. No cache: the server's
 * replies carry no cache headers, so Volley's own would never serve one.
 */
@Implements(value = Volley.class, isInAndroidSdk = false)
public class ShadowVolley {

    private static RequestQueue queue;
    /** Requests queued whose reply the network thread has not yet posted to the main looper. */
    private static AtomicInteger out;

    @Implementation
    protected static RequestQueue newRequestQueue(Context context) {
        if (queue == null) {
            AtomicInteger requests = new AtomicInteger();
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    requests.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) {
                    requests.decrementAndGet();
                }
            });
            out = requests;
            queue.start();
        }
        return queue;
    }

    /** Every request sent has its reply on the main looper, or handled. */
    static boolean answered() {
        return out == null || out.get() == 0;
    }

    @Resetter
    public static void reset() {
        if (queue != null) {
            queue.stop();
            queue = null;
            out = null;
        }
    }
}
