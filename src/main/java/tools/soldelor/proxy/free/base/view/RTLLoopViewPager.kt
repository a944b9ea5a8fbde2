/*
 * A pager view built on RTLViewPager that adds the two standard view constructors and passes every
 * touch event straight to the parent implementation.
 */
package tools.soldelor.proxy.free.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class RTLLoopViewPager : RTLViewPager {
    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }
}
