/*
 * Data for one answer: its text, empty until set, tied by the annotation to AnswerItem.
 */
package app.faq.model;

import org.jetbrains.annotations.NotNull;

import tools.soldelor.proxy.free.home.item.AnswerItem;
import tools.soldelor.proxy.free.location.view.treerecyclerview.annotation.TreeItemClass;

@TreeItemClass(iClass = AnswerItem.class)
public final class AnswerNode {
    @NotNull
    public String text = "";
}
