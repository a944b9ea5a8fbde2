/*
 * Builds and shows the list of tool cards. The constructor fills data once. Eraser and app-lock
 * cards come first, each only when its MainConfig key is 1. Cleaner, wallpaper, speed and IP cards
 * follow unconditionally. onBindViewHolder copies a ToolItem into the holder's views and attaches
 * a ToolItemClickListener that passes the card at that position to onItemClick.
 */
package app.tool.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unlimited.securevpn.freevpn.R;

import unnamed.ToolActivityLauncher;

import app.config.CommonConfigHolder;
import app.config.MainConfig;

public final class ToolAdapter extends RecyclerView.Adapter<ToolViewHolder> {
    /**
     * Set by the caller. While it is null, card clicks are ignored.
     */
    @Nullable
    public Function1<? super ToolItem, Unit> onItemClick;
    /**
     * List order is screen order, and getItemCount and binding read it by index.
     */
    public final ArrayList<ToolItem> data = new ArrayList<>();

    public ToolAdapter(@NotNull Context context) {
        super();
        CommonConfigHolder config = MainConfig.Companion;
        // Only exactly 1 shows the card, so 0 or 2 both hide it. With both keys 1 there are six
        // cards. With remover_show 0 there are five, and app lock moves to position 0.
        if (config.getInstance().getInt("remover_show", 1) == 1) {
            String description = context.getString(R.string.tool_background_eraser_des);
            data.add(new ToolItem("Background Eraser", description, R.mipmap.ic_tool_photo_editor,
                    R.drawable.bg_tool_photo_editor, true, ToolActivityLauncher.eraserChooseLauncher, "remover"));
        }
        if (config.getInstance().getInt("applock_show", 1) == 1) {
            data.add(new ToolItem(context.getString(R.string.app_lock), context.getString(R.string.app_lock_des),
                    R.drawable.ic_tool_app_lock, R.drawable.bg_tool_app_lock, true,
                    ToolActivityLauncher.appLockLauncher, "applock"));
        }
        // These four are always appended after the optional ones. Among them only the cleaner card
        // is flagged beta.
        ToolItem[] items = new ToolItem[]{
                new ToolItem("CLEANER", context.getString(R.string.app_clean_des), R.drawable.ic_tool_clean,
                        R.drawable.bg_tool_clean, true, ToolActivityLauncher.cleanLauncher, "cleaner"),
                new ToolItem("WALLPAPER", context.getString(R.string.app_wallpaper_des), R.drawable.ic_tool_wallpaper,
                        R.drawable.bg_tool_wallpaper, false, ToolActivityLauncher.wallpaperLauncher, "wallpaper"),
                new ToolItem("SPEED", context.getString(R.string.app_speed_des), R.drawable.ic_tool_speed,
                        R.drawable.bg_tool_speed, false, ToolActivityLauncher.speedTestLauncher, "test"),
                new ToolItem("IP", context.getString(R.string.app_ip_des), R.drawable.ic_tool_ip,
                        R.drawable.bg_tool_ip, false, ToolActivityLauncher.ipLauncher, "IP")
        };
        data.addAll(Arrays.asList(items));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NotNull
    @Override
    public ToolViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. Passing parent still
        // gives the view its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_tool_list, parent, false);
        return new ToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ToolViewHolder holder, int position) {
        ToolItem item = data.get(position);
        holder.toolIcon.setImageResource(item.icon);
        holder.toolBackground.setImageResource(item.background);
        holder.toolName.setText(item.name);
        holder.toolDescription.setText(item.des);
        // GONE rather than INVISIBLE, so a hidden badge takes no space in the card.
        holder.betaFlag.setVisibility(item.isBeta ? View.VISIBLE : View.GONE);
        // The position is captured at bind time and later used directly as an index into data. It
        // stays correct only while data is unchanged after binding.
        holder.itemView.setOnClickListener(new ToolItemClickListener(this, position));
    }
}
