/*
 * Checks that the add-pattern dialog hands back its fields and APPLY when its apply button is
 * clicked, and CANCEL on Cancel.
 */
package client;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import lib.Gui;

class QuickAddDialogTest {

    @Test
    void asksForOnePattern() throws Exception {
        QuickAddDialog dlg = new QuickAddDialog(null, true);
        dlg.setFields("Example", "*.example.org");
        // setApplyText renames the apply button, which is then found by "Apply".
        dlg.setApplyText("Apply");
        assertEquals("Add pattern", dlg.getTitle());
        Gui.show(dlg);
        // The pattern field is told apart from the description field by its text, which setFields
        // filled with "*.example.org".
        JTextField pattern = Gui.find(dlg.getContentPane(), JTextField.class, f -> f.getText().startsWith("*"));
        SwingUtilities.invokeAndWait(() -> pattern.setText("*.example.net"));
        Gui.click(Gui.button(dlg.getContentPane(), "Apply"));
        Gui.waitUntil(() -> !dlg.isShowing());
        assertEquals(QuickAddDialog.APPLY, dlg.getReturnStatus());
        // The description comes back as set, untouched by the edit of the other field.
        assertEquals("Example", dlg.getDescription());
        assertEquals("*.example.net", dlg.getPattern());
    }

    @Test
    void cancelReportsCancel() throws Exception {
        QuickAddDialog dlg = new QuickAddDialog(null, true);
        Gui.show(dlg);
        Gui.click(Gui.button(dlg.getContentPane(), "Cancel"));
        Gui.waitUntil(() -> !dlg.isShowing());
        assertEquals(QuickAddDialog.CANCEL, dlg.getReturnStatus());
    }
}
