package br.com.telvolix.radiobahianafm.Service

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.http.POST

interface TokenService {

    /**
     * The POST carries no body or parameters, so no token value is sent by this call.
     */
    @POST("./")
    fun sendToken(): Call<JsonObject>

}
