/*
 * Keeps the play button in step with PlayerService by talking to it on two paths: startService
 * intents to command it and ACTION_MEDIA_BUTTON broadcasts to learn its state. While the tab is
 * started, statusReceiver listens on the application context, askStatus broadcasts an "openstatus"
 * query, and the answer sets the button's icon through showState. onStart registers the receiver
 * before the first query, and onStop unregisters it.
 */
package br.com.telvolix.radiobahianafm.Controller.Player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import br.com.telvolix.radiobahianafm.Controller.Configuration.Configuration
import br.com.telvolix.radiobahianafm.R

import com.bumptech.glide.Glide

/**
 * Player tab. The first start of PlayerService hands it the stream URL; each tap starts it again,
 * which toggles play and pause. The button follows the service's answers to "openstatus".
 */
class Player : Fragment() {

    /**
     * One instance for the fragment's whole life, so the receiver that onStop unregisters is the
     * same object that onStart registered.
     */
    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when {
                // Each branch compares an extra with its own key string; an intent with no extras,
                // or with none of these values, matches no branch and is ignored.
                intent?.extras?.get("openplay") == "openplay" -> showState(true)
                intent?.extras?.get("openpause") == "openpause" -> showState(false)
                // The service announces each toggle, also one from the notification: ask again.
                intent?.extras?.get("value") == "intent" -> askStatus()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = Configuration.getConfiguration(activity!!)
        // Runs once per fragment instance, not on every start, so the URL is handed over when the
        // tab is created.
        activity!!.startService(Intent(activity, PlayerService::class.java).putExtra("streamUrl", config.urlStream))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player, container, false)
    }

    override fun onStart() {
        super.onStart()

        val config = Configuration.getConfiguration(activity!!)
        requireView().findViewById<LinearLayout>(R.id.backgroundViewPlayer).setBackgroundColor(Color.parseColor(config.primaryColor))
        Glide.with(this).load(config.logoradio).into(requireView().findViewById<ImageView>(R.id.logoImage))

        requireView().findViewById<ImageButton>(R.id.playButton).setOnClickListener {
            activity!!.startService(Intent(activity, PlayerService::class.java))
        }

        val videoButton = requireView().findViewById<Button>(R.id.videoButton)
        // Only the empty string hides the button; any other value shows it, and PlayerTest checks
        // both cases.
        videoButton.visibility = if (config.urlStreamStudio != "") View.VISIBLE else View.GONE
        videoButton.setOnClickListener { startActivity(Intent(activity, VideoPlayer::class.java)) }

        // Uses the same action that askStatus sends on, so the query and the answers share one
        // action.
        activity!!.applicationContext.registerReceiver(statusReceiver, IntentFilter(Intent.ACTION_MEDIA_BUTTON))
        // Asked only after registering, so the answer to this query cannot arrive before the
        // receiver is in place.
        askStatus()
    }

    override fun onStop() {
        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        activity!!.applicationContext.unregisterReceiver(statusReceiver)
        super.onStop()
    }

    private fun askStatus() {
        // Safe calls: once the fragment is detached, the query is skipped rather than throwing.
        activity?.applicationContext?.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).putExtra("openstatus", "openstatus"))
    }

    private fun showState(playing: Boolean) {
        // view?. drops an answer that arrives after the view is gone.
        view?.findViewById<ImageButton>(R.id.playButton)?.setImageResource(
            if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }
}
