package brivotec;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Item in the help table of contents or index.

    @see HelpManager */

public final class TocNode implements HtmlTreeItem
	{
	/** The help URL of the topic. */
	String url;

	/** The topic title. */
	String title;

	/** The depth of the TocNode in the help tree. */
	int depth = 0;

	/** The topic label. */
	String label;

	/** The topic description. */
	String description;

	/** The TocNode's parent. */
	TocNode parent;

	/** The TocNode's first child, if any. */
	TocNode firstChild;

	/** The TocNode's next sibling, if any. */
	TocNode nextSibling;

	/** The TocNode's see-also reference, if any. */
	TocNode seeAlso;

	/** The TocNode's TreeNode. */
	DefaultMutableTreeNode treeNode;

	/** The HelpManager holding this topic. */
	private HelpManager index;


	/** Constructor, which saves the associated HelpManager. */
	public TocNode(HelpManager manager)
		{ super(); index = manager; }


	/** The item's simple title. */
	public final String toString()
		{ return "<html><body>" + title; }


	/** The path of the item's {@link TreeNode} representation,
	    to support {@link JTree#setSelectionPath}. */
	public final TreePath getTreePath()
		{
		// A parentless node starts its path; otherwise the path is built recursively from the top,
		// one node per ancestor.
		if (parent == null)
			return new TreePath(treeNode);
		else
			return parent.getTreePath()
					.pathByAddingChild(treeNode);
		}


	/** Returns a link to the TocNode. */
	final String linkHtml()
		{ return "<A HREF=\"" + url + "\">" + title + "</A>"; }


	/**
	 * Same link as linkHtml, but showing the label instead of the title.
	 */
	private String titleLinkHtml()
		{ return "<A HREF=\"" + url + "\">" + label + "</A>"; }


	/**
	 * Title links from just below rootTopic down to this node, joined by " > ". Call this only on
	 * nodes below rootTopic.
	 */
	private String breadcrumbHtml()
		{
		if (parent != index.rootTopic)
			return parent.breadcrumbHtml() + " > " + linkHtml();
		else
			return linkHtml();
		}


	/**
	 * Label links up to the nearest ancestor with an empty label, joined by arrows; a "." label
	 * adds nothing and defers to its parent.
	 */
	private String pathHtml()
		{
		if (parent.label.length() == 0)
			return titleLinkHtml();
		else if (label.equals("."))
			return parent.pathHtml();
		else
			return parent.pathHtml()
					+ "&#8594;" + titleLinkHtml();
		}


	/** Returns the TocNode's help URL. */
	public final String getUrl()
		{ return url; }


	/** Returns the HTML representation of the TocNode. */
	public final String toHtml(boolean show)
		{
		String html = HelpManager.htmlHeader(title, false);

		//  form the page title
		boolean addHorizontalRule = false;
		// The breadcrumb line appears only below top level.
		if (parent != index.rootTopic)
			{
			html += index.title + " "
					+ parent.breadcrumbHtml();
			addHorizontalRule = true;
			}
		// An empty label leaves out the subtitle line; "." shows the parent's path without a label
		// of its own.
		if (label.length() > 0)
			{
			if (parent != index.rootTopic)
				html += "<br>";
			html += index.subtitle + " ";
			if (parent != index.rootTopic)
				{
				html += parent.pathHtml();
				if (! label.equals("."))
					html += "&#8594;" + label;
				}
			else
				html += label;
			addHorizontalRule = true;
			}
		// A rule follows the heading only if a breadcrumb or subtitle line was written.
		if (addHorizontalRule)
			html += "<br><br><hr width=100% noshade size=1></p><p>";

		//  add description, with absolute URLs and topic links
		int sourcePos = 0; int headingPos;
		// Relative image sources are made absolute by putting baseUrl after every ' src="'.
		String source = description.replace(
				" src=\"", " src=\"" + HelpManager.baseUrl);
		// Each indexHeading...indexText span becomes a link to the topic of that name, or the bare
		// name if there is none. Every heading needs a later indexText.
		while ((headingPos =
				source.indexOf(index.indexHeading,
						sourcePos)) >= 0)
			{
			html += source.substring(sourcePos, headingPos);
			int textPos = source.indexOf(
					index.indexText, headingPos + 1);
			String s = source.substring(headingPos
					+ index.indexHeading.length(), textPos);
			TocNode topic = (TocNode) index.topicsByName.get(s);
			if (topic != null)
				html += "<A HREF=\"" + topic.url
						+ "\">" + topic.title + "</A>";
			else
				html += s;
			// Copying continues after the closing marker.
			sourcePos = textPos + index.indexText.length();
			}
		html += source.substring(sourcePos, source.length()) + "</p>";

		//  add subtopics
		if (this.firstChild != null)
			{
			html += "<P><hr width=100% noshade size=1></p>";
			html += "<P><B>" + index.footer + "</B></P>"
					+ "<UL>";
			TocNode child = firstChild;
			// Children are listed in sibling order.
			while (child != null)
				{
				html += "<LI>" + child.linkHtml() + "</LI>\n";
				child = child.nextSibling;
				}
			html += "</UL>";
			}

		//  add reference
		if (seeAlso != null)
			{
			// The rule above the see-also line depends on whether a subtopic list came just before
			// it.
			if (this.firstChild != null)
				html += "<br><hr width=100% noshade size=1>";
			else
				html += "<P><hr width=100% noshade size=1></p>";
			html += "<P><B>" + index.backText + "</B> "
					+ seeAlso.linkHtml() + "</P>";
			}

		//  return complete page
		return html + "</BODY></HTML>";
		}
	}
