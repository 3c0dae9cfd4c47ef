// Stand-in for Firebase Storage's file reference (stubs/): one file url; uploads POST the bytes there, and the same url downloads them.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference {
    private final String url;

    StorageReference(String url) {
        this.url = url;
    }

    public StorageReference child(String name) {
        return new StorageReference(url.replaceAll("/+$", "") + "/" + name);
    }

    /** Uploads the file (a file: uri) on a background thread; listeners hear of it on the main thread. */
    public UploadTask putFile(Uri file) {
        return new UploadTask(url, file);
    }

    public Task<Uri> getDownloadUrl() {
        // No existence check; Firebase fails the task when the file is missing.
        return Tasks.forResult(Uri.parse(url));
    }
}
