/*
 * Holds an immutable pair of a tag and an image url, which are compared, hashed and printed
 * together.
 */
package app.ui.wallpaper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.StringOutline;

public final class ImageItem {

    @NotNull
    public final String tag;

    @NotNull
    public final String url;

    public ImageItem(@NotNull String str, @NotNull String str2) {
        this.tag = str;
        this.url = str2;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof ImageItem) {
                ImageItem imageItem = (ImageItem) obj;
                // Two items are equal only when both tag and url match, and Objects.equals also
                // counts two nulls as a match.
                if (java.util.Objects.equals(this.tag, imageItem.tag) && java.util.Objects.equals(this.url, imageItem.url)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.tag;
        // The hash is the tag hash times 31 plus the url hash, with a null field counting as 0.
        // For example, tag hash 1 and url hash 2 give 33.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.url;
        return hashCode + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = StringOutline.newBuilder("ImageItem(tag=");
        sb.append(this.tag);
        sb.append(", url=");
        return StringOutline.appendAndBuild(sb, this.url, ")");
    }
}
