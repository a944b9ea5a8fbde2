package app.clean.scan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import tools.soldelor.proxy.free.tools.clean.CleanActivity

class CleanWaitLoop(
    private val animationDone: Ref.BooleanRef,
    private val stageRef: Ref.IntRef,
    private val activity: CleanActivity,
) {
    /**
     * Never returns by itself. The loop ends only when the calling coroutine is cancelled, which
     * surfaces as a CancellationException from delay.
     */
    suspend fun run(scope: CoroutineScope) {
        var iteration = 0

        while (true) {
            // After four ticks, once the animation is done, switch to the last stage and stop the scan job
            if (iteration >= 4) {
                if (animationDone.element) {
                    // Stage 2 is read by CleanAnimListener on the next repeat of the looping
                    // animation, which then swaps in the final animation.
                    stageRef.element = 2
                    activity.scanJob?.cancelAndJoin()
                }
            }

            // One tick per second, so the earliest switch comes after four seconds.
            delay(1000L)
            iteration++
        }
    }
}
