package app.main.shared.core.home.page;

/**
 * Marks a screen that tells the splash shown on return from background not to preload an ad.
 */
public interface NoPreloadActivity {
}
