/*
 * Checks CollageShape's image transform and drawing under native graphics. The first test puts a
 * 50x50 bitmap in a 100x100 cell, checks the scale limits, and checks that clampToBounds moves the
 * image back over the cell. The second draws a 200x200 cell in scrapbook mode with a nine-patch
 * shadow and reads pixels at points mapped through the shape's matrix.
 */
package collage.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.NinePatchDrawable
import androidx.core.content.ContextCompat
import android.graphics.PointF
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import unlimited.securevpn.freevpn.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollageShapeTest {
    @Test
    fun scaleIsClampedAndTheBitmapKeepsCoveringTheCell() {
        val corners = arrayOf(PointF(0f, 0f), PointF(100f, 0f), PointF(100f, 100f), PointF(0f, 100f))
        val shape = CollageShape(corners, Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), null, 0, 0, false, 0, null, null, 100)
        // The initial scale makes the 50 px bitmap just cover the 100 px cell: 100 / 50 = 2.
        assertEquals(2f, shape.currentScale, 0.001f)

        // A 10x request is clamped to the maximum of 8, and a 0.01x request back to the minimum,
        // the cover scale of 2.
        shape.scale(10f, 10f)
        assertEquals(8f, shape.currentScale, 0.001f)
        shape.scale(0.01f, 0.01f)
        assertEquals(2f, shape.currentScale, 0.001f)

        // Shifting by (30, -45) leaves part of the cell uncovered; clampToBounds must move the
        // bitmap back so its mapped rect contains the cell.
        shape.matrix.postTranslate(30f, -45f)
        shape.clampToBounds()
        val mapped = RectF(0f, 0f, 50f, 50f).also { shape.matrix.mapRect(it) }
        assertTrue("$mapped covers ${shape.shapeBounds}", mapped.contains(shape.shapeBounds))
    }

    @Test
    fun scrapbookCropFrameAndCentreGuidesAreDrawnVisibly() {
        val corners = arrayOf(PointF(50f, 50f), PointF(250f, 50f), PointF(250f, 250f), PointF(50f, 250f))
        val shape = CollageShape(corners, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), null, 0, 0, true, 0, null, null, 200)
        shape.ninePatch = ContextCompat.getDrawable(RuntimeEnvironment.getApplication(), R.drawable.collage_shadow) as NinePatchDrawable
        val out = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        shape.draw(Canvas(out), true, true)
        // Maps a point in bitmap coordinates through the shape's matrix and reads the output pixel
        // at the result.
        fun pixel(x: Float, y: Float) = floatArrayOf(x, y).also { shape.matrix.mapPoints(it) }.let { out.getPixel(it[0].toInt(), it[1].toInt()) }

        // The crop frame's top edge must show the frame colour, and the guide colour must appear
        // somewhere between y 10 and 40 on the x = 50 column.
        assertEquals(0xFF13B0B1.toInt(), pixel(25f, shape.cropRect.top))
        assertTrue((10..40).any { pixel(50f, it.toFloat()) == 0xFF777778.toInt() })
    }
}
