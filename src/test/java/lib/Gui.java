package lib;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Drives dialogs on the display with real mouse clicks, for the tests of both packages. */
public final class Gui {
    private static Robot robot;

    public static synchronized Robot robot() throws Exception {
        if (robot == null) {
            robot = new Robot();
            robot.setAutoDelay(30);
        }
        return robot;
    }

    /** Shows a dialog from the event thread without waiting, so a modal one does not block the test. */
    public static void show(Window w) throws Exception {
        SwingUtilities.invokeLater(() -> w.setVisible(true));
        waitUntil(() -> w.isShowing());
    }

    public static void click(Component c) throws Exception {
        click(c, new Rectangle(c.getSize()), InputEvent.BUTTON1_DOWN_MASK);
    }

    /** Clicks the middle of the area, in the component's coordinates. */
    public static void click(Component c, Rectangle area, int button) throws Exception {
        Point p = c.getLocationOnScreen();
        clickOnScreen(p.x + area.x + area.width / 2, p.y + area.y + area.height / 2, button);
    }

    public static void clickOnScreen(int x, int y, int button) throws Exception {
        robot().mouseMove(x, y);
        robot().mousePress(button);
        robot().mouseRelease(button);
        robot().waitForIdle();
    }

    public static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        robot().waitForIdle();
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits for a showing window of the type and returns it. */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        waitUntil(() -> showing(type) != null);
        // Gives the display time to map the window before it is clicked.
        robot().delay(300);
        return showing(type);
    }

    private static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    public static <T> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }
}
