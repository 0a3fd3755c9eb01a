// Stand-in for Firebase Remote Config KTX (com.google.firebase:firebase-config-ktx), which no
// registry serves here: the `Firebase.remoteConfig` extension property, giving the one
// FirebaseRemoteConfig instance of the process.
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
