package collage.shape

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollageShapeTest {
    @Test
    fun scaleIsClampedAndTheBitmapKeepsCoveringTheCell() {
        val corners = arrayOf(PointF(0f, 0f), PointF(100f, 0f), PointF(100f, 100f), PointF(0f, 100f))
        val shape = CollageShape(corners, Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), null, 0, 0, false, 0, null, null, 100)
        assertEquals(2f, shape.currentScale, 0.001f)

        shape.scale(10f, 10f)
        assertEquals(8f, shape.currentScale, 0.001f)
        shape.scale(0.01f, 0.01f)
        assertEquals(2f, shape.currentScale, 0.001f)

        shape.matrix.postTranslate(30f, -45f)
        shape.clampToBounds()
        val mapped = RectF(0f, 0f, 50f, 50f).also { shape.matrix.mapRect(it) }
        assertTrue("$mapped covers ${shape.shapeBounds}", mapped.contains(shape.shapeBounds))
    }
}
