/*
 * Shows the requests tab: onCreateView inflates its layout, and each onStart reads the saved
 * configuration, paints the tab's background with primaryColor and sets the button to open a
 * WhatsApp chat link built from orderPhone.
 */
package br.com.telvolix.radiobahianafm.Controller.Order

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import br.com.telvolix.radiobahianafm.Controller.Configuration.Configuration
import br.com.telvolix.radiobahianafm.R

/**
 * Requests tab: the listener sends a request to the station's orderPhone through WhatsApp.
 */
class OrderFragment : Fragment() {

    companion object {
        fun newInstance(): OrderFragment {
            return OrderFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onStart() {
        super.onStart()

        val config = Configuration.getConfiguration(activity!!)
        // Color.parseColor throws IllegalArgumentException when primaryColor is not a colour
        // string it accepts, such as "#RRGGBB".
        requireView().findViewById<LinearLayout>(R.id.backgroundViewOrder).setBackgroundColor(Color.parseColor(config.primaryColor))

        requireView().findViewById<Button>(R.id.orderButton).setOnClickListener {
            // orderPhone goes into the query as stored, without encoding, so a digits-only value
            // yields send?phone= followed by those digits, as TabsTest expects.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=${config.orderPhone}")))
        }
    }
}
