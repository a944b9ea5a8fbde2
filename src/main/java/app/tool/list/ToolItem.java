/*
 * Value object for one tool card. It holds display text, icon and background drawable ids, a beta
 * flag, the function that opens the tool given an Activity, and an analytics tag. All fields are
 * final, and equals, hashCode and toString each cover all seven of them, in field order.
 */
package app.tool.list;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToolItem {
    @NotNull
    public final String name;
    @NotNull
    public final String des;
    public final int icon;
    public final int background;
    public final boolean isBeta;
    @NotNull
    public final Function1<Activity, Unit> onClick;
    @NotNull
    public final String analytics;

    @SuppressWarnings("unchecked")
    public ToolItem(@NotNull String name, @NotNull String des, int icon, int background, boolean isBeta,
            @NotNull Function1<? super Activity, Unit> onClick, @NotNull String analytics) {
        this.name = name;
        this.des = des;
        this.icon = icon;
        this.background = background;
        this.isBeta = isBeta;
        // The cast only drops the wildcard from the function type so it can be stored with a fixed
        // type.
        this.onClick = (Function1<Activity, Unit>) onClick;
        this.analytics = analytics;
    }

    /**
     * Equality needs every field to match. onClick uses the function object's own equals, so two
     * items are equal only when their launch functions are.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ToolItem)) {
            return false;
        }
        ToolItem other = (ToolItem) o;
        return Objects.equals(name, other.name) && Objects.equals(des, other.des) && icon == other.icon
                && background == other.background && isBeta == other.isBeta
                && Objects.equals(onClick, other.onClick) && Objects.equals(analytics, other.analytics);
    }

    /**
     * The fields are folded in declaration order, multiplying by 31 between each. isBeta adds 1 or
     * 0, and int overflow wraps silently. For example, with name hash n and des hash d, the value
     * is ((n*31+d)*31+icon)*31+background)*31 before isBeta is added. Items that are equal always
     * hash alike, since the same seven fields feed both methods.
     */
    @Override
    public int hashCode() {
        int result = (name != null ? name.hashCode() : 0) * 31;
        result = (((result + (des != null ? des.hashCode() : 0)) * 31 + icon) * 31 + background) * 31;
        result = (result + (isBeta ? 1 : 0)) * 31;
        result = (result + (onClick != null ? onClick.hashCode() : 0)) * 31;
        return result + (analytics != null ? analytics.hashCode() : 0);
    }

    /**
     * onClick prints through the function object's own toString.
     */
    @Override
    @NotNull
    public String toString() {
        return "ToolItem(name=" + name + ", des=" + des + ", icon=" + icon + ", background=" + background
                + ", isBeta=" + isBeta + ", onClick=" + onClick + ", analytics=" + analytics + ")";
    }
}
