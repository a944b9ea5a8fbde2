/*
 * Exercises the background eraser under Robolectric, reading back real pixels from the bitmaps it
 * draws and saves. Each test starts from the same synthetic picture and follows one path: a picked
 * file through the chooser into EraserActivity and a collage cell, an automatic cut-out mask,
 * erase and restore strokes on a DrawingView followed by a PNG save, or switching tools and
 * sliding the details panel. Tests that open an image through EraserActivity poll the main looper
 * until its drawing view exists, because the import finishes asynchronously.
 */
package com.soldelor.erase

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import com.soldelor.editor.CreateCollageActivity
import org.robolectric.RuntimeEnvironment
import lib.editor.eraser.SaveResultTask
import lib.editor.eraser.remover.BackgroundRemoveTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tools.nownetmobi.proxy.free.tools.remover.EraserChooseActivity
import unlimited.securevpn.freevpn.R
import java.io.File
import java.time.Duration

/**
 * Native graphics mode makes bitmaps hold real pixel data, so setPixel, getPixel and PNG compress
 * and decode in these tests see the values actually drawn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EraserTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** A 60 x 40 picture: white background, a red square in the middle. */
    private fun picture(): Bitmap {
        // The red square covers x 20 to 39 and y 10 to 29. So (30, 20) is red, and (2, 2), (30, 2)
        // and (8, 20) are white background, which the assertions below rely on.
        val bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        for (x in 20 until 40) for (y in 10 until 30) bitmap.setPixel(x, y, Color.RED)
        return bitmap
    }

    /** The eraser imports the picked image, and the editor's pick lays it out in a collage cell. */
    @Test
    fun pickedImageOpensTheEraserWithItsPath() {
        // Both the newer media permission and the older storage permission are granted, so the
        // test passes whichever one the activity checks.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", Manifest.permission.READ_EXTERNAL_STORAGE)
        // The picture is written as a lossless PNG. Its byte length is later compared with that of
        // the copy handed to the eraser.
        val png = File(app.cacheDir, "pick.png").apply { outputStream().use { picture().compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val activity = Robolectric.buildActivity(EraserChooseActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_eraser).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // The eraser button must start the picker for a result with request code 118. The next
        // line answers that same request with the PNG's file URI.
        assertEquals(118, chooser.requestCode)
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(EraserActivity::class.java.name, started.component!!.className)
        // Equal lengths show that the picked file was copied whole to the path passed in
        // "image_path".
        assertEquals(png.length(), File(started.getStringExtra("image_path")!!).length())
        val eraser = Robolectric.buildActivity(EraserActivity::class.java, started).setup().get()
        // Each pass advances 100 ms of looper time and sleeps 20 ms of real time so background
        // work can post back. The wait ends when the drawing view exists, when the activity
        // finishes (as on a failed import), or after 10 s of wall time.
        val end = System.currentTimeMillis() + 10_000
        while (eraser.drawingView == null && !eraser.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertFalse(eraser.importFailed)
        assertNotNull(eraser.drawingView)

        // The editor button runs the same pick flow, but into CreateCollageActivity. The first
        // child of its content view must be a CellView whose shape is set once the looper has
        // idled.
        activity.findViewById<View>(R.id.btn_editor).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        val collage = Robolectric.buildActivity(CreateCollageActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull((collage.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as CreateCollageActivity.CellView).shape)
    }

    @Test
    fun autoCutOutGivesAMaskOfTheImageSizeKeepingTheSubject() {
        val image = picture()
        // computeMask is called directly on the test thread, so the mask is ready on return. The
        // subject must stay opaque at the square's centre (30, 20), and the corner (2, 2) must be
        // fully transparent.
        val mask = BackgroundRemoveTask(app, null, image).computeMask()
        assertEquals(image.width, mask.width)
        assertEquals(image.height, mask.height)
        assertEquals(0, Color.alpha(mask.getPixel(2, 2)))
        assertEquals(255, Color.alpha(mask.getPixel(30, 20)))
    }

    /**
     * Performs one straight horizontal drag along row y: down at x1, a single move to x2, then up
     * at x2, with timestamps 1 ms apart.
     */
    private fun stroke(view: DrawingView, x1: Float, x2: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, x2, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, x2, y, 0))
    }

    @Test
    fun eraseStrokeClearsPixelsRestoreBringsThemBackAndSaveKeepsTransparency() {
        // Only create() runs, and the DrawingView is built by hand and never attached. With offset
        // 0, the stroke coordinates are read back as bitmap coordinates in the asserts.
        val activity = Robolectric.buildActivity(EraserActivity::class.java).create().get()
        val view = DrawingView(activity)
        view.setImageBitmap(picture())
        view.setOffset(0)
        view.setMode(DrawingView.MODE_ERASE)
        // Erasing along row 20 from x 5 to 55 must clear (30, 20) but leave (30, 2), 18 rows away,
        // opaque, which bounds how wide the brush reaches.
        stroke(view, 5f, 55f, 20f)
        assertEquals(0, Color.alpha(view.getFinalBitmap().getPixel(30, 20)))
        assertEquals(255, Color.alpha(view.getFinalBitmap().getPixel(30, 2)))

        view.setMode(DrawingView.MODE_RESTORE)
        // Restoring only from x 25 to 35 must bring back the exact original red at (30, 20).
        // Meanwhile (8, 20), erased earlier but outside that span, stays transparent.
        stroke(view, 25f, 35f, 20f)
        assertEquals(Color.RED, view.getFinalBitmap().getPixel(30, 20))
        assertEquals(0, Color.alpha(view.getFinalBitmap().getPixel(8, 20)))

        val task = SaveResultTask(activity, view.getFinalBitmap(), ProgressDialog(activity))
        // run() is called on the test thread, so the file exists by the time task.path is read.
        task.run()
        // Decoding the saved file checks that the PNG kept the alpha channel: the erased pixel is
        // still transparent and the restored one is still red.
        val saved = File(task.path).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertTrue(task.path.endsWith(".png"))
        assertEquals(0, Color.alpha(saved.getPixel(8, 20)))
        assertEquals(Color.RED, saved.getPixel(30, 20))
    }

    /** Runs a view animation from its start to its end, as frames would. */
    private fun play(animation: Animation) {
        // The first call, at time 0, starts the animation. The second, at half of Long.MAX_VALUE,
        // lies far past any duration and ends it, so its end listener fires as it would after the
        // last frame.
        animation.getTransformation(0, Transformation())
        animation.getTransformation(Long.MAX_VALUE / 2, Transformation())
    }

    /** Erase and restore draw again after the zoom tool; closing the details panel brings the bottom bar back. */
    @Test
    fun eraseAndRestoreDrawAfterZoomAndClosedDetailsShowTheBottomBar() {
        val png = File(app.cacheDir, "tools.png").apply { outputStream().use { picture().compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The image path goes straight into the intent, which skips the chooser.
        val eraser = Robolectric.buildActivity(EraserActivity::class.java, Intent().putExtra("image_path", png.path)).setup().get()
        val end = System.currentTimeMillis() + 10_000
        // This loop has no isFinishing check. If the view never appears, the !! below fails the
        // test.
        while (eraser.drawingView == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val view = eraser.drawingView!!
        // Each drawing tool is picked right after the zoom tool. Drawing must then be enabled
        // again, in that tool's mode.
        for ((tool, mode) in listOf(R.id.erase_btn to DrawingView.MODE_ERASE, R.id.restore_btn to DrawingView.MODE_RESTORE)) {
            eraser.findViewById<View>(R.id.zoom_btn).performClick()
            eraser.findViewById<View>(tool).performClick()
            assertTrue(view.drawingEnabled)
            assertEquals(mode, view.mode)
        }

        // btn_up slides the details panel up. After the animation ends, the bottom buttons are
        // invisible. Tapping rel_down and finishing the slide-down must show them again and hide
        // the upper buttons entirely.
        eraser.findViewById<View>(R.id.btn_up).performClick()
        play(eraser.slideUpAnim)
        assertEquals(View.INVISIBLE, eraser.findViewById<View>(R.id.rel_down_btns).visibility)
        eraser.findViewById<View>(R.id.rel_down).performClick()
        play(eraser.slideDownAnim)
        assertEquals(View.VISIBLE, eraser.findViewById<View>(R.id.rel_down_btns).visibility)
        assertEquals(View.GONE, eraser.findViewById<View>(R.id.rel_up_btns).visibility)
    }
}
