/*
 * Base class for the editor's GUI tests. Its helpers run code on the Swing event thread, queue
 * jobs that block on modal dialogs, and poll the open windows to find and press a dialog's buttons
 * as a user would. A test pairs later or click, which return at once, with inDialog or press to
 * answer the dialog, then calls done to wait for the job to finish. After each test, every window
 * is disposed and the editor registry is cleared.
 */
package net.milenix.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Drives editors on the Swing thread and answers their dialogs as a user would.
 */
public abstract class EditorTestCase {
    /**
     * Files made by file() land in this folder, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    JTextPad editor;

    @After
    public void disposeWindows() throws Exception {
        // Windows are disposed on the event thread, where Swing components belong. Clearing
        // JTextPad.editors afterwards keeps one test's editors from reaching the next test.
        onEdt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
        JTextPad.editors.clear();
    }

    File file(String name, String text) throws IOException {
        File f = new File(folder.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Runs the job on the event thread and waits for it to finish. An assertion that fails inside
     * the job is rethrown as itself, so JUnit reports the real message rather than a wrapped
     * InvocationTargetException. This must not be called from the event thread itself.
     */
    static void onEdt(Runnable job) throws Exception {
        try {
            SwingUtilities.invokeAndWait(job);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof AssertionError)
                throw (AssertionError) ex.getCause(); // the test's own failure
            throw ex;
        }
    }

    /**
     * Starts a job that shows a modal dialog; the test answers the dialog, then waits with done().
     */
    static FutureTask<Void> later(Runnable job) {
        // The task's result is null on success; anything the job throws is kept and comes back
        // from get in done, wrapped in an ExecutionException.
        FutureTask<Void> task = new FutureTask<Void>(job, null);
        SwingUtilities.invokeLater(task);
        return task;
    }

    static void done(FutureTask<Void> task) throws Exception {
        // The 10-second limit turns a dialog left unanswered into a TimeoutException rather than a
        // hung test.
        task.get(10, TimeUnit.SECONDS);
    }

    /**
     * Waits for a shown dialog that holds a matching component.
     */
    static <T extends Component> T inDialog(Class<T> type, Predicate<T> test) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, which is about 10 seconds, because the dialog opens
        // later on the event thread.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Only dialogs that are showing count, so a hidden dialog left from an earlier
                // step is skipped.
                T found = w instanceof Dialog && w.isShowing() ? find(w, type, test) : null;
                if (found != null)
                    return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog shows a " + type.getSimpleName());
    }

    /**
     * Searches depth-first, testing each component before its children; the first match in
     * component order wins, and the result is null when nothing matches.
     */
    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c)))
                return type.cast(c);
            T found = c instanceof Container ? find((Container) c, type, test) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    static void press(String button) throws Exception {
        // Matches on the exact button text, such as Yes, No or Cancel in an option pane.
        AbstractButton b = inDialog(AbstractButton.class, x -> button.equals(x.getText()));
        onEdt(b::doClick);
    }

    /**
     * Clicks an item of the editor's menu bar, as the user would; wait for it with done().
     */
    static FutureTask<Void> click(JTextPad editor, String item) {
        // The search runs inside the queued job. An item matches on its exact text across every
        // menu of the bar; a name found nowhere fails the task, and done reports that failure.
        return later(() -> {
            for (int i = 0; i < editor.getJMenuBar().getMenuCount(); i++) {
                for (Component c : editor.getJMenuBar().getMenu(i).getMenuComponents()) {
                    if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                        ((JMenuItem) c).doClick();
                        return;
                    }
                }
            }
            throw new AssertionError("no menu item " + item);
        });
    }
}
