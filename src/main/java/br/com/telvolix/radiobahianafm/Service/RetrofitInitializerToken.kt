/*
 * Builds the Retrofit client for TokenService, pointed at register_id next to the configuration
 * API.
 */
package br.com.telvolix.radiobahianafm.Service

import br.com.telvolix.radiobahianafm.Controller.Configuration.Configuration
import java.net.URI
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitInitializerToken {
    var retrofit = Retrofit.Builder()
        .baseUrl(URI(Configuration.urlApi).resolve("../register_id/").toString())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun sendToken(): TokenService{
        return retrofit.create(TokenService::class.java)
    }

}
