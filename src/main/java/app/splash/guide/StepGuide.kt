package app.splash.guide

/**
 * The first-use guide's step state. The home screen breaks the running step once it is up, so a
 * guide step started on the splash never carries over.
 */
class StepGuide private constructor() {
    var currentStep = 0
        private set
    var finished = false
        private set

    fun breakCurrentStep(finish: Boolean) {
        currentStep = 0
        if (finish) finished = true
    }

    companion object {
        private val guide by lazy { StepGuide() }

        @JvmStatic
        fun getInstance(): StepGuide = guide
    }
}
