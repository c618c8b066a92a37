/*
 * Drives a tray icon on a live display with a real mouse and checks what shows on screen. A blank
 * icon image is written once before all tests; each test builds its own icon from it, loads it
 * into the system tray, then moves or clicks the mouse at a fixed screen point to bring up the
 * info tip or popup menu. The number of icons in SystemTray is checked after load, unload, disable
 * and dispose. A test should end with dispose so the next test finds an empty tray.
 */
package lib;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.SystemTray;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Needs trayer on the display at the top left, as the README's test command starts it, so the
 * first icon lies under the point ICON_X, ICON_Y.
 */
class SwingTrayIconTest {
    private static final int ICON_X = 12;
    private static final int ICON_Y = 15;

    @BeforeAll
    static void icon() throws Exception {
        // The image is written at the root of the test classpath, next to the compiled test
        // classes, under the name that newIcon passes in.
        File classes = new File(SwingTrayIconTest.class.getResource("/").toURI());
        // A new ARGB image is fully transparent; the tests only need an image of icon size.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", new File(classes, "tray-test.png"));
    }

    private static SwingTrayIcon newIcon() {
        return new SwingTrayIcon(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration(), "tray-test.png");
    }

    private static int iconsInTray() {
        return SystemTray.getSystemTray().getTrayIcons().length;
    }

    private static boolean showing(String windowClass) {
        // The window is matched by the end of its class name, so any showing window whose class
        // name ends in "Balloon" passes.
        return Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w.getClass().getName().endsWith(windowClass));
    }

    @Test
    void showsItsMenuAndInfoTipInTheTray() throws Exception {
        SwingTrayIcon tray = newIcon();
        assertTrue(tray.isSupported());
        TrayPopupMenu menu = new TrayPopupMenu();
        JMenuItem item = menu.add(new JMenuItem("Item"));
        // Adding an item to the tray menu must leave it with the look and feel's menu item
        // foreground.
        assertEquals(UIManager.getColor("MenuItem.foreground").getRGB(), item.getForeground().getRGB());
        menu.setBackground(Color.RED);
        tray.setTrayPopupMenu(menu);
        // The listener runs on the event thread while the test thread reads the list, so the list
        // must be thread-safe.
        CopyOnWriteArrayList<Integer> released = new CopyOnWriteArrayList<>();
        tray.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                released.add(e.getButton());
            }
        });
        tray.setInfoTip("Tray test\nsecond line");
        tray.load();
        assertTrue(tray.isLoaded());
        assertEquals(1, iconsInTray());

        // Moving away and pausing before returning makes the mouse newly enter the icon, which
        // brings up the tip.
        Gui.robot().mouseMove(500, 500);
        Gui.robot().delay(300);
        Gui.robot().mouseMove(ICON_X, ICON_Y);
        Gui.waitUntil(() -> infoTipText() != null);
        // Each line of the tip is shown with two leading spaces.
        assertEquals("  Tray test\n  second line", infoTipText());

        // A right click must open the menu, close the tip, and reach the listener as a single
        // release of button 3.
        Gui.clickOnScreen(ICON_X, ICON_Y, InputEvent.BUTTON3_DOWN_MASK);
        Gui.waitUntil(() -> menu.isShowing());
        assertNull(infoTipText());
        assertEquals(Arrays.asList(MouseEvent.BUTTON3), released);
        // The menu is painted off screen on the event thread, and its centre pixel is sampled to
        // check the red background.
        BufferedImage painted = new BufferedImage(menu.getWidth(), menu.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> menu.paintComponent(painted.getGraphics()));
        assertEquals(Color.RED.getRGB(), painted.getRGB(menu.getWidth() / 2, menu.getHeight() / 2));
        SwingUtilities.invokeAndWait(() -> menu.setVisible(false));

        tray.displayMessage("Title", "Message");
        Gui.waitUntil(() -> showing("Balloon"));

        // Unload removes the icon and load adds it back. Dispose removes it for good, ends tray
        // support and takes its listeners off the menu.
        tray.unload();
        assertFalse(tray.isLoaded());
        assertEquals(0, iconsInTray());
        tray.load();
        assertEquals(1, iconsInTray());
        tray.dispose();
        assertEquals(0, iconsInTray());
        assertFalse(tray.isSupported());
        assertEquals(0, menu.getPopupMenuListeners().length);
    }

    @Test
    void showsTheInfoTipWithoutAMenu() throws Exception {
        SwingTrayIcon tray = newIcon();
        tray.setInfoTip("No menu");
        tray.load();
        Gui.robot().mouseMove(500, 500);
        Gui.robot().delay(300);
        Gui.robot().mouseMove(ICON_X, ICON_Y);
        Gui.waitUntil(() -> infoTipText() != null);
        assertEquals("  No menu", infoTipText());
        tray.dispose();
    }

    @Test
    void disabledIconLeavesTheTray() throws Exception {
        SwingTrayIcon tray = newIcon();
        tray.load();
        assertEquals(1, iconsInTray());
        // After disable, load no longer puts the icon in the tray.
        tray.disable();
        assertFalse(tray.isLoaded());
        assertFalse(tray.isSupported());
        tray.load();
        assertFalse(tray.isLoaded());
        assertEquals(0, iconsInTray());
        tray.dispose();
    }

    /** The text of the showing info tip, or null when none shows. */
    private static String infoTipText() {
        // The tip is taken to be the first showing JWindow that holds a text area.
        for (Window w : Window.getWindows()) {
            if (w instanceof JWindow && w.isShowing()) {
                JTextArea text = Gui.find((JWindow) w, JTextArea.class, t -> true);
                if (text != null) {
                    return text.getText();
                }
            }
        }
        return null;
    }
}
