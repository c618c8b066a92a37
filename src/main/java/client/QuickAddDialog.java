/*
 * Asks for a description and a pattern in two text fields and reports how the dialog was closed.
 * Apply stores APPLY, while Cancel and the window close button store CANCEL, and each path hides
 * and disposes the dialog through doClose. Before showing it, a caller can prefill the fields with
 * setFields and relabel the Apply button with setApplyText. After setVisible returns on a modal
 * instance, the caller reads getReturnStatus and the two text getters. The text comes back as
 * typed, with no trimming or checks.
 */
package client;

import lib.Localisation;

/** Class for basic PAC patterns dialog
 */
public final class QuickAddDialog extends javax.swing.JDialog {

    /**
     * Looks up the title, labels and button texts by key.
     */
    private final static Localisation LOCAL = new lib.Localisation("resources/MessagesBundle");

    /** A return status code - returned if Cancel button has been pressed */
    public static final int CANCEL = 0;
    /** A return status code - returned if Apply button has been pressed */
    public static final int APPLY = 1;
    /** A return status code - returned if Reset button has been pressed */
    public static final int RESET = 2;

    /** Set the text for the button with return status APPLY:
     * @param text */
    public void setApplyText(String text) {
        // Replaces the default add-new label; pressing the button still returns APPLY.
        this.jButtonApply.setText(text);
    }

    /** Sets the description and pattern fields
     * @param description
     * @param pattern
     */
    public void setFields(String description, String pattern) {
        // Prefills both fields, so pressing Apply without edits returns these same texts.
        this.jTextDescription.setText(description);
        this.jTextPattern.setText(pattern);
    }

    /** Returns entry description text
     * @return string
     */
    public String getDescription() {
        // Returns the description as typed, which may be empty or padded with spaces.
        return (this.jTextDescription.getText());
    }

    /** Returns entry pattern text
     * @return string
     */
    public String getPattern() {
        // A pattern of only spaces is not empty, so a caller testing isEmpty accepts it.
        return (this.jTextPattern.getText());
    }

    /** Return the status of the dialog
     * @return one of APPLY, RESET or CANCEL */
    public int getReturnStatus() {
        // Stays CANCEL until a button or the close box stores another value.
        return this.returnStatus;
    }

    /**
     * Creates the quick add dialog
     */
    public QuickAddDialog(java.awt.Frame parent, boolean modal) {
        // With modal true, setVisible blocks until doClose hides the dialog.
        super(parent, modal);
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        this.jPanelPreferences = new javax.swing.JPanel();
        this.jLabel1 = new javax.swing.JLabel();
        this.jTextDescription = new javax.swing.JTextField();
        this.jLabel2 = new javax.swing.JLabel();
        this.jTextPattern = new javax.swing.JTextField();
        this.jButtonCancel = new javax.swing.JButton();
        this.jButtonApply = new javax.swing.JButton();

        // Closing from the title bar goes through closeDialog and returns CANCEL.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(LOCAL.getString("dlg_quickadd_title"));
        setIconImage(null);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // ORing in BOLD keeps any style the font already has; an italic font, for example, becomes
        // bold italic.
        this.jPanelPreferences.setFont(this.jPanelPreferences.getFont().deriveFont(this.jPanelPreferences.getFont().getStyle() | java.awt.Font.BOLD));

        this.jLabel1.setText(LOCAL.getString("label_quickadd_desc"));

        this.jLabel2.setText(LOCAL.getString("label_quickadd_pattern"));

        this.jButtonCancel.setText(LOCAL.getString("button_cancel"));
        this.jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        // Default Apply label, which setApplyText can replace.
        this.jButtonApply.setText(LOCAL.getString("button_addnew"));
        this.jButtonApply.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelPreferencesLayout = new javax.swing.GroupLayout(this.jPanelPreferences);
        this.jPanelPreferences.setLayout(jPanelPreferencesLayout);
        // Both text fields share a 343-pixel preferred width and stretch with the panel, and the
        // buttons sit at the trailing edge with Apply last.
        jPanelPreferencesLayout.setHorizontalGroup(
                jPanelPreferencesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelPreferencesLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanelPreferencesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(this.jLabel1)
                                .addComponent(this.jTextDescription, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                                .addComponent(this.jLabel2)
                                .addComponent(this.jTextPattern, javax.swing.GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelPreferencesLayout.createSequentialGroup()
                                        .addComponent(this.jButtonCancel)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.jButtonApply)))
                        .addContainerGap())
        );
        // Zero gaps keep each label directly above its field, and the two buttons share a
        // baseline.
        jPanelPreferencesLayout.setVerticalGroup(
                jPanelPreferencesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelPreferencesLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.jLabel1)
                        .addGap(0, 0, 0)
                        .addComponent(this.jTextDescription, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jLabel2)
                        .addGap(0, 0, 0)
                        .addComponent(this.jTextPattern, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelPreferencesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(this.jButtonApply)
                                .addComponent(this.jButtonCancel))
                        .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // The panel fills the content pane, and pack then sizes the non-resizable dialog to its
        // preferred size.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(this.jPanelPreferences, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(this.jPanelPreferences, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonApplyActionPerformed
        // Closes with APPLY whether or not the fields hold text; callers check the content.
        this.doClose(APPLY);
    }//GEN-LAST:event_jButtonApplyActionPerformed

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        this.doClose(CANCEL);
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        this.doClose(CANCEL);
    }//GEN-LAST:event_closeDialog

    /**
     * The status is stored before hiding, so code waiting on a modal setVisible sees the final
     * value.
     */
    private void doClose(int retStatus) {
        this.returnStatus = retStatus;
        this.setVisible(false);
        this.dispose();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonApply;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanelPreferences;
    private javax.swing.JTextField jTextDescription;
    private javax.swing.JTextField jTextPattern;
    // End of variables declaration//GEN-END:variables
    private int returnStatus = CANCEL;
}
