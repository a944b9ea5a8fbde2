/*
 * An EditText that, in every constructor, aligns text to the view's start edge and takes its text
 * direction from the locale.
 */
package tools.soldelor.proxy.free.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

class RtlEditView : EditText {

    constructor(context: Context) : super(context) {
        applyRtlDirection()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        applyRtlDirection()
    }

    constructor(context: Context, attributeSet: AttributeSet, def: Int) : super(
        context,
        attributeSet,
        def
    ) {
        applyRtlDirection()
    }

    /**
     * This runs after super, so it overrides any alignment or direction set in XML; callers can
     * run it again later.
     */
    fun applyRtlDirection() {
        textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        textDirection = View.TEXT_DIRECTION_LOCALE
    }
}
