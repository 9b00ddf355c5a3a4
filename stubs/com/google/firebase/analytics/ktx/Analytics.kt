// Stand-in for Firebase's analytics ktx extension (com.google.firebase.analytics.ktx.analytics):
// Firebase.analytics gives the one FirebaseAnalytics instance of the process.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

private val instance: FirebaseAnalytics by lazy { FirebaseAnalytics() }

val Firebase.analytics: FirebaseAnalytics
    get() = instance
