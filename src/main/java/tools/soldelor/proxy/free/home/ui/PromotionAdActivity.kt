/*
 * Shows a promotional video screen that closes as soon as the user touches the video. The activity
 * registers itself as the player's media listener. A touch opens adUrl in the Play Store, returns
 * result code 4 with a "done" extra set to true, and finishes. onPause updates the player flags
 * and pauses playback, while onDestroy detaches the player's listeners before stopping playback.
 */
package tools.soldelor.proxy.free.home.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity

import app.util.FeedbackHelper
import app.core.marker.EventSink

import tools.soldelor.proxy.free.base.view.VideoViewPlayer

import unlimited.securevpn.freevpn.R

class PromotionAdActivity : DarkmagicAppCompatActivity(), EventSink {
    val adUrl = "idleminer.autoclicker.idlecarfactory&referrer=utm_source%3DIndiaMeast%26utm_campaign%3DUFO"
    lateinit var mVideoPlayer: VideoViewPlayer

    override fun getLayoutId(): Int = R.layout.activity_promotion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mVideoPlayer is assigned here and then read by the touch handler, onPause and onDestroy,
        // all of which depend on this lateinit assignment having run.
        mVideoPlayer = findViewById<View>(R.id.id_video_player) as VideoViewPlayer
        mVideoPlayer.setMediaListener(this)
        mVideoPlayer.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Only the down that starts a tap acts; its moves and up are just consumed.
                if (event?.action != MotionEvent.ACTION_DOWN) return true
                FeedbackHelper.openInPlayStore(adUrl)
                val activity: Activity? = this@PromotionAdActivity
                val intent = Intent()
                intent.putExtra("done", true)
                activity?.setResult(4, intent)
                activity?.finish()
                return true
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listeners are cleared first, so callbacks raised while playback stops do not reach
        // this activity.
        mVideoPlayer.setOnErrorListener(null)
        mVideoPlayer.setOnInfoListener(null)
        mVideoPlayer.setOnCompletionListener(null)
        mVideoPlayer.setOnPreparedListener(null)

        mVideoPlayer.stopPlayback()
        mVideoPlayer.updateFlags(mVideoPlayer.flags, 32768)
        (mVideoPlayer.mediaListener as PromotionAdActivity?)?.let { activity ->

        }
    }

    override fun onPause() {
        super.onPause()
        mVideoPlayer.updateFlags(1, 8194)
        mVideoPlayer.pause()
    }
}
