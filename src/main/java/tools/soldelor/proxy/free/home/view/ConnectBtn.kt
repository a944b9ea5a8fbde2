/*
 * Draws a square button: a state bitmap centred in the view inside a stroked ring. The ring is a
 * full circle unless spinning is set, when it becomes an arc whose sweep grows and shrinks by 2.5
 * degrees per draw. setState defers until the view has been measured and otherwise calls
 * applyState, which swaps ring colour, bitmap and animators by connection state. Connecting and
 * Stopping run an endless 1500 ms animator; Connected runs a single 500 ms pass whose end clears
 * spinning. The size limit comes from screen height and is cached in the companion object for all
 * instances.
 */
package tools.soldelor.proxy.free.home.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import app.animation.AnimatorEndAdapter
import app.connect.state.ConnectStateAction
import com.soldelor.proxy.connect.bg.BaseService
import kotlin.math.max
import kotlin.math.min
import app.util.AppUtils
import unlimited.securevpn.freevpn.R
import unnamed.ConnectBtnAnimListener

class ConnectBtn(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Endless spinner used during Connecting and Stopping.
     */
    var connectingAnimator: ValueAnimator? = null
    val arcPaint = Paint()
    val bitmapPaint = Paint()
    lateinit var mBitmap: Bitmap
    var centerX = 0f
    var centerY = 0f
    var arcBounds = RectF()
    var doneAnimator: ValueAnimator? = null
    /**
     * Chooses the partial pulsing arc over the full ring in onDraw.
     */
    var spinning = false
    /**
     * Starts as Idle, so a first setState(Idle) changes nothing.
     */
    private var state = BaseService.State.Idle
    /**
     * Moves between about 0 and 360 degrees in 2.5-degree steps, one step per onDraw while
     * spinning.
     */
    var sweepAngle = 30f
    /**
     * 6 dp stroke width; onSizeChanged also uses 6 + 2 = 8 as a pixel inset for the ring.
     */
    val padding = 2f * 3F
    var reverse = false
    var viewWidth = 0f
    var viewHeight = 0f
    var arcStart = 0f
    /** The spinner's arc start, as the spinner animation writes it. */
    var animProgress: Float
        get() = arcStart
        set(value) {
            arcStart = value
        }

    val activeColor = Color.parseColor("#0884FF")
    val inactiveColor = Color.parseColor("#929FA4")

    constructor(context: Context) : this(context, null)

    init {
        // true picks the disconnected bitmap.
        loadButtonBitmap(true)
        bitmapPaint.isAntiAlias = true
        arcPaint.isAntiAlias = true
        arcPaint.style = Paint.Style.STROKE
        val pw = AppUtils.dipToPx(context, padding).toFloat()
        arcPaint.strokeWidth = pw
        arcPaint.strokeCap = Paint.Cap.ROUND
        arcPaint.isDither = true
        arcPaint.color = inactiveColor
    }

    /**
     * Height limit, px at density 1: screen 800 leaves 334 after the 466 base, capped at 170;
     * screen 600 leaves 134, used as is; screen 550 leaves 84, raised to 125. Without a
     * WindowManager the limit is 0 and is not cached.
     */
    fun measureSize(spec: Int): Int {
        val context = context
        var size = cachedSize
        if (size <= 0) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            if (windowManager != null) {
                val display = windowManager.defaultDisplay
                val point = Point()
                display.getSize(point)
                val maxHeight = point.y
                val baseSize = AppUtils.dipToPx(context, 466f)
                val remaining = maxHeight - baseSize
                val maxSize = AppUtils.dipToPx(context, 170f)
                val minSize = AppUtils.dipToPx(context, 125f)
                val computed = if (remaining < maxSize) max(minSize, remaining) else maxSize
                cachedSize = computed
                size = computed
            } else {
                size = 0
            }
        }
        val mode = View.MeasureSpec.getMode(spec)
        val width = View.MeasureSpec.getSize(spec)
        return when (mode) {
            // These modes return the spec size; AT_MOST also applies the height limit.
            MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY -> width
            else -> min(size, width)
        }
    }

    fun loadButtonBitmap(isStandby: Boolean) {
        val context = context
        val resId = if (isStandby == false) R.mipmap.secure_connected_btn else R.mipmap.secure_disconnect_btn
        mBitmap = BitmapFactory.decodeResource(context.resources, resId)
    }

    /**
     * true cancels the spinner and runs a single 0–360 pass; false restarts the endless spinner.
     */
    fun startAnimation(isDone: Boolean) {
        if (isDone) {
            connectingAnimator?.cancel()
            doneAnimator?.cancel()
            doneAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
                this.duration = 500
                this.interpolator = LinearInterpolator()
                this.repeatCount = 0
                addUpdateListener(ConnectBtnAnimListener(0, this@ConnectBtn))
                addListener(object : AnimatorEndAdapter() {
                    // Fires on finish or cancel, clearing spinning so onDraw returns to the full
                    // ring.
                    override fun onAnimationEnd(p0: Animator?) {
                        connectingAnimator?.cancel()
                        doneAnimator?.cancel()
                        spinning = false
                    }
                })
                start()
            }
        } else {
            // Makes the arc start by growing again.
            this.reverse = false
            connectingAnimator?.cancel()
            connectingAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
                this.duration = 1500
                this.interpolator = LinearInterpolator()
                // -1 is ValueAnimator.INFINITE, so the spinner runs until it is cancelled.
                this.repeatCount = -1
                this.repeatMode = ValueAnimator.RESTART
                addUpdateListener(ConnectBtnAnimListener(1, this@ConnectBtn))
                start()
            }
        }
    }

    fun applyState(state: BaseService.State) {
        val cur = this.state
        // Repeated states are ignored, so animators are not restarted.
        if (cur == state) return
        this.state = state
        when (state) {
            // spinning is not cleared here; the arc keeps pulsing until the 500 ms pass ends.
            BaseService.State.Connected -> {
                arcPaint.color = activeColor
                loadButtonBitmap(false)
                startAnimation(true)
            }

            BaseService.State.Connecting, BaseService.State.Stopping -> {
                spinning = true
                arcPaint.color = if (state == BaseService.State.Stopping) inactiveColor else activeColor
                startAnimation(false)
            }

            else -> {
                spinning = false
                arcPaint.color = inactiveColor
                doneAnimator?.cancel()
                connectingAnimator?.cancel()
                loadButtonBitmap(true)
                invalidate()
            }
        }
    }

    fun setState(state: BaseService.State) {
        // Before the first measure, the state goes to a ConnectStateAction posted to the UI
        // thread's queue.
        if (measuredWidth > 0) {
            applyState(state)
        } else {
            post { ConnectStateAction(this, state).invoke() }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        doneAnimator?.cancel()
        connectingAnimator?.cancel()
    }

    override fun onDraw(canvas: Canvas?) {
        // The bitmap is drawn at the centre offset by half its size; restore undoes the
        // translation before the arc is drawn.
        canvas?.save()
        canvas?.translate(centerX, centerY)
        if (canvas != null) {
            canvas.drawBitmap(mBitmap, -mBitmap.width / 2f, -mBitmap.height / 2f, bitmapPaint)
        }
        canvas?.restore()

        if (!spinning) {
            canvas?.drawArc(arcBounds, 0f, 360f, false, arcPaint)
            return
        }

        val start = arcStart
        canvas?.translate(0f, 0f)


        canvas?.drawArc(arcBounds, start, sweepAngle, false, arcPaint)
        canvas?.rotate(360f - sweepAngle, viewWidth / 2F, viewHeight / 2F)
        // From 30 degrees, 132 growing steps reach 360; shrinking then runs to 0. Speed follows
        // the redraw rate.
        if (reverse) {
            sweepAngle -= 2.5f
            if (sweepAngle <= 0) {
                reverse = false
            }
        } else {
            sweepAngle += 2.5f
            if (sweepAngle >= 360) {
                reverse = true
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = measureSize(widthMeasureSpec)
        val h = measureSize(heightMeasureSpec)
        // Takes the smaller of the two sizes so the view stays square.
        val size = Math.min(w, h)
        setMeasuredDimension(size, size)
        centerX = measuredWidth.toFloat() / 2f
        centerY = measuredHeight.toFloat() / 2f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
        // This local 8 shadows the field and insets the ring's bounds on every side.
        val padding = padding + 2f
        arcBounds = RectF(padding, padding, viewWidth - padding, viewHeight - padding)
    }

    companion object {
        /**
         * -1 means not yet computed; the first measureSize stores the result for all instances.
         */
        var cachedSize = -1
    }
}
