package app.protocol.ui;

import tools.soldelor.proxy.free.slide.FeedbackActivity;

/**
 * The type Feedback callback impl.
 */
public final class FeedbackCallbackImpl implements FeedbackActivity.OnItemClickListener {
    /**
     * Holds the activity only; this class adds no behaviour of its own.
     */
    public final FeedbackActivity activity;

    /**
     * Instantiates a new Feedback callback impl.
     *
     * @param activity the activity
     */
    public FeedbackCallbackImpl(FeedbackActivity activity) {
        this.activity = activity;
    }
}
