/*
 * Fetches the radio configuration JSON asynchronously and hands the result to caller-supplied
 * callbacks. getRadioData builds a fresh RadioService client through RetrofitInitializer and
 * enqueues the GET.
 */
package br.com.telvolix.radiobahianafm.Service

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RadioListService {
    companion object {
        /**
         * onComplete gets every HTTP reply, error codes included, so callers must check
         * isSuccessful. onFailure gets the throwable's message; when it is missing, toString on
         * null yields the text "null".
         */
        fun getRadioData(onComplete: (Response<JsonObject>?) -> Unit, onFailure: (String) -> Unit) {
            val call = RetrofitInitializer().radioDataList().getRadioData()
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>?,
                    response: Response<JsonObject>?
                ) {
                    onComplete.invoke(response)
                }

                override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                    onFailure.invoke(t?.message.toString())
                }

            })
        }
    }
}
