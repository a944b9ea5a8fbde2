/*
 * Two-constant enum naming single-choice and multiple-choice selection.
 */
package tools.soldelor.proxy.free.location.view.treerecyclerview.item;

public enum TreeSelectItemGroup$SelectFlag {
    SINGLE_CHOICE,
    MULTIPLE_CHOICE;

}
