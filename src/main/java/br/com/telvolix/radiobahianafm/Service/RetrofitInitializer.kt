/*
 * Builds a Gson-backed Retrofit client for the configuration API at Configuration.urlApi. Each
 * instance builds its own Retrofit.
 */
package br.com.telvolix.radiobahianafm.Service

import br.com.telvolix.radiobahianafm.Controller.Configuration.Configuration
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitInitializer {
    /**
     * Retrofit requires a base URL ending in '/', so urlApi must keep its trailing slash.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(Configuration.urlApi)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun radioDataList(): RadioService {
        return retrofit.create(RadioService::class.java)
    }
}
