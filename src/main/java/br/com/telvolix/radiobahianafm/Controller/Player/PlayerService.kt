/*
 * Runs a background radio stream in an Android service that is driven by start intents and
 * ACTION_MEDIA_BUTTON broadcasts. The first start intent stores the URL and registers the
 * receiver. Later start intents call playerAction, which either builds a fresh ExoPlayer for
 * streamUrl or stops and releases the current one, then swaps in a playing or paused media
 * notification. The receiver answers status queries and exits the process on close. Any other
 * broadcast toggles playback, except the service's own echo and replies. The receiver is
 * registered exactly when initialized is true, and onDestroy relies on that.
 */
package br.com.telvolix.radiobahianafm.Controller.Player

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.session.MediaButtonReceiver

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import kotlin.system.exitProcess

class PlayerService : Service() {

    /**
     * Null until the first play and replaced on every resume; after a pause it still points at a
     * released player, so only isPlaying tells whether it is usable.
     */
    private var player: SimpleExoPlayer? = null
    private var dataSourceFactory: DataSource.Factory? = null
    private lateinit var bandwidthMeter: BandwidthMeter
    private lateinit var extractorsFactory: ExtractorsFactory
    private lateinit var trackSelector: TrackSelector
    private lateinit var loadControl: LoadControl
    private lateinit var renderersFactory: RenderersFactory
    private lateinit var trackSelectionFactory: ExoTrackSelection.Factory
    private lateinit var mediaSource: MediaSource
    /**
     * Set once, from the "streamUrl" extra of the first start intent that is not an "open" one,
     * and never changed afterwards.
     */
    private var streamUrl:String = ""
    /**
     * True exactly while player holds a prepared, unreleased instance; the receiver reads it to
     * answer status queries.
     */
    private var isPlaying = false
    /**
     * Becomes true in the same call that registers the receiver, so onDestroy can use it to decide
     * whether to unregister.
     */
    private var initialized = false

    /**
     * An intent whose "open" extra is "open" does nothing. The first other intent registers the
     * receiver and only stores streamUrl; each later one toggles playback.
     */
    private fun handleIntent( intent: Intent ) {
        when( intent.extras?.get("open") as String? ?: "" ){
            "open" -> {}
            else -> {
                // Guarded by initialized, which this same call sets, so the receiver is registered
                // once per service instance.
                if( !initialized ) applicationContext.registerReceiver(
                    broadCastReceiver, IntentFilter(Intent.ACTION_MEDIA_BUTTON))
                if( initialized )
                    // Passing true makes playerAction broadcast a "value"="intent" notice that
                    // this service's receiver ignores, so the toggle happens only once.
                    playerAction( true )
                else{
                    streamUrl = intent.extras?.get("streamUrl") as String? ?: ""
                    initialized = true
                }
            }
        }
    }

    fun playerAction( isIntent: Boolean = false ) {
        if( isIntent ){
            applicationContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).apply{
                putExtra("value", "intent")
            })
        }

        // A released ExoPlayer cannot be prepared again, which is why the other branch always
        // builds a new player and its whole component chain.
        if( isPlaying ){
            player!!.stop()
            player!!.release()
            showPausedNotification()
            isPlaying = false
        }else{
            renderersFactory = DefaultRenderersFactory(applicationContext)
            bandwidthMeter = DefaultBandwidthMeter()
            trackSelectionFactory = AdaptiveTrackSelection.Factory()

            trackSelector = DefaultTrackSelector(trackSelectionFactory)
            loadControl = DefaultLoadControl()

            player = SimpleExoPlayer.Builder(applicationContext, renderersFactory).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build()

            // The system "http.agent" property supplies the user agent for the stream request.
            dataSourceFactory = DefaultDataSourceFactory(
                applicationContext,
                System.getProperty("http.agent"))

            extractorsFactory = DefaultExtractorsFactory()
            mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory!!, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(streamUrl)))
            player!!.prepare(mediaSource)
            // Playback begins as soon as enough data is buffered, with no separate play call.
            player!!.playWhenReady = true

            showPlayingNotification()

            isPlaying = true
        }
    }

    private fun showPlayingNotification() {
        // When the helper yields no builder, nothing is posted, and the caller still flips
        // isPlaying.
        val builder = MediaStyleHelper.from(this) ?: return
        var intentToClose = Intent(Intent.ACTION_MEDIA_BUTTON)
        // The package restriction keeps the close broadcast inside this app; the receiver turns
        // "value"="close" into exitProcess(0).
        intentToClose.setPackage(packageName)
        intentToClose.putExtra("value", "close")

        // Android 12 and later reject a PendingIntent without a mutability flag. Request code 0
        // with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
        val pIntentToClose = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                this,
                0,
                intentToClose.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING),
                PendingIntent.FLAG_UPDATE_CURRENT
                        or PendingIntent.FLAG_IMMUTABLE
            )
        }else {
            PendingIntent.getBroadcast(
                this,
                0, intentToClose.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING),
                PendingIntent.FLAG_UPDATE_CURRENT)
        }

        try {
            // Pause is action index 0, so setShowActionsInCompactView(0) shows it in the collapsed
            // notification; the close action appears only when expanded.
            builder.addAction(NotificationCompat.Action(
                android.R.drawable.ic_media_pause, "Pause",
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    this, PlaybackStateCompat.ACTION_PLAY_PAUSE)))
            builder.addAction(NotificationCompat.Action(
                    android.R.drawable.ic_menu_close_clear_cancel,
                    "Fechar", pIntentToClose))
            builder.setStyle(androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0))
            // Posting and startForeground share id 1, so the foreground notification replaces the
            // posted one. Any exception here is swallowed and leaves the playback state as it is.
            NotificationManagerCompat.from(this).notify(1, builder.build())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
                startForeground(1, builder.build())

        }catch (e:Exception ){}
    }

    private fun showPausedNotification() {
        try {
            val builder = MediaStyleHelper.from(this) ?: return
            builder.addAction(
                NotificationCompat.Action(
                    android.R.drawable.ic_media_play, "Play",
                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                        this, PlaybackStateCompat.ACTION_PLAY_PAUSE)))
            builder.setStyle(
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0))
            NotificationManagerCompat.from(this).notify(1, builder.build())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
                startForeground(1, builder.build())

        }catch (e:Exception ){}
    }

    private val broadCastReceiver  = object : BroadcastReceiver() {
        override fun onReceive( context: Context?, intent: Intent? ) {
            // "close" ends the process at once, so onDestroy and the player release do not run.
            when( intent?.extras?.get( "value" ) ) {
                "close" -> exitProcess(0)
            }
            // A status query gets an "openplay" or "openpause" reply on the same action; this
            // receiver also hears that reply and drops it in the else branch.
            when( intent?.extras?.get( "openstatus" ) as String? ?: "" ) {
                "openstatus" -> {
                    if ( isPlaying )
                        applicationContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).apply{
                            putExtra("openplay", "openplay")
                        })
                    else
                        applicationContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).apply{
                            putExtra("openpause", "openpause")
                        })
                }
                else -> {
                    // Status replies and the service's own broadcasts must not toggle playback
                    when( intent?.extras?.get("open") as String? ?: "" ) { "open" -> return }
                    when( intent?.extras?.get("openplay") as String? ?: "" ) { "openplay" -> return }
                    when( intent?.extras?.get("openpause") as String? ?: "" ) { "openpause" -> return }
                    when( intent?.extras?.get("value") ?: "" ) { "intent" -> return }
                    // Any remaining ACTION_MEDIA_BUTTON broadcast, including one without extras,
                    // toggles playback without sending the "intent" notice.
                    playerAction()
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky restart after the system killed the service hands no intent.
        if( intent != null ) handleIntent(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Skipped when no start intent ever registered the receiver, because unregisterReceiver
        // throws for a receiver that is not registered.
        if( initialized ) applicationContext.unregisterReceiver(broadCastReceiver)
        player?.release()
        stopSelf()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
