/*
 * Drives the clean screen's Lottie animation through stages held in a shared IntRef. At stage 0,
 * start hides the pre-clean image, and the end switches to looping clean_two and sets stage 1.
 * Stage 1 shows the cleaning text. Outside code, such as CleanWaitLoop, then sets stage 2. On the
 * next loop repeat the view switches to clean_three, played once as stage 3. When that ends, the
 * result views appear, the time is stored, and the suspended caller resumes with true.
 */
package app.clean.scan

import android.animation.Animator
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Ref
import app.feedback.config.MainConfig
import tools.soldelor.proxy.free.tools.clean.CleanActivity
import unlimited.securevpn.freevpn.R

class CleanAnimListener(private val stageRef: Ref.IntRef,
    private val continuation: CancellableContinuation<Boolean>,
                       val activity: CleanActivity
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator?) {
        if (stageRef.element == 0) {
            activity.findViewById<LottieAnimationView>(R.id.lottie_clean).setAnimation("clean_two.json")
            // A repeat count of -1 loops forever, so this animation never ends; stage changes from
            // here on come through onAnimationRepeat.
            activity.findViewById<LottieAnimationView>(R.id.lottie_clean).setRepeatCount(-1)
            // The listener registers itself again after each animation swap, so the new animation
            // keeps reporting to this stage machine.
            activity.findViewById<LottieAnimationView>(R.id.lottie_clean).addAnimatorListener(this)
            activity.findViewById<LottieAnimationView>(R.id.lottie_clean).playAnimation()
            stageRef.element = 1
        } else if (stageRef.element == 3) {
            activity.findViewById<TextView>(R.id.tv_cleaning).visibility = View.GONE
            // An empty activity label shows the optimized text, and a non-empty one shows the
            // cleaned group.
            if (activity.label.isEmpty()) {
                activity.findViewById<TextView>(R.id.tv_optimized).visibility = View.VISIBLE
            } else {
                activity.findViewById<Group>(R.id.group_cleaned).visibility = View.VISIBLE
            }
            // Stores the completion time in milliseconds under the key lst_ct.
            MainConfig.settings.prefs.edit().putLong("lst_ct", System.currentTimeMillis()).apply()
            // Resuming a continuation twice throws IllegalStateException; only the stage-3 end
            // reaches this line.
            continuation.resumeWith(Result.success(true))
            activity.findViewById<Button>(R.id.btn_clean).setOnClickListener(CleanNavigationClickListener(this))
        }
    }

    override fun onAnimationStart(animator: Animator?) {
        if (stageRef.element == 0) {
            activity.findViewById<ImageView>(R.id.img_preclean).visibility = View.GONE
        } else if (stageRef.element == 1) {
            activity.findViewById<TextView>(R.id.tv_cleaning).visibility = View.VISIBLE
        }
    }

    /**
     * Cancellation is ignored, so the stage stays as it was and the continuation is not resumed
     * from here.
     */
    override fun onAnimationCancel(animator: Animator?) {

    }

    override fun onAnimationRepeat(animator: Animator?) {
        if (stageRef.element == 2) {
            //final state
            activity.findViewById<LottieAnimationView>(R.id.lottie_clean).setAnimation("clean_three.json")
            // A repeat count of 0 plays clean_three once, so onAnimationEnd fires and finds stage
            // 3.
            activity.findViewById<LottieAnimationView>(R.id.lottie_clean).setRepeatCount(0)
            activity.findViewById<LottieAnimationView>(R.id.lottie_clean).addAnimatorListener(this)
            // The stage is set before playAnimation so that callbacks from the new animation
            // already see stage 3.
            stageRef.element = 3
            activity.findViewById<LottieAnimationView>(R.id.lottie_clean).playAnimation()
        }
    }
}
