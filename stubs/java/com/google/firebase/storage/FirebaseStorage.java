// Stand-in for Firebase's com.google.firebase.storage.FirebaseStorage (Firebase is not served or
// reachable here), written for this project from its callers. Objects are kept as files in a
// local folder: the system property "firebase.storage.dir" if set, else
// <java.io.tmpdir>/firebase-storage (on a device, java.io.tmpdir is the app's cache folder).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final File rootDir;

    private FirebaseStorage(File rootDir) {
        this.rootDir = rootDir;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String dir = System.getProperty("firebase.storage.dir");
            if (dir == null || dir.length() == 0) {
                dir = System.getProperty("java.io.tmpdir") + File.separator + "firebase-storage";
            }
            instance = new FirebaseStorage(new File(dir));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(rootDir, "");
    }
}
