/*
 * Tests of document tabs through a live editor. They cover opening files with syntax styles chosen
 * by extension and saving one, all, or an untitled document through the file chooser. They also
 * cover closing tabs with the save prompt answered Cancel, No or Yes.
 */
package net.milenix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.Test;

public class JTextPadDocumentTest extends EditorTestCase {
    @Test
    public void opensFilesInTabsWithTheirStyles() throws Exception {
        File java = file("A.java", "class A {}");
        File txt = file("b.txt", "hello");
        onEdt(() -> {
            editor = new JTextPad();
            JTextPadDocument a = editor.openDocument(java);
            JTextPadDocument b = editor.openDocument(txt);
            assertEquals("class A {}", a.getTextArea().getText());
            // b.txt expects text/plain, the value of SYNTAX_STYLE_NONE, so this check holds
            // whether or not txt has an entry in fileTypes.
            assertEquals("text/java", ((RSyntaxTextArea) a.getTextArea()).getSyntaxEditingStyle());
            assertEquals("hello", b.getTextArea().getText());
            assertEquals("text/plain", ((RSyntaxTextArea) b.getTextArea()).getSyntaxEditingStyle());
            // Opening a file that is already open returns its existing document rather than a new
            // tab.
            assertSame(a, editor.openDocument(java));
            editor.setCurrentDocument(editor.openDocument(null));
            assertEquals(3, editor.getDocuments().size());
            assertNull(editor.getCurrentFile());
            // With an untitled document current, the window title carries no file in brackets.
            assertEquals("mileNix Textpad", editor.getTitle());
        });
    }

    @Test
    public void savesTypedTextAllDocumentsAndUntitledThroughTheChooser() throws Exception {
        File a = file("a.txt", "a");
        File b = file("b.txt", "b");
        File named = new File(folder.getRoot(), "named.java");
        onEdt(() -> {
            editor = new JTextPad();
            // Both documents become dirty, and a.txt, the first opened, stays current. Save then
            // writes only a.txt, and Save All writes b.txt as well.
            editor.openDocument(a).getTextArea().append("1");
            editor.openDocument(b).getTextArea().append("2");
        });
        done(click(editor, "Save"));
        assertEquals("a1", read(a));
        assertEquals("b", read(b));
        done(click(editor, "Save All"));
        assertEquals("b2", read(b));

        onEdt(() -> editor.setCurrentDocument(editor.openDocument(null)));
        onEdt(() -> editor.getCurrentDocument().getTextArea().setText("class Named {}"));
        // Save on an untitled document blocks in the modal chooser, so it is queued with click,
        // answered from the test thread, and then awaited.
        FutureTask<Void> save = click(editor, "Save");
        JFileChooser chooser = inDialog(JFileChooser.class, c -> true);
        onEdt(() -> {
            chooser.setSelectedFile(named);
            chooser.approveSelection();
        });
        done(save);
        assertEquals("class Named {}", read(named));
        onEdt(() -> {
            assertEquals(named, editor.getCurrentFile());
            // The tab label and the window title must follow the new name; the title shows the
            // parent folder, the separator and then the file name.
            assertNotNull(find(editor.getCurrentDocument().getTabComponent(), JLabel.class,
                    l -> "named.java".equals(l.getText())));
            assertEquals("mileNix Textpad [" + folder.getRoot().getName() + File.separator + "named.java]",
                    editor.getTitle());
        });
    }

    @Test
    public void closeAsksBeforeChangesAreLostAndTheLastOneExits() throws Exception {
        File a = file("a.txt", "a");
        File b = file("b.txt", "b");
        File clean = file("clean.txt", "clean");
        JTextPadDocument[] docs = new JTextPadDocument[3];
        onEdt(() -> {
            editor = new JTextPad();
            docs[0] = editor.openDocument(clean);
            docs[1] = editor.openDocument(a);
            docs[2] = editor.openDocument(b);
            docs[1].getTextArea().append("!");
            docs[2].getTextArea().append("!");
        });
        // clean.txt has no changes, so closing it needs no prompt and can run straight on the
        // event thread.
        onEdt(closeButton(docs[0])::doClick);
        assertEquals(2, editor.getDocuments().size());

        // Closes that prompt go through later, because the modal confirm dialog would block onEdt
        // until it is answered.
        FutureTask<Void> close = later(closeButton(docs[1])::doClick);
        press("Cancel");
        done(close);
        assertEquals(2, editor.getDocuments().size());
        // Cancel keeps the tab open and its unsaved text intact.
        assertEquals("a!", docs[1].getTextArea().getText());

        close = later(closeButton(docs[2])::doClick);
        // No closes b.txt without writing, so the file keeps its old text.
        press("No");
        done(close);
        assertEquals("b", read(b));

        close = later(closeButton(docs[1])::doClick);
        // Yes saves and then closes; closing the last tab is expected to hide the editor.
        press("Yes");
        done(close);
        assertEquals("a!", read(a));
        assertEquals(0, editor.getDocuments().size());
        assertFalse(editor.isVisible());
    }

    /**
     * The close button is the only JButton in the tab header, so the first match is that button.
     */
    private static JButton closeButton(JTextPadDocument document) {
        return find(document.getTabComponent(), JButton.class, button -> true);
    }
}
