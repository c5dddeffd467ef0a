/*
 * A modeless find-and-replace dialog owned by an editor window. It holds the search text, the
 * replacement, the direction and the option controls that the editor's find and replace actions
 * read. Its buttons are built from those same shared actions. The constructor lays every control
 * out on one GridBagLayout grid through place, then calls setMode(Mode.find) so the dialog opens
 * with its replace row hidden. setMode shows or hides the four replace-only components and
 * repacks, so one dialog serves both the Find and the Replace command.
 */
package net.milenix.editor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The find and replace dialog of a JTextPad; its buttons run the editor's actions, which read the
 * fields below.
 */
public class JFindDialog extends JDialog {
    /**
     * Picks which layout setMode shows: replace adds the replacement field and its two buttons to
     * the find layout.
     */
    enum Mode { find, replace }

    /**
     * These controls are package-private, so the editor's actions and the tests in this package
     * read and set them directly.
     */
    JTextField toFind = new JTextField(20);
    JTextField replaceWith = new JTextField(20);
    JRadioButton up = new JRadioButton("Up");
    /**
     * Down starts selected, and both radios join one ButtonGroup in the constructor, so exactly
     * one direction is selected at any time.
     */
    JRadioButton down = new JRadioButton("Down", true);
    JCheckBox matchCase = new JCheckBox("Match case");
    JCheckBox wholeWords = new JCheckBox("Whole words");
    JCheckBox regExp = new JCheckBox("Regular expression");
    JCheckBox allDocuments = new JCheckBox("All documents");
    private JLabel replaceLabel = new JLabel("Replace with:");
    private JButton replaceNextButton;
    private JButton replaceAllButton;
    private JPanel panel = new JPanel(new GridBagLayout());

    JFindDialog(JTextPad editor) {
        // Passing false makes the dialog modeless, so the user can keep editing while it stays
        // open.
        super(editor, false);
        ButtonGroup direction = new ButtonGroup();
        direction.add(up);
        direction.add(down);
        JButton findNextButton = new JButton(editor.findNextAction);
        replaceNextButton = new JButton(editor.replaceNextAction);
        replaceAllButton = new JButton(editor.replaceAllAction);
        // Close only hides the dialog, so the search text and options are still there the next
        // time it is shown.
        JButton closeButton = new JButton(new AbstractAction("Close") {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        // Hidden components take no room in a GridBagLayout, so the replace row folds away.
        place(new JLabel("Find what:"), 0, 0, 1);
        place(toFind, 1, 0, 2);
        place(findNextButton, 3, 0, 1);
        place(replaceLabel, 0, 1, 1);
        place(replaceWith, 1, 1, 2);
        place(replaceNextButton, 3, 1, 1);
        place(matchCase, 0, 2, 1);
        place(up, 1, 2, 1);
        place(replaceAllButton, 3, 2, 1);
        place(wholeWords, 0, 3, 1);
        place(down, 1, 3, 1);
        place(closeButton, 3, 3, 1);
        place(regExp, 0, 4, 1);
        place(allDocuments, 1, 4, 2);
        panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        setContentPane(panel);
        // Enter in any field runs Find Next.
        getRootPane().setDefaultButton(findNextButton);
        // This runs last, after every component is on the panel, so that pack sizes the dialog for
        // the find layout.
        setMode(Mode.find);
    }

    /**
     * Adds one component at grid cell (x, y), spanning width columns, filling horizontally with
     * 2-pixel vertical and 4-pixel horizontal gaps. For example, toFind at (1, 0) with width 2
     * covers columns 1 and 2, which leaves column 3 for Find Next.
     */
    private void place(JComponent component, int x, int y, int width) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = width;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 4, 2, 4);
        panel.add(component, c);
    }

    void setMode(Mode mode) {
        boolean replace = mode == Mode.replace;
        setTitle(replace ? "Replace" : "Find");
        replaceLabel.setVisible(replace);
        replaceWith.setVisible(replace);
        replaceNextButton.setVisible(replace);
        replaceAllButton.setVisible(replace);
        // pack must run again because hidden components leave the layout, so the dialog shrinks or
        // grows to fit the rows now shown.
        pack();
    }
}
