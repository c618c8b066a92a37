/*
 * Drives the pattern editor on a real display through Gui, against pattern files that PacFactory
 * writes into a fresh temporary folder before each test. Each test opens the editor on Germany,
 * clicks cells and buttons, and then checks the table and the lines left in the user file. The
 * tests cover saving edits and the do-not-proxy list, the question about unsaved changes on
 * closing and on switching country, and emptying a country's table.
 */
package client;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lib.Gui;
import lib.InfoDialog;

class PatternsEditorTest {
    @TempDir
    Path tmp;
    private PacFactory pac;

    @BeforeEach
    void patternFiles() {
        // Germany gets a default and a user file, France only a default file and Spain only a user
        // file; PacFactory reads a missing file as no lines.
        pac = new PacFactory(tmp.toString());
        pac.savePatternsList("Germany", "def", new ArrayList<>(List.of("Default site,*.de,true")));
        pac.savePatternsList("Germany", "user", new ArrayList<>(List.of("Mine,*.example.org,true")));
        pac.savePatternsList("France", "def", new ArrayList<>(List.of("French site,*.fr,true")));
        pac.savePatternsList("Spain", "user", new ArrayList<>(List.of("Own,*.es,true")));
    }

    /**
     * Gui.show returns once the modal editor is showing, so the test thread stays free to drive
     * it.
     */
    private PatternsEditor open(PacFactory factory) throws Exception {
        PatternsEditor editor = new PatternsEditor(null, true, factory);
        editor.populateCountryComboBox(new String[] {"Germany", "France", "Spain"});
        editor.setSelectedCountry("Germany");
        Gui.show(editor);
        return editor;
    }

    private static JTable table(PatternsEditor editor) {
        return Gui.find(editor.getContentPane(), JTable.class, t -> true);
    }

    /**
     * Each row becomes description, pattern, enabled and whether column 0 is editable; the tests
     * expect false there for default rows and true for user rows.
     */
    private static List<Object> rows(JTable table) {
        ArrayList<Object> rows = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            rows.add(Arrays.asList(table.getValueAt(r, 0), table.getValueAt(r, 1), table.getValueAt(r, 2),
                    table.isCellEditable(r, 0)));
        }
        return rows;
    }

    private static void clickCell(JTable table, int row, int col) throws Exception {
        Gui.click(table, table.getCellRect(row, col, true), InputEvent.BUTTON1_DOWN_MASK);
    }

    private List<String> userFile(String country) throws Exception {
        return Files.readAllLines(tmp.resolve(country + ".user"));
    }

    @Test
    void editsAndSavesACountrysPatterns() throws Exception {
        PatternsEditor editor = open(pac);
        JTable table = table(editor);
        // The Germany default row comes first and is read-only, then the user row, in the order
        // loadPatternsList gives.
        assertEquals(List.of(List.of("Default site", "*.de", true, false), List.of("Mine", "*.example.org", true, true)),
                rows(table));
        JTextField doNotProxy = Gui.find(editor.getContentPane(), JTextField.class, f -> true);
        assertFalse(Gui.button(editor.getContentPane(), "Save").isEnabled());

        // The do-not-proxy field alone is a change.
        SwingUtilities.invokeAndWait(() -> doNotProxy.setText("localhost"));
        // After setText the test clicks the field and types End, and only then waits for Save to
        // become enabled.
        Gui.click(doNotProxy);
        Gui.robot().keyPress(KeyEvent.VK_END);
        Gui.robot().keyRelease(KeyEvent.VK_END);
        Gui.waitUntil(() -> Gui.button(editor.getContentPane(), "Save").isEnabled());

        Gui.click(Gui.button(editor.getContentPane(), "Add new"));
        QuickAddDialog add = Gui.window(QuickAddDialog.class);
        // A comma and a percent sign in the description show the encoding on save: "New, 100%" is
        // stored as "New%2C 100%25".
        SwingUtilities.invokeAndWait(() -> add.setFields("New, 100%", "*.new.org"));
        Gui.click(Gui.button(add.getContentPane(), "Add new"));
        Gui.waitUntil(() -> table.getRowCount() == 3);

        // Column 0 of a default row is not editable, but its enabled cell still toggles, here from
        // true to false.
        clickCell(table, 0, 2);
        assertEquals(false, table.getValueAt(0, 2));
        // A read-only row cannot be deleted; an editable one can.
        clickCell(table, 0, 0);
        assertFalse(Gui.button(editor.getContentPane(), "Delete").isEnabled());
        clickCell(table, 1, 0);
        Gui.click(Gui.button(editor.getContentPane(), "Delete"));
        assertEquals(2, table.getRowCount());

        Gui.click(Gui.button(editor.getContentPane(), "Save"));
        Gui.waitUntil(() -> !editor.isShowing());
        assertEquals(PatternsEditor.APPLY, editor.getReturnStatus());
        // The changed default row goes into the user file, where loadPatternsList later matches
        // "Default site,*.de" (the last comma sits at index 17) and takes its false; the deleted
        // "Mine" row is gone.
        assertEquals(List.of("Default site,*.de,false", "New%2C 100%25,*.new.org,true"), userFile("Germany"));

        // A new PacFactory on the same folder rereads the files and pac.xml, so this checks what
        // was stored, not what the first editor held.
        PatternsEditor again = open(new PacFactory(tmp.toString()));
        assertEquals(List.of(List.of("Default site", "*.de", false, false), List.of("New, 100%", "*.new.org", true, true)),
                rows(table(again)));
        assertEquals("localhost", Gui.find(again.getContentPane(), JTextField.class, f -> true).getText());
        Gui.click(Gui.button(again.getContentPane(), "Close"));
        Gui.waitUntil(() -> !again.isShowing());
        assertEquals(PatternsEditor.CANCEL, again.getReturnStatus());
    }

    @Test
    void closeWithUnsavedChangesOffersToSave() throws Exception {
        PatternsEditor editor = open(pac);
        clickCell(table(editor), 1, 2);
        Gui.click(Gui.button(editor.getContentPane(), "Close"));
        InfoDialog ask = Gui.window(InfoDialog.class);
        assertEquals("Unsaved changes", ask.getTitle());
        // The button is found by the text InfoDialog takes from UIManager's
        // OptionPane.yesButtonText.
        Gui.click(Gui.button(ask.getContentPane(), "Yes"));
        Gui.waitUntil(() -> !editor.isShowing());
        assertEquals(PatternsEditor.APPLY, editor.getReturnStatus());
        assertEquals(List.of("Default site,*.de,true", "Mine,*.example.org,false"), userFile("Germany"));
    }

    @Test
    void switchingCountryOffersToSaveAndDecliningKeepsTheFile() throws Exception {
        PatternsEditor editor = open(pac);
        JTable table = table(editor);
        clickCell(table, 1, 0);
        Gui.click(Gui.button(editor.getContentPane(), "Delete"));
        // invokeLater rather than invokeAndWait, so the test thread is not blocked while the modal
        // question is open and can click it.
        SwingUtilities.invokeLater(() -> editor.setSelectedCountry("France"));
        InfoDialog ask = Gui.window(InfoDialog.class);
        Gui.click(Gui.button(ask.getContentPane(), "No"));
        Gui.waitUntil(() -> table.getRowCount() == 1 && "French site".equals(table.getValueAt(0, 0)));
        // Declining drops the deletion: the Germany user file still holds the deleted row.
        assertEquals(List.of("Mine,*.example.org,true"), userFile("Germany"));
        assertFalse(Gui.button(editor.getContentPane(), "Save").isEnabled());

        // Emptying a country's table deletes its user file.
        SwingUtilities.invokeAndWait(() -> editor.setSelectedCountry("Spain"));
        // Spain's single row comes from its user file, so it is editable and Delete works on it.
        clickCell(table, 0, 0);
        Gui.click(Gui.button(editor.getContentPane(), "Delete"));
        Gui.click(Gui.button(editor.getContentPane(), "Save"));
        assertFalse(Files.exists(tmp.resolve("Spain.user")));
    }
}
