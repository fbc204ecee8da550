import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Configuration page for the Modbus link, the log and the device clock. initPage loads the
 * controls from a FacileParam and savePage writes them back. The clock fields are not part of
 * FacileParam: the window fills them with setRTC and reads them with getRTC.
 */
public class FacileCfg4EN extends JPanel
{
	private FacileEventsInterface ev_handler;

	private JButton btnFactory;
	private JSpinner numMBaddr;
	private JComboBox cmbMBbaud;
	private JComboBox cmbMBparity;
	private JComboBox cmbMBstopBits;
	private JCheckBox chkLogEn;
	private JTextField txtLogFilename;
	private JSpinner numLogTc;
	/**
	 * Year, month, day, hour, minute, second: the order of registers 1000-1005.
	 */
	private JSpinner[] numRTC = new JSpinner[6];
	private JButton btnReadRTC;
	private JButton btnWriteRTC;
	private JButton btnSyncRTC;

	public FacileCfg4EN()
	{
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);

		JLabel lblMBaddr = new JLabel(FacileParam.loadLanguage("lblMBaddr"));
		lblMBaddr.setHorizontalAlignment(SwingConstants.LEFT);
		lblMBaddr.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMBaddr.setFocusable(false);
		lblMBaddr.setBounds(102, 73, 180, 20);
		add(lblMBaddr);

		numMBaddr = new JSpinner();
		numMBaddr.setModel(new SpinnerNumberModel(1, 1, 252, 1));
		numMBaddr.setOpaque(false);
		numMBaddr.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numMBaddr.setFocusTraversalKeysEnabled(false);
		numMBaddr.setBounds(102, 95, 82, 28);
		add(numMBaddr);

		JLabel lblMBbaud = new JLabel(FacileParam.loadLanguage("lblMBbaud"));
		lblMBbaud.setHorizontalAlignment(SwingConstants.LEFT);
		lblMBbaud.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMBbaud.setFocusable(false);
		lblMBbaud.setBounds(102, 131, 180, 20);
		add(lblMBbaud);

		cmbMBbaud = new JComboBox();
		// The index is the stored mbBaud value.
		cmbMBbaud.setModel(new DefaultComboBoxModel(FacileApp.baud_str));
		cmbMBbaud.setSelectedIndex(3);
		cmbMBbaud.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbMBbaud.setBounds(102, 153, 120, 22);
		add(cmbMBbaud);

		JLabel lblMBparity = new JLabel(FacileParam.loadLanguage("lblMBparity"));
		lblMBparity.setHorizontalAlignment(SwingConstants.LEFT);
		lblMBparity.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMBparity.setFocusable(false);
		lblMBparity.setBounds(102, 183, 180, 20);
		add(lblMBparity);

		cmbMBparity = new JComboBox();
		// The index is the stored mbParity value: none, even, odd.
		cmbMBparity.setModel(new DefaultComboBoxModel(new String[] {
				FacileParam.loadLanguage("cmbMBparity1"),
				FacileParam.loadLanguage("cmbMBparity2"),
				FacileParam.loadLanguage("cmbMBparity3")}));
		cmbMBparity.setSelectedIndex(0);
		cmbMBparity.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbMBparity.setBounds(102, 205, 120, 22);
		add(cmbMBparity);

		JLabel lblMBstopBits = new JLabel(FacileParam.loadLanguage("lblMBstopBits"));
		lblMBstopBits.setHorizontalAlignment(SwingConstants.LEFT);
		lblMBstopBits.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMBstopBits.setFocusable(false);
		lblMBstopBits.setBounds(102, 235, 180, 20);
		add(lblMBstopBits);

		cmbMBstopBits = new JComboBox();
		// The index is the stored mbStopBits value: 0 is one stop bit, 1 is two.
		cmbMBstopBits.setModel(new DefaultComboBoxModel(FacileApp.stopbits_str));
		cmbMBstopBits.setSelectedIndex(1);
		cmbMBstopBits.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbMBstopBits.setBounds(102, 257, 120, 22);
		add(cmbMBstopBits);

		chkLogEn = new JCheckBox(FacileParam.loadLanguage("chkLogEn"));
		chkLogEn.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkLogEn.setBackground(Color.WHITE);
		chkLogEn.setBounds(300, 73, 180, 23);
		add(chkLogEn);

		JLabel lblLogFilename = new JLabel(FacileParam.loadLanguage("lblLogFilename"));
		lblLogFilename.setHorizontalAlignment(SwingConstants.LEFT);
		lblLogFilename.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblLogFilename.setFocusable(false);
		lblLogFilename.setBounds(300, 105, 180, 20);
		add(lblLogFilename);

		txtLogFilename = new JTextField();
		txtLogFilename.setFont(new Font("Tahoma", Font.PLAIN, 18));
		txtLogFilename.setBounds(300, 127, 180, 28);
		add(txtLogFilename);

		JLabel lblLogTc = new JLabel(FacileParam.loadLanguage("lblLogTc"));
		lblLogTc.setHorizontalAlignment(SwingConstants.LEFT);
		lblLogTc.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblLogTc.setFocusable(false);
		lblLogTc.setBounds(300, 163, 180, 20);
		add(lblLogTc);

		numLogTc = new JSpinner();
		numLogTc.setModel(new SpinnerNumberModel(1, 1, 65535, 1));
		numLogTc.setOpaque(false);
		numLogTc.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numLogTc.setFocusTraversalKeysEnabled(false);
		numLogTc.setBounds(300, 185, 100, 28);
		add(numLogTc);

		JLabel lblRTC = new JLabel(FacileParam.loadLanguage("lblRTC"));
		lblRTC.setHorizontalAlignment(SwingConstants.LEFT);
		lblRTC.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblRTC.setFocusable(false);
		lblRTC.setBounds(500, 73, 235, 20);
		add(lblRTC);

		// Two rows of three fields: year, month, day above, hour, minute, second below. setValue
		// does not check the model bounds, so setRTC shows whatever the device answers.
		int[] rtcMin = {2000, 1, 1, 0, 0, 0};
		int[] rtcMax = {2099, 12, 31, 23, 59, 59};
		for (int i = 0; i < 6; i++) {
			JLabel lblRTCfield = new JLabel(FacileParam.loadLanguage("lblRTC" + (i + 1)));
			lblRTCfield.setHorizontalAlignment(SwingConstants.LEFT);
			lblRTCfield.setFont(new Font("Tahoma", Font.BOLD, 12));
			lblRTCfield.setFocusable(false);
			lblRTCfield.setBounds(500 + (i % 3) * 80, 97 + (i / 3) * 54, 75, 18);
			add(lblRTCfield);

			numRTC[i] = new JSpinner();
			numRTC[i].setModel(new SpinnerNumberModel(rtcMin[i], rtcMin[i], rtcMax[i], 1));
			// Pattern without grouping, so the year shows as 2024 and not 2,024.
			numRTC[i].setEditor(new JSpinner.NumberEditor(numRTC[i], "0"));
			numRTC[i].setOpaque(false);
			numRTC[i].setFont(new Font("Tahoma", Font.PLAIN, 16));
			numRTC[i].setFocusTraversalKeysEnabled(false);
			numRTC[i].setBounds(500 + (i % 3) * 80, 115 + (i / 3) * 54, 75, 28);
			add(numRTC[i]);
		}

		btnReadRTC = new JButton(FacileParam.loadLanguage("btnReadRTC"));
		btnReadRTC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ev_handler.executeEvent(FacileEventsEnum.FacileEvReadRTC);
			}
		});
		btnReadRTC.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnReadRTC.setBounds(500, 209, 235, 28);
		add(btnReadRTC);

		btnWriteRTC = new JButton(FacileParam.loadLanguage("btnWriteRTC"));
		btnWriteRTC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ev_handler.executeEvent(FacileEventsEnum.FacileEvWriteRTC);
			}
		});
		btnWriteRTC.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnWriteRTC.setBounds(500, 241, 235, 28);
		add(btnWriteRTC);

		btnSyncRTC = new JButton(FacileParam.loadLanguage("btnSyncRTC"));
		btnSyncRTC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ev_handler.executeEvent(FacileEventsEnum.FacileEvSyncWriteRTC);
			}
		});
		btnSyncRTC.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnSyncRTC.setBounds(500, 273, 235, 28);
		add(btnSyncRTC);

		btnFactory = new JButton(FacileParam.loadLanguage("btnFactory"));
		btnFactory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				defaultPage();
			}
		});
		btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnFactory.setBounds(306, 370, 161, 52);
		add(btnFactory);

		// Added last and sized to the whole panel, so it is painted beneath every other control.
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setBounds(0, 0, 774, 465);
		add(label);
	}

	public void setFacileEventHandler(FacileEventsInterface evh) {
		ev_handler = evh;
	}

	/**
	 * validateParam runs first, so every index is within its combo box and the strings and numbers
	 * within the spinner bounds.
	 */
	public void initPage(FacileParam fp) {
		fp.validateParam();
		numMBaddr.setValue(fp.mbAddr);
		cmbMBbaud.setSelectedIndex(fp.mbBaud);
		cmbMBparity.setSelectedIndex(fp.mbParity);
		cmbMBstopBits.setSelectedIndex(fp.mbStopBits);
		chkLogEn.setSelected(fp.log_en == 1);
		txtLogFilename.setText(fp.log_filename);
		numLogTc.setValue(fp.log_tc);
	}

	/**
	 * The log file name is cut to 15 characters, the length the device holds.
	 */
	public void savePage(FacileParam fp) {
		fp.mbAddr = ((Integer) numMBaddr.getValue()).intValue();
		fp.mbBaud = cmbMBbaud.getSelectedIndex();
		fp.mbParity = cmbMBparity.getSelectedIndex();
		fp.mbStopBits = cmbMBstopBits.getSelectedIndex();
		fp.log_en = chkLogEn.isSelected() ? 1 : 0;
		fp.log_filename = fp.forceStringLen(txtLogFilename.getText(), 15);
		fp.log_tc = ((Integer) numLogTc.getValue()).intValue();
	}

	/**
	 * Loads factory values into the controls only; the caller's FacileParam changes at savePage.
	 */
	private void defaultPage() {
		FacileParam fp = new FacileParam();
		fp.setFactoryDefault();
		initPage(fp);
	}

	/**
	 * The clock needs the device, so its fields and buttons are disabled offline.
	 */
	public void setOffline(boolean off) {
		for (int i = 0; i < 6; i++) {
			numRTC[i].setEnabled(!off);
		}
		btnReadRTC.setEnabled(!off);
		btnWriteRTC.setEnabled(!off);
		btnSyncRTC.setEnabled(!off);
	}

	/**
	 * Shows v[0..5]: year, month, day, hour, minute, second.
	 */
	public void setRTC(int[] v) {
		for (int i = 0; i < 6; i++) {
			numRTC[i].setValue(v[i]);
		}
	}

	/**
	 * Returns the six values shown, in the order of setRTC. Text typed in a field is committed
	 * first; text that is not a number within the field's bounds leaves the last valid value.
	 */
	public int[] getRTC() {
		int[] v = new int[6];
		for (int i = 0; i < 6; i++) {
			try {
				numRTC[i].commitEdit();
			} catch (ParseException e) {
			}
			v[i] = ((Integer) numRTC[i].getValue()).intValue();
		}
		return v;
	}
}
