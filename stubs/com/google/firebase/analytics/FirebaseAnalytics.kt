// Stand-in for Firebase's FirebaseAnalytics: the app only obtains it (Firebase.analytics) and logs
// nothing, so the stand-in holds nothing and sends nothing.
package com.google.firebase.analytics

class FirebaseAnalytics
