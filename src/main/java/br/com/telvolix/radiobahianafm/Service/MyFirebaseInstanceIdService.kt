/*
 * Registers the device's push token with the panel whenever Firebase issues a new one. onNewToken
 * builds a token client with RetrofitInitializerToken, posts the token through TokenService, and
 * only logs the outcome. The call runs asynchronously, so the method returns before the server
 * answers.
 */
package br.com.telvolix.radiobahianafm.Service

import android.util.Log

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
        Log.d(TAG, "Token perangkat ini: $token")
        // Retrofit calls onResponse for any HTTP reply, including error codes, so a rejected token
        // is only visible as a non-2xx code in this log line; onFailure covers network or
        // conversion errors.
        RetrofitInitializerToken().sendToken().sendToken(token).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                Log.d(TAG, "Token registrado: ${response?.code()}")
            }

            override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                Log.d(TAG, "Falha ao registrar o token: ${t?.message}")
            }
        })
    }

}
