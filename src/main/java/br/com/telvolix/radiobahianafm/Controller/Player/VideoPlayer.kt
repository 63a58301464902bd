package br.com.telvolix.radiobahianafm.Controller.Player

import android.graphics.Point
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import br.com.telvolix.radiobahianafm.Controller.Configuration.Configuration
import br.com.telvolix.radiobahianafm.R

/**
 * Plays the studio stream address from Configuration in a VideoView.
 */
class VideoPlayer : AppCompatActivity() {

    override fun onCreate( savedInstanceState: Bundle? ) {
        super.onCreate( savedInstanceState )
        setContentView(R.layout.activity_video_player)

        findViewById<VideoView>(R.id.videoView).setVideoURI(
            Uri.parse( Configuration.getConfiguration(this@VideoPlayer).urlStreamStudio) )
        // Playback actually begins only once the view has prepared the stream.
        findViewById<VideoView>(R.id.videoView).start()

        findViewById<VideoView>(R.id.videoView).setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared( mediaPlayer: MediaPlayer ) {
                // Outside landscape, resize the view to the screen width once the video is prepared
                if( resources.configuration.orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                    val windowmanager = windowManager
                    val defaultDisplay = windowmanager.defaultDisplay
                    val deviceDisplayName = defaultDisplay.name
                    val size = Point()
                    defaultDisplay.getSize(size)
                    val screenWidth = size.x
                    val screenHeight = size.y
                    findViewById<VideoView>(R.id.videoView).layoutParams.width = screenWidth

                    // Integer math: a 1280-wide video on a 1080x1920 screen gives 1280*1920/1080 =
                    // 2275.
                    findViewById<VideoView>(R.id.videoView).layoutParams.height =
                        (mediaPlayer.videoWidth * screenHeight /screenWidth )

                    findViewById<VideoView>(R.id.videoView).invalidate()
                    // Changes to layoutParams take effect only after a new layout pass.
                    findViewById<VideoView>(R.id.videoView).requestLayout()
                    findViewById<VideoView>(R.id.videoView).forceLayout()
                }
            }

        })
    }
}
