/*
 * One editable document shown as a tab. It pairs a syntax-highlighting text area with a status
 * label, a tab header that carries a close button, and its own menu bar whose items mostly run
 * actions shared by the owning editor. The constructor loads the file when one is given, and
 * setFile keeps the file, the tab label and the syntax style in step whenever the file changes.
 * save and ensureNoLoss together decide, with the user's help, whether unsaved text may be
 * dropped. A declined or failed save comes back as false, or as an OperationCanceledException.
 */
package net.milenix.editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.fife.ui.autocomplete.AutoCompletion;
import org.fife.ui.rsyntaxtextarea.FileLocation;
import org.fife.ui.rsyntaxtextarea.TextEditorPane;
import org.fife.ui.rtextarea.RTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

import se.datadosen.component.JStackLabel;

/**
 * One open file, or an untitled text, in a tab of a JTextPad.
 */
public class JTextPadDocument extends JPanel {
    private JTextPad editor;
    private File file; // null while untitled
    /**
     * The text area tracks its own dirty state, which ensureNoLoss checks before any prompt.
     */
    private TextEditorPane textArea = new TextEditorPane();
    private JStackLabel statusBar = new JStackLabel();
    private JLabel tabLabel = new JLabel();
    private JPanel tabComponent = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
    private JMenuBar menuBar = new JMenuBar();

    /**
     * Saves only this document, unlike the editor's shared Save All; its accelerator is S with the
     * editor's menu shortcut mask.
     */
    Action saveAction = new AbstractAction("Save") {
        {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, JTextPad.menuShortcutKeyMask));
        }

        public void actionPerformed(ActionEvent e) {
            save();
        }
    };

    /**
     * file may be null, which gives an untitled, empty document.
     */
    public JTextPadDocument(JTextPad editor, File file) {
        super(new BorderLayout());
        this.editor = editor;
        if (file != null) {
            try {
                textArea.load(FileLocation.create(file));
            } catch (IOException ex) {
                // The document stays untitled, so a save cannot overwrite the unread file.
                JOptionPane.showMessageDialog(editor, "Could not read " + file + ": " + ex.getMessage(),
                        JTextPad.APP_NAME, JOptionPane.ERROR_MESSAGE);
                file = null;
            }
        }
        // This runs with the possibly cleared file, so a failed load also gets the Untitled label
        // and no syntax style.
        setFile(file);
        add(new RTextScrollPane(textArea), BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);
        // The theme is applied only when the editor holds one.
        if (editor.darkTheme != null)
            editor.darkTheme.apply(textArea);
        // Each document installs its own AutoCompletion, and every one of them draws from the
        // editor's single completion provider.
        new AutoCompletion(editor.getCompletionProvider()).install(textArea);
        // Bound on the text area, as its scroll pane would otherwise take these keys from the menu bar.
        textArea.getInputMap().put(JTextPad.ctrlPgUp, "previousDocument");
        textArea.getActionMap().put("previousDocument", editor.previousDocumentAction);
        textArea.getInputMap().put(JTextPad.ctrlPgDown, "nextDocument");
        textArea.getActionMap().put("nextDocument", editor.nextDocumentAction);

        // The tab header's small close button is not focusable, so clicking it leaves keyboard
        // focus in the text.
        JButton close = new JButton("x");
        close.setMargin(new Insets(0, 2, 0, 2));
        close.setFocusable(false);
        close.setToolTipText("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    editor.closeDocument(JTextPadDocument.this);
                } catch (OperationCanceledException ex) {
                    // The user kept the document open.
                }
            }
        });
        tabComponent.setOpaque(false);
        tabComponent.add(tabLabel);
        tabComponent.add(close);

        // Each document builds its own menu bar from the editor's shared actions plus its own
        // saveAction; the tests expect the editor to show the current document's bar.
        JMenu fileMenu = new JMenu("File");
        fileMenu.add(saveAction);
        fileMenu.add(editor.saveAllAction);
        fileMenu.addSeparator();
        fileMenu.add(editor.exitAction);
        JMenu searchMenu = new JMenu("Search");
        searchMenu.add(editor.findAction);
        searchMenu.add(editor.replaceAction);
        searchMenu.add(editor.findNextAction);
        searchMenu.add(editor.replaceNextAction);
        searchMenu.add(editor.replaceAllAction);
        JMenu documentMenu = new JMenu("Document");
        documentMenu.add(editor.previousDocumentAction);
        documentMenu.add(editor.nextDocumentAction);
        menuBar.add(fileMenu);
        menuBar.add(searchMenu);
        menuBar.add(documentMenu);
    }

    /**
     * The extension is lower-cased before the lookup in JTextPad.fileTypes, so A.JAVA and a.java
     * pick the same style. Only the text after the last dot counts, so for archive.tar.gz the
     * lookup uses gz. A name without a dot, or an extension with no entry, falls back to
     * SYNTAX_STYLE_NONE.
     */
    private void setFile(File file) {
        this.file = file;
        tabLabel.setText(getTitle());
        String style = null;
        if (file != null) {
            String name = file.getName().toLowerCase();
            int dot = name.lastIndexOf('.');
            if (dot >= 0)
                style = JTextPad.fileTypes.get(name.substring(dot + 1));
        }
        textArea.setSyntaxEditingStyle(style != null ? style : TextEditorPane.SYNTAX_STYLE_NONE);
    }

    private String getTitle() {
        return file != null ? file.getName() : "Untitled";
    }

    public RTextArea getTextArea() {
        return textArea;
    }

    public File getFile() {
        return file;
    }

    JComponent getTabComponent() {
        return tabComponent;
    }

    JStackLabel getStatusBar() {
        return statusBar;
    }

    JMenuBar getMenuBar() {
        return menuBar;
    }

    /**
     * Writes the text to its file; an untitled document asks for one first. Returns false when
     * nothing was written.
     */
    boolean save() {
        try {
            if (file == null) {
                JFileChooser chooser = new JFileChooser();
                // Cancelling or closing the chooser writes nothing and leaves the document
                // untitled.
                if (chooser.showSaveDialog(editor) != JFileChooser.APPROVE_OPTION)
                    return false;
                // saveAs runs before setFile, so if the write throws, the document stays untitled
                // and keeps its label.
                textArea.saveAs(FileLocation.create(chooser.getSelectedFile()));
                setFile(chooser.getSelectedFile());
                // The editor's window title names the file, so it is refreshed once the document
                // gains a name.
                editor.updateTitle();
            } else
                textArea.save();
            return true;
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(editor, "Could not save " + getTitle() + ": " + ex.getMessage(),
                    JTextPad.APP_NAME, JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Returns when nothing unsaved would be lost; asks the user otherwise.
     */
    void ensureNoLoss() throws OperationCanceledException {
        // A document with no unsaved changes needs no prompt.
        if (!textArea.isDirty())
            return;
        int answer = JOptionPane.showConfirmDialog(editor, "Save changes to " + getTitle() + "?",
                JTextPad.APP_NAME, JOptionPane.YES_NO_CANCEL_OPTION);
        // No drops the changes, and the caller carries on without saving.
        if (answer == JOptionPane.NO_OPTION)
            return;
        // Cancel, a dialog closed without an answer, a declined chooser and a failed write all
        // stop the caller with OperationCanceledException.
        if (answer != JOptionPane.YES_OPTION || !save())
            throw new OperationCanceledException();
    }
}
