/*
 * Plays the clean animation in CleanActivity and suspends the caller until it ends, while a junk
 * scan runs on the IO dispatcher. When the scan reports back, onScanned stores the results,
 * deletes the checked items and their children, shows the size on the main thread and sets
 * animFinished. CleanWaitLoop on the main thread shares animFinished and animationState with
 * CleanAnimListener, which receives the continuation. A clean within the last five minutes skips
 * scanning and reports right away.
 */
package app.clean.scan

import android.os.storage.StorageManager
import android.view.View
import android.widget.TextView

import app.clean.junk.JunkScanTask
import app.clean.scan2.CleanCallbackHolder
import app.clean.scan2.FileScanner
import app.clean.scan2.ScanEngines
import app.feedback.config.MainConfig
import app.util.FileSizeFormatter
import app.util.FileUtils

import com.airbnb.lottie.LottieAnimationView

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import tools.soldelor.proxy.free.tools.clean.CleanActivity
import tools.soldelor.proxy.free.tools.clean.ScanItem

import unlimited.securevpn.freevpn.R

internal suspend inline fun CleanActivity.runCleanAnimation() {
  val activity = this
  suspendCancellableCoroutine<Boolean> { continuation ->
    val animFinished = Ref.BooleanRef()
    animFinished.element = false
    activity.launch(Dispatchers.IO) {
      val scope = this
      // Handed to the scanner through CleanCallbackHolder. A size of 0 or less skips storing,
      // deleting and the label update, but still marks the scan finished.
      val onScanned: (Long, ArrayList<ScanItem>?) -> Unit = { size, list ->
        if (size > 0L) {
          activity.scanList = list
          activity.junkSizeText = FileSizeFormatter.format(size)
          val scanList = activity.scanList
          if (scanList != null) {
            if (ScanEngines.manager.scanner != null) {
              // Delete every checked item together with its children
              val iterator = scanList.iterator()
              while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.isChecked) {
                  val children = item.children
                  if (children != null) {
                    for (child in children) {
                      FileUtils.delete(File(child.path))
                    }
                  }
                  item.path?.let { FileUtils.delete(File(it)) }
                  // Removing through the iterator avoids a ConcurrentModificationException and
                  // leaves only unchecked items in scanList.
                  iterator.remove()
                }
              }
            }
          }
          // The view can only be touched on the main thread, so this switches to Main inside the
          // IO scope.
          scope.launch(Dispatchers.Main) {
            activity.findViewById<TextView>(R.id.tv_size).text = activity.junkSizeText
          }
        }
        animFinished.element = true
      }
      val lastCleanTime = MainConfig.getInstance().getLong("lst_ct", 0L)
      // A clean within the last five minutes skips the scan
      if (System.currentTimeMillis() - lastCleanTime < 300000) {
        onScanned(0L, null)
      } else {
        val manager = ScanEngines.manager
        val callbackHolder = CleanCallbackHolder(onScanned)
        val scanner = FileScanner(manager.context, 5)
        // The manager must hold this scanner before manager.scanner!! is read two lines below.
        manager.scanner = scanner
        scanner.tasks.add(JunkScanTask(manager.context, callbackHolder))
        val activeScanner = manager.scanner!!
        activeScanner.callback = callbackHolder
        val storageManager = activeScanner.context.getSystemService("storage") as StorageManager
        var paths: Array<String>? = null
        try {
          // getVolumePaths is hidden, so it is reached through reflection
          val method = StorageManager::class.java.getMethod("getVolumePaths")
          method.isAccessible = true
          paths = method.invoke(storageManager) as Array<String>
        } catch (e: Exception) {
          e.printStackTrace()
        }
        // If reflection fails, only the tasks run. Otherwise each volume path is scanned first,
        // unless the scanner was cancelled, and then the tasks run.
        if (paths == null) {
          for (task in activeScanner.tasks) {
            task.scan()
          }
        } else {
          for (path in paths) {
            if (!activeScanner.cancelled.get()) {
              activeScanner.scanPath(0, path)
            }
          }
          for (task in activeScanner.tasks) {
            task.scan()
          }
        }
      }
    }
    // Shared between CleanWaitLoop and CleanAnimListener so they can coordinate the animation
    // phases.
    val animationState = Ref.IntRef()
    animationState.element = 0
    // The job is kept in scanJob so the activity can cancel the wait loop.
    activity.scanJob = activity.launch(Dispatchers.Main) {
        CleanWaitLoop(animFinished, animationState, activity).run(this) }
    activity.findViewById<LottieAnimationView>(R.id.lottie_clean)
        .setAnimation("clean_one.json")
    activity.findViewById<LottieAnimationView>(R.id.lottie_clean)
        .addAnimatorListener(CleanAnimListener(animationState, continuation, activity))
    activity.findViewById<TextView>(R.id.tv_cleaning).visibility = View.GONE
    // The animation and its listener are set up before play starts, so the listener sees the whole
    // run.
    activity.findViewById<LottieAnimationView>(R.id.lottie_clean).playAnimation()
  }
}
