// Stand-in for Firebase Storage (stubs/): the bucket can't be reached here, so files go by HTTP to the storage url the app names (the server stand-in keeps and serves them there).
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(url);
    }
}
