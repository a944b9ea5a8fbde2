/*
 * Video view that receives its own media player events and tracks playback state as bit flags,
 * starting from FLAG_NULL. Preparation, buffering and error events set and clear flags. When a
 * listener is set, preparation also starts or resumes the player held by that listener, and
 * completion ends the listener's activity with result code 4 and a done extra. Preparation and
 * completion cast the listener to PromotionAdActivity, so only that activity can be passed to
 * setMediaListener.
 */
package tools.soldelor.proxy.free.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.Objects;

import app.core.marker.EventSink;

import tools.soldelor.proxy.free.home.ui.PromotionAdActivity;

public class VideoViewPlayer extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

    private static final int FLAG_PREPARING = 0x0002;
    private static final int FLAG_BUFFERING = 0x0004;
    private static final int FLAG_ERROR = 0x0800;
    private static final int FLAG_PREPARED = 0x2000;
    private static final int FLAG_NULL = 0x8000;

    /**
     * Bit set of the FLAG_ values; updateFlags clears before it sets, so a bit in both arguments
     * ends up set.
     */
    public int flags = VideoViewPlayer.FLAG_NULL;

    public EventSink mediaListener;

    public VideoViewPlayer(final Context context) {
        super(context);
        initListeners();
    }

    public VideoViewPlayer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public VideoViewPlayer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    /**
     * Called from every constructor, so each instance handles all four player events itself.
     */
    public final void initListeners() {
        setOnPreparedListener(this);
        setOnInfoListener(this);
        setOnErrorListener(this);
        setOnCompletionListener(this);
    }

    public final void updateFlags(final int clearFlag, final int setFlag) {
        flags &= ~clearFlag;
        flags |= setFlag;
    }

    public final boolean hasFlag(final int flag) {
        // True only when every bit of flag is set; for a combined mask such as FLAG_PREPARING |
        // FLAG_PREPARED both bits must be present.
        return (flags & flag) == flag;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        // If the listener's player is this view, FLAG_PREPARING is already cleared here, so the
        // resume branch below is skipped and start runs.
        updateFlags(FLAG_PREPARING, FLAG_PREPARED);
        if (mediaListener != null) {
            // The promotion screen drives its own player once preparation is done
            VideoViewPlayer player = ((PromotionAdActivity) mediaListener).mVideoPlayer;
            player.updateFlags(0x1000, 0x0001);
            // resume runs when both the preparing and prepared bits are set; start runs when only
            // prepared is.
            if (player.hasFlag(FLAG_PREPARING | FLAG_PREPARED)) {
                player.resume();
            } else if (player.hasFlag(FLAG_PREPARED)) {
                player.start();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is skewed after the video frame is drawn, and invalidate asks for another
        // draw every time onDraw runs.
        canvas.skew(0.20f, -0.80f);
        invalidate();

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        boolean result = false;

        // FLAG_BUFFERING changes only on a real start or end; true, marking the event handled, is
        // returned only when the flag changed and a listener is set.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (!hasFlag(FLAG_BUFFERING)) {
                updateFlags(0, FLAG_BUFFERING);
                if (mediaListener != null) {
                    Objects.requireNonNull(mediaListener);
                    result = true;
                }
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (hasFlag(FLAG_BUFFERING)) {
                updateFlags(FLAG_BUFFERING, 0);
                if (mediaListener != null) {
                    Objects.requireNonNull(mediaListener);
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        updateFlags(0, FLAG_ERROR);

        if (mediaListener != null) {
            String.valueOf(extra);
            Objects.requireNonNull(mediaListener);
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mediaListener != null) {
            Activity activity = (PromotionAdActivity) mediaListener;
            Objects.requireNonNull(activity);
            Intent intent = new Intent();
            intent.putExtra("done", true);
            // Result code 4 with done set to true tells the calling screen that playback reached
            // its end.
            activity.setResult(4, intent);
            activity.finish();
        }
    }

    public void setMediaListener(EventSink mediaListener) {
        this.mediaListener = mediaListener;
    }

}
