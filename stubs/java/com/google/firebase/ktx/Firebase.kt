// Stand-in for Firebase's Kotlin entry point (stubs/): Firebase can't be reached here; `Firebase.auth` hangs off it.
package com.google.firebase.ktx

object Firebase
