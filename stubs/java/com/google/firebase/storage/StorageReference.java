// Stand-in for Firebase's com.google.firebase.storage.StorageReference (Firebase is not served or
// reachable here), written for this project from its callers. A reference is a path below the
// local storage folder; each path segment is a sub-folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class StorageReference {

    private final File rootDir;
    private final String path;

    StorageReference(File rootDir, String path) {
        this.rootDir = rootDir;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
        if (child.length() == 0) {
            return this;
        }
        return new StorageReference(rootDir, path.length() == 0 ? child : path + "/" + child);
    }

    /** Copies the stream into this reference's file in the background; the stream is closed after. */
    public UploadTask putStream(InputStream stream) {
        return new UploadTask(getFile(), stream);
    }

    public Task<Uri> getDownloadUrl() {
        File file = getFile();
        if (path.length() == 0 || !file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    private File getFile() {
        return new File(rootDir, path.replace("/", File.separator));
    }
}
