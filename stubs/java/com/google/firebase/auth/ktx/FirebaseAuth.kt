// Stand-in for Firebase Auth's Kotlin extension (stubs/): Firebase can't be reached here; gives the local sign-in stand-in.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
