package lib.android.framework.arch.contract;

/**
 * Marker of an MVP view: the activity a presenter drives.
 */
public interface BaseContract {
}
