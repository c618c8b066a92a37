package lib;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers that hand work to the desktop.
 */
public final class Utilities {

    private Utilities() {
    }

    /**
     * Opens a file or URL in the desktop's opener, xdg-open on Linux, without waiting for it.
     *
     * @param location File path or URL.
     */
    public static void openFileExternally(String location) {
        try {
            if (OSFunction.isLinux()) {
                new ProcessBuilder("xdg-open", location).inheritIO().start();
            } else if (location.contains("://")) {
                Desktop.getDesktop().browse(new URI(location));
            } else {
                Desktop.getDesktop().open(new File(location));
            }
        } catch (Exception ex) {
            Logger.getGlobal().logp(Level.WARNING, "Utilities", "openFileExternally()", "", ex);
        }
    }
}
