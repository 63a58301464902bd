/*
 * Tests the splash, the token registration and push notifications against a MockWebServer that
 * plays the panel. Before each test a dispatcher is set and the server started, and the JVM proxy
 * properties point at its port, so the app's requests to the panel's host reach it. After each
 * test the properties are cleared and the server is shut down. The splash tests vary only what the
 * panel answers and what was cached beforehand, then check the next started activity or the
 * no-connection views.
 */
package br.com.telvolix.radiobahianafm

import android.app.NotificationManager
import android.os.Bundle
import android.view.View
import br.com.telvolix.radiobahianafm.Controller.Ad.AdActivity
import br.com.telvolix.radiobahianafm.Controller.Configuration.Configuration
import br.com.telvolix.radiobahianafm.Controller.NavigationBar.MainActivity
import br.com.telvolix.radiobahianafm.Controller.Splash.SplashActivity
import br.com.telvolix.radiobahianafm.Service.MyFirebaseInstanceIdService
import br.com.telvolix.radiobahianafm.Service.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The panel is a local server that the app reaches through the JVM's HTTP proxy setting. */
@RunWith(RobolectricTestRunner::class)
class PanelTest {
    private val panel = MockWebServer()
    /**
     * Colours come without "#", and the first splash test expects getConfiguration to return
     * primaryColor with "#" in front; the two splash tests that reach a screen differ in this data
     * against the cached data and in the screen that opens.
     */
    private val radioData = """{"urlStream":"http://panel.example/stream.wav","primaryColor":"0D47A1","secondaryColor":"FFC107","banerAdSenseLarge":"ad"}"""

    @Before
    fun startPanel() {
        panel.dispatcher = object : Dispatcher() {
            // Through a proxy the request line carries the full URL, so scheme, host and path are
            // all matched; the trailing space stops a longer path from matching, and every other
            // request gets 404.
            override fun dispatch(request: RecordedRequest) =
                if (request.requestLine.startsWith("GET http://panel.example/api/app/YOUR_APP_ID/ ")) MockResponse().setBody(radioData)
                else MockResponse().setResponseCode(404)
        }
        panel.start()
        // Set after start(), so panel.port is the port the server actually bound.
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", panel.port.toString())
    }

    @After
    fun stopPanel() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        panel.shutdown()
    }

    /** Opens the splash, waits for the panel's answer and then for the splash's 4 s. */
    private fun splash(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits for the request first, so the 4.5 s of real time below, longer than the splash's 4
        // s, counts from after the splash has asked; idleUntil gives up silently after about five
        // seconds, and the assertions then fail.
        idleUntil { panel.requestCount > 0 }
        Thread.sleep(4500)
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        return splash
    }

    @Test
    fun splashCachesPanelDataAndOpensAdScreen() {
        val splash = splash()
        assertEquals("#0D47A1", Configuration.getConfiguration(splash).primaryColor)
        assertEquals(AdActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashGoesOnWithCachedDataWhenPanelFails() {
        saveRadioData("urlStream" to "http://panel.example/stream.wav")
        // Shut down after caching, so the splash's request fails and only the saved data remains.
        panel.shutdown()
        val splash = splash()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashShowsNoConnectionWithNothingCached() {
        // No cache and no server: both no-connection views must appear and no activity may start.
        panel.shutdown()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { splash.findViewById<View>(R.id.noConectionErrorLabel).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.noconectionAnimation).visibility)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.noConectionErrorLabel).visibility)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun newTokenIsSentToPanel() {
        Robolectric.setupService(MyFirebaseInstanceIdService::class.java).onNewToken("token-123")
        // takeRequest returns null after 5 s without a request, and !! turns that into a
        // NullPointerException that fails the test.
        val request = panel.takeRequest(5, TimeUnit.SECONDS)!!
        // The full URL in the request line shows the request went through the proxy; the body is
        // form-encoded as key=value.
        assertEquals("POST http://panel.example/api/app/register_id/ HTTP/1.1", request.requestLine)
        assertEquals("token=token-123", request.body.readUtf8())
    }

    @Test
    fun pushWithNotificationIsShownAndDataOnlyIsNot() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)
        // The gcm.n. keys give RemoteMessage a notification payload, here a title and a body,
        // which should become the posted notification's title and text.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("gcm.n.e", "1"); putString("gcm.n.title", "Ao vivo"); putString("gcm.n.body", "Agora") }))
        val posted = notifications.allNotifications.single()
        assertEquals("Ao vivo", posted.extras.getString("android.title"))
        assertEquals("Agora", posted.extras.getString("android.text"))
        // "radio" is MediaStyleHelper.CHANNEL_ID, so the push goes out on the app's single
        // channel.
        assertEquals("radio", posted.channelId)
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)

        // Cleared first, so the count below reflects only the data-only message.
        manager.cancelAll()
        // No gcm.n. keys means no notification payload, so nothing may be posted.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("message", "only data") }))
        assertEquals(0, notifications.size())
    }
}
