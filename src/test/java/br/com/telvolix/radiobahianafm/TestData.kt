package br.com.telvolix.radiobahianafm

import android.os.Looper
import br.com.telvolix.radiobahianafm.Controller.Ad.AdActivity
import br.com.telvolix.radiobahianafm.Controller.Configuration.Configuration
import br.com.telvolix.radiobahianafm.Model.RadioData
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Saves settings as the splash does, colours without "#"; fields not named stay empty. */
fun saveRadioData(vararg fields: Pair<String, String>) {
    val json = Gson().toJson(mapOf("primaryColor" to "112233", "secondaryColor" to "FFCC00") + fields)
    Configuration.setConfiguration(Robolectric.buildActivity(AdActivity::class.java).get(), Gson().fromJson(json, RadioData::class.java))
}

/** Runs the main looper until the condition holds or about five seconds have passed. */
fun idleUntil(condition: () -> Boolean) {
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
}
