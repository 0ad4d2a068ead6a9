package com.obterel.divelogger;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.view.dialog.SelectModelDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * Runs the program as a user does, in the test's JVM: Controller.main, the model choice, Go; then
 * finds its windows and reads Controller's private state.
 */
public class ProgramDriver {

    /** Starts the program (log in a temporary folder) and picks the model, as the start dialog does. */
    public static void start(final String model) throws Exception {
        PrintStream out = System.out, err = System.err;
        Controller.main(new String[]{Files.createTempDirectory("divelogger").toString()});
        System.setOut(out);
        System.setErr(err);
        final SelectModelDialog select = waitFor(SelectModelDialog.class);
        onEdt(new Runnable() {
            public void run() {
                select.comboSelection.setSelectedItem(model);
                select.go.doClick();
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Controller.view.isShowing();
            }
        });
    }

    public static void onEdt(Runnable runnable) throws Exception {
        EventQueue.invokeAndWait(runnable);
    }

    /** Clicks a button on the event thread and returns once the events it queued are handled. */
    public static void click(final javax.swing.AbstractButton button) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
        onEdt(new Runnable() {
            public void run() {
            }
        });
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** The showing window of that class, waiting up to 30 s for it. */
    public static <T extends Window> T waitFor(final Class<T> type) throws Exception {
        final Window[] found = new Window[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Window window : Window.getWindows()) {
                    if (type.isInstance(window) && window.isShowing()) {
                        found[0] = window;
                        return true;
                    }
                }
                return false;
            }
        });
        return type.cast(found[0]);
    }

    /** The first component of that class within the container, e.g. a dialog's private text area. */
    public static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            T found = type.isInstance(component) ? type.cast(component)
                    : component instanceof Container ? find((Container) component, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(String name) throws Exception {
        Field field = Controller.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(null);
    }

    /** A private field of the object, e.g. a form's component. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    public static boolean showing(Class<? extends Window> type) {
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The texts a window shows (labels, text components, buttons), one a line. */
    public static String texts(Container container) {
        StringBuilder texts = new StringBuilder();
        for (Component c : container.getComponents()) {
            texts.append(c instanceof JLabel ? ((JLabel) c).getText() + "\n" : c instanceof JTextComponent
                    ? ((JTextComponent) c).getText() + "\n" : c instanceof AbstractButton ? ((AbstractButton) c).getText() + "\n" : "");
            if (c instanceof Container) {
                texts.append(texts((Container) c));
            }
        }
        return texts.toString();
    }
}
