package br.com.telvolix.radiobahianafm.Service

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Same host as RetrofitInitializer, with a separate base path used for token registration.
 */
class RetrofitInitializerToken {
    var retrofit = Retrofit.Builder()
        .baseUrl("https://panel.radiohost.example/api/app/register_id/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun sendToken(): TokenService{
        return retrofit.create(TokenService::class.java)
    }

}
