package app.ad.nativead;

import com.google.android.gms.ads.AdValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import r0.n.a.p;

import s0.a.g1;

import tools.soldelor.proxy.free.ad.adenum.AdPosition;

import app.splash.ConnectionState;
import app.upload.SessionManager;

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

  @Nullable public r0.n.a.a<r0.g>  onShowListener;  // called after show ad
  @Nullable public p<? super AdValue, ? super String, r0.g> onPaidListener;
  @Nullable public r0.n.a.a<r0.g>  onClickListener;  // called after clicked ad
  @Nullable public r0.n.a.a<r0.g>  onCloseListener;  // called after close ad
  @Nullable public r0.n.a.l<? super String, r0.g> onFailListener;  // called after ad load failed
  @Nullable public r0.n.a.l<? super AdController, r0.g>  onLoadedListener;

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
                                            SessionManager.userIpCode;
  }

  /**
   * Hands the "click" logger to i0 and returns onClickListener without calling it; callers invoke
   * it, and null means no listener.
   */
  @Nullable public final r0.n.a.a<r0.g> trackClick() {
    q0.c.a0.a.i0(g1.f, null, null, new AdEventLogger(this, "click", null), 3, null);
    return onClickListener;
  }

  /**
   * Same pattern for "show": logs, then returns onShowListener for the caller to invoke.
   */
  @Nullable public final r0.n.a.a<r0.g> trackShow() {
    q0.c.a0.a.i0(g1.f, null, null, new AdEventLogger(this, "show", null), 3, null);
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
}
