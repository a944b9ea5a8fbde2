/*
 * Draws its image clipped to a circle or a rounded rectangle inside the padded content area, in
 * place of the standard ImageView drawing. The constructor reads a placeholder bitmap from
 * android:src, plus a circle flag and a corner radius from styled attributes. onDraw turns the
 * current drawable, or the placeholder when there is none, into a bitmap. It then scales that
 * bitmap and masks it through an offscreen bitmap before copying the result to the canvas.
 */
package tools.soldelor.proxy.free.base.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import kotlin.math.min

import unlimited.securevpn.freevpn.R

class RoundImageView : ImageView {
    /**
     * Set only when android:src names a resource that BitmapFactory can decode, and used only
     * while no drawable is set.
     */
    private lateinit var placeholderBitmap: Bitmap
    /**
     * Radius in pixels for both corner axes in rectangle mode; it stays 0, giving square corners,
     * when the attribute is absent.
     */
    private var cornerRadius: Float = 0f
    /**
     * When true, onDraw takes the circle branch and cornerRadius is ignored.
     */
    private var circle: Boolean = false

    constructor(context: Context) : this(context, null)

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            // Content area size: the canvas minus padding; the masked output bitmap is always this
            // size.
            val viewWidth = canvas.width - paddingLeft - paddingRight
            val viewHeight = canvas.height - paddingTop - paddingBottom
            val drawable = drawable

            val bitmap: Bitmap? = if (drawable == null) {
                // With neither a drawable nor a decoded placeholder, bitmap is null and nothing is
                // drawn.
                if (::placeholderBitmap.isInitialized) placeholderBitmap else {
                    null
                }
            } else if (drawable is BitmapDrawable) {
                drawable.bitmap
            } else {
                // Any other drawable is rendered once at its intrinsic size, so it can be scaled
                // like a bitmap.
                // One with no intrinsic size (a colour, a sizeless shape) takes the content area's size.
                val bitmap =
                    Bitmap.createBitmap(
                        drawable.intrinsicWidth.takeIf { it > 0 } ?: viewWidth,
                        drawable.intrinsicHeight.takeIf { it > 0 } ?: viewHeight,
                        Bitmap.Config.ARGB_8888
                    )
                val canvas = Canvas(bitmap)
                // Bounds must be set before draw because a drawable paints only within its bounds;
                // here they cover the whole temporary bitmap.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap
            }

            if (bitmap != null) {
                if (circle) {
                    val width = bitmap.width
                    val height = bitmap.height
                    val left = (viewWidth - width) / 2
                    val top = (viewHeight - height) / 2
                    // A bitmap smaller than the content area on both axes is copied unscaled; for
                    // example, 40x40 in 100x100 gives left = top = 30 and sits wholly inside the
                    // radius-50 circle.
                    val target: Bitmap = if (left > 0 && top > 0) {
                        Bitmap.createBitmap(bitmap, 0, 0, width, height, null, true)
                    } else {
                        // Otherwise the bitmap is scaled uniformly so its longer side (height on a
                        // tie) matches that view dimension: 200x100 in 100x100 scales by 0.5 to
                        // 100x50, drawn at (0, 25).
                        val bitmapCandidateX = if (width > height) {
                            (viewWidth.toFloat()) / width
                        } else {
                            (viewHeight.toFloat()) / height
                        }
                        val m = Matrix()
                        m.postScale(bitmapCandidateX, bitmapCandidateX)
                        Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true)
                    }
                    val paint = Paint().apply { isAntiAlias = true }
                    val output = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
                    val canvas2 = Canvas(output)
                    // The opaque circle is the mask, centred with half the shorter side as radius;
                    // it must be drawn before the bitmap for SRC_IN to work.
                    canvas2.drawCircle(
                        (viewWidth / 2).toFloat(),
                        (viewHeight / 2).toFloat(),
                        (min(viewWidth, viewHeight) / 2).toFloat(),
                        paint
                    )
                    // SRC_IN keeps bitmap pixels only where the mask is already opaque, so
                    // everything outside the shape stays transparent.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    canvas2.drawBitmap(
                        target,
                        ((viewWidth - target.width) / 2).toFloat(),
                        ((viewHeight - target.height) / 2).toFloat(),
                        paint
                    )
                    canvas.drawBitmap(output, paddingLeft.toFloat(), paddingTop.toFloat(), null)

                } else {
                    val srcWidth = bitmap.width
                    val srcHeight = bitmap.height
                    val strechWidth = viewWidth.toFloat()
                    val strechHeight = viewHeight.toFloat()
                    // Stretch the bitmap to fill the view
                    val scaleWidth = strechWidth / srcWidth
                    // The axes scale independently, so the aspect ratio is not kept: a 50x100
                    // bitmap drawn into 200x100 scales by 4 and 1.
                    val scaleHeight = strechHeight / srcHeight
                    val m = Matrix().apply {
                        postScale(scaleWidth, scaleHeight)
                    }

                    val target: Bitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        srcWidth,
                        srcHeight,
                        m, true
                    )

                    val paint = Paint().apply { isAntiAlias = true }
                    val output = Bitmap.createBitmap(
                        viewWidth, viewHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas2 = Canvas(output)
                    val rect = RectF(0f, 0f, strechWidth, strechHeight)
                    // The mask covers the whole content area, matching the stretched bitmap drawn
                    // at the origin.
                    canvas2.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    canvas2.drawBitmap(target, 0f, 0f, paint)
                    canvas.drawBitmap(output, paddingLeft.toFloat(), paddingTop.toFloat(), null)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the spec sizes whatever their mode, so wrap_content gets the full size the parent
        // offers and the image never affects measurement.
        setMeasuredDimension(
            View.MeasureSpec.getSize(widthMeasureSpec),
            View.MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attrs?.let {
            // A result of 0 means android:src is missing.
            val imageSrc = it.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android",
                "src",
                0)
            if(imageSrc != 0) {
                // decodeResource returns null for resources it cannot decode as a bitmap, and the
                // placeholder then stays uninitialized.
                BitmapFactory.decodeResource(resources, imageSrc)?.let { placeholderBitmap = it }
            }
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RoundImageView, 0, 0)
            try {
                // Index 0 is read as the circle flag and index 1 as the corner radius; each is
                // assigned only when present, otherwise the field defaults remain.
                if (typedArray.hasValue(0))
                    circle = typedArray.getBoolean(0, false)
                if (typedArray.hasValue(1))
                    cornerRadius = typedArray.getDimension(
                        1,
                        8f
                    )

            } finally {
                // Recycled in finally so the TypedArray is released even if reading throws.
                typedArray.recycle()
            }
        }
    }

    /**
     * defStyleAttr is not passed on, so styling comes only from attrs.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs)

}
