/*
 * A preferences store named feedback_config, built once on first use and then shared. getInstance,
 * the static field and the Companion all read the same lazy value, which is created under a lock
 * so that concurrent first calls build one instance.
 */
package app.feedback.config;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.version.AppPrefs;

import org.jetbrains.annotations.NotNull;

public final class FeedbackConfig extends AppPrefs {
    public static final Companion Companion = new Companion(null);
    /**
     * Static fields initialise in text order, so this field must stay above instance, which casts
     * it and would otherwise read null.
     */
    @NotNull
    public static final Lazy instance$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> new FeedbackConfig());

    public FeedbackConfig() {
        super("feedback_config");
    }

    // The names the callers use for the shared instance.
    @NotNull
    @SuppressWarnings("unchecked")
    public static final Lazy<FeedbackConfig> instance = (Lazy<FeedbackConfig>) instance$delegate;

    @NotNull
    public static FeedbackConfig getInstance() {
        return instance.getValue();
    }

    public static final class Companion {
        public Companion(Object marker) {
        }

        @NotNull
        public FeedbackConfig getInstance() {
            return FeedbackConfig.getInstance();
        }
    }
}
