package br.com.telvolix.radiobahianafm.Service

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService

class MyFirebaseInstanceIdService : FirebaseMessagingService() {

    val TAG = "PushNotifService"
    lateinit var name:String

    /**
     * Only logs the refreshed token; nothing here stores it or sends it to the server.
     */
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        // Reads the token through FirebaseInstanceId instead of using the token parameter it is
        // given.
        val refreshedToken = FirebaseInstanceId.getInstance().token
        Log.d(TAG, "Token perangkat ini: $refreshedToken")
    }

}
