/*
 * Builds the help window: a toolbar of font and navigation controls sits above a split pane, with
 * a topic tree built from the controller's topic list on the left and a read-only HTML view of the
 * current topic on the right. The static handlers at the end take the frame as an argument.
 * FrameResizeListener reaches the resize handler, and most of the others pass the request on to
 * the HelpManager controller. The counter updateDepth is raised around the changes the code makes
 * itself to the tree selection, the font list and the divider, so the tree and font handlers can
 * tell those changes from user actions. The frame sizes, centres and shows itself from its
 * constructor, then sets the divider once more when it first reports its saved size.
 */
package brivotec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class HelpFrame extends JFrame {

    /**
     * Receives the navigation, font-size and reload requests; its rootTopic and allTopics supply
     * the tree.
     */
    HelpManager controller;

       private JEditorPane pageView = new JEditorPane();
       /**
        * Shared by every HelpFrame and filled only by the first frame built. Each frame adds one
        * combo item per entry in the same order, so an item's index is also its family's index
        * here, which fontSelected relies on.
        */
       static Vector fontFamilies = null;



    /**
     * A counter rather than a flag, so nested raises stay balanced; the tree and font handlers act
     * only while it is 0.
     */
    int updateDepth = 0; //ignore RE-ENTRANT code (which may occur).
    int initialIndex = -1;

    private static ImageIcon appIcon   = new ImageIcon(Brivotec.class.getResource("Icons/Brivotec.png")),
                             tocIcon   = new ImageIcon(Brivotec.class.getResource("Icons/Toc.png")),
                             undoIcon  = new ImageIcon(Brivotec.class.getResource("Icons/Undo.png")),
                             redoIcon  = new ImageIcon(Brivotec.class.getResource("Icons/Redo.png")),
                             plusIcon  = new ImageIcon(Brivotec.class.getResource("Icons/Plus.png")),
                             minusIcon = new ImageIcon(Brivotec.class.getResource("Icons/Minus.png")),
                             bulletIcon   = new ImageIcon(Brivotec.class.getResource("Icons/Bullet.png")),
                             openIcon  = new ImageIcon(Brivotec.class.getResource("Icons/Open.png")),
                             closedIcon = new ImageIcon(Brivotec.class.getResource("Icons/Closed.png"));


    JTree topicTree;


    /**
     * A one-pixel rectangle at the top-left corner; showTopic scrolls the page to it so each new
     * page starts at its top.
     */
    private Rectangle scrollTarget = new Rectangle(0, 0, 1, 1);
    /**
     * Together with savedDividerLocation this is a one-shot request: it is set when the window is
     * first shown and cleared by frameResized once the frame reports this size.
     */
    Dimension savedSize = null;
    int savedDividerLocation = -1;

    private JButton againButton;
    private JButton backButton;
    private JScrollPane pageScroll;
    JComboBox fontComboBox;
    private JPanel mainPanel;
    private JButton smallerButton;
    private JButton largerButton;
    JSplitPane splitPane;
    private JButton contentsButton;
    private JToolBar toolBar;
    private JScrollPane treeScroll;

     /**
      * The owner is used only for its bounds, which the window is centred on; it is not made the
      * JFrame's parent.
      */
     public HelpFrame(HelpManager controller, Frame owner, Dimension size, int dividerLocation, HtmlTreeItem topic) {
        initialize(controller, owner, size, null, dividerLocation, topic);
    }

    public HelpFrame(HelpManager controller, Dialog owner, Dimension size, int dividerLocation, HtmlTreeItem topic) {
        initialize(controller, owner, size, null, dividerLocation, topic);
    }




    private void initialize(HelpManager controller, Window owner, Dimension size, Rectangle bounds,
                                   int dividerLocation, HtmlTreeItem topic) {

       setIconImage(appIcon.getImage());

        this.controller = controller;
        // Raised while the tree is built and its selection listener attached; lowered again after
        // buildTopicTree.
        updateDepth++;
        
        HelpFrame  helpFrame = this;
        
        
        mainPanel = new JPanel();
        toolBar = new JToolBar();
        largerButton = new JButton();
        smallerButton = new JButton();
        fontComboBox = new JComboBox();
        backButton = new JButton();
        againButton = new JButton();
        contentsButton = new JButton();
        splitPane = new JSplitPane();
        treeScroll = new JScrollPane();
        pageScroll = new JScrollPane();

        setTitle(Brivotec.translate("Brivotec - Help"));
        addComponentListener(new FrameResizeListener(helpFrame)); // restores the divider once the frame reaches its saved size
    
        mainPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        mainPanel.setLayout(new GridBagLayout());

        toolBar.setFloatable(false);

        largerButton.setToolTipText(Brivotec.translate("Larger_characters"));
        largerButton.addActionListener(new LargerButtonRelay(helpFrame));
        toolBar.add(largerButton);

        smallerButton.setToolTipText(Brivotec.translate("Smaller_characters"));
        smallerButton.addActionListener(new SmallerButtonRelay(helpFrame));
        toolBar.add(smallerButton);

        fontComboBox.setToolTipText(Brivotec.translate("Font"));
        fontComboBox.setMaximumSize(new Dimension(32767, 20));
        fontComboBox.setMinimumSize(new Dimension(250, 20));
        fontComboBox.setOpaque(false);
        fontComboBox.addActionListener(new FontComboBoxForwarder(helpFrame));
        
		toolBar.add(fontComboBox);



        backButton.setText(Brivotec.translate("Back"));
        backButton.setToolTipText(Brivotec.translate("Page_shown_before"));
        backButton.addActionListener(new BackButtonForwarder(helpFrame));
        toolBar.add(backButton);

        againButton.setText(Brivotec.translate("Again"));
        againButton.setToolTipText(Brivotec.translate("Page_from_which_*back*_was_pressed"));
        againButton.addActionListener(new AgainButtonListener(helpFrame));
        toolBar.add(againButton);

        contentsButton.setText(Brivotec.translate("Contents"));
        contentsButton.setToolTipText(Brivotec.translate("Table_of_contents"));
        contentsButton.addActionListener(new ContentsButtonListener(helpFrame));
        toolBar.add(contentsButton);

		GridBagConstraints gridBagConstraints;
			    	    gridBagConstraints = new GridBagConstraints();
			    	    gridBagConstraints.gridx = 100;
			    	    gridBagConstraints.gridy = 0;
			    	    gridBagConstraints.anchor = GridBagConstraints.EAST;
		
		mainPanel.add(toolBar, gridBagConstraints);

        splitPane.setPreferredSize(new Dimension(820, 600));
        // Zero minimum sizes on both sides let the split pane divider move all the way to either
        // edge.
        treeScroll.setMinimumSize(new Dimension(0, 0));
        splitPane.setLeftComponent(treeScroll);

        // With no horizontal scrollbar, the HTML wraps to the pane's width. An always-present
        // vertical bar keeps that width the same whether or not a page is long enough to scroll.
        pageScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pageScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        pageScroll.setMinimumSize(new Dimension(0, 0));
        splitPane.setRightComponent(pageScroll);



		GridBagConstraints gridBagConstraints1;
			    	    gridBagConstraints1 = new GridBagConstraints();
			    	    gridBagConstraints1.gridx = 0;
			    	    // Row 1 spans every column and takes all extra space in both directions,
			    	    // so when the window is resized only the split pane grows or shrinks.
			    	    gridBagConstraints1.gridy = 1;
			    	    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
			    	    gridBagConstraints1.fill = GridBagConstraints.BOTH;
			    	    gridBagConstraints1.weightx = 1.0;
			    	    gridBagConstraints1.weighty = 1.0;
		
		mainPanel.add(splitPane, gridBagConstraints1);

        getContentPane().add(mainPanel, BorderLayout.CENTER);


        // Lays the frame out at its preferred sizes, with the split pane at 820 by 600; the final
        // bounds come later from setBounds.
        pack();

          buildTopicTree(controller); //build table of contents from the topic list

        updateDepth--;

        contentsButton.setIcon(tocIcon);
        backButton.setIcon(undoIcon);
        againButton.setIcon(redoIcon);
        largerButton.setIcon(plusIcon);
        smallerButton.setIcon(minusIcon);

        pageScroll.setViewportView(pageView);


      // Only the first frame builds the list; later frames reuse the static one.
      if (fontFamilies == null) {
            fontFamilies = new Vector();
       GraphicsEnvironment localGraphicsEnvironment;
        String[] familyCopy = (localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment()).getAvailableFontFamilyNames();
          
            int i = 0;
            for (int j = familyCopy.length; i < j; i++) {
                String str;
                 Font font;
                  // Style 0 is Font.PLAIN; a family is kept only when a plain 10-point instance
                  // can display both characters of "Zz".
                  if ((font = new Font(str = familyCopy[i], 0, 10)).canDisplayUpTo("Zz") < 0) {
                // canDisplayUpTo returns -1 when every character can be shown
                fontFamilies.add(str);
                 }
            }
        
        }
        
               // Adding items and selecting the saved font make the combo box fire action events;
               // with the counter raised, fontSelected ignores them instead of changing the
               // setting and reloading.
               updateDepth++;
        // Stays -1 when no family matches the saved font name, and setSelectedIndex(-1) then
        // leaves nothing selected.
        int currentFontIndex = -1;
        if (fontFamilies.size() != 0) {
            int i = 0;

            for (String str : (Vector<String>) fontFamilies) {
            
                if ((Brivotec.settings.fontName).equals(str))
                    currentFontIndex = i; 
                    
                          // i is checked before it is incremented, so with families A, B and C and
                          // a saved name of B, currentFontIndex becomes 1, the index at which B's
                          // item is added.
                          i++;
                    // each entry is shown in its own font
                    String str2 = new StringBuilder(
                            "<html><head><style type=\"text/css\"> body { font-family: \"").append(str)
                            .append("\", sans-serif; font-size: 10px; line-height: 12px; ")
                            .append("white-space: nowrap}</style></head><body>")
                            .append(str).toString();
                    
                      // The item is HTML markup rather than the family name, which is why
                      // fontSelected maps the selected index back into fontFamilies.
                      fontComboBox.addItem(str2); 
            
            }
            
            
            fontComboBox.setSelectedIndex(currentFontIndex); 
        } else {
            // With no family kept, the box stays empty and disabled.
            fontComboBox.setEnabled(false);
        }
        
            updateDepth--;

        pageView.setEditable(false);
        pageView.setContentType("text/html");
        pageView.setBackground(new Color(235, 235, 235));

        pageView.addHyperlinkListener(new HyperlinkOpener(helpFrame));
        pageView.setMinimumSize(new Dimension(0, 0));

        showTopic(topic); 

        if (size != null) { 
            // Example: an owner at x 100 that is 800 wide, with a requested width of 1000, gives x
            // = 100 + (800 - 1000) / 2 = 0; an owner at x 50 gives -50, which is clamped to 0.
            // Only the left and top edges are clamped.
            bounds = owner.getBounds();
            // center the window on its owner, but keep it on screen
            bounds.x += (bounds.width - size.width) / 2;
            if (bounds.x < 0) {
                bounds.x = 0;
            }
            bounds.y += (bounds.height - size.height) / 2;

               if (bounds.y < 0) {
                bounds.y = 0;
                 }
            bounds.setSize(size);
        }

        setBounds(bounds);
        // This is applied against the bounds just set, and frameResized applies it again once the
        // frame reports the size read below.
        setDividerPosition(dividerLocation);

        // The size read back here becomes savedSize, the value frameResized compares later sizes
        // against.
        size = getSize();
        
        if (size.equals(null)) {
            setDividerPosition(dividerLocation);
        } else {
                // applied again by the resize listener once the frame has this size
                savedDividerLocation = dividerLocation;
                savedSize = size;
        }

         // The frame shows itself at the end of its constructor.
         setVisible(true);

  }

    /**
     * Reads the live divider location, which can differ from the location passed to the
     * constructor.
     */
    public final int getDividerPosition() {
        return splitPane.getDividerLocation();
    }

    /**
     * Turns the flat, ordered allTopics list into a tree by depth: each topic is attached under
     * the most recent node one level up. The list must therefore be in pre-order, with each depth
     * at most one more than the one before and below 10, the size of nodes. Example: depths 1, 2,
     * 2, 1 put the first topic under the root, the next two under it, and the last under the root
     * again.
     */
    private void buildTopicTree(HelpManager controller) {


        DefaultMutableTreeNode ThisTreeNode;  // a single node
        DefaultMutableTreeNode[] nodes =  (new DefaultMutableTreeNode[10]);   // last node seen at each depth
             
        nodes[0] = controller.rootTopic.treeNode = new DefaultMutableTreeNode(controller.rootTopic);
       
        for (TocNode topic : (Vector<TocNode>)controller.allTopics) {
            
            ThisTreeNode = new DefaultMutableTreeNode(topic);
            int i = topic.depth;
            nodes[i] = topic.treeNode = ThisTreeNode; // the topic remembers its tree node
            
            // A depth-0 topic is not attached; it replaces nodes[0], so the JTree root becomes the
            // last such topic instead of rootTopic.
            if (topic.depth > 0) {
                nodes[topic.depth - 1].add(ThisTreeNode); // attach to the parent one level up
            }
        }
        
        topicTree = new JTree(nodes[0]);
        topicTree.setMinimumSize(new Dimension(0, 0));
        topicTree.setMaximumSize(new Dimension(32767, 32767));
        topicTree.setRootVisible(true);
        
        
        HelpFrame helpFrame = this;
        
        DefaultTreeCellRenderer renderer;
        (renderer = new DefaultTreeCellRenderer()).setLeafIcon(bulletIcon);
        renderer.setClosedIcon(closedIcon);
        renderer.setOpenIcon(openIcon);

        // force black text and lighten the backgrounds so it stays readable
        if (!renderer.getTextSelectionColor().equals(Color.BLACK)) {
            renderer.setTextSelectionColor(Color.BLACK);
            float[] dimensions;
            // adjustColor returns null when the colour is already light enough, and the selection
            // background is then left as it was.
            if ((dimensions = adjustColor(renderer.getBackgroundSelectionColor())) != null){
            renderer.setBackgroundSelectionColor(new Color(dimensions[0],
                                                                   dimensions[1],
                                                                   dimensions[2]));
            }
        }
        if (renderer.getBackgroundNonSelectionColor().equals(Color.white)) {
            renderer.setBackgroundNonSelectionColor(new Color(240, 240, 240));
        }
        // The non-selection background may already be the 240 grey set above; its components sum
        // to about 2.82, over the 2.1 threshold, so adjustColor returns null and the grey stays.
        if (!renderer.getTextNonSelectionColor().equals(Color.BLACK)) {
            renderer.setTextNonSelectionColor(Color.BLACK);
            float[] objectDimensions;
            if ((objectDimensions = adjustColor(renderer.getBackgroundNonSelectionColor())) != null) {
                renderer.setBackgroundNonSelectionColor(new Color(objectDimensions[0],
                                                                  objectDimensions[1],
                                                                  objectDimensions[2]));
            }
        }

        // The tree's own background matches the renderer's non-selection background, so the rows
        // and the empty space below them look the same.
        helpFrame.topicTree.setBackground(renderer.getBackgroundNonSelectionColor());
        helpFrame.topicTree.setCellRenderer(renderer);

        // With single selection, getSelectionPath in TreeSelectionHandler and getMinSelectionRow
        // in showTopic both refer to the one selected topic.
        topicTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        topicTree.addTreeSelectionListener(new TreeSelectionHandler(helpFrame));
        treeScroll.setViewportView(topicTree);
     }  

    // Brightens a dark color; returns null when it is already light enough.
    private static float[] adjustColor(Color paramColor) {
        // getRGBComponents(null) returns a new array of red, green, blue and alpha, each from 0 to
        // 1, so changing it in place leaves paramColor unchanged.
        float[] arrayOfFloat = paramColor.getRGBComponents(null);
        float f;
        // The sum runs from 0 to 3, and 2.1 is the threshold. A near-black colour (sum under 0.1)
        // becomes flat grey 0.7; any other colour is scaled by 2.1 / sum, with each component
        // capped at 1.0 as Color's float constructor requires. Example: 0.2, 0.3 and 0.5 sum to
        // 1.0, so the factor is 2.1, giving 0.42, 0.63 and 1.05, which is capped to 1.0. Alpha at
        // index 3 is not changed.
        if ((f = arrayOfFloat[0] + arrayOfFloat[1] + arrayOfFloat[2]) < 2.1F) {
            if (f < 0.1D) {
                arrayOfFloat[0] = (arrayOfFloat[1] = arrayOfFloat[2] = 0.7F);
            } else {
                // From here on, f holds the factor 2.1 / sum rather than the sum.
                if ((arrayOfFloat[0] *= f = 2.1F / f) > 1.0D)
                    
                    arrayOfFloat[0] = 1.0F;
                    
                if ((arrayOfFloat[1] *= f) > 1.0D)
                    
                    arrayOfFloat[1] = 1.0F;
                    
                if ((arrayOfFloat[2] *= f) > 1.0D)
                
                    arrayOfFloat[2] = 1.0F;
            }
            return arrayOfFloat;
        }
        return null;
    }

    public final void showTopic(HtmlTreeItem topic) {
        // Raised so that setSelectionPath below does not make TreeSelectionHandler send the
        // controller to the same topic again.
        updateDepth++;
        TreePath treePath = topic.getTreePath();
        topicTree.setSelectionPath(treePath);

        // The tree scrolls only when it is at least as tall as its scroll pane, or when the
        // selected row lies at or beyond the row nearest the pane's height.
        if ((topicTree.getHeight() >= treeScroll.getHeight()) ||
            (topicTree.getClosestRowForLocation(0, treeScroll.getHeight()) <=
             topicTree.getMinSelectionRow())) {
            topicTree.scrollPathToVisible(treePath);

        }
        // Moving the caret to 0 and scrolling to scrollTarget makes each page open at its top.
        pageView.setText(topic.toHtml(false));
        pageView.setSelectionStart(0);
        pageView.setSelectionEnd(0);
        pageView.scrollRectToVisible(scrollTarget);

        updateDepth--;
        
    }



    private void setDividerPosition(int dividerLocation) {
        updateDepth++;
        splitPane.setDividerLocation(dividerLocation);
        updateDepth--;
    }

    
    /**
     * The third flag is inverted: true disables the Contents button, while true enables the other
     * two buttons.
     */
    public final void setNavigationEnabled(boolean backButtonEnable, boolean againButtonEnable, boolean contentsButtonDisabled) {
        backButton.setEnabled(backButtonEnable);
        againButton.setEnabled(againButtonEnable);
        contentsButton.setEnabled(!contentsButtonDisabled);
    }

    private void updateFontButtons(boolean larger) {
        // Only the sign of the result matters: 0 enables both buttons, a positive value disables
        // Larger and a negative value disables Smaller.
        int i = controller.changeFontSize(larger);
        largerButton.setEnabled(i <= 0);
        smallerButton.setEnabled(i >= 0);
    }

    static void frameResized(HelpFrame frame, ComponentEvent event) {
        // One-shot: savedSize is cleared on the first match, so later resizes leave the divider
        // alone. The divider is set only if it has moved, and savedDividerLocation returns to -1
        // either way.
        if ((frame.savedSize != null) && (frame.getSize().equals(frame.savedSize))) {
            frame.savedSize = null;
            if (frame.splitPane.getDividerLocation() != frame.savedDividerLocation) {
                frame.setDividerPosition(frame.savedDividerLocation);
            }
            frame.savedDividerLocation = -1;
        }
    }

    static void largerPressed(HelpFrame frame, ActionEvent event) {
        frame.updateFontButtons(true);
    }

    static void smallerPressed(HelpFrame frame, ActionEvent event) {
        frame.updateFontButtons(false);
    }

    static void fontSelected(HelpFrame frame, ActionEvent event) {
        // Skips events fired while the code fills or selects the list itself, and events with no
        // selection (index -1).
        if (frame.updateDepth == 0 && frame.fontComboBox.getSelectedIndex() >= 0) {
            Brivotec.settings.fontName = (String) fontFamilies.get(frame.fontComboBox.getSelectedIndex());
            frame.controller.reloadTopic();
            return;
        }
    }

    static void backPressed(HelpFrame frame, ActionEvent event) {
        frame.controller.goBack();
    }

    static void againPressed(HelpFrame frame, ActionEvent event) {
        frame.controller.goForward();
    }

    static void contentsPressed(HelpFrame frame, ActionEvent event) {
        frame.controller.showTopic("", true);
    }
}
