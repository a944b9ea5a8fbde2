/*
 * Draws a rounded track over the whole view, then a bar from the left edge sized by progress, then
 * lets the text view draw its text on top; setProgress clamps the value and calls invalidate so
 * the next onDraw uses it.
 */
package tools.soldelor.proxy.free.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that is also a progress bar: the part of its width given by progress (0..100) is
 * filled behind the text.
 */
class TextProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var progress = 0f
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#DDE3EA") }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#2F7BF5") }

    fun getProgress(): Float = progress

    fun setProgress(value: Float) {
        // Clamped so 150 draws a full bar rather than one wider than the view, and -5 draws none.
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // Half the height makes both ends fully round; a height of 40 gives radius 20.
        val radius = h / 2
        canvas.drawRoundRect(0f, 0f, w, h, radius, radius, trackPaint)
        if (progress > 0f) {
            // Width 200 at progress 25 fills from 0 to 50.
            canvas.drawRoundRect(0f, 0f, w * progress / 100f, h, radius, radius, barPaint)
        }
        // Called last so the text is painted over both fills.
        super.onDraw(canvas)
    }
}
