package collage.settings;

/**
 * Collage-wide settings.
 */
public final class Collage {
    /** Share of its cell a scrapbook photo takes after the contain fit. */
    public static float scrapBookShapeScale = 0.8f;

    private Collage() {
    }
}
