package br.com.telvolix.radiobahianafm

import android.app.Activity
import android.app.NotificationManager
import android.view.View
import android.widget.ImageButton
import br.com.telvolix.radiobahianafm.Controller.Player.PlayerService
import br.com.telvolix.radiobahianafm.Controller.Splash.SplashActivity
import br.com.telvolix.radiobahianafm.Service.MyFirebaseInstanceIdService
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's example, run by start.sh and not with the tests: it does the host's part only.
 * It opens the splash with the proxy setting pointed at the panel stand-in, lets the splash's 4 s
 * pass, opens the screen the splash asked for and prints what it shows, taps play (starting
 * PlayerService for each intent the tab sends, as Android would), then hands a new messaging token
 * to the app as Firebase would.
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun start() {
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", System.getProperty("panel.port", "8080"))

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        for (i in 0 until 3) idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        if (next == null) {
            val label = splash.findViewById<View>(R.id.noConectionErrorLabel)
            println("Splash: no screen opened; no-connection label shown: ${label.visibility == View.VISIBLE}")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        println("Screen: ${screen.javaClass.simpleName}")
        screen.findViewById<BottomNavigationView>(R.id.bottomNavigation)?.let { bar ->
            val menu = bar.menu
            println("Visible tabs: " + (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.title })
        }

        screen.findViewById<ImageButton>(R.id.playButton)?.let { play ->
            val app = RuntimeEnvironment.getApplication()
            val first = shadowOf(app).nextStartedService
            val service = Robolectric.buildService(PlayerService::class.java, first).create().get()
            service.onStartCommand(first, 0, 1)
            play.performClick()
            service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
            idleUntil { shadowOf(play.drawable).createdFromResId == android.R.drawable.ic_media_pause }
            val playing = shadowOf(play.drawable).createdFromResId == android.R.drawable.ic_media_pause
            val actions = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)?.actions?.map { it.title }
            println("Play tapped: button shows ${if (playing) "pause" else "play"}; notification actions: $actions")
        }

        Robolectric.setupService(MyFirebaseInstanceIdService::class.java).onNewToken("example-token")
        idleUntil { false }
    }
}
