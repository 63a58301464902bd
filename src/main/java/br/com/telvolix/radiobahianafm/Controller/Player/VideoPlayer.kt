/*
 * Plays the studio stream URL from the app configuration in a VideoView and starts it at once.
 * Once the stream is prepared, and only outside landscape, the view is resized to the full screen
 * width with a height that keeps the video's aspect ratio.
 */
package br.com.telvolix.radiobahianafm.Controller.Player

import android.graphics.Point
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import br.com.telvolix.radiobahianafm.Controller.Configuration.Configuration
import br.com.telvolix.radiobahianafm.R

class VideoPlayer : AppCompatActivity() {

    override fun onCreate( savedInstanceState: Bundle? ) {
        super.onCreate( savedInstanceState )
        setContentView(R.layout.activity_video_player)

        findViewById<VideoView>(R.id.videoView).setVideoURI(
            Uri.parse( Configuration.getConfiguration(this@VideoPlayer).urlStreamStudio) )
        // Calling start before preparation finishes only records the intent to play, and VideoView
        // begins playback once the stream is prepared.
        findViewById<VideoView>(R.id.videoView).start()

        // Preparation completes later on the main thread, so a listener attached after start still
        // receives the callback.
        findViewById<VideoView>(R.id.videoView).setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared( mediaPlayer: MediaPlayer ) {
                // Outside landscape, resize the view to the screen width once the video is prepared
                if( resources.configuration.orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                    val defaultDisplay = windowManager.defaultDisplay
                    val size = Point()
                    defaultDisplay.getSize(size)
                    val screenWidth = size.x
                    findViewById<VideoView>(R.id.videoView).layoutParams.width = screenWidth

                    // The height keeps the video's aspect ratio: a 1280x720 video on a 1080-wide
                    // screen gives 720*1080/1280 = 607. An unknown size (0) gives 0.
                    findViewById<VideoView>(R.id.videoView).layoutParams.height =
                        (mediaPlayer.videoHeight * screenWidth / maxOf(mediaPlayer.videoWidth, 1) )

                    // The layout parameters were changed in place, so a new layout pass must be
                    // requested before the new size shows on screen.
                    findViewById<VideoView>(R.id.videoView).invalidate()
                    findViewById<VideoView>(R.id.videoView).requestLayout()
                    findViewById<VideoView>(R.id.videoView).forceLayout()
                }
            }

        })
    }
}
