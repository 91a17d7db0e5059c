// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult (Firebase is not served or
// reachable here), written for this project from its callers.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
