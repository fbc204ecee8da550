import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Modal editor for one value of the test page. The caller sets the description, the decimals and
 * the value with its bounds, shows the dialog, then reads isOk and getValore once setVisible
 * returns.
 */
public class FacileEditNumIT extends JDialog
{
	private boolean ok = false;
	private int precisione = 0;
	private JLabel lblDescrizione;
	private JSpinner numValore;

	public FacileEditNumIT()
	{
		setModal(true);
		setTitle(FacileParam.loadLanguage("boxAppTitle"));
		setResizable(false);
		// Closing from the title bar disposes the dialog and leaves ok false.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(0, 0, 420, 220);
		getContentPane().setLayout(null);

		lblDescrizione = new JLabel("");
		lblDescrizione.setHorizontalAlignment(SwingConstants.LEFT);
		lblDescrizione.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblDescrizione.setFocusable(false);
		lblDescrizione.setBounds(20, 15, 370, 40);
		getContentPane().add(lblDescrizione);

		numValore = new JSpinner();
		numValore.setModel(new SpinnerNumberModel(new Float(0), null, null, new Float(1)));
		numValore.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numValore.setBounds(20, 65, 370, 32);
		getContentPane().add(numValore);

		JButton btnOk = new JButton(FacileParam.loadLanguage("btnEditNumOk"));
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Takes the typed text. Text outside the bounds, or not a number, throws and the
				// last valid value stays.
				try {
					numValore.commitEdit();
				} catch (ParseException ex) {
				}
				ok = true;
				dispose();
			}
		});
		btnOk.setFont(new Font("Tahoma", Font.BOLD, 16));
		btnOk.setBounds(20, 120, 175, 36);
		getContentPane().add(btnOk);

		JButton btnCancel = new JButton(FacileParam.loadLanguage("btnEditNumCancel"));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnCancel.setFont(new Font("Tahoma", Font.BOLD, 16));
		btnCancel.setBounds(215, 120, 175, 36);
		getContentPane().add(btnCancel);
	}

	public void setDescrizione(String s) {
		lblDescrizione.setText(s);
	}

	/**
	 * Number of decimals shown; the step is 10^-p. Must be called before setValore.
	 */
	public void setPrecisione(int p) {
		precisione = p;
	}

	/**
	 * A value outside min..max is brought to the nearest bound. The model bounds make the
	 * spinner refuse typed values outside them.
	 */
	public void setValore(float value, float min, float max) {
		if (value < min) value = min;
		if (value > max) value = max;
		numValore.setModel(new SpinnerNumberModel(new Float(value), new Float(min), new Float(max),
				new Float((float) Math.pow(10, -precisione))));
		String pattern = "0";
		if (precisione > 0) pattern = "0." + "0".repeat(precisione);
		numValore.setEditor(new JSpinner.NumberEditor(numValore, pattern));
	}

	public float getValore() {
		return ((Number) numValore.getValue()).floatValue();
	}

	public boolean isOk() {
		return ok;
	}

	public void showCentered(Rectangle r) {
		setLocation(r.x + (r.width - getWidth()) / 2, r.y + (r.height - getHeight()) / 2);
	}
}
