package brivotec;

import javax.swing.tree.TreePath;

/** Referred item in a TOC or index tree. */

public interface HtmlTreeItem
	{
	/** Returns the help URL of the topic. */
	public String getUrl();
	/** Returns the HTML description. */
	public String toHtml(boolean html);
	/** Returns the path of the item's {@link TreeNode}
	    representation, to support {@link JTree#setSelectionPath}. */
	public TreePath getTreePath();
	}
