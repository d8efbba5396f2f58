/*
 * Tests the help window in two ways: one test starts the whole program, opens help with F1 and
 * drives navigation and font controls; the others call parse to load the small test help file
 * straight into a HelpFrame and check the topic tree and the HTML each TocNode renders. help is
 * set by waitForWindow inside each test and read by page and fontButton, so those helpers work
 * only after it is set.
 */
package brivotec;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

/** The help window, and how HelpManager parses a help file into topic pages. */
public class HelpTest extends GuiTest
{
	HelpFrame help;

	String page() throws Exception
	{
		// The predicate accepts any pane, so this reads the first JEditorPane found under the help
		// frame.
		return edt(() -> find(help, JEditorPane.class, (JEditorPane pane) -> true).getText());
	}

	JButton fontButton(String tip)
	{
		// The two font buttons are told apart only by their tooltip text.
		return find(help, JButton.class, (JButton button) -> tip.equals(button.getToolTipText()));
	}

	@Test
	public void helpWindowShowsAndNavigatesTopics() throws Exception
	{
		start();
		assertTrue(key(KeyEvent.VK_F1));
		help = waitForWindow(HelpFrame.class);
		assertTrue(page().contains("Opening image files"));
		assertFalse(find(help, JButton.class, "Contents").isEnabled());

		JEditorPane pane = find(help, JEditorPane.class, (JEditorPane view) -> true);
		// Fires an activated hyperlink event with no URL and the description pairs, which should
		// bring up that topic's page.
		edt(() -> { pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, "pairs")); return null; });
		assertTrue(page().contains("Two files"));
		// Selecting the tree path of topic screen shows its page; Back then returns to pairs, and
		// Again moves forward to screen again.
		edt(() -> { help.topicTree.setSelectionPath(((TocNode) help.controller.topicsByName.get("screen")).getTreePath()); return null; });
		assertTrue(page().contains("Leave space of"));
		click(help, "Back");
		assertTrue(page().contains("Two files"));
		click(help, "Again");
		assertTrue(page().contains("Leave space of"));
		click(help, "Contents");
		assertTrue(page().contains("Opening image files"));

		JButton larger = fontButton("Larger characters"), smaller = fontButton("Smaller characters");
		while (larger.isEnabled()) edt(() -> { larger.doClick(); return null; });
		assertEquals(30, Brivotec.settings.fontSize);
		while (smaller.isEnabled()) edt(() -> { smaller.doClick(); return null; });
		assertEquals(3, Brivotec.settings.fontSize);
		assertTrue(larger.isEnabled());

		String family = (String) HelpFrame.fontFamilies.get(HelpFrame.fontFamilies.size() - 1);
		edt(() -> { help.fontComboBox.setSelectedIndex(HelpFrame.fontFamilies.size() - 1); return null; });
		assertEquals(family, Brivotec.settings.fontName);
		assertTrue(page(), page().contains(family));

		// Choosing Help... again while the help window shows closes it, leaving the frame not
		// displayable.
		click(app.getJMenuBar(), "Help...");
		assertFalse(help.isDisplayable());
	}

	/** Opens the test help file Helpfile_tt.txt at topic a, without the program's settings window. */
	HelpManager parse() throws Exception
	{
		// Sets the static settings and texts directly, since this path opens help without starting
		// the program.
		Brivotec.settings = new Settings();
		Brivotec.bundle = ResourceBundle.getBundle("brivotec/Brivotec");
		HelpManager.initialize("tt", new Dimension(600, 400), 170);
		edt(() -> { HelpManager.showWindow(new JFrame(), null, "a"); return null; });
		help = waitForWindow(HelpFrame.class);
		return help.controller;
	}

	@Test
	public void helpFileParsesEntitiesSeparatorsAndDepths() throws Exception
	{
		HelpManager manager = parse();
		assertEquals("Contents", manager.firstText);
		TocNode a = (TocNode) manager.topicsByName.get("a");
		TocNode b = (TocNode) manager.topicsByName.get("b");
		TocNode c = (TocNode) manager.topicsByName.get("c");
		// The title keeps its entity; b at depth 2 becomes a's child, while c, back at depth 1,
		// becomes a's next sibling under the root.
		assertEquals("A&nbsp;one", a.title);
		assertEquals("Larger characters", a.label);
		assertEquals("see <u>Larger characters</u> and Smaller characters [[b]] [[none]]", a.description);
		assertEquals(2, b.depth);
		assertSame(a, b.parent);
		assertSame(b, a.firstChild);
		assertEquals(1, c.depth);
		assertSame(c, a.nextSibling);
		assertSame(manager.rootTopic, c.parent);
		assertSame(c, b.seeAlso);
		assertEquals(3, manager.allTopics.size());
	}

	@Test
	public void topicPageShowsBreadcrumbLinksSubtopicsAndNext() throws Exception
	{
		HelpManager manager = parse();
		String a = ((TocNode) manager.topicsByName.get("a")).toHtml(false);
		assertTrue(a, a.contains("Menu: Larger characters"));
		assertTrue(a, a.contains("<A HREF=\"b\">B</A> none"));
		assertTrue(a, a.contains("<B>Below:</B></P><UL><LI><A HREF=\"b\">B</A></LI>"));
		assertTrue(a, a.contains("<B>Next:</B> <A HREF=\"b\">B</A>"));
		assertFalse(a, a.contains("In:"));
		String b = ((TocNode) manager.topicsByName.get("b")).toHtml(false);
		// As a subtopic, b's page opens with an In: breadcrumb, which a lacks.
		assertTrue(b, b.contains("In: <A HREF=\"a\">A&nbsp;one</A><br>Menu: <A HREF=\"a\">Larger characters</A><br>"));
		String c = ((TocNode) manager.topicsByName.get("c")).toHtml(false);
		assertFalse(c, c.contains("Menu:") || c.contains("Next:"));
	}
}
