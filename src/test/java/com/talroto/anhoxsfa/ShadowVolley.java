package com.talroto.anhoxsfa;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.Volley;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's Volley (robolectric.properties): every caller's queue sends through one request queue
 * with one network thread, so the replies come in the order the app sent its requests, on every
 * machine; screens that route each reply by the last request asked then see one order. A caller
 * that stops its queue drops its requests not yet answered, as a stopped queue delivers none, and
 * leaves the others' going. No cache: the server's replies carry no cache headers, so Volley's own
 * would never serve one.
 */
@Implements(value = Volley.class, isInAndroidSdk = false)
public class ShadowVolley {

    private static RequestQueue queue;
    /** Requests queued whose reply the network thread has not yet posted to the main looper. */
    private static Set<Request<?>> out;

    @Implementation
    protected static RequestQueue newRequestQueue(Context context) {
        if (queue == null) {
            Set<Request<?>> requests = ConcurrentHashMap.newKeySet();
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    requests.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED
                        || event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    requests.remove(request);
                }
            });
            out = requests;
            queue.start();
        }
        return new CallerQueue();
    }

    /** Every request sent has its reply on the main looper, or handled. */
    static boolean answered() {
        return out == null || out.isEmpty();
    }

    /** One caller's queue: its requests go through the one queue; stop() cancels those. */
    private static final class CallerQueue extends RequestQueue {
        private final Set<Request<?>> sent = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

        CallerQueue() {
            super(new NoCache(), new BasicNetwork(new HurlStack()));
        }

        @Override
        public <T> Request<T> add(Request<T> request) {
            sent.add(request);
            return queue.add(request);
        }

        @Override
        public void stop() {
            queue.cancelAll(sent::contains);
        }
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
