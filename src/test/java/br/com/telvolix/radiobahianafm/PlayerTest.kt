/*
 * Drives PlayerService by hand, because Robolectric only records startService calls: each test
 * builds the service and feeds intents to onStartCommand in the order the app sends them, with
 * rising start ids. Playback state is read back three ways: the action titles of the notification
 * with id 1, the private player field read by reflection, and the broadcast answers to an
 * "openstatus" query. The tab tests cache settings with saveRadioData and open MainActivity, whose
 * player tab produces the intents.
 */
package br.com.telvolix.radiobahianafm

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageButton
import android.widget.VideoView
import br.com.telvolix.radiobahianafm.Controller.NavigationBar.MainActivity
import br.com.telvolix.radiobahianafm.Controller.Player.PlayerService
import br.com.telvolix.radiobahianafm.Controller.Player.VideoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * The one application shared by the service, the broadcasts and the notification manager in
     * every test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val stream = "http://panel.example/stream.wav"

    /**
     * Null when no notification with id 1 is posted, which is the expected state right after the
     * first start.
     */
    private fun postedActions() = shadowOf(app.getSystemService(NotificationManager::class.java))
        .getNotification(1)?.actions?.map { it.title.toString() }

    /** Collects the service's answers ("openplay"/"openpause") to status queries. */
    private fun statusAnswers(): List<String> {
        val answers = ArrayList<String>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // Keeps only keys starting with "openp", that is openplay or openpause; the
                // query's own "openstatus" key travels on the same action but does not match.
                intent.extras!!.keySet().filter { it.startsWith("openp") }.forEach { answers.add(it) }
            }
        }, IntentFilter(Intent.ACTION_MEDIA_BUTTON))
        // Answers are added only when the looper runs, so callers wait for them with idleUntil.
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).putExtra("openstatus", "openstatus"))
        return answers
    }

    @Test
    fun playButtonDrivesServiceAndFollowsItsState() {
        saveRadioData("urlStream" to stream, "urlStreamStudio" to "http://panel.example/studio.mp4")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The host starts the service for each intent the tab sends it.
        val first = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(PlayerService::class.java, first).create().get()
        service.onStartCommand(first, 0, 1)

        val button = main.findViewById<ImageButton>(R.id.playButton)
        button.performClick()
        // The next recorded start is the tap's intent, with no extra; as the second start it
        // begins playback, and the button shows pause once the service's answer reaches the tab.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        idleUntil { shadowOf(button.drawable).createdFromResId == android.R.drawable.ic_media_pause }
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(button.drawable).createdFromResId)

        val video = main.findViewById<View>(R.id.videoButton)
        assertEquals(View.VISIBLE, video.visibility)
        video.performClick()
        assertEquals(VideoPlayer::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Destroyed at the end so the player does not outlive the test.
        service.onDestroy()
    }

    @Test
    fun videoButtonHiddenWithoutStudioUrl() {
        saveRadioData("urlStream" to stream)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.GONE, main.findViewById<View>(R.id.videoButton).visibility)
    }

    @Test
    fun serviceTogglesPlaybackAndNotificationAndAnswersStatus() {
        val start = Intent(app, PlayerService::class.java).putExtra("streamUrl", stream)
        val service = Robolectric.buildService(PlayerService::class.java, start).create().get()
        service.onStartCommand(start, 0, 1)
        // The first start only hands over the URL, so no notification is posted yet.
        assertNull(postedActions())

        service.onStartCommand(Intent(app, PlayerService::class.java), 0, 2)
        // The second start plays: the notification offers Pause and Fechar.
        assertEquals(listOf("Pause", "Fechar"), postedActions())
        // Reads the private field "player"; renaming it makes getDeclaredField throw
        // NoSuchFieldException.
        val field = PlayerService::class.java.getDeclaredField("player").apply { isAccessible = true }
        assertEquals(stream, (field.get(service) as SimpleExoPlayer).currentMediaItem!!.playbackProperties!!.uri.toString())

        service.onStartCommand(Intent(app, PlayerService::class.java), 0, 3)
        // The third start pauses, and only Play remains.
        assertEquals(listOf("Play"), postedActions())

        val answers = statusAnswers()
        idleUntil { answers.isNotEmpty() }
        assertEquals("openpause", answers.first())
    }

    @Test
    fun serviceSurvivesStickyRestartAndLetsGoWhenDestroyed() {
        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        // After the system killed it, a sticky service is started again with no intent.
        (service as Service).onStartCommand(null, 0, 1)
        service.onStartCommand(Intent(app, PlayerService::class.java).putExtra("streamUrl", stream), 0, 2)
        service.onStartCommand(Intent(app, PlayerService::class.java), 0, 3)
        // After onDestroy, the status query below must get no answer at all.
        service.onDestroy()
        val answers = statusAnswers()
        // A condition that holds at once runs the looper exactly once, which is enough for any
        // answer to be delivered.
        idleUntil { true }
        assertEquals(emptyList<String>(), answers)
    }

    @Test
    fun videoPlayerPlaysStudioUrl() {
        saveRadioData("urlStreamStudio" to "http://panel.example/studio.mp4")
        val video = Robolectric.buildActivity(VideoPlayer::class.java).setup().get()
        val view = video.findViewById<VideoView>(R.id.videoView)
        assertEquals("http://panel.example/studio.mp4", shadowOf(view).videoURIString)
        // Prepared in portrait on the 320-wide screen, a 1280x720 video keeps its aspect ratio.
        shadowOf(view).onPreparedListener.onPrepared(object : MediaPlayer() {
            override fun getVideoWidth() = 1280
            override fun getVideoHeight() = 720
        })
        // 320 wide: 320 × 720 / 1280 = 180 high.
        assertEquals(320 to 180, view.layoutParams.width to view.layoutParams.height)
    }
}
