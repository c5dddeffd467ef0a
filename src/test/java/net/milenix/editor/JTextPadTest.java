/*
 * Tests of the editor window as a whole. They cover startup from the command line, completion from
 * the editor's provider, the theme under a dark look and feel, and moving between documents. They
 * also cover dropping files onto the window and exiting with unsaved changes. Each test builds its
 * editor on the event thread and answers any prompt through the base class helpers.
 */
package net.milenix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.fife.ui.autocomplete.Completion;
import org.fife.ui.autocomplete.MarkupTagCompletion;
import org.fife.ui.autocomplete.VariableCompletion;
import org.fife.ui.rtextarea.RTextArea;
import org.junit.Test;

public class JTextPadTest extends EditorTestCase {
    @Test
    public void mainOpensTheNamedFiles() throws Exception {
        File a = file("a.txt", "first");
        File b = file("b.txt", "second");
        try {
            // Main sets runsStandalone; the finally block resets it so that Exit in later tests
            // does not end the JVM.
            Main.main(new String[] {a.getPath(), b.getPath()});
            // Main queues its work with invokeLater, and onEdt waits behind it in the same queue,
            // so both documents are open before the checks run.
            onEdt(() -> {
                JTextPad editor = JTextPad.getInstance();
                assertEquals(2, editor.getDocuments().size());
                assertEquals("first", editor.getDocuments().get(0).getTextArea().getText());
                assertEquals("second", editor.getDocuments().get(1).getTextArea().getText());
                // The title names a.txt, the first file, which stays current while the second one
                // opens.
                assertEquals("mileNix Textpad [" + folder.getRoot().getName() + File.separator + "a.txt]",
                        editor.getTitle());
            });
        } finally {
            Main.runsStandalone = false;
        }
    }

    @Test
    public void completesFromMilenixXmlWithColonsInWords() throws Exception {
        // The provider is expected to treat the colon as part of a word, so <jsp:u completes to a
        // single markup tag, while reque completes to a variable.
        onEdt(() -> {
            editor = new JTextPad();
            RTextArea text = editor.openDocument(null).getTextArea();
            text.setText("<jsp:u");
            List<Completion> found = editor.getCompletionProvider().getCompletions(text);
            assertEquals(1, found.size());
            assertEquals("jsp:useBean", found.get(0).getReplacementText());
            assertTrue(found.get(0) instanceof MarkupTagCompletion);
            text.setText("reque");
            found = editor.getCompletionProvider().getCompletions(text);
            assertEquals("request", found.get(0).getReplacementText());
            assertTrue(found.get(0) instanceof VariableCompletion);
        });
    }

    @Test
    public void darkLookAndFeelLoadsTheDarkTheme() throws Exception {
        onEdt(() -> {
            // Without an override, the test expects the look and feel not to count as dark, so no
            // theme loads.
            assertNull(new JTextPad().darkTheme);
            // Dark gray is 64, 64, 64, and 64*299 + 64*587 + 64*114 = 64000, which is below the
            // 128000 limit in isDarkLookAndFeel, so editors made after this count the look and
            // feel as dark. The finally block removes the override so later tests see the default.
            UIManager.put("Panel.background", Color.DARK_GRAY);
            try {
                editor = new JTextPad();
                assertNotNull(editor.darkTheme);
                assertEquals(editor.darkTheme.bgColor, editor.openDocument(null).getTextArea().getBackground());
            } finally {
                UIManager.put("Panel.background", null);
            }
        });
    }

    @Test
    public void nextAndPreviousDocumentStopAtTheEnds() throws Exception {
        File a = file("a.txt", "a");
        File b = file("b.txt", "b");
        onEdt(() -> {
            editor = new JTextPad();
            RTextArea text = editor.openDocument(a).getTextArea();
            editor.openDocument(b);
            // The key typed in the text, which its scroll pane would take otherwise.
            SwingUtilities.processKeyBindings(new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                    InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED));
            // Ctrl+PageDown, handled by the text area's own binding, moves to b.txt.
            assertEquals(b, editor.getCurrentFile());
        });
        // At the last document, Next is expected to stay put, and the window shows b.txt's own
        // menu bar.
        done(click(editor, "Next document"));
        onEdt(() -> {
            assertEquals(b, editor.getCurrentFile());
            assertTrue(editor.getTitle().endsWith("b.txt]"));
            assertSame(editor.getCurrentDocument().getMenuBar(), editor.getJMenuBar());
        });
        // Two steps back from b.txt stop at a.txt, the first document.
        done(click(editor, "Previous document"));
        done(click(editor, "Previous document"));
        onEdt(() -> {
            assertEquals(a, editor.getCurrentFile());
            assertSame(editor.getCurrentDocument().getMenuBar(), editor.getJMenuBar());
        });
    }

    @Test
    public void dropOpensTheFilesAndSelectsTheFirst() throws Exception {
        File a = file("a.txt", "a");
        File b = file("b.txt", "b");
        // This transferable offers only a Java file list, the flavor that a file drop from the
        // desktop carries.
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return Arrays.asList(a, b);
            }
        };
        onEdt(() -> {
            editor = new JTextPad();
            editor.openDocument(null);
            DropTarget target = editor.getDropTarget();
            // drop is called directly, with an event whose transferable is swapped for the one
            // above, so no real drag is needed. The untitled document plus the two dropped files
            // make three.
            target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(10, 10),
                    DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
                @Override
                public Transferable getTransferable() {
                    return files;
                }
            });
            assertEquals(3, editor.getDocuments().size());
            assertEquals(a, editor.getCurrentFile());
        });
    }

    @Test
    public void exitStoresTheBoundsAndCancelKeepsTheEditor() throws Exception {
        File a = file("a.txt", "a");
        onEdt(() -> {
            editor = new JTextPad();
            editor.openDocument(a).getTextArea().append("!");
            editor.setBounds(120, 80, 640, 480);
        });
        // Exit prompts for the dirty a.txt, and Cancel must leave the window visible with the
        // document still open.
        FutureTask<Void> exit = click(editor, "Exit");
        press("Cancel");
        done(exit);
        assertTrue(editor.isVisible());
        assertEquals(1, editor.getDocuments().size());

        // Closing the window from its frame is expected to prompt the same way; No drops the
        // changes, so a.txt keeps its old text.
        exit = later(() -> editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING)));
        press("No");
        done(exit);
        assertFalse(editor.isVisible());
        assertEquals("a", read(a));
        // A new editor is expected to open at the bounds stored on exit.
        onEdt(() -> assertEquals(new Rectangle(120, 80, 640, 480), new JTextPad().getBounds()));
    }
}
