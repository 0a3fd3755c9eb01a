// Stand-in for the Firebase KTX entry point (com.google.firebase:firebase-common-ktx), which no
// registry serves here: the `Firebase` object that the ktx extension properties hang on.
package com.google.firebase.ktx

object Firebase
