package com.talroto.anhoxsfa.volley;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.talroto.anhoxsfa.database.DB;
import com.talroto.anhoxsfa.global.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application class (manifest android:name=".volley.AppController"). It gives code outside
 * any activity a Context, a shared Volley queue and a background executor.
 */
public class AppController extends Application {

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    public ExecutorService appExecutor = Executors.newCachedThreadPool();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The same set-up as ActivitySplash, so the globals are there when the process is
        // restored straight into ActivityMain.
        Config.globalContext = getApplicationContext();
        Config.mainDB = new DB(getApplicationContext());
        // the server addresses set on the login screen, else the built-in ones
        Config.URL = getSharedPreferences("URL", 0).getString("URL", Config.URL);
        Config.SAP_URL = getSharedPreferences("SAP_URL", 0).getString("SAP_URL", Config.SAP_URL);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
