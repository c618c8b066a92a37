/*
 * Shows read-only, word-wrapped text in a fixed-size scrolling dialog with a Close button and an
 * optional link button. The link button stays hidden until setButtonURL gets a non-null value, and
 * clicking it passes the stored string to Utilities.openFileExternally. setText and the
 * constructor both move the caret to the start, so new text is shown from the top.
 */
package lib;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

// Used for displaying vast amounts of text in a universal scrollable manner.
@SuppressWarnings("serial")
public class TextResourceDialog extends javax.swing.JDialog {
	private JTextArea jTextArea;
	private JScrollPane jScrollPane1;
	private JButton jButtonClose;
	private JButton jButtonLaunchURL;

	private String strUrl;

	/**
	 * initComponents creates every field, so it must run before the caret and button calls below.
	 */
	public TextResourceDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		jTextArea.setCaretPosition(0); // Scroll-bar to the top.
		jButtonLaunchURL.setVisible(false);
	}

	/**
	 * Any non-null string shows the button, even an empty one; null hides it again, so a click
	 * never sees a null strUrl unless it was set that way.
	 */
	public void setButtonURL(String url) {
		strUrl = url;
		jButtonLaunchURL.setVisible((url != null));
	}

	public String getText() {
		return jTextArea.getText();
	}

	public void setText(String value) {
		jTextArea.setText(value);
		jTextArea.setCaretPosition(0); // Scroll-bar to the top.
	}

	public void setCloseButtonText(String text) {
		jButtonClose.setText(text);
	}

	public void setURLButtonText(String text) {
		jButtonLaunchURL.setText(text);
	}
	
	// This method is called from within the constructor to
	// initialize the form.
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		jTextArea = new JTextArea();
		jButtonClose = new JButton();
		jButtonLaunchURL = new JButton();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setResizable(false);

		jTextArea.setEditable(false);
		// The 40 columns and 20 rows give the text area's preferred size; pack() sizes the dialog
		// from it, and setResizable(false) keeps that size.
		jTextArea.setColumns(40);
		jTextArea.setLineWrap(true);
		jTextArea.setRows(20);
		jTextArea.setText("\n");
		jTextArea.setWrapStyleWord(true);
		jScrollPane1.setViewportView(jTextArea);

		jButtonClose.setText("Close");
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonCloseActionPerformed(evt);
			}
		});

		jButtonLaunchURL.setText("URL Desc");
		jButtonLaunchURL.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonLaunchURLActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The gap with Short.MAX_VALUE absorbs all spare width, pushing the link button left and
		// Close right, both under the full-width scroll pane.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPane1)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jButtonLaunchURL)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jButtonClose)))
				.addContainerGap())
		);
		// The buttons share one baseline-aligned row below the scroll pane.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jButtonClose)
					.addComponent(jButtonLaunchURL))
				.addContainerGap())
		);

		pack();
	}
	
	private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
		// Disposing here matches DISPOSE_ON_CLOSE, so the window's close box and the Close button
		// end the dialog the same way.
		dispose();
	}

	private void jButtonLaunchURLActionPerformed(java.awt.event.ActionEvent evt) {
		Utilities.openFileExternally(strUrl);
	}
}
