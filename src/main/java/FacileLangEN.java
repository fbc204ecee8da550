/*
 * Lets the user pick a language in a modal dialog. The combo box is filled from
 * FacileParam.getLanguageFileList, showing each entry's "language" value, and
 * FacileParam.selectedLang is preselected. OK sets ok and then disposes. Cancel and the title-bar
 * close only dispose, so isOk tells the two outcomes apart. Because the dialog is modal,
 * setVisible(true) blocks until one of these disposes it. showCentered only moves the dialog, so
 * it belongs before that call.
 */
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Modal dialog listing the .lng files of the working directory by name. The caller reads isOk and
 * getLang once setVisible returns.
 */
public class FacileLangEN extends JDialog
{
	/**
	 * Set to true only by the OK listener, before dispose, so it is final by the time setVisible
	 * returns.
	 */
	private boolean ok = false;
	private JComboBox cmbLang;

	public FacileLangEN()
	{
		setModal(true);
		setTitle(FacileParam.loadLanguage("dlgLangTitle"));
		setResizable(false);
		// Closing from the title bar disposes the dialog and leaves ok false.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The absolute layout below relies on this fixed 360 x 200 size, and showCentered reads it
		// back through getWidth and getHeight.
		setBounds(0, 0, 360, 200);
		getContentPane().setLayout(null);

		JLabel lblLang = new JLabel(FacileParam.loadLanguage("lblLang"));
		lblLang.setHorizontalAlignment(SwingConstants.LEFT);
		lblLang.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblLang.setFocusable(false);
		lblLang.setBounds(20, 15, 310, 20);
		getContentPane().add(lblLang);

		cmbLang = new JComboBox();
		// Each map in the list gives its shown name under the "language" key. An empty list leaves
		// the combo empty, and getLang then returns null.
		for (HashMap<String, String> lang : FacileParam.getLanguageFileList()) {
			cmbLang.addItem(lang.get("language"));
		}
		// An item not in the list leaves the first one selected.
		cmbLang.setSelectedItem(FacileParam.selectedLang);
		cmbLang.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbLang.setBounds(20, 45, 310, 26);
		getContentPane().add(cmbLang);

		JButton btnOk = new JButton(FacileParam.loadLanguage("btnEditNumOk"));
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok = true;
				dispose();
			}
		});
		btnOk.setFont(new Font("Tahoma", Font.BOLD, 16));
		btnOk.setBounds(20, 100, 145, 36);
		getContentPane().add(btnOk);

		JButton btnCancel = new JButton(FacileParam.loadLanguage("btnEditNumCancel"));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnCancel.setFont(new Font("Tahoma", Font.BOLD, 16));
		btnCancel.setBounds(185, 100, 145, 36);
		getContentPane().add(btnCancel);
	}

	public boolean isOk() {
		return ok;
	}

	public String getLang() {
		return (String) cmbLang.getSelectedItem();
	}

	/**
	 * Centres the dialog's current size inside r. For example, r.x = 100 with r.width = 800 and
	 * the 360-wide dialog gives x = 100 + (800 - 360) / 2 = 320.
	 */
	public void showCentered(Rectangle r) {
		setLocation(r.x + (r.width - getWidth()) / 2, r.y + (r.height - getHeight()) / 2);
	}
}
