// Stand-in for Firebase Auth's signed-in user (stubs/): Firebase can't be reached here; made by the local sign-in.
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}
