package app.splash.actions;

import com.soldelor.proxy.connect.bg.BaseService;
import lib.android.framework.arch.contract.BaseContract;

/**
 * The home screen as its presenter drives it: a BaseContract that shows the VPN state.
 */
public interface ListenerContract extends BaseContract {
    /** Shows the VPN service's state. */
    void updateUiState(BaseService.State state);
}
