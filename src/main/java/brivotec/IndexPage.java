package brivotec;

import java.util.Vector;

import javax.swing.tree.TreePath;

/** Help-index page listing all help topics.

    @see HelpManager */

final class IndexPage implements HtmlTreeItem
	{
	/** The site's associated HelpManager. */
	private HelpManager index;


	/** Constructor, which saves the associated HelpManager. */
	private IndexPage(HelpManager index, byte base)
		{ super(); this.index = index; }


	/** Returns an empty URL. */
	public final String getUrl()
		{ return ""; }


	/**
	 * The index page has no tree node of its own, so it selects the root topic's path.
	 */
	public final TreePath getTreePath()
	    {
	    // path of the root help topic
		return index.rootTopic.getTreePath();
		}


	/** Returns the shallow HTML index. */
	public final String toHtml(boolean byLabel)
		{
		// form initial HTML image and text
		String html = HelpManager.htmlHeader("<img width=16 height=16 src=\""
				+ HelpManager.baseUrl + "Stereopteryx.png\">&nbsp;"
				+ index.firstText, false);

		// list all topics
		for (TocNode item : (Vector<TocNode>) index.allTopics)
			{
			// add leading spacing for topic
			for (int j = 1; j < item.depth; j++)
				html += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";

			// add top-level item labels in bold
			if (item.depth == 1)
				html += "<b>" + item.linkHtml() + "</b><BR>";

			// add nested items
			else
				html += item.linkHtml() + "<BR>";
			}

		// return finished index listing
		return html
				+ "<br><hr width=100% noshade size=1><br>"
				+ "</BODY></HTML>";
		}


	/** Constructor, which saves the associated HelpManager. */
	IndexPage(HelpManager index)
		{ this(index, (byte) 0); }
	}
