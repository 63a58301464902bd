/*
 * Retrofit API that fetches the configuration JSON from the base URL itself.
 */
package br.com.telvolix.radiobahianafm.Service

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.http.GET

interface RadioService {

    @GET("./")
    fun getRadioData(): Call<JsonObject>
}
