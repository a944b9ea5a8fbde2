package app.ad.nativead;

import com.google.android.gms.ads.AdValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tools.soldelor.proxy.free.ad.adenum.AdPosition;

import app.splash.ConnectionState;
import app.upload.ApiRepository;

/**
 * 这个类不是广告的SDK返回的那个广告类；
 * 它对SDK的广告进行了一层封装，向外提供一个统一的接口;
 */
public abstract class AdController {

  public final int slot;
  @Nullable public String sourceName;
  public @NotNull String placementId;
  public long   expireTime;
  public int    debugMode;
  public final AdPosition position;

  @Nullable public Function0<Unit>  onShowListener;  // called after show ad
  @Nullable public Function2<? super AdValue, ? super String, Unit> onPaidListener;
  @Nullable public Function0<Unit>  onClickListener;  // called after clicked ad
  @Nullable public Function0<Unit>  onCloseListener;  // called after close ad
  @Nullable public Function1<? super String, Unit> onFailListener;  // called after ad load failed
  @Nullable public Function1<? super AdController, Unit>  onLoadedListener;

  public long shownTime;
  public long clickedTime;

  public AdController(@NotNull AdPosition position, int slot) {
    this.position = position;
    this.slot = slot;
    // debugMode and sourceName are fixed at construction; a later change in connection state does
    // not update them.
    this.debugMode = ConnectionState.connected ? 1 : 0;

    // When connected the default source is used, otherwise the user IP code.
    this.sourceName = this.debugMode != 0 ? ConnectionState.defaultSource :
                                            ApiRepository.userIpCode;
  }

  /**
   * Starts the "click" logger and returns onClickListener without calling it; callers invoke
   * it, and null means no listener.
   */
  @Nullable public final Function0<Unit> trackClick() {
    new AdEventLogger(this, "click").launch();
    return onClickListener;
  }

  /**
   * Same pattern for "show": logs, then returns onShowListener for the caller to invoke.
   */
  @Nullable public final Function0<Unit> trackShow() {
    new AdEventLogger(this, "show").launch();
    return onShowListener;
  }

  /**
   * Expiry is absolute wall-clock time: now 1,000,000 ms plus 60,000 gives 1,060,000.
   */
  public void setExpireDelay(long delayInMillis) {
    expireTime = System.currentTimeMillis() + delayInMillis;
  }

  /**
   * No-op here.
   */
  public void reset() { }

  /** setExpireDelay, under the name the load callbacks use. */
  public void startExpiryTimer(long delayInMillis) {
    setExpireDelay(delayInMillis);
  }

  // Getters under the names the paid-event logger reads.
  @NotNull public String getAdId() { return placementId; }
  public AdPosition getAdPosition() { return position; }
  public long getClickedTime() { return clickedTime; }
  public long getShownTime() { return shownTime; }
  public int getDebugMode() { return debugMode; }
  @Nullable public String getSourceName() { return sourceName; }
}
