/*
 * Edits the proxy patterns of one country at a time in a table, and saves them through a
 * PacFactory as that country's user patterns, together with a do-not-proxy text that is not tied
 * to any country. Choosing a country in the drop-down loads its comma separated lines into
 * PACTableModel. In that model a per-row flag decides whether the description and pattern cells
 * can be typed into, and CustomTableCellRenderer greys the cells that cannot. Change tracking
 * compares a string snapshot of the table plus the do-not-proxy text against a baseline taken
 * after each load or save. The Save button's enabled state then serves as the unsaved-changes
 * flag, checked before switching country or closing. Callers fill the country list, select a
 * country, show the dialog, then read getReturnStatus.
 */
package client;

import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import lib.Localisation;

public final class PatternsEditor extends javax.swing.JDialog {

    /** A return status code - returned if Cancel button has been pressed */
    public static final int CANCEL = 0;
    /** A return status code - returned if Apply button has been pressed */
    public static final int APPLY = 1;
    /**
     * Backs the patterns table; the constructor installs it in place of the empty model set during
     * form setup, and every load, edit and save goes through it.
     */
    private final PACTableModel pactm = new PACTableModel();
    /**
     * Loads, saves and deletes pattern lists and holds the do-not-proxy text; the constructor
     * dereferences it at once, so it must not be null.
     */
    private PacFactory pacFactory = null;
    /**
     * Baseline snapshot: the table's data vector as text followed by the do-not-proxy text, taken
     * after each load or save. Null means nothing is tracked, and isPatternsTableChanged then
     * reports no change.
     */
    private String strChange = null;
    /**
     * Owner frame for the save prompt and for the add-pattern dialog.
     */
    private java.awt.Frame parent = null;
    /**
     * Country whose patterns are in the table; savePatterns writes to it, so during a country
     * switch it must still name the previous country while saveOnExitCheck runs.
     */
    private String strSelectedCountry = null;
    /**
     * Looks up localised labels, titles and column headers by key.
     */
    private final static Localisation LOCAL = new lib.Localisation("resources/MessagesBundle");

    /**
     * Custom table model for localized columns and column edit rules
     */
    public class PACTableModel extends DefaultTableModel {

        /**
         * Header names by column index; the array is final, but setColumnName replaces its entries
         * with localised text before the table reads them.
         */
        private final String[] columnNames
                = {"Description",
                    "Pattern",
                    "Enabled"
                };
        /**
         * Column classes; the Boolean third column makes JTable render and edit it as a check box,
         * while the two String columns use the renderer registered in the constructor.
         */
        private final Class[] types = new Class[]{
            java.lang.String.class,
            java.lang.String.class,
            java.lang.Boolean.class
        };
        /**
         * One edit flag per table row at the same index. The two-argument addRow and the
         * overridden removeRow keep it aligned, so rows must be added through addRow(data, edit)
         * for isCellEditable to find the right flag.
         */
        private final ArrayList<Boolean> rowedit = new ArrayList<>();

        public PACTableModel() {
        }

        /**
         * Appends the row and then its flag, so afterwards both have the same length; edit true
         * lets the description and pattern be typed into.
         */
        public void addRow(Object[] data, boolean edit) {
            this.addRow(data);
            this.rowedit.add(edit);
        }

        // keep the per-row edit flags in step with the table rows
        @Override
        public void removeRow(int row) {
            super.removeRow(row);
            this.rowedit.remove(row);
        }

        /**
         * Reports three columns, taken from the class array rather than from any column
         * identifiers held by the base model.
         */
        @Override
        public int getColumnCount() {
            return this.types.length;
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return this.types[columnIndex];
        }

        /**
         * The Enabled column is editable on every row, so read-only rows can still be switched on
         * or off; columns 0 and 1 follow the row's stored flag.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex == 2) {
                return true;
            }
            return this.rowedit.get(rowIndex);
        }

        @Override
        public String getColumnName(int column) {
            return this.columnNames[column];
        }

        /**
         * Indexes past the last column are ignored; for example, col 3 changes nothing.
         */
        public void setColumnName(String name, int col) {
            if (col < this.columnNames.length) {
                this.columnNames[col] = name;
            }
        }

        /**
         * Renders all rows as one string, for example [[Example, *.example.org, true]]; the editor
         * compares these strings to detect edits.
         */
        @Override
        public String toString() {
            return this.getDataVector().toString();
        }
    }

    /** Custom cell renderer for making read-only cell areas clearly visible */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer {

        /**
         * Colours description and pattern cells by whether the model lets the row be edited.
         * Read-only cells get the look-and-feel control colour and editable ones the table
         * background.
         */
        @Override
        public java.awt.Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            java.awt.Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Selected rows keep the highlight colours chosen by the base renderer.
            if (table.isRowSelected(row)) {
                // leave selected cells as they are
                return cell;
            }
            // The renderer is registered for String columns, and this check keeps it to
            // description and pattern.
            if (column < 2) {
                if (table.getModel().isCellEditable(row, column)) {
                    cell.setBackground(UIManager.getDefaults().getColor("Table.background"));
                } else {
                    cell.setBackground(UIManager.getDefaults().getColor("control"));
                }
            }
            return cell;
        }
    }

    /**
     * Creates the pattern editor dialog
     */
    public PatternsEditor(java.awt.Frame parent, boolean modal, PacFactory pac) {
        super(parent, modal);
        this.parent = parent;
        this.pacFactory = pac;
        initComponents();
        // Header names are set before the model is installed, because JTable builds its columns
        // and headers from the model at setModel.
        this.pactm.setColumnName(LOCAL.getString("patterntable_col1"), 0);
        this.pactm.setColumnName(LOCAL.getString("patterntable_col2"), 1);
        this.pactm.setColumnName(LOCAL.getString("patterntable_col3"), 2);
        this.jTablePatterns.setModel(this.pactm);

        // make the table cells gray if non-editable
        this.jTablePatterns.setDefaultRenderer(String.class, new CustomTableCellRenderer());
        // Preferred widths are the header-font widths of 10, 24 and 3 letters; these calls must
        // follow setModel, since each column is found by its header name.
        adjustTableColumnWidth(0, "AAAAAAAAAA");
        adjustTableColumnWidth(1, "AAAAAAAAAAAAAAAAAAAAAAAA");
        adjustTableColumnWidth(2, "AAA");
        // Row height follows the combo label, which has a size once pack has run in
        // initComponents.
        this.jTablePatterns.setRowHeight(this.jLabel1.getHeight() + 1);
        this.jTablePatterns.setShowGrid(true);

        // The do-not-proxy text appears at once, but the baseline stays null until a country is
        // loaded, so edits made before then do not enable Save.
        this.jTextDoNotProxy.setText(this.pacFactory.getDoNotProxy());

    }

    /** Populate the country drop-down menu
     * @param values country names in a String array
     */
    public void populateCountryComboBox(String[] values) {
        // A fresh DefaultComboBoxModel selects its first entry. Clearing the selection afterwards
        // means the next setSelectedCountry fires a SELECTED event and loads a table even for that
        // first entry; the DESELECTED event fired here is ignored by the item handler.
        this.jComboCountry.setModel(new javax.swing.DefaultComboBoxModel<>(values));
        this.jComboCountry.setSelectedIndex(-1);
    }

    public void setSelectedCountry(String dataname) {
        // Selecting a different entry runs the item handler, which loads that country's patterns;
        // reselecting the current entry loads nothing.
        this.jComboCountry.setSelectedItem(dataname);
    }

    /** Populates PAC pattern table with values
     * @param patterns array list with comma separated pattern rules
     */
    private void populatePatternsTable(ArrayList<String> patterns) {
        // clear table
        while (this.pactm.getRowCount() > 0) {
            // Rows go through the overridden removeRow, so their edit flags are dropped with them.
            this.pactm.removeRow(0);
        }
        // With no list the table stays empty, and the empty table becomes the baseline.
        if (patterns == null) {
            this.strChange = this.pactm.toString() + this.jTextDoNotProxy.getText();
            return;
        }

        // Each line is "description,pattern,enabled,source". For example,
        // "Example,*.example.org,true,user" gives an enabled row with editable text. Fields after
        // the fourth are ignored. A comma inside a field is stored as %2C, see escapeField.
        Pattern splitcoma = Pattern.compile(",");
        Object[] row = new Object[3];

        for (String line : patterns) {
            // split drops trailing empty fields, so a line such as "A,b,true," yields three parts
            // and is skipped below, like any line with fewer than four fields.
            String[] s = splitcoma.split(line);
            if (s.length < 4) {
                continue;
            }
            // Only description and pattern are unescaped; the enabled field is parsed as it
            // stands.
            row[0] = unescapeField(s[0]);
            row[1] = unescapeField(s[1]);
            try {
                // Boolean.valueOf gives true only for "true" in any letter case, so "TRUE" is true
                // and "yes" is false.
                row[2] = Boolean.valueOf(s[2]);
            } catch (Exception e) {
                row[2] = true;
            }
            // Any source containing "user" makes the text editable; every other source gives a
            // read-only row.
            this.pactm.addRow(row, s[3].contains("user"));
        }
        // The baseline is taken after the rows are in, so a freshly loaded table counts as
        // unchanged.
        this.strChange = this.pactm.toString() + this.jTextDoNotProxy.getText();
    }

    /**
     * Compares only current contents with the baseline, so ticking a box and unticking it again
     * counts as unchanged.
     */
    private boolean isPatternsTableChanged() {
        if (this.strChange == null) {
            return false;
        } else {
            return !(this.pactm.toString()
                    + this.jTextDoNotProxy.getText()).contentEquals(this.strChange);
        }
    }

    /**
     * Converts patterns table contents to comma separated lines and saves
     * them as the user patterns of the selected country.
     */
    private void savePatterns() {
        // Lines are written as "description,pattern,enabled" with no source field, e.g.
        // "Example,*.example.org,true". The reader splits on every comma, so the text fields are
        // escaped.
        ArrayList<String> patterns = new ArrayList<>();
        int size = this.pactm.getRowCount();
        if (size > 0) {
            for (int row = 0; row < size; row++) {
                // Escaping runs on the cell values; for example, a description "Work, main" is
                // written as "Work%2C main".
                String line = escapeField(this.pactm.getValueAt(row, 0)) + ","
                        + escapeField(this.pactm.getValueAt(row, 1));
                // The Enabled cell holds a Boolean, either from parsing or from a check box edit,
                // so the cast unboxes it.
                if ((boolean) this.pactm.getValueAt(row, 2)) {
                    patterns.add(line + ",true");
                } else {
                    patterns.add(line + ",false");
                }
            }
        }
        // An emptied table removes the country's user file instead of writing an empty one.
        if (patterns.isEmpty()) {
            this.pacFactory.deletePatternsFile(this.strSelectedCountry, "user");
        } else {
            this.pacFactory.savePatternsList(this.strSelectedCountry, "user", patterns);
        }

        // The do-not-proxy text is stored with every save, whichever country is selected.
        this.pacFactory.setDoNotProxy(this.jTextDoNotProxy.getText());

        // A new baseline makes the saved state count as unchanged.
        this.strChange = this.pactm.toString() + this.jTextDoNotProxy.getText();

    }

    /** Stores a comma as %2C and a percent sign as %25, so a field holds no comma. */
    private static String escapeField(Object field) {
        // The percent sign is escaped first; otherwise the % of each new %2C would be escaped
        // again, and "a,b" would become "a%252Cb".
        return String.valueOf(field).replace("%", "%25").replace(",", "%2C");
    }

    /**
     * Reverses escapeField in the opposite order, %2C before %25. A stored "%252C", from the
     * literal text "%2C", holds no %2C, so only the second step applies and it becomes "%2C";
     * doing %25 first would wrongly turn it into a comma.
     */
    private static String unescapeField(String field) {
        return field.replace("%2C", ",").replace("%25", "%");
    }

    /**
     * Offers to save unsaved changes.
     * @return APPLY if the changes were saved, otherwise CANCEL
     */
    private int saveOnExitCheck() {
        int pacChanged = CANCEL;
        // With Save disabled there is nothing unsaved, so no prompt is shown and CANCEL is
        // returned.
        if (this.jButtonSave.isEnabled()) {
            // close the combo popup before showing the dialog
            this.jComboCountry.hidePopup();
            lib.InfoDialog saveDialog = new lib.InfoDialog(this.parent);
            saveDialog.createWarn(LOCAL.getString("dlg_patterneditsave_title"),
                    LOCAL.getString("dlg_patterneditsave_body"));
            saveDialog.setVisible(true);
            // The baseline is cleared before any save. If the user declines, the null baseline
            // makes the edits count as unchanged. If OK saves, savePatterns sets a fresh baseline.
            this.strChange = null;     // reset change tracking

            // Only OK saves, and it saves to the country still held in strSelectedCountry.
            if (saveDialog.getReturnStatus() == lib.InfoDialog.OK) {
                this.savePatterns();
                pacChanged = APPLY;
            }
            // After a save the fresh baseline matches, and after a refusal the baseline is null,
            // so either way Save ends up disabled.
            this.jButtonSave.setEnabled(this.isPatternsTableChanged());
        }
        return pacChanged;
    }

    private void adjustTableColumnWidth(final int column, String headerstring) {
        // Measures headerstring in the header font and sets that pixel width as the preferred
        // width of the column found by its header name.
        java.awt.FontMetrics fm = getFontMetrics(this.jTablePatterns.getTableHeader().getFont());
        this.jTablePatterns.getColumn(this.jTablePatterns.getColumnName(column))
                .setPreferredWidth(fm.stringWidth(headerstring));
    }

    /** Return the status of the dialog
     * @return one of APPLY or CANCEL */
    public int getReturnStatus() {
        // Stays CANCEL until doClose stores another value.
        return this.returnStatus;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        this.jButtonSave = new javax.swing.JButton();
        this.jButtonCancel = new javax.swing.JButton();
        this.jComboCountry = new javax.swing.JComboBox<>();
        this.jButtonDeletePattern = new javax.swing.JButton();
        this.jButtonAddPattern = new javax.swing.JButton();
        this.jLabel1 = new javax.swing.JLabel();
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.jTablePatterns = new javax.swing.JTable();
        this.jLabel17 = new javax.swing.JLabel();
        this.jTextDoNotProxy = new javax.swing.JTextField();

        // Closing from the title bar runs closeDialog, which returns CANCEL without offering to
        // save.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Proxy Pattern Editor");
        setIconImage(null);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        this.jButtonSave.setText(LOCAL.getString("button_save"));
        // Save starts disabled and is switched only by the change checks.
        this.jButtonSave.setEnabled(false);
        this.jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        this.jButtonCancel.setText(LOCAL.getString("button_close"));
        this.jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        // These entries are replaced by populateCountryComboBox.
        this.jComboCountry.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.jComboCountry.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboCountryItemStateChanged(evt);
            }
        });

        this.jButtonDeletePattern.setText(LOCAL.getString("button_delete"));
        // Delete starts disabled and is enabled only when a row with editable text is clicked.
        this.jButtonDeletePattern.setEnabled(false);
        this.jButtonDeletePattern.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeletePatternActionPerformed(evt);
            }
        });

        this.jButtonAddPattern.setText(LOCAL.getString("button_addnew"));
        this.jButtonAddPattern.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddPatternActionPerformed(evt);
            }
        });

        this.jLabel1.setText(LOCAL.getString("label_editcountry"));

        // Empty model that the constructor replaces with the pattern model.
        this.jTablePatterns.setModel(new javax.swing.table.DefaultTableModel(new Object[][]{}, new String[]{}));
        this.jTablePatterns.setToolTipText(LOCAL.getString("ttip_patterntable"));
        this.jTablePatterns.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
        // Multiple selection lets the delete button remove several rows at once.
        this.jTablePatterns.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.jTablePatterns.getTableHeader().setResizingAllowed(false);
        // With reordering off, view and model column indexes stay equal, which the renderer's
        // column < 2 check and the delete check on column 0 rely on.
        this.jTablePatterns.getTableHeader().setReorderingAllowed(false);
        // Mouse releases recheck Delete and Save, and key releases recheck Save, so check box
        // clicks and cell typing enable Save.
        this.jTablePatterns.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTablePatternsMouseReleased(evt);
            }
        });
        this.jTablePatterns.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTablePatternsKeyReleased(evt);
            }
        });
        this.jScrollPane1.setViewportView(this.jTablePatterns);

        this.jLabel17.setText(LOCAL.getString("label_donotproxy"));

        this.jTextDoNotProxy.setToolTipText(LOCAL.getString("ttip_donotproxy"));
        // Losing focus and each key release both recheck Save for the do-not-proxy text.
        this.jTextDoNotProxy.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextDoNotProxyFocusLost(evt);
            }
        });
        this.jTextDoNotProxy.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextDoNotProxyKeyReleased(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // The combo is fixed at 264 pixels, and the gap between Add and Close takes any extra
        // width, pushing Close and Save to the right.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(this.jScrollPane1)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(this.jComboCountry, javax.swing.GroupLayout.PREFERRED_SIZE, 264, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.jLabel1))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(this.jButtonDeletePattern)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.jButtonAddPattern)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(this.jButtonCancel)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.jButtonSave))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(this.jLabel17)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.jTextDoNotProxy)))
                        .addContainerGap())
        );
        // Only the table grows vertically, starting from 341 pixels.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(this.jLabel1)
                                .addComponent(this.jComboCountry, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(this.jTextDoNotProxy, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(this.jLabel17))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(this.jButtonDeletePattern)
                                .addComponent(this.jButtonCancel)
                                .addComponent(this.jButtonSave)
                                .addComponent(this.jButtonAddPattern))
                        .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
        this.savePatterns();
        // Saving resets the baseline, so Save is disabled before the dialog closes with APPLY.
        this.jButtonSave.setEnabled(this.isPatternsTableChanged());
        this.doClose(APPLY);
    }//GEN-LAST:event_jButtonSaveActionPerformed

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // The dialog closes with APPLY only when the user accepted saving pending changes, and
        // with CANCEL otherwise.
        this.doClose(this.saveOnExitCheck());
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        this.doClose(CANCEL);
    }//GEN-LAST:event_closeDialog

    private void jComboCountryItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboCountryItemStateChanged
        // The DESELECTED event for the previous entry is ignored, so each change loads the table
        // once.
        if (evt.getStateChange() != java.awt.event.ItemEvent.SELECTED) {
            // handle selection events only
            return;
        }
        /* if changes in preferences not saved - give that option */
        this.saveOnExitCheck();

        // With no entries, editing is switched off and an empty table becomes the baseline.
        if (this.jComboCountry.getItemCount() == 0) {
            this.jTablePatterns.setEnabled(false);
            this.jButtonDeletePattern.setEnabled(false);
            this.jButtonAddPattern.setEnabled(false);
            this.jButtonSave.setEnabled(false);
            this.populatePatternsTable(null);
        } else {
            this.jTablePatterns.setEnabled(true);
            this.jButtonAddPattern.setEnabled(true);
            // The new country is recorded only after saveOnExitCheck, so pending edits are saved
            // to the country that was shown before.
            this.strSelectedCountry = (String) this.jComboCountry.getSelectedItem();

            // load the patterns of the selected country as comma separated lines
            ArrayList<String> patterns = new ArrayList<>();
            this.pacFactory.loadPatternsList(this.strSelectedCountry, patterns);
            this.populatePatternsTable(patterns);
        }
    }//GEN-LAST:event_jComboCountryItemStateChanged

    private void jTablePatternsMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTablePatternsMouseReleased
        // if the cell is non-editable disable the DELETE button
        int selectedRow = this.jTablePatterns.getSelectedRow();
        // Enabled only when the lowest selected row has editable text; getSelectedRow gives that
        // row, or -1 when nothing is selected.
        this.jButtonDeletePattern.setEnabled(selectedRow >= 0
                && this.jTablePatterns.isCellEditable(selectedRow, 0));
        // Clicking a check box changes the Enabled cell, so Save is rechecked here as well.
        this.jButtonSave.setEnabled(this.isPatternsTableChanged());
    }//GEN-LAST:event_jTablePatternsMouseReleased

    private void jButtonDeletePatternActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeletePatternActionPerformed
        // nuke all selected rows
        while (true) {
            // Selection is read again on each pass, because removing a row shifts later rows up
            // and JTable drops the removed index from its selection; the loop ends once nothing is
            // selected.
            int[] toDelete = this.jTablePatterns.getSelectedRows();
            if (toDelete.length != 0) {
                this.pactm.removeRow(toDelete[0]);
            } else {
                break;
            }
        }
        this.jButtonDeletePattern.setEnabled(false);
        this.jButtonSave.setEnabled(this.isPatternsTableChanged());
    }//GEN-LAST:event_jButtonDeletePatternActionPerformed

    private void jTablePatternsKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTablePatternsKeyReleased
        this.jButtonSave.setEnabled(this.isPatternsTableChanged());
    }//GEN-LAST:event_jTablePatternsKeyReleased

    private void jButtonAddPatternActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddPatternActionPerformed
        // The dialog is modal, so setVisible blocks until the add dialog closes.
        QuickAddDialog pacform = new QuickAddDialog(this.parent, true);
        pacform.setTitle("Add new pattern");
        pacform.setLocationRelativeTo(this);
        pacform.setVisible(true);
        if (pacform.getReturnStatus() == QuickAddDialog.CANCEL) {
            return;
        }

        // An empty pattern adds nothing, but an empty description is accepted; new rows are user
        // rows, editable and enabled.
        if (!pacform.getPattern().isEmpty()) {
            Object[] row = new Object[]{pacform.getDescription(),
                pacform.getPattern(),
                true};
            this.pactm.addRow(row, true);
        }
        // Save still follows the snapshot comparison, so it is enabled only when a country
        // baseline exists.
        this.jButtonSave.setEnabled(this.isPatternsTableChanged());
    }//GEN-LAST:event_jButtonAddPatternActionPerformed

    private void jTextDoNotProxyKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextDoNotProxyKeyReleased
        this.jButtonSave.setEnabled(this.isPatternsTableChanged());
    }//GEN-LAST:event_jTextDoNotProxyKeyReleased

    private void jTextDoNotProxyFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextDoNotProxyFocusLost
        this.jButtonSave.setEnabled(this.isPatternsTableChanged());
    }//GEN-LAST:event_jTextDoNotProxyFocusLost

    private void doClose(int retStatus) {
        // The status is stored before hiding, so a caller whose modal setVisible returns reads the
        // final value.
        this.returnStatus = retStatus;
        this.setVisible(false);
        this.dispose();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAddPattern;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDeletePattern;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JComboBox<String> jComboCountry;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTablePatterns;
    private javax.swing.JTextField jTextDoNotProxy;
    // End of variables declaration//GEN-END:variables
    private int returnStatus = CANCEL;

}
