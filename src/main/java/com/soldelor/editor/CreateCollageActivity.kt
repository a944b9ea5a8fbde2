/*
 * Shows the photo whose file path comes in the "image_path" extra as one collage cell that fills
 * the screen. CellView builds the cell once it has a non-zero size and draws it on each frame.
 * Until then it draws nothing.
 */
package com.soldelor.editor

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.drawable.NinePatchDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import collage.shape.CollageShape
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import unlimited.securevpn.freevpn.R

/**
 * Photo editor host: shows the picked photo ("image_path") in one scrapbook collage cell.
 */
class CreateCollageActivity : DarkmagicAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is the cell itself. The base class sets no layout here because
        // getLayoutId keeps its default of 0.
        setContentView(CellView(this, intent.getStringExtra("image_path")))
    }

    /** Draws one cell filling the view, built once the view has its size. */
    class CellView(context: Context, private val path: String?) : View(context) {
        var shape: CollageShape? = null

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            // The file is decoded again on each size change. No path, or a file that cannot be
            // decoded, leaves shape null, so nothing is drawn.
            val bitmap = path?.let { BitmapFactory.decodeFile(it) } ?: return
            if (w == 0 || h == 0) {
                return
            }
            // The corners run clockwise from the top-left, so the cell fills the whole view. On a
            // 1080×1920 view they are (0,0), (1080,0), (1080,1920) and (0,1920).
            val corners = arrayOf(PointF(0f, 0f), PointF(w.toFloat(), 0f), PointF(w.toFloat(), h.toFloat()), PointF(0f, h.toFloat()))
            shape = CollageShape(corners, bitmap, null, 0, 0, true, 0, null, null, minOf(w, h)).also {
                // The shadow resource is cast to a nine-patch, so it has to be a nine-patch image.
                it.ninePatch = ContextCompat.getDrawable(context, R.drawable.collage_shadow) as NinePatchDrawable
            }
        }

        override fun onDraw(canvas: Canvas) {
            shape?.draw(canvas, false, false)
        }
    }
}
