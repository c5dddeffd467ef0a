/*
 * A tabbed Swing editor window that holds JTextPadDocument tabs and adds find and replace, file
 * drops, autocompletion and saved window bounds. The static editors list orders open windows by
 * focus, and getLastUsedInstance returns its head. The documents list and the tabs are changed
 * together: openDocument appends to both and closeDocument removes from both. Closing the last
 * document outside exit runs exitAction. exitAction closes every document through ensureNoLoss,
 * and a cancel keeps the window shown. The process ends only when Main.runsStandalone is set and
 * no editors remain.
 */
package net.milenix.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.fife.ui.autocomplete.CompletionProvider;
import org.fife.ui.autocomplete.DefaultCompletionProvider;
import org.fife.ui.autocomplete.MarkupTagCompletion;
import org.fife.ui.autocomplete.VariableCompletion;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.fife.ui.rtextarea.SearchResult;

import se.datadosen.component.JStackLabel;
import se.datadosen.util.Platform;

public class JTextPad extends JFrame {
    public static final String APP_NAME = "mileNix Textpad";
    public static final String VERSION = "2.2";
    /**
     * The platform's menu shortcut modifier, Ctrl on most systems and Command on macOS, shared by
     * every accelerator below.
     */
    final static int menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    /**
     * Created lazily by getInstance. It joins editors only once it gains focus while visible.
     */
    private static JTextPad instance;
    /**
     * Reordered by the window focus listener in init. An editor leaves it only in exitAction,
     * after all its documents closed.
     */
    static LinkedList<JTextPad> editors = new LinkedList<JTextPad>(); // Most recently focused editor first
    /**
     * Appended in openDocument and removed in closeDocument, the only two places that touch tabs,
     * so it holds the same documents as the tabs.
     */
    private List<JTextPadDocument> documents = new ArrayList<JTextPadDocument>();
    private JTabbedPane tabs = new JTabbedPane();
    Theme darkTheme;

    /**
     * Treating ':' as a word character makes text such as a:b before the caret count whole as the
     * prefix to complete, not only the part after the colon.
     */
    private DefaultCompletionProvider provider = new DefaultCompletionProvider() {
        @Override
        protected boolean isValidChar(char ch) {
            if (ch == ':')
                return true;
            return super.isValidChar(ch);
        }
    };

    CompletionProvider getCompletionProvider() {
        return provider;
    }

    /**
     * Always returns the same shared window. Windows built with the constructors are separate and
     * do not replace it.
     */
    public static JTextPad getInstance() {
        if (instance == null)
            instance = new JTextPad();
        return instance;
    }

    /**
     * Falls back to the shared instance when no editor has gained focus while visible, or when
     * every one has exited.
     */
    public static JTextPad getLastUsedInstance() {
        if(editors.size() == 0)
            return getInstance();
        return editors.getFirst();
    }
    /**
     * Maps a lowercase extension without the dot to a content-type string. Several extensions
     * share a value, for example jsp, htt and inc all map to text/jsp.
     */
    public static Map<String,String> fileTypes = new HashMap<String, String>();
    static {
        fileTypes.put("txt", "text/plain");
        fileTypes.put("jsp", "text/jsp");
        fileTypes.put("htt", "text/jsp");
        fileTypes.put("inc", "text/jsp");
        fileTypes.put("java", "text/java");
        fileTypes.put("bsh", "text/java");
        fileTypes.put("css", "text/css");
        fileTypes.put("xml", "text/xml");
        fileTypes.put("info", "text/xml");
        fileTypes.put("rss", "text/xml");
        fileTypes.put("html", "text/html");
        fileTypes.put("htm", "text/html");
        fileTypes.put("xhtml", "text/html");
        fileTypes.put("properties", "text/properties");
        fileTypes.put("jap", "text/properties");
        fileTypes.put("js", "text/javascript");
    }

    static KeyStroke ctrlPgUp = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, menuShortcutKeyMask);
    static KeyStroke ctrlPgDown = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, menuShortcutKeyMask);
    /**
     * Steps one tab left and stops at the first tab without wrapping.
     */
    Action previousDocumentAction = new AbstractAction("Previous document") {
        {
            putValue(ACCELERATOR_KEY, ctrlPgUp);
        }

        public void actionPerformed(ActionEvent e) {
            int index = tabs.getSelectedIndex();
            // With no tabs the selected index is -1, so nothing is selected.
            if (index > 0) tabs.setSelectedIndex(index - 1);
        }
    };

    Action nextDocumentAction = new AbstractAction("Next document") {
        {
            putValue(ACCELERATOR_KEY, ctrlPgDown);
        }

        public void actionPerformed(ActionEvent e) {
            int index = tabs.getSelectedIndex();
            // With no tabs, -1 < -1 is false, so nothing happens.
            if (index < tabs.getTabCount() - 1) tabs.setSelectedIndex(index + 1);
        }
    };
    Action saveAllAction = new AbstractAction("Save All") {
        {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S,
                    menuShortcutKeyMask | InputEvent.ALT_DOWN_MASK));
        }

        public void actionPerformed(ActionEvent e) {
            for (JTextPadDocument document : documents) {
                // Each document's saveAction is called with a null event, so it must not rely on
                // the event.
                document.saveAction.actionPerformed(null);
            }
        }
    };

    Action findAction = new AbstractAction("Find...") {
        {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, menuShortcutKeyMask));
        }

        public void actionPerformed(ActionEvent e) {
            findDialog.setMode(JFindDialog.Mode.find);
            findDialog.setVisible(true);
        }
    };
    Action replaceAction = new AbstractAction("Replace...") {
        {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, menuShortcutKeyMask));
        }

        public void actionPerformed(ActionEvent e) {
            findDialog.setMode(JFindDialog.Mode.replace);
            findDialog.setVisible(true);
        }
    };
    /**
     * Searches from the caret using the dialog's options. With "all documents" ticked it moves to
     * the next tab in the search direction until a match is found or the last or first tab is
     * passed. Pressing F3 with empty search text opens the Find dialog instead.
     */
    Action findNextAction = new AbstractAction("Find Next") {
        {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        }

        public void actionPerformed(ActionEvent e) {
            if (findDialog.toFind.getText().length() != 0) {
                boolean found = false;
                boolean up = findDialog.up.isSelected();
                JTextPadDocument document = getCurrentDocument();
                do {
                    // Saved so that a failed search leaves this document's caret where it was.
                    int oldCaretPosition = document.getTextArea().getCaretPosition();
                    if (document != getCurrentDocument()) {
                        // Tabs other than the starting one are searched whole: going up in a
                        // 120-character document starts at 120, going down starts at 0.
                        document.getTextArea().setCaretPosition(up ? document.getTextArea().getDocument().getLength() : 0);
                    }
                    SearchContext sc = new SearchContext();
                    sc.setSearchFor(findDialog.toFind.getText());
                    sc.setMatchCase(findDialog.matchCase.isSelected());
                    sc.setSearchForward(findDialog.down.isSelected());
                    sc.setWholeWord(findDialog.wholeWords.isSelected());
                    sc.setRegularExpression(findDialog.regExp.isSelected());
                    // SearchEngine selects the match in the text area, so on success only the tab
                    // needs switching.
                    SearchResult result = SearchEngine.find(document.getTextArea(), sc);
                    if (result.wasFound()) {
                        if (document != getCurrentDocument())
                            setCurrentDocument(document);
                        return; // Found.
                    }
                    document.getTextArea().setCaretPosition(oldCaretPosition); // Not found, reset position.
                } while (findDialog.allDocuments.isSelected() && (document = getAdjacentDocument(document, up)) != null);
                if (!found) {
                    // The message goes to the status bar of the selected tab, which is still the
                    // starting tab when nothing matched.
                    getStatusBar().setText("Search passed the end of file");
                }
            } else
                findAction.actionPerformed(e);
        }
    };
    /**
     * Works like Find Next, but replaces the next match and has no accelerator.
     */
    Action replaceNextAction = new AbstractAction("Replace Next") {
        public void actionPerformed(ActionEvent e) {
            if (findDialog.toFind.getText().length() != 0) {
                boolean found = false;
                boolean up = findDialog.up.isSelected();
                JTextPadDocument document = getCurrentDocument();
                do {
                    int oldCaretPosition = document.getTextArea().getCaretPosition();
                    if (document != getCurrentDocument()) {
                        document.getTextArea().setCaretPosition(up ? document.getTextArea().getDocument().getLength() : 0);
                    }
                    SearchContext sc = new SearchContext();
                    sc.setSearchFor(findDialog.toFind.getText());
                    sc.setReplaceWith(findDialog.replaceWith.getText());
                    sc.setMatchCase(findDialog.matchCase.isSelected());
                    sc.setSearchForward(findDialog.down.isSelected());
                    sc.setWholeWord(findDialog.wholeWords.isSelected());
                    sc.setRegularExpression(findDialog.regExp.isSelected());
                    // Replaces the next match in the search direction. A document with no match is
                    // skipped with its caret restored below.
                    SearchResult result = SearchEngine.replace(document.getTextArea(), sc);
                    if (result.wasFound()) {
                        if (document != getCurrentDocument())
                            setCurrentDocument(document);
                        return; // Found.
                    }
                    document.getTextArea().setCaretPosition(oldCaretPosition); // Not found, reset position.
                } while (findDialog.allDocuments.isSelected() && (document = getAdjacentDocument(document, up)) != null);
                if (!found) {
                    getStatusBar().setText("Search passed the end of file");
                }
            } else
                findAction.actionPerformed(e);
        }
    };

    Action replaceAllAction = new AbstractAction("Replace All") {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Unlike Find Next, empty search text does nothing here rather than opening the
            // dialog.
            if (findDialog.toFind.getText().length() == 0)
                return;
            // A separate list, so the documents being worked on are fixed before any replacement
            // runs.
            List<JTextPadDocument> docs = new LinkedList<JTextPadDocument>();
            if (findDialog.allDocuments.isSelected())
                docs.addAll(documents);
            else
                docs.add(getCurrentDocument());
            int total = 0;
            int nDocs = 0;
            for (JTextPadDocument document : docs) {
                // No direction is set, because replaceAll covers the whole text area.
                SearchContext sc = new SearchContext();
                sc.setSearchFor(findDialog.toFind.getText());
                sc.setReplaceWith(findDialog.replaceWith.getText());
                sc.setMatchCase(findDialog.matchCase.isSelected());
                sc.setWholeWord(findDialog.wholeWords.isSelected());
                sc.setRegularExpression(findDialog.regExp.isSelected());
                SearchResult result = SearchEngine.replaceAll(document.getTextArea(), sc);
                total += result.getCount();
                // For example, 3 replacements in one tab and none in another give total 3 and
                // nDocs 1.
                if (result.getCount() > 0)
                    nDocs++;
            }
            getStatusBar().setText(total + " occurences of " + findDialog.toFind.getText()
                    + " in " + nDocs + " documents replaced");
        }
    };
    /**
     * Shared by the menu, the window close button and closing the last document.
     */
    Action exitAction = new AbstractAction("Exit") {
        {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q, menuShortcutKeyMask));
        }

        public void actionPerformed(ActionEvent e) {
            // Saved before hiding so the bounds stored are those of the visible window.
            saveWindowLocation();
            setVisible(false);
            // A copy, because closeDocument removes from documents while this loop runs over it.
            List<JTextPadDocument> docsClone = new ArrayList<JTextPadDocument>(documents);
            try {
                for (JTextPadDocument document : docsClone) {
                    // inExit is true so closing the last document does not run exitAction again.
                    closeDocument(document, true);
                }
            } catch (OperationCanceledException ex) {
                // A cancelled save prompt keeps the editor shown with the documents it still has.
                setVisible(true);
                return;
            }
            editors.remove(JTextPad.this);
            if (Main.runsStandalone && editors.size() == 0) {
                System.exit(0);
            } else
                setVisible(false);
        }
    };
    /**
     * Built during field initialisation, before the constructor calls init, so init can position
     * it.
     */
    private JFindDialog findDialog = new JFindDialog(this);

    public JTextPad() {
        init();
    }

    public JTextPad(File workingFile) {
        init();
        // init runs first so the tabs, listeners and bounds exist before the file opens.
        openDocument(workingFile);
    }

    public File getCurrentFile() {
        JTextPadDocument doc = getCurrentDocument();
        // Null when no tab is open or the selected document is untitled.
        return doc != null ? doc.getFile() : null;
    }

    public JTextPadDocument getCurrentDocument() {
        // The cast holds because openDocument is the only code that adds tabs, and it adds only
        // JTextPadDocument. The result is null when there are no tabs.
        return (JTextPadDocument) tabs.getSelectedComponent();
    }

    List<JTextPadDocument> getDocuments() {
        return documents;
    }

    /**
     * The document must already be one of the tabs. Focus is requested so typing goes to the text
     * straight away.
     */
    public void setCurrentDocument(JTextPadDocument document) {
        tabs.setSelectedComponent(document);
        document.getTextArea().requestFocusInWindow();
    }

    public JTextPadDocument getOpenDocumentFor(File f) {
        for (JTextPadDocument d : documents) {
            // f must not be null. File.equals compares path names, so one file reached by two
            // different paths opens twice.
            if (f.equals(d.getFile()))
                return d;
        }
        return null;
    }

    /**
     * A null file gives an untitled document. A file already open returns its existing tab without
     * selecting it. The first document shows the window and focuses its text, and later ones bring
     * the window to the front.
     */
    public JTextPadDocument openDocument(File f) {
        try {
            if (f != null) {
                JTextPadDocument document = getOpenDocumentFor(f);
                if (document != null)
                    return document;
            }
            JTextPadDocument document = new JTextPadDocument(this, f);
            tabs.addTab(null, document);
            // The new tab is the last one, at index count minus one. Its title comes from the
            // document's own tab component, not from a string.
            tabs.setTabComponentAt(tabs.getTabCount() - 1, document.getTabComponent());
            if (document.getFile() != null)
                tabs.setToolTipTextAt(tabs.getTabCount() - 1, document.getFile().getAbsolutePath());
            documents.add(document);
            if (documents.size() == 1) {
                setVisible(true);
                document.getTextArea().requestFocusInWindow();
            } else
                toFront();
            return document;
        } catch (NoSuchMethodError ex) {
            JOptionPane.showMessageDialog(
                    this, "Sorry, the editor requires at least Java 1.6",
                    "Missing functionality", JOptionPane.ERROR_MESSAGE);
            throw ex;
        }
    }

    /**
     * Not part of exit, so closing the last document here runs exitAction.
     */
    public void closeDocument(JTextPadDocument document) throws OperationCanceledException {
        closeDocument(document, false);
    }

    private void saveWindowLocation() {
        // Stored under the per-user preferences node for this package, where loadWindowLocation
        // reads it back.
        Preferences prefs = Preferences.userNodeForPackage(JTextPad.class);
        Rectangle bounds = getBounds();
        prefs.putInt("windowX", bounds.x);
        prefs.putInt("windowY", bounds.y);
        prefs.putInt("windowWidth", bounds.width);
        prefs.putInt("windowHeight", bounds.height);
    }

    private void loadWindowLocation() {
        Preferences prefs = Preferences.userNodeForPackage(JTextPad.class);
        // Defaults to 800 by 600 on first use.
        Dimension size = new Dimension(prefs.getInt("windowWidth", 800), prefs.getInt("windowHeight", 600));
        setSize(size);
        Point location = new Point(prefs.getInt("windowX", -1), prefs.getInt("windowY", -1));
        // The default -1 means nothing was stored. A stored x of 0 also counts as unset, so the
        // window is centred on screen.
        if (location.x > 0)
            setLocation(location);
        else
            setLocationRelativeTo(null);
    }

    /**
     * previous true returns the tab to the left, false the tab to the right. Returns null at the
     * first or last tab.
     */
    private JTextPadDocument getAdjacentDocument(JTextPadDocument document, boolean previous) {
        int index = tabs.indexOfComponent(document);
        if (previous) {
            if (index > 0) return (JTextPadDocument) tabs.getComponentAt(index - 1);
        } else if (index < tabs.getTabCount() - 1) {
            return (JTextPadDocument) tabs.getComponentAt(index + 1);
        }
        return null;
    }

    void closeDocument(JTextPadDocument document, boolean inExit) throws OperationCanceledException {
        // Runs before any removal, so a cancel leaves the tab and the list unchanged.
        document.ensureNoLoss(); // May throw OperationCanceledException.
        tabs.removeTabAt(tabs.indexOfComponent(document));
        documents.remove(document);
        // Closing the last document by hand closes the whole window through exitAction.
        if (documents.size() == 0 && !inExit) exitAction.actionPerformed(null);
    }


    private JStackLabel getStatusBar() {
        // Messages go to the status bar of the selected tab.
        return getCurrentDocument().getStatusBar();
    }

    private void init() {
        // The boolean result is ignored. The window works either way.
        setApplicationModalExclusion(this);
        if (Platform.isDarkLookAndFeel()) {
            // Used only under a dark look and feel. If loading fails, the error is printed and
            // darkTheme stays null.
            try (InputStream in = getClass().getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/dark.xml")) {
                darkTheme = Theme.load(in);
            } catch (IOException ioe) {
                ioe.printStackTrace(System.err);
            }
        }

        try {
            // If the drop target cannot be created, the error is printed and the window works
            // without file drops.
            setDropTarget(new DropTarget(this, new DropTargetListener() {
                public void dragEnter(DropTargetDragEvent e) {
                    e.acceptDrag(DnDConstants.ACTION_COPY);
                }

                public void dragOver(DropTargetDragEvent e) {
                    e.acceptDrag(DnDConstants.ACTION_COPY);
                }

                public void dragExit(DropTargetEvent e) {
                }

                public void drop(DropTargetDropEvent e) {
                    // Drops that do not offer a copy are rejected.
                    if ((e.getSourceActions() & DnDConstants.ACTION_COPY) != 0) {
                        e.acceptDrop(DnDConstants.ACTION_COPY);
                        try {
                            List<File> files = (List<File>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                            // Reported complete as soon as the file list has been read, before any
                            // file opens.
                            e.dropComplete(true);
                            boolean first = true;
                            for (File f : files) {
                                JTextPadDocument document = openDocument(f);
                                // Only the first dropped file's tab is selected. A file already
                                // open just returns its existing tab.
                                if (first) {
                                    setCurrentDocument(document);
                                    first = false;
                                }
                            }
                            return;
                        } catch (IOException ex) {
                            System.err.println(ex);
                        } catch (UnsupportedFlavorException ex) {
                            System.err.println(ex);
                        }
                        // Reached only when reading the file list failed.
                        e.dropComplete(false);
                    } else {
                        e.rejectDrop();
                    }
                }

                public void dropActionChanged(DropTargetDragEvent e) {
                }
            }));
        } catch (RuntimeException ex) {
            ex.printStackTrace(System.err);
        }

        // An unreadable completions resource stops construction with an unchecked exception.
        try {
            // Add the specified completions to the completion provider.
            provider.loadFromXML(JTextPad.class.getResourceAsStream("milenix.xml"));
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

        // Markup tags show in blue and variables in dark green. Selected rows keep the normal
        // selection colours.
        provider.setListCellRenderer(new DefaultListCellRenderer() {
            private final Color darkGreen = new Color(50, 140, 50);

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (!isSelected) {
                    if (value instanceof MarkupTagCompletion) {
                        comp.setForeground(Color.blue);
                    } else if (value instanceof VariableCompletion) {
                        comp.setForeground(darkGreen);
                    }
                }
                return comp;
            }
        });

        addWindowFocusListener(new WindowFocusListener() {
            public void windowGainedFocus(WindowEvent e) {
                // Hidden windows, such as one that has exited, are not put back into editors when
                // they gain focus.
                if (isVisible()) {
                    editors.remove(JTextPad.this);
                    editors.addFirst(JTextPad.this);
                }
            }

            public void windowLostFocus(WindowEvent e) {
            }
        });
        setTitle(APP_NAME);
        // On each tab change the frame shows the selected document's menu bar and title. When the
        // last tab goes, the selection is null and nothing changes.
        tabs.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                JTextPadDocument document = getCurrentDocument();
                if (document != null) {
                    setJMenuBar(document.getMenuBar());
                    // A root pane client property that macOS uses for the file shown in the title
                    // bar.
                    getRootPane().putClientProperty("Window.documentFile", document.getFile());
                    updateTitle();
                }
            }
        });
        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        c.add(tabs, BorderLayout.CENTER);
        pack();
        // Called after pack so the stored size replaces the packed size.
        loadWindowLocation();
        // Centred over the editor's final bounds, not its packed ones.
        findDialog.setLocationRelativeTo(this);
    }


    /**
     * Uses reflection to set APPLICATION_EXCLUDE, so application-modal dialogs do not block this
     * window. Returns false if any lookup or call fails.
     */
    private static boolean setApplicationModalExclusion(JFrame frame) {
        try {
            Class exclusionType = Class.forName("java.awt.Dialog$ModalExclusionType");
            Field field = exclusionType.getField("APPLICATION_EXCLUDE");
            // The field is static, so the object passed to get is ignored.
            Object value = field.get(exclusionType);
            Method meth = JFrame.class.getMethod("setModalExclusionType", exclusionType);
            meth.invoke(frame, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // The close button goes through exitAction so unsaved documents get the same prompts. The
        // event is not passed on, so the frame's default close operation never runs.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            exitAction.actionPerformed(null);
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * Shows the parent folder and the file name. For example, /home/u/skin/index.htt gives "mileNix
     * Textpad [skin/index.htt]" on Unix. Untitled documents show only APP_NAME.
     */
    void updateTitle() {
        // Stays empty when there is no document or it is untitled, leaving just APP_NAME.
        String name = "";
        JTextPadDocument document = getCurrentDocument();
        if (document != null) {
            File wf = document.getFile();
            if (wf != null) {
                File parent = wf.getParentFile();
                // A parentless path such as a.txt gives "mileNix Textpad [a.txt]".
                if (parent != null)
                    name = parent.getName() + File.separatorChar;
                name += wf.getName();
            }
        }
        setTitle(APP_NAME + ("".equals(name) ? "" : " [" + name + "]"));
    }

    /**
     * No listener interface is declared, and calling this always throws.
     */
    public void actionPerformed(ActionEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
