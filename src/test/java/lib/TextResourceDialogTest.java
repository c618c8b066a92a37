/*
 * Checks a text dialog with a close button and an optional URL button. The URL button stays hidden
 * until a URL is set, clicking it passes the URL to the browser command, clearing the URL hides
 * the button again, and the close button disposes the dialog.
 */
package lib;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class TextResourceDialogTest {

    @Test
    void showsTextAndOpensItsUrl() throws Exception {
        // The tests' BROWSER (src/test/browser.sh) writes what xdg-open hands it to OPENED_URL.
        Path opened = Path.of(System.getenv("OPENED_URL"));
        // The old record is deleted so that the wait below can only pass from this run's click.
        Files.deleteIfExists(opened);
        TextResourceDialog dlg = new TextResourceDialog(null, false);
        dlg.setText("Line one\nLine two");
        dlg.setCloseButtonText("Done");
        dlg.setURLButtonText("Web page");
        assertEquals("Line one\nLine two", dlg.getText());
        Gui.show(dlg);
        assertFalse(Gui.button(dlg.getContentPane(), "Web page").isShowing());

        dlg.setButtonURL("https://example.org/page");
        Gui.waitUntil(() -> Gui.button(dlg.getContentPane(), "Web page").isShowing());
        Gui.click(Gui.button(dlg.getContentPane(), "Web page"));
        // The record must hold exactly the URL followed by a newline.
        Gui.waitUntil(() -> "https://example.org/page\n".equals(read(opened)));

        dlg.setButtonURL(null);
        assertFalse(Gui.button(dlg.getContentPane(), "Web page").isVisible());
        Gui.click(Gui.button(dlg.getContentPane(), "Done"));
        // The close button disposes the dialog, so it stops being displayable.
        Gui.waitUntil(() -> !dlg.isDisplayable());
    }

    /**
     * Gives null while the file does not exist yet, so the wait condition stays false instead of
     * throwing.
     */
    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (Exception e) {
            return null;
        }
    }
}
