package br.com.telvolix.radiobahianafm.Controller.Splash

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import br.com.telvolix.radiobahianafm.Controller.Ad.AdActivity
import br.com.telvolix.radiobahianafm.Controller.Configuration.Configuration
import br.com.telvolix.radiobahianafm.Controller.NavigationBar.MainActivity
import br.com.telvolix.radiobahianafm.Model.RadioData
import br.com.telvolix.radiobahianafm.R
import br.com.telvolix.radiobahianafm.Service.RadioListService
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import java.util.Timer
import kotlin.concurrent.schedule

/**
 * Splash screen that loads the radio settings, caches them, and then opens either the ad screen or
 * the main screen.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        //Fixando posicionamento do aparelho em Portrait
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        //Set do logo caso tenha uma versão anterior registrada no cache
        val radioModel = Configuration.getConfiguration(this)
        // An empty cached logo means there is nothing to show yet, so the image keeps its layout
        // default until the fresh data arrives.
        if(radioModel.logoradio != ""){
            Glide.with(this.applicationContext).load(radioModel.logoradio).into(findViewById<ImageView>(R.id.imageView))
        }

        getData()
    }

    //Busca os dados da radio e abre a próxima tela após 4s
    fun getData(){
        RadioListService.getRadioData( { response ->

            // The response body is parsed as JSON into RadioData.
            val radioData = Gson().fromJson(response!!.body().toString(), RadioData::class.java)

            //Set do logo da radio no campo defindo para tal.
            Glide.with(this.applicationContext).load(radioData.logoradio).into(findViewById<ImageView>(R.id.imageView))

            //Setando o cache com os dados da radio
            Configuration.setConfiguration(this, radioData)

            //Get do cache que acabou de ser setado, apenas para pegar a cor primária para o background
            val radioModel = Configuration.getConfiguration(this)
            // primaryColor must be a string Color.parseColor accepts, such as "#RRGGBB".
            this@SplashActivity.window.decorView.setBackgroundColor(Color.parseColor(radioModel.primaryColor))

            // A non-empty large banner id routes through the ad screen first. Either way, the next
            // screen opens after 4000 ms.
            if(radioData.banerAdSenseLarge != ""){
                Timer().schedule(4000) {
                    this@SplashActivity.openAdActivity()
                }
            }else{
                Timer().schedule(4000) {
                    this@SplashActivity.openMainActivity()
                }
            }
        },{ error ->

            val radioModel = Configuration.getConfiguration(this)
            // If the request fails but a stream URL is cached, the app continues with the cached
            // settings. Otherwise the no-connection animation and label replace the logo, and no
            // screen is opened.
            if(radioModel.urlStream != ""){
                if(radioModel.banerAdSenseLarge != ""){
                    Timer().schedule(4000) {
                        this@SplashActivity.openAdActivity()
                    }
                }else{
                    Timer().schedule(4000) {
                        this@SplashActivity.openMainActivity()
                    }
                }
            }else{
                findViewById<ImageView>(R.id.imageView).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.noconectionAnimation).visibility = View.VISIBLE
                findViewById<TextView>(R.id.noConectionErrorLabel).visibility = View.VISIBLE
            }
        })
    }

    //Método para abrir MainActivity
    fun openMainActivity(){
        // The timer still fires when the user has left the splash: then nothing opens.
        if (isDestroyed) return
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // finish() drops the splash from the back stack, so Back does not return to it.
        finish()
    }

    fun openAdActivity(){
        if (isDestroyed) return
        val intent = Intent(this, AdActivity::class.java)
        startActivity(intent)
        finish()
    }
}
