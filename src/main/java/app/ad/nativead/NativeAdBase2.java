/*
 * Abstract native ad on top of AdController: each SDK subclass supplies the ad choices model, a
 * title, and the hooks that bind, register or render the ad into caller-supplied views. Title,
 * icon, cover, body and click views arrive separately through the setters, so callers can assemble
 * their own layout.
 */
package app.ad.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tools.soldelor.proxy.free.ad.adenum.AdPosition;

import app.ad.model.AdChoicesModel;

/**
 * 定义了一个和SDK无关的原生广告组件的抽象类
 */
public abstract class NativeAdBase2 extends AdController {
  @NotNull public final AdPosition position3;

  public NativeAdBase2(@NotNull AdPosition position, int slot) {
    super(position, slot);
    position3 = position;
  }
  public abstract @Nullable AdChoicesModel getNativeAd();
  public abstract void bindView(@NotNull View view);
  /**
   * container1 may be null; the list holds the views handed to the SDK for registration.
   */
  public abstract void registerViews(@Nullable View container1, @NotNull List<? extends View> views);
  public abstract void renderInto(@NotNull Context ctx, @NotNull FrameLayout container);
  public abstract @NotNull String getAdTitle();

  public abstract void attachClickView(@NotNull View view);
  public abstract void setTitleView(@NotNull TextView titleView);
  public abstract void setIconView(@NotNull ImageView iconView);
  public abstract void setCoverView(@NotNull ImageView coverView);
  public abstract void setBodyView(@NotNull TextView bodyView);
}
