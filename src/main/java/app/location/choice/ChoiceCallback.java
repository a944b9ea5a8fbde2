/*
 * Empty interface that only extends BaseContract and adds no members.
 */
package app.location.choice;

public interface ChoiceCallback extends lib.android.framework.arch.contract.BaseContract {
}
