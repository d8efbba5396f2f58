/*
 * Loads a help text resource once, parses it into a tree of topics and shows them in a help window
 * with back and forward history. initialize must run before showWindow and reloadTopic, which use
 * the single instance it creates. showWindow rebuilds the window, keeping the old size and divider
 * position, and calls showTopic. On its first call, showTopic reads and parses the resource
 * through readText and localize, then looks up the key and records it in history. goBack,
 * goForward, reloadTopic and changeFontSize all re-enter showTopic with refresh set.
 */
package brivotec;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public final class HelpManager
{
	private static HelpManager instance;
	static String baseUrl;
	private HelpFrame window = null;
	private Dimension windowSize;
	private int dividerLocation;
	private String language;
	private String currentKey = null; // "" for missing page
	/**
	 * Topics visited, oldest first; historyIndex points at the one shown, and entries after it
	 * form the forward list.
	 */
	private static Vector history = new Vector();
	private static Vector pending = null;
	private int historyIndex = -1;
	Hashtable topicsByName;
	private IndexPage emptyTopic;
	Vector allTopics;
	TocNode rootTopic;
	String title, subtitle, footer, backText, firstText, indexHeading, indexText;
	/**
	 * separator starts a link inside a text and endMarker ends the link's key; see readText.
	 */
	private char separator;
	private char endMarker;
	/**
	 * Parser state used only while the help text is read: source holds the decoded text, position
	 * the next character to read, and terminator the character that opens and closes each text.
	 */
	private char[] source;
	private int position;
	private int terminator;
	private Hashtable entities;
	/**
	 * Byte order mark that selects UTF-8 decoding in showTopic; without it the text is decoded as
	 * windows-1252.
	 */
	private static byte[] utf8Bom = {(byte) 0xef, (byte) 0xbb, (byte) 0xbf};
	public static void initialize(final String language, final Dimension windowSize, final int dividerLocation)
	{
		(instance = new HelpManager(windowSize, dividerLocation)).language = language;
	}
	private HelpManager(final Dimension windowSize, final int dividerLocation)
	{
		this.windowSize = windowSize; this.dividerLocation = dividerLocation;
		baseUrl = Brivotec.class.getResource("Icons/Bg.png").toExternalForm();
		// Strips the six characters of "Bg.png" so baseUrl ends at the Icons folder; htmlHeader
		// appends the name again for the page background.
		baseUrl = baseUrl.substring(0, baseUrl.length() - 6);
	}
	public static void showWindow(final Frame frame, final Dialog dialog, final String key)
	{
		final HelpManager manager = instance;
		if (manager.window != null) {
			// Keeps the previous window's size and divider for the new one; a non-negative
			// initialIndex takes precedence over the divider's current position.
			manager.windowSize = HelpManager.instance.window != null ? HelpManager.instance.window.getSize() : HelpManager.instance.windowSize;
			manager.dividerLocation = HelpManager.instance.window != null ? (HelpManager.instance.window.initialIndex >= 0 ? HelpManager.instance.window.initialIndex : HelpManager.instance.window.getDividerPosition()) : HelpManager.instance.dividerLocation;
			manager.window.setVisible(false); manager.window.dispose();
		}
		// Refresh is off because the new window does not exist yet; the topic is handed to its
		// constructor instead.
		final HtmlTreeItem topic = manager.showTopic(key, false);
		if (frame != null) manager.window = new HelpFrame(manager, frame, manager.windowSize, manager.dividerLocation, topic);
		else manager.window = new HelpFrame(manager, dialog, manager.windowSize, manager.dividerLocation, topic);
		manager.refreshButtons();
	}
	private String readText(final boolean underline)
	{
		String s = "";
		// Characters between the previous closing terminator and this opening one, such as line
		// breaks, are skipped.
		while (source[position++] != terminator) { } // skip to the opening terminator
		int start = position;
		char c;
		while ((c = source[position++]) != terminator) {
			// Text before the separator is kept, and the key up to endMarker is replaced by its
			// localized string. With terminator '"', separator '@' and endMarker ';', the text
			// "see @@Help; now" reads as "see " + localize("Help") + " now", not underlined
			// because of the doubled separator.
			if (c == separator) {
				String head = s + String.copyValueOf(source, start, position - start - 1);
				int link = 1;
				// a doubled separator suppresses the underline
				if (source[position] == separator) {
					link = 0; position++;
				}
				int keyStart = position;
				while (source[position++] != endMarker) { }
				String key = String.copyValueOf(source, keyStart, position - keyStart - 1);
				start = position;
				if (underline && link != 0) {
					s = head + "<u>" + localize(key) + "</u>";
				} else {
					s = head + localize(key);
				}
			} else {
				String entity;
				// The plain text pending since start is flushed first so the replacement lands in
				// order.
				if ((entity = (String) entities.get(c)) != null) {
					s += String.copyValueOf(source, start, position - start - 1);
					start = position;
					s += entity;
				}
			}
		}
		return s + String.copyValueOf(source, start, position - start - 1);
	}
	private String localize(String s)
	{
		// Keys of zero or one character come back unchanged; a key missing from the bundle shows
		// an error and falls back to the key itself.
		if (s.length() <= 1) return s;
		try {
			return Brivotec.bundle.getString(s);
		} catch (final Throwable t) {
			showError(window, t, "", "Helpfile corrupt");
			return s;
		}
	}
	public final HtmlTreeItem showTopic(String key, final boolean refresh)
	{
		HtmlTreeItem p;
		boolean newTopicClicked;
		// The do-while(false) lets a read or parse failure break out to the lookup below; since
		// allTopics is set first, the resource is read at most once, even when that fails.
		do {
			if (allTopics != null) break;
			allTopics = new Vector();
			emptyTopic = new IndexPage(this);
			topicsByName = new Hashtable();
			InputStream stream;
			if ((stream = (getClass().getResourceAsStream("Helpfile_" + language + ".txt"))) == null)
				stream = getClass().getResourceAsStream("Helpfile_en.txt");
			try {
				byte[] contents = new byte[3];
				stream.read(contents, 0, 3);
				StringBuffer buffer = new StringBuffer();
				int n;
				// With a BOM, UTF-8 decoding starts after it; otherwise the three bytes already
				// read are text and are decoded along with the rest.
				if (Arrays.equals(contents, utf8Bom)) {
					final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF8"));
					char buf[] = new char[8192];
					while ((n = reader.read(buf)) >= 0) buffer.append(buf, 0, n);
					reader.close();
				} else {
					buffer.append(new String(contents, 0, 3, "windows-1252"));
					contents = new byte[8192];
					while ((n = stream.read(contents)) >= 0) buffer.append(new String(contents, 0, n, "windows-1252"));
				}
				try {
					stream.close();
				} catch (Throwable ignore) { }
				source = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), source, 0);
				// An empty resource counts as a read error, so firstText holds the message and
				// only the empty topic can be found.
				if (source.length == 0) throw new Exception("Length zero");
			} catch (Throwable e) {
				try {
					stream.close();
				} catch (Throwable ignore) { }
				showError(window, e, "Reading help " + language, "Failed to read to character array");
				firstText = e.toString();
				break;
			}
			try {
				String x;
				terminator = source[0];
				position = 1; // source[0] holds the terminator
				entities = new Hashtable();
				// While separator equals terminator, readText stops at the character before
				// treating it as a link, so the header texts are read without links; the real
				// separator applies only to the topic list.
				separator = source[0];
				// Entity table: each entry is a text whose first character is to be replaced,
				// followed by its replacement; an empty text ends the table.
				while ((x = readText(true)).length() > 0) {
					entities.put(x.charAt(0), readText(true));
				}
				indexHeading = readText(true); indexText = readText(true); char newSeparator = readText(true).charAt(0);
				endMarker = readText(true).charAt(0);
				firstText = readText(true);
				title = readText(true); subtitle = readText(true); footer = readText(true); backText = readText(true); separator = newSeparator;
				rootTopic = new TocNode(this);
				rootTopic.depth = 0;
				rootTopic.url = rootTopic.label = "";
				rootTopic.title = firstText;
				TocNode prevo = rootTopic;
				TocNode node;
				int level;
				TocNode urlsOfLevel[] = new TocNode[20];
				urlsOfLevel[level = 0] = rootTopic;
				// Each topic is five texts: url, depth, title, label and description; an empty url
				// ends the list.
				for (String url = readText(true); url.length() != 0; url = readText(true)) {
					(node = new TocNode(this)).url = url;
					String depth = readText(true);
					try {
						node.depth = Integer.parseInt(depth);
					} catch (final NumberFormatException f) {
						showError(window, f, depth, "Helpfile corrupt, parseInt");
					}
					// Depth is kept at least 1 and below at most one more than the previous
					// topic's, so no level is skipped.
					if (node.depth <= 0) node.depth = 1;
					node.title = readText(false);
					node.label = localize(readText(true));
					node.description = readText(true);
					allTopics.add(node);
					// A repeated url replaces the earlier topic in topicsByName, though both stay
					// in allTopics.
					if (topicsByName.put(url, node) != null) System.out.println(url + " double");
					// seeAlso chains every topic to the next one in file order, starting from the
					// root.
					prevo.seeAlso = node;
					node.nextSibling = null;
					node.seeAlso = null;
					if (node.depth > level + 1) node.depth = level + 1;
					// urlsOfLevel holds the last topic seen at each depth. With depths 1, 2, 2, 1
					// for A, B, C, D: B becomes A's first child, C becomes B's next sibling, and D
					// becomes A's next sibling under the root.
					node.parent = urlsOfLevel[node.depth - 1];
					if (node.depth > level) node.parent.firstChild = node;
					else urlsOfLevel[node.depth].nextSibling = node;
					level = node.depth;
					urlsOfLevel[level] = node;
					prevo = node;
				}
				source = null;
			} catch (final Throwable e) {
				try {
					stream.close();
				} catch (final Throwable ignore) { }
				showError(window, e, "Reading help " + language, "; Helpfile corrupt. Index " + position + ", size " + source.length);
				firstText = e.toString();
			}
		} while (false);
		// Unknown keys, including every key after a failed load, show the empty topic and are
		// recorded as "".
		if ((p = (HtmlTreeItem) topicsByName.get(key)) == null) {
			p = emptyTopic;
			key = "";
		}
		if ((newTopicClicked = !key.equals(currentKey))) currentKey = key;
		if (refresh) window.showTopic(p);
		// Forward entries are cut before the new topic is added. With history A, B, C at index 0,
		// opening D removes C and B, giving A, D at index 1.
		if (newTopicClicked && (historyIndex < 0 || !((HtmlTreeItem) history.get(historyIndex)).getUrl().equals(key))) {
			int size = history.size();
			historyIndex++;
			while (size > historyIndex) history.removeElementAt(--size);
			history.add(p);
		}
		if (refresh) refreshButtons();
		System.gc();
		return p;
	}
	public final void goBack()
	{
		// Going back or forward shows an entry equal to history at the new index, so showTopic
		// leaves history unchanged.
		if (historyIndex < 1) return;
		showTopic(((HtmlTreeItem) history.get(--historyIndex)).getUrl(), true);
	}
	public final void goForward()
	{
		if (historyIndex + 1 >= history.size()) return;
		showTopic(((HtmlTreeItem) history.get(++historyIndex)).getUrl(), true);
	}
	private void refreshButtons()
	{
		// Back needs an earlier entry and forward a later one; the third flag is set on the
		// missing page.
		window.setNavigationEnabled(historyIndex >= 1, historyIndex + 1 < history.size(), "".equals(currentKey));
	}
	public final void reloadTopic()
	{
		if (instance.window != null) showTopic(currentKey, true);
	}
	public final int changeFontSize(final boolean increase)
	{
		if (increase) {
			// Size stays within 3 to 30; the result is 1 at the maximum, -1 at the minimum and 0
			// otherwise, and at a limit the page is not shown again.
			if (Brivotec.settings.fontSize == 30) return 1;
			Brivotec.settings.fontSize++;
		} else {
			if (Brivotec.settings.fontSize == 3) return -1;
			Brivotec.settings.fontSize--;
		}
		showTopic(currentKey, true);
		if (Brivotec.settings.fontSize == 3) return -1;
		if (Brivotec.settings.fontSize == 30) return 1;
		return 0;
	}
	private static void showError(final HelpFrame parent, final Throwable ex, final String url, final String message)
	{
		JOptionPane.showMessageDialog(parent, url + "\n" + message + "\n" + ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
	}
	// Builds the start of a help page up to the heading rule; the style sheet is left out if omitStyle is set
	static String htmlHeader(final String heading, final boolean omitStyle)
	{
		// Headings scale from the body size with integer division: 14px gives h2 19px and h3 16px.
		int h2Size = Brivotec.settings.fontSize * 14 / 10;
		int h3Size = Brivotec.settings.fontSize * 12 / 10;
		String html = "<HTML>";
		if (!omitStyle) {
			html = html + "<HEAD><style type=\"text/css\"> body { font-family: \""
				+ Brivotec.settings.fontName + "\", sans-serif; font-size: "
				+ String.valueOf(Brivotec.settings.fontSize) + "px;"
				+ " margin-left: 6px; margin-right: 6px; margin-top: 5px; margin-bottom: 5px }"
				+ " h3 { font-size: " + String.valueOf(h3Size) + "px; font-weight: bold; }"
				+ " h2 { font-size: " + String.valueOf(h2Size) + "px; font-weight: bold; }"
				+ " code { font-size: " + String.valueOf(Brivotec.settings.fontSize) + "px; }"
				+ "</style></HEAD>";
		}
		html = html + "<BODY BACKGROUND=\"" + baseUrl + "Bg.png\"><H2>" + heading + "</H2>";
		return html + "<br><hr width=100% noshade size=1><p>";
	}
}
// HelpManager
