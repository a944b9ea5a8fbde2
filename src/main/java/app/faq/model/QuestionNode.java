/*
 * Data for one question: its title, its answer nodes and whether it is expanded, tied by the
 * annotation to QuestionItem.
 */
package app.faq.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tools.soldelor.proxy.free.home.item.QuestionItem;
import tools.soldelor.proxy.free.location.view.treerecyclerview.annotation.TreeItemClass;

@TreeItemClass(iClass = QuestionItem.class)
public final class QuestionNode {
    /**
     * This is null until set, and getAnswer returns it as is, so callers must handle null.
     */
    @Nullable
    public List<AnswerNode> answers;
    public boolean expanded;
    @NotNull
    public String title = "";
    public List<AnswerNode> getAnswer() { return answers; }
    public boolean isExpanded() { return expanded; }
}
