package net.milenix.editor;

import java.io.File;

import javax.swing.SwingUtilities;

public class Main {
    /**
     * True when the editor runs as its own program; Exit then ends the JVM.
     */
    static boolean runsStandalone;

    public static void main(final String[] args) {
        // Set before the editor is built.
        runsStandalone = true;
        // The editor is built on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JTextPad editor = JTextPad.getInstance();
                // Without arguments, one untitled document opens.
                if (args.length == 0)
                    editor.openDocument(null);
                for (String arg : args) {
                    editor.openDocument(new File(arg));
                }
            }
        });
    }
}
