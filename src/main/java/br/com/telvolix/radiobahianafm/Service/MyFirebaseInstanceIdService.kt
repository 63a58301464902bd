package br.com.telvolix.radiobahianafm.Service

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFirebaseInstanceIdService : FirebaseMessagingService() {

    val TAG = "PushNotifService"
    lateinit var name:String

    /**
     * Sends the refreshed token to the panel's register_id endpoint.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val refreshedToken = token
        Log.d(TAG, "Token perangkat ini: $refreshedToken")
        RetrofitInitializerToken().sendToken().sendToken(refreshedToken).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                Log.d(TAG, "Token registrado: ${response?.code()}")
            }

            override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                Log.d(TAG, "Falha ao registrar o token: ${t?.message}")
            }
        })
    }

}
