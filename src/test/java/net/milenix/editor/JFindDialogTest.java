/*
 * Tests that drive the find dialog of a fresh editor through its menu and buttons. One checks how
 * each search option and the All documents switch move the selection. The other checks Replace All
 * across one or all documents, and then Replace Next.
 */
package net.milenix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;

import org.junit.Test;

public class JFindDialogTest extends EditorTestCase {
    private JFindDialog dialog;

    /**
     * Builds the editor on the event thread and picks its find dialog out of the windows it owns,
     * so the editor must create that dialog before any Find command runs.
     */
    private void openEditor(File... files) throws Exception {
        onEdt(() -> {
            editor = new JTextPad();
            for (File f : files)
                editor.openDocument(f);
            for (Window w : editor.getOwnedWindows()) {
                if (w instanceof JFindDialog)
                    dialog = (JFindDialog) w;
            }
        });
    }

    /**
     * Sets the search text, runs Find Next through the menu, then checks where the current
     * document's selection starts.
     */
    private void findNext(String text, int selectionStart) throws Exception {
        onEdt(() -> dialog.toFind.setText(text));
        done(click(editor, "Find Next"));
        onEdt(() -> assertEquals(selectionStart, editor.getCurrentDocument().getTextArea().getSelectionStart()));
    }

    @Test
    public void findNextHonoursItsOptionsAndGoesOnThroughOtherDocuments() throws Exception {
        // In "Word sword word", a search that ignores case first hits Word at 0. With Match case,
        // the next hit is the word inside sword at 6. Adding Whole words skips to the last word,
        // at 11.
        File a = file("a.txt", "Word sword word");
        File b = file("b.txt", "in another tab: needle");
        openEditor(a, b);
        done(click(editor, "Find..."));
        assertTrue(dialog.isShowing());
        assertEquals("Find", dialog.getTitle());
        assertFalse(dialog.replaceWith.isShowing());

        findNext("word", 0);
        onEdt(() -> dialog.matchCase.setSelected(true));
        findNext("word", 6);
        onEdt(() -> dialog.wholeWords.setSelected(true));
        findNext("word", 11);
        // Searching up from 11 with whole words and case ignored passes over sword and reaches
        // Word at 0.
        onEdt(() -> {
            dialog.matchCase.setSelected(false);
            dialog.up.setSelected(true);
        });
        findNext("word", 0);
        onEdt(() -> {
            dialog.wholeWords.setSelected(false);
            dialog.regExp.setSelected(true);
            dialog.down.setSelected(true);
        });
        // Going down from the match at 0, the pattern s\w+d matches sword at 5.
        findNext("s\\w+d", 5);

        // needle is only in b.txt, so the search fails in a.txt. The test expects the selection to
        // start at 10, where the sword match ended, and the status bar to report the end of the
        // file.
        findNext("needle", 10);
        onEdt(() -> assertEquals("Search passed the end of file",
                editor.getCurrentDocument().getStatusBar().getText()));
        onEdt(() -> dialog.allDocuments.setSelected(true));
        // With All documents on, the search goes on into b.txt, finds needle at 16, and makes
        // b.txt current.
        findNext("needle", 16);
        assertEquals(b, editor.getCurrentFile());

        // With the dialog hidden and an empty search text, Find Next is expected to show the
        // dialog again.
        onEdt(() -> {
            dialog.setVisible(false);
            dialog.toFind.setText("");
        });
        done(click(editor, "Find Next"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void replaceNextAndReplaceAllInOneOrAllDocuments() throws Exception {
        // a.txt holds three cats and c.txt two, so Replace All over all documents should report 5
        // replacements in 2 documents; b.txt holds none and is not counted.
        File a = file("a.txt", "cat cat cat");
        File b = file("b.txt", "dog");
        File c = file("c.txt", "cat and cat");
        openEditor(a, b, c);
        done(click(editor, "Replace..."));
        assertEquals("Replace", dialog.getTitle());
        assertTrue(dialog.replaceWith.isShowing());

        onEdt(() -> {
            dialog.toFind.setText("cat");
            dialog.replaceWith.setText("cow");
            dialog.allDocuments.setSelected(true);
        });
        press("Replace All");
        onEdt(() -> {
            assertEquals("5 occurences of cat in 2 documents replaced",
                    editor.getCurrentDocument().getStatusBar().getText());
            assertEquals("cow cow cow", editor.getDocuments().get(0).getTextArea().getText());
            assertEquals("cow and cow", editor.getDocuments().get(2).getTextArea().getText());
        });

        // With All documents off, only the current document changes: the test expects a.txt
        // reverted while c.txt keeps cow, which shows that a.txt is current.
        onEdt(() -> {
            dialog.toFind.setText("cow");
            dialog.replaceWith.setText("cat");
            dialog.allDocuments.setSelected(false);
        });
        press("Replace All");
        onEdt(() -> {
            assertEquals("cat cat cat", editor.getDocuments().get(0).getTextArea().getText());
            assertEquals("cow and cow", editor.getDocuments().get(2).getTextArea().getText());
            // Moving the caret back to 0 makes Replace Next replace only the first cat.
            editor.getCurrentDocument().getTextArea().setCaretPosition(0);
            dialog.toFind.setText("cat");
            dialog.replaceWith.setText("pig");
        });
        press("Replace Next");
        onEdt(() -> assertEquals("pig cat cat", editor.getCurrentDocument().getTextArea().getText()));
    }
}
