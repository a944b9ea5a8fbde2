/*
 * Carries a ChoiceActivity as an OnItemClickListener; TreeItemClickListener casts the adapter's
 * listener to this type and works on the activity through it.
 */
package app.location.choice;

import app.location.view.tree.base.OnItemClickListener;

import tools.soldelor.proxy.free.location.ui.ChoiceActivity;

public final class ChoiceActivityHolder implements OnItemClickListener {
    public final ChoiceActivity activity;

    public ChoiceActivityHolder(ChoiceActivity choiceActivity) {
        this.activity = choiceActivity;
    }
}
