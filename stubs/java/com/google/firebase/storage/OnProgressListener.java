// Stand-in for Firebase's com.google.firebase.storage.OnProgressListener (Firebase is not served
// or reachable here), written for this project from its callers.
package com.google.firebase.storage;

public interface OnProgressListener<T> {

    void onProgress(T snapshot);
}
