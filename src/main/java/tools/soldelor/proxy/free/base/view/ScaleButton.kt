/*
 * A ConstraintLayout that inflates layout_scaled_button into itself and keeps a reference to its
 * img_hot image. It hides that image and sets a fixed drawable background, all inside the
 * constructor.
 */
package tools.soldelor.proxy.free.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.utils.screen.size.RS

import unlimited.securevpn.freevpn.R

class ScaleButton : ConstraintLayout {

    /**
     * Delegates with null attributes, so the same inflation and setup run.
     */
    constructor(context: Context) : this(context, null)

    constructor(
            context: Context,
            attributeSet: AttributeSet?
    ) : super(context, attributeSet) {
        this.context.RS(92)
        this.context.RS(108)
        this.context.RS(118)
        this.context.RS(130)
        this.context.RS(72)
        this.context.RS(19)
        this.context.RS(92)
        this.context.RS(24)

        // Inflated without attaching, then added explicitly with addView below.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_scaled_button, this, false)
        val tvPrice = view.findViewById<View>(R.id.tv_price) as TextView
        val tvPeriod = view.findViewById<View>(R.id.tv_period) as TextView
        hotImage = view.findViewById<View>(R.id.img_hot) as ImageView
        addView(view)

        hotImage.visibility = View.GONE
        // Set after super, so this replaces any background given in XML.
        background = context.getDrawable(R.drawable.btn_f3f3f3_r8)
    }

    /**
     * Declared below the constructor but assigned in it; lateinit has no initializer, so nothing
     * resets it after the constructor body.
     */
    private lateinit var hotImage: ImageView
}
