/*
 * Example: a tray icon whose menu opens the proxy pattern editor and an about box.
 * Build with "mvn -B package", then from the project's root:
 *   java -cp target/classes:examples examples/TrayExample.java [folder]
 * The patterns are kept in the folder given, else in "trayexample" under the user's home.
 */
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import client.PacFactory;
import client.PatternsEditor;
import lib.SwingTrayIcon;
import lib.TextResourceDialog;
import lib.TrayPopupMenu;

/**
 * Starts the pattern store on the main thread, then builds the tray icon and its three-item menu
 * on the event thread.
 */
public class TrayExample {

    public static void main(String[] args) {
        // Without an argument the folder is "trayexample" under the user's home, so a run from a
        // home of /home/u keeps its patterns in /home/u/trayexample.
        String folder = args.length > 0 ? args[0] : System.getProperty("user.home") + File.separator + "trayexample";
        String[] countries = {"Germany", "France", "Japan"};
        PacFactory pac = new PacFactory(folder);
        ArrayList<String> patterns = new ArrayList<>();
        pac.loadPatternsList(countries[0], patterns);
        // loadPatternsList appends ",def" to every default line, so this check passes only when
        // Germany has no default lines; the two lines are then written once as its "def" file, and
        // later starts find them and write nothing.
        if (patterns.stream().noneMatch(line -> line.endsWith(",def"))) {
            pac.savePatternsList(countries[0], "def",
                    new ArrayList<>(List.of("German sites,*.de,true", "Example pages,*.example.de,false")));
        }

        // The tray and menu are created on the event dispatch thread, after the default patterns
        // are in place.
        SwingUtilities.invokeLater(() -> {
            SwingTrayIcon tray = new SwingTrayIcon(GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .getDefaultScreenDevice().getDefaultConfiguration(), "icon.png");
            // Without a system tray the program exits with status 1 before any menu is built.
            if (!tray.isSupported()) {
                System.err.println("This desktop has no system tray.");
                System.exit(1);
            }
            TrayPopupMenu menu = new TrayPopupMenu();
            JMenuItem edit = menu.add(new JMenuItem("Edit patterns..."));
            edit.addActionListener(e -> {
                // Each click builds a new editor on the shared store, filled with the three
                // countries and opened on the first.
                PatternsEditor editor = new PatternsEditor(null, true, pac);
                editor.populateCountryComboBox(countries);
                editor.setSelectedCountry(countries[0]);
                editor.setLocationRelativeTo(null);
                editor.setVisible(true);
            });
            JMenuItem about = menu.add(new JMenuItem("About..."));
            about.addActionListener(e -> {
                TextResourceDialog dlg = new TextResourceDialog(null, true);
                dlg.setTitle("About");
                // The about text names the folder in use, whether given as an argument or the
                // default.
                dlg.setText("Tray example\n\nThe tray menu opens the proxy pattern editor, whose"
                        + " patterns are kept in:\n" + folder + "\n\nThe button below opens a page"
                        + " on system tray icons in the desktop's browser.");
                dlg.setURLButtonText("System tray guide");
                dlg.setButtonURL("https://docs.oracle.com/javase/tutorial/uiswing/misc/systemtray.html");
                dlg.setLocationRelativeTo(null);
                dlg.setVisible(true);
            });
            JMenuItem quit = menu.add(new JMenuItem("Quit"));
            quit.addActionListener(e -> {
                // The tray icon is disposed before the process exits.
                tray.dispose();
                System.exit(0);
            });
            // The menu and tip are set first, and load is called last.
            tray.setTrayPopupMenu(menu);
            tray.setInfoTip("Tray example\nRight-click for the menu");
            tray.load();
        });
    }
}
