// Stand-in for Firebase's ktx entry point (com.google.firebase.ktx.Firebase): the object the
// per-product extensions such as Firebase.analytics hang on.
package com.google.firebase.ktx

object Firebase
