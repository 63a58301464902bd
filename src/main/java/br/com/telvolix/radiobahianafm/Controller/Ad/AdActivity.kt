/*
 * Shows a portrait-only screen with the stored radio branding and a close button back to
 * MainActivity. onCreate reads the saved RadioData, paints the window with primaryColor, loads
 * logoradio into the image view with Glide, and wires the close button to openMainActivity.
 */
package br.com.telvolix.radiobahianafm.Controller.Ad

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import br.com.telvolix.radiobahianafm.Controller.Configuration.Configuration
import br.com.telvolix.radiobahianafm.Controller.NavigationBar.MainActivity
import br.com.telvolix.radiobahianafm.R
import com.bumptech.glide.Glide

class AdActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad)

        //FORÇAR ORIENTAÇÃO PORTAIT
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        //FIM FORCA ORIENTACAO PORTUART

        val dadosRadio = Configuration.getConfiguration(this);
        // Color.parseColor needs the "#RRGGBB"-style value that Configuration.setConfiguration
        // stores. It throws on any string it cannot parse, such as when the key was never saved.
        window.decorView.setBackgroundColor(
            Color.parseColor(
                dadosRadio.primaryColor
            )
        )

        Glide.with(this).load(dadosRadio.logoradio).into(findViewById<ImageView>(R.id.imageView))

        val buttonClose = findViewById<ImageButton>(R.id.closeButton)
        buttonClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                openMainActivity()
            }
        })
    }

    fun openMainActivity() {
        val i = Intent(this, MainActivity::class.java)
        startActivity(i)
    }
}
