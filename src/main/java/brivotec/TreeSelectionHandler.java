/*
 * Navigates when the user picks a topic in the help tree by asking the controller to show the
 * chosen TocNode's url.
 */
package brivotec;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

final class TreeSelectionHandler implements TreeSelectionListener {
    private HelpFrame frame;

    TreeSelectionHandler(HelpFrame frame) {
        this.frame = frame;
    }

  public final void valueChanged(TreeSelectionEvent paramTreeSelectionEvent) {
        // showTopic raises updateDepth while it selects a topic itself, so that selection returns
        // here instead of navigating again.
        if (frame.updateDepth != 0) {
            return;
        }
        TreePath treePath;
        if ((treePath = frame.topicTree.getSelectionPath()) == null) {
            return;
        }
        
        DefaultMutableTreeNode treeNode;
        if ((treeNode = (DefaultMutableTreeNode)treePath.getLastPathComponent()) == null) {
            return;
        }
        TocNode topic;
        if ((topic = (TocNode)treeNode.getUserObject()) != null) {
            frame.controller.showTopic(topic.url, true);
        }
    }
}
