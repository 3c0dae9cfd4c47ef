// Stand-in for Firebase Storage's upload (stubs/): POSTs the file's bytes to its url on a background thread and reports progress, success or failure on the main thread.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    /** Listeners are added right after this returns, on the main thread, so they are all there when the result is posted to it. */
    UploadTask(String url, Uri file) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                byte[] bytes = Files.readAllBytes(Paths.get(file.getPath()));
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
                int status = connection.getResponseCode();
                if (status / 100 != 2) throw new IOException("Upload to " + url + " failed: HTTP " + status);
                TaskSnapshot snapshot = new TaskSnapshot(bytes.length);
                main.post(() -> {
                    // Progress comes only once, with all bytes, after the upload; Firebase reports
                    // it as bytes are sent.
                    progressListeners.forEach(listener -> listener.onProgress(snapshot));
                    successListeners.forEach(listener -> listener.onSuccess(snapshot));
                });
            } catch (IOException | RuntimeException e) {
                main.post(() -> failureListeners.forEach(listener -> listener.onFailure(e)));
            }
        }).start();
    }

    /**
     * A listener added after the result has been posted never hears of it; Firebase's task still
     * calls late listeners.
     */
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public static class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }
}
