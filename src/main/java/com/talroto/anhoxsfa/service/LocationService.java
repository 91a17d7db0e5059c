/*
 * Runs as an unbound Android service that tracks the device position through the Play services
 * fused location API and publishes the latest fix into static fields. onCreate records the service
 * as running in shared preferences and, only when the permission flag is set and Play services are
 * available, builds the client, prepares the request and connects. Once connected, onConnected
 * reads the last known location and starts periodic updates once; each update then flows back
 * through displayLocation, which copies latitude and longitude into Config. onDestroy clears the
 * running flag, removes updates and disconnects.
 */
package com.talroto.anhoxsfa.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.talroto.anhoxsfa.global.Config;
import com.talroto.anhoxsfa.global.PubFun;

public class LocationService extends Service implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        LocationListener {

    private static final String TAG = "ActivitySplash";
    /**
     * Static so other code can read the latest fix without binding; it may be null, since
     * getLastLocation can return null.
     */
    public static Location mLastLocation;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Updates are asked for every 10 s, may arrive as often as every 8 s, and only after a move of
     * at least 1 metre.
     */
    private static int UPDATE_INTERVAL      = 10000;    // 10 sec
    private static int FASTEST_INTERVAL     = 8000;     // 8 sec
    private static int DISPLACEMENT         = 1;        // 1 meters

    private LocationRequest mLocationRequest;


    // boolean flag to toggle periodic location updates
    private boolean mRequestingLocationUpdates = false;

    @Override
    public void onCreate() {
        super.onCreate();
        try {

            // Preferences are cached in static Config fields, so each is opened only once per
            // process.
            if(Config.spLocationService == null) {
                Config.spLocationService = getApplicationContext().getSharedPreferences("LOCATION_SERVICE", Context.MODE_PRIVATE);
            }
            // True is stored only when this service opens the permission preference itself; if it
            // was opened elsewhere, the stored value alone decides whether tracking starts.
            if(Config.spPermission == null) {
                Config.spPermission = getApplicationContext().getSharedPreferences("PERMISSION_SETTING", Context.MODE_PRIVATE);
                Config.spPermission.edit().putBoolean("PERMISSION_SETTING", true).apply();
            }
            Config.spLocationService.edit().putBoolean("LOCATION_SERVICE", true).apply();

            // When this fails, no client is built and mGoogleApiClient stays null, which is why
            // onDestroy checks it before disconnecting.
            if(Config.spPermission.getBoolean("PERMISSION_SETTING", false)){
                if (checkPlayServices()) {
                    buildGoogleApiClient();
                    createLocationRequest();
                }
            }
        } catch(Exception e) {
            PubFun.writeLog("[LocationService] *ERROR* IN $onCreate$ :: error = " + e.toString());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Config.spLocationService.edit().putBoolean("LOCATION_SERVICE", false).apply();
            mRequestingLocationUpdates = false;
            stopLocationUpdates();
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }
        } catch(Exception e) {
            PubFun.writeLog("[LocationService] *ERROR* IN $onDestroy$ :: error = " + e.toString());
        }
    }

    /**
     * Returns false when Play services report anything but SUCCESS, posting a system notification
     * first if the user can resolve it; if the check itself throws, it returns true and setup
     * proceeds.
     */
    private boolean checkPlayServices() {
        boolean  isPlay = true;
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int resultCode = googleAPI.isGooglePlayServicesAvailable(this);
            if (resultCode != ConnectionResult.SUCCESS) {
                if(googleAPI.isUserResolvableError(resultCode)) {
                    googleAPI.showErrorNotification(this, resultCode);
                }
                isPlay = false;
            }
        } catch(Exception e) {
            isPlay = true;
            PubFun.writeLog("[LocationService] *ERROR* IN $checkPlayServices$ :: error = " + e.toString());
        }
        return isPlay;
    }

    protected synchronized void buildGoogleApiClient() {
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
        } catch(Exception e) {
            PubFun.writeLog("[LocationService] *ERROR* IN $buildGoogleApiClient$ :: error = " + e.toString());
        }
    }

    /**
     * Configures balanced-power updates from the interval and displacement constants, then builds
     * a client with the same callbacks and connects; the outcome arrives later through onConnected
     * or onConnectionFailed.
     */
    protected void createLocationRequest() {
        try {
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(UPDATE_INTERVAL);
            mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            mLocationRequest.setSmallestDisplacement(DISPLACEMENT);

            // Replaces the client stored by buildGoogleApiClient, so the one connected here is the
            // one every later call uses.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } catch(Exception e) {
            PubFun.writeLog("[LocationService] *ERROR* IN $createLocationRequest$ :: error = " + e.toString());
        }
    }

    private void displayLocation() {
        try {
            // Without fine or coarse permission this returns early, leaving the last fix and
            // Config unchanged and starting no updates.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
            // This can be null right after connecting. Periodic updates still start from this
            // call.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                Config.mLatitude = mLastLocation.getLatitude() ;
                Config.mLongitude = mLastLocation.getLongitude();
            }
            // Runs on every call, but the flag lets the update request happen only once.
            togglePeriodicLocationUpdates();
       } catch(Exception e) {
            PubFun.writeLog("[LocationService] *ERROR* IN $displayLocation$ :: error = " + e.toString());
        }
    }


    /**
     * The service itself is the listener, so each fix is delivered to onLocationChanged.
     */
    protected void startLocationUpdates() {
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch(Exception e) {
            PubFun.writeLog("[LocationService] *ERROR* IN $startLocationUpdates$ :: error = " + e.toString());
        }
    }

    /**
     * Removes this service as listener; onDestroy calls it before disconnect because removal needs
     * a connected client.
     */
    protected void stopLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        } catch(Exception e) {
            PubFun.writeLog("[LocationService] *ERROR* IN $stopLocationUpdates$ :: error = " + e.toString());
        }
    }

    /**
     * Only switches updates on: the flag makes the first call start them and every later call a
     * no-op until onDestroy resets it.
     */
    private void togglePeriodicLocationUpdates() {
        try {
                if (!mRequestingLocationUpdates) {
                    mRequestingLocationUpdates = true;
                    startLocationUpdates();
                    Log.d(TAG, "Periodic location updates started!");
                }
        } catch(Exception e) {
            PubFun.writeLog("[LocationService] *ERROR* IN $togglePeriodicLocationUpdates$ :: error = " + e.toString());
        }
    }


    @Override
    public void onConnected(Bundle arg0) {
        try {
            displayLocation();
            // After a suspension and reconnect the flag is already true, so displayLocation starts
            // nothing and this branch re-requests updates on the new connection; on the first
            // connection it repeats the request just made.
            if (mRequestingLocationUpdates) {
                startLocationUpdates();
            }
        } catch(Exception e) {
            PubFun.writeLog("[LocationService] *ERROR* IN $onConnected$ :: error = " + e.toString());
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        try {
            // Reconnects at once; onConnected then restores updates through its flag check.
            mGoogleApiClient.connect();
        } catch(Exception e) {
            PubFun.writeLog("[LocationService] *ERROR* IN $onConnectionSuspended$ :: error = " + e.toString());
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        try {
             // Failure is only logged; nothing in this service retries after it.
             Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
        } catch(Exception e) {
            PubFun.writeLog("[LocationService] *ERROR* IN $onConnectionFailed$ :: error = " + e.toString());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // The stored fix is then replaced by getLastLocation inside displayLocation and copied
            // into Config; the flag keeps this from requesting updates again.
            mLastLocation = location;
            displayLocation();
        } catch(Exception e) {
            PubFun.writeLog("[LocationService] *ERROR* IN $onLocationChanged$ :: error = " + e.toString());
        }
    }

    /**
     * On API 18 and above it asks the last fix whether it came from a mock provider, so
     * mLastLocation must be non-null; below that it reads the system setting, treating any value
     * but "0", even a missing one, as mock allowed.
     */
    public  boolean isMockLocation(){
        if(Build.VERSION.SDK_INT >= 18) {
            return   mLastLocation.isFromMockProvider();
        }else{
            // "0" means mock locations are not allowed
            String mockLocation = Settings.Secure.getString(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
            return !"0".equals(mockLocation);
        }
    }
}
