package app.location.choice

import lib.darkmagic.framework.ui.presenter.BasePresenter

/** The view contract of the server list screen, under the name its view actions use. */
typealias ChoiceView = ChoiceCallback

/** The per-tag speed factor rule (a factor of 0 counts as 1). */
typealias SpeedRatio = NonZeroFloat

/** Runs the action on the presenter's view, on the main thread. */
fun <V> BasePresenter<V>.updateView(action: (V) -> Unit) = runOnView(action)

fun <V> BasePresenter<V>.withView(action: (V) -> Unit) = runOnView(action)
