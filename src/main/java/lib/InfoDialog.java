package lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;

// Small modal dialog that asks the user to agree to or decline a warning.
@SuppressWarnings("serial")
public class InfoDialog extends javax.swing.JDialog {
	// Return status after the agreeing button; declining or closing the window leaves CANCEL.
	private static final int CANCEL = 0;
	public static final int OK = 2;

	private JLabel jLabelIcon;
	private JTextArea jTextBody;
	private JButton jButtonOk;
	private JButton jButtonCancel;

	private int returnStatus = CANCEL;

	public InfoDialog(java.awt.Frame parent) {
		super(parent, true);
		initComponents();
	}

	/**
	 * Shows a warning with the title and wrapped body text. The caller then shows the dialog with
	 * setVisible(true) and reads getReturnStatus.
	 */
	public void createWarn(String title, String body) {
		setTitle(title);
		jLabelIcon.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
		jTextBody.setText(body);
		pack();
		setLocationRelativeTo(getParent());
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	// This method is called from within the constructor to
	// initialize the form.
	private void initComponents() {
		jLabelIcon = new JLabel();
		jTextBody = new JTextArea();
		jButtonOk = new JButton(UIManager.getString("OptionPane.yesButtonText"));
		jButtonCancel = new JButton(UIManager.getString("OptionPane.noButtonText"));

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setResizable(false);

		jTextBody.setEditable(false);
		jTextBody.setOpaque(false);
		jTextBody.setFocusable(false);
		jTextBody.setColumns(30);
		jTextBody.setLineWrap(true);
		jTextBody.setWrapStyleWord(true);

		jButtonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doClose(OK);
			}
		});
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doClose(CANCEL);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jLabelIcon)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addComponent(jTextBody)
				.addGroup(layout.createSequentialGroup()
					.addComponent(jButtonCancel)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jButtonOk)))
			.addContainerGap()
		);
		layout.setVerticalGroup(
			layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jLabelIcon)
				.addComponent(jTextBody))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jButtonCancel)
				.addComponent(jButtonOk))
			.addContainerGap()
		);

		pack();
	}

	private void doClose(int retStatus) {
		returnStatus = retStatus;
		dispose();
	}
}
