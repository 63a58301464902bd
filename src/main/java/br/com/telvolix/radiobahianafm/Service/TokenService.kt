package br.com.telvolix.radiobahianafm.Service

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TokenService {

    /**
     * Sends the device's messaging token as the form field "token".
     */
    @FormUrlEncoded
    @POST("./")
    fun sendToken(@Field("token") token: String): Call<JsonObject>

}
