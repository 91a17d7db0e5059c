// Stand-in for Firebase's com.google.firebase.storage.UploadTask (Firebase is not served or
// reachable here), written for this project from its callers. The bytes are copied to a local
// file on a background thread; progress and the result are then delivered on the main thread.
// Like a real Task, listeners added after the upload has finished still get its result.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    // Touched on the main thread only.
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private TaskSnapshot lastProgress;

    UploadTask(final File target, final InputStream stream) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final TaskSnapshot snapshot = copy(stream, target);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            lastProgress = snapshot;
                            for (OnProgressListener<? super TaskSnapshot> listener : new ArrayList<>(progressListeners)) {
                                listener.onProgress(snapshot);
                            }
                            source.setResult(snapshot);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            source.setException(e);
                        }
                    });
                }
            }
        }, "UploadTask").start();
    }

    private static TaskSnapshot copy(InputStream in, File target) throws IOException {
        long total = 0;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create folder " + dir);
            }
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return new TaskSnapshot(total, total);
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    /** Must be called on the main thread. A listener added after the copy gets the last progress at once (posted). */
    public UploadTask addOnProgressListener(final OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        final TaskSnapshot done = lastProgress;
        if (done != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(done);
                }
            });
        }
        return this;
    }

    public static class TaskSnapshot {

        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
