/*
 * Static helpers for building a string in two steps: start with a prefix, then append one value
 * and a suffix.
 */
package app.util;

/**
 * String building shared by generated toString methods.
 */
public final class StringOutline {
    private StringOutline() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * append(Object) writes a null value as "null".
     */
    public static String appendAndBuild(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }
}
