/*
 * A fixed-layout Swing panel that shows a device's live measurements and status flags, and
 * collects one pending write request from the user. The constructor places every label and flag
 * square at absolute pixel positions over a full-size background image. setValori fills the labels
 * from an int register array, converting values through fapp.modbus_lsw_to_float and decoding a
 * status word into colored flags. Clicking an editable label calls modificaNumero with a fixed
 * index; it either toggles the digital output or opens a FacileEditNumIT dialog seeded from the
 * label's current text. A confirmed change is stored in the single write slot (write_pend,
 * write_source, write_val), which callers read through the getters and clear with
 * resetWritePending. modificaNumero depends on last_dout and last_aout, so setValori should have
 * run at least once before the user clicks.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileTestIT extends JPanel {
	/**
	 * Stored by setFacileEventHandler; no other method in this class reads it.
	 */
	private FacileEventsInterface ev_handler;
	private JPanel pnlFailRtc;
	private JLabel lblVmin;
	private JPanel pnlAllarme;
	private JLabel lblTensione;
	private JLabel lblFailHw;
	private JLabel lblAllarme;
	private JLabel lblCorrente;
	private JPanel pnlFailLog;
	private JLabel lblFailLog;
	private JProgressBar pBar;
	private JLabel lblFailRtc;
	private JPanel pnlFailHw;
	private JLabel lblAout;
	private JLabel lblDout;
	private JLabel lblAoutUM;
	private JPanel pnlOR;
	private JPanel pnlUR;
	private JPanel pnlFailEeprom;
	private JLabel lblComm;
	private JLabel lblEpmis;
	private JLabel lblWmis;
	private JLabel lblVmax;
	private JLabel lblVpk;
	private JLabel lblVAmis;
	private JLabel lblVARmis;
	private JLabel lblWmin;
	private JLabel lblImax;
	private JLabel lblImis;
	private JLabel lblIpk;
	private JLabel lblWmax;
	private JLabel lblFmax;
	private JLabel lblcosmis;
	private JLabel lblVARmin;
	private JLabel lblEmis;
	private JLabel lblEnmis;
	private JLabel lblVARmax;
	private JLabel lblVmis;
	private JLabel lblVAmin;
	private JLabel lblImin;
	private JLabel lblcosmax;
	private JLabel lblFmin;
	private JLabel lblVAmax;
	private JLabel lblcosmin;
	private JLabel lblFmis;
	
	/**
	 * Supplies modbus_lsw_to_float, which setValori calls with the register array and a start
	 * index to get each displayed float.
	 */
	private FacileApp fapp;
	
	/**
	 * Pending-write flag. modificaNumero sets it to 1 when a value is confirmed or the digital
	 * output is toggled, and only resetWritePending sets it back to 0.
	 */
	private int write_pend;
	/**
	 * The modificaNumero index of the last requested write: 0 to 20 for the threshold and energy
	 * labels, 100 for the digital output, 101 for the analog output.
	 */
	private int write_source;
	/**
	 * Value of the last requested write. For index 100 it is 0 or 1; otherwise it is whatever the
	 * edit dialog returned.
	 */
	private float write_val;
	/**
	 * Holds the unit selector bit (0 or 1) decoded by setValori, not the analog output value.
	 * modificaNumero uses it to choose the 0..10000 or 0..20000 range.
	 */
	private int last_aout;
	/**
	 * Digital output state from status bit 0x20 at the last setValori call; a click on lblDout
	 * requests the opposite of this value.
	 */
	private boolean last_dout;
	

	/**
	 * Owning frame; its bounds are passed to the edit dialog so the dialog opens centered over it.
	 */
	private JFrame jf;

	private JLabel lblTHDmin;

	private JLabel lblTHDmax;

	private JLabel lblTHDmis;

	private JLabel lblEnergia;

	private JLabel lblCosphi;

	private JLabel lblVavg;

	private JLabel lblIavg;

	/**
	 * Builds the whole panel in one pass. Each label is created, styled, given bounds and added,
	 * and the background image is added last. Nothing here reads device data: the value labels
	 * keep their initial text and red background until setValori and setNoCommunication are
	 * called.
	 */
	public FacileTestIT(FacileApp fap, JFrame ff) {


		super();

			setBounds(new Rectangle(0, 0, 774, 465));
			setBorder(new LineBorder(new Color(0, 0, 0)));
			// With a null layout, each setBounds call is the final pixel position inside the
			// 774x465 area. Moving a label means editing its coordinates so that it still lines up
			// with the background image.
			setLayout(null);

			fapp = fap;
			jf = ff;
			
			// Row captions sit in a column at x=77, 150 px wide. Rows are 25 px apart, starting at
			// y=61 (voltage), then 86 (current), 111, 136, and so on.
			lblTensione = new JLabel("Tensione [V]");
			lblTensione.setVerifyInputWhenFocusTarget(false);
			lblTensione.setRequestFocusEnabled(false);
			lblTensione.setHorizontalAlignment(SwingConstants.LEFT);
			lblTensione.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblTensione.setFocusable(false);
			lblTensione.setBounds(77, 61, 150, 20);
			add(lblTensione);
			
			lblCorrente = new JLabel("Corrente [mA]");
			lblCorrente.setVerifyInputWhenFocusTarget(false);
			lblCorrente.setRequestFocusEnabled(false);
			lblCorrente.setHorizontalAlignment(SwingConstants.LEFT);
			lblCorrente.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblCorrente.setFocusable(false);
			lblCorrente.setBounds(77, 86, 150, 20);
			add(lblCorrente);
			
			// Status squares are 15x15 at x=516, each with a caption at x=541 and y about 3 px
			// higher. All start red; setFlag turns a square green when its status bit is clear.
			pnlAllarme = new JPanel();
			pnlAllarme.setBorder(new LineBorder(new Color(0, 0, 0)));
			pnlAllarme.setBackground(Color.RED);
			pnlAllarme.setBounds(516, 201, 15, 15);
			add(pnlAllarme);
			
			lblAllarme = new JLabel("ALLARME");
			lblAllarme.setVerifyInputWhenFocusTarget(false);
			lblAllarme.setRequestFocusEnabled(false);
			lblAllarme.setHorizontalAlignment(SwingConstants.LEFT);
			lblAllarme.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblAllarme.setFocusable(false);
			lblAllarme.setBounds(541, 198, 151, 20);
			add(lblAllarme);
			
			lblFailHw = new JLabel("FAIL HW");
			lblFailHw.setVerifyInputWhenFocusTarget(false);
			lblFailHw.setRequestFocusEnabled(false);
			lblFailHw.setHorizontalAlignment(SwingConstants.LEFT);
			lblFailHw.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblFailHw.setFocusable(false);
			lblFailHw.setBounds(541, 224, 151, 20);
			add(lblFailHw);
			
			lblFailLog = new JLabel("FAIL LOG");
			lblFailLog.setVerifyInputWhenFocusTarget(false);
			lblFailLog.setRequestFocusEnabled(false);
			lblFailLog.setHorizontalAlignment(SwingConstants.LEFT);
			lblFailLog.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblFailLog.setFocusable(false);
			lblFailLog.setBounds(541, 250, 151, 20);
			add(lblFailLog);
			
			lblFailRtc = new JLabel("FAIL RTC");
			lblFailRtc.setVerifyInputWhenFocusTarget(false);
			lblFailRtc.setRequestFocusEnabled(false);
			lblFailRtc.setHorizontalAlignment(SwingConstants.LEFT);
			lblFailRtc.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblFailRtc.setFocusable(false);
			lblFailRtc.setBounds(541, 276, 151, 20);
			add(lblFailRtc);
			
			pnlFailHw = new JPanel();
			pnlFailHw.setBorder(new LineBorder(new Color(0, 0, 0)));
			pnlFailHw.setBackground(Color.RED);
			pnlFailHw.setBounds(516, 227, 15, 15);
			add(pnlFailHw);
			
			pnlFailLog = new JPanel();
			pnlFailLog.setBorder(new LineBorder(new Color(0, 0, 0)));
			pnlFailLog.setBackground(Color.RED);
			pnlFailLog.setBounds(516, 253, 15, 15);
			add(pnlFailLog);
			
			pnlFailRtc = new JPanel();
			pnlFailRtc.setBorder(new LineBorder(new Color(0, 0, 0)));
			pnlFailRtc.setBackground(Color.RED);
			pnlFailRtc.setBounds(516, 279, 15, 15);
			add(pnlFailRtc);
			
			// Editable threshold label: a click passes index 0 to modificaNumero, which parses
			// this label's text back into a number. The text therefore has to stay in a format
			// NumberFormat can read.
			lblVmin = new JLabel("123.5");
			lblVmin.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblVmin.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(0);
				}
			});
			lblVmin.setOpaque(true);
			lblVmin.setIcon(null);
			lblVmin.setDisabledIcon(null);
			// setBackground only shows because setOpaque(true) was called above. The red start
			// color stays until setNoCommunication(false) paints these value labels white.
			lblVmin.setBackground(Color.RED);
			lblVmin.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblVmin.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblVmin.setVerifyInputWhenFocusTarget(false);
			lblVmin.setRequestFocusEnabled(false);
			lblVmin.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVmin.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblVmin.setFocusable(false);
			lblVmin.setBounds(226, 61, 58, 20);
			add(lblVmin);
			
			// Step indicator moved by setPbar and avanzamento. It uses JProgressBar's default
			// 0..100 range.
			pBar = new JProgressBar();
			pBar.setForeground(Color.GREEN);
			pBar.setBounds(314, 386, 146, 14);
			add(pBar);
			
			// Unlike the hard-coded captions, this caption's text comes from
			// FacileParam.loadLanguage using a key.
			JLabel lblPotenzaReattiva = new JLabel(FacileParam.loadLanguage("lblReactPower"));
			lblPotenzaReattiva.setVerifyInputWhenFocusTarget(false);
			lblPotenzaReattiva.setRequestFocusEnabled(false);
			lblPotenzaReattiva.setHorizontalAlignment(SwingConstants.LEFT);
			lblPotenzaReattiva.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblPotenzaReattiva.setFocusable(false);
			lblPotenzaReattiva.setBounds(77, 136, 150, 20);
			add(lblPotenzaReattiva);
			
			JLabel lblPotenzaAttiva = new JLabel(FacileParam.loadLanguage("lblActivePower"));
			lblPotenzaAttiva.setVerifyInputWhenFocusTarget(false);
			lblPotenzaAttiva.setRequestFocusEnabled(false);
			lblPotenzaAttiva.setHorizontalAlignment(SwingConstants.LEFT);
			lblPotenzaAttiva.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblPotenzaAttiva.setFocusable(false);
			lblPotenzaAttiva.setBounds(77, 111, 150, 20);
			add(lblPotenzaAttiva);
			
			JLabel lblPotenzaApparente = new JLabel(FacileParam.loadLanguage("lblAppPower"));
			lblPotenzaApparente.setVerifyInputWhenFocusTarget(false);
			lblPotenzaApparente.setRequestFocusEnabled(false);
			lblPotenzaApparente.setHorizontalAlignment(SwingConstants.LEFT);
			lblPotenzaApparente.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblPotenzaApparente.setFocusable(false);
			lblPotenzaApparente.setBounds(77, 161, 150, 20);
			add(lblPotenzaApparente);
			
			JLabel lblCosphi = new JLabel(FacileParam.loadLanguage("lblCosphi"));
			lblCosphi.setVerifyInputWhenFocusTarget(false);
			lblCosphi.setRequestFocusEnabled(false);
			lblCosphi.setHorizontalAlignment(SwingConstants.LEFT);
			lblCosphi.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblCosphi.setFocusable(false);
			lblCosphi.setBounds(77, 186, 150, 20);
			add(lblCosphi);
			
			JLabel lblUscitaDigitale = new JLabel(FacileParam.loadLanguage("lblUscitaDigitale"));
			lblUscitaDigitale.setVerifyInputWhenFocusTarget(false);
			lblUscitaDigitale.setRequestFocusEnabled(false);
			lblUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
			lblUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblUscitaDigitale.setFocusable(false);
			lblUscitaDigitale.setBounds(77, 336, 150, 20);
			add(lblUscitaDigitale);
			
			pnlOR = new JPanel();
			pnlOR.setBorder(new LineBorder(new Color(0, 0, 0)));
			pnlOR.setBackground(Color.RED);
			pnlOR.setBounds(516, 144, 15, 15);
			add(pnlOR);
			
			JLabel lblOverrange = new JLabel("OVER RANGE");
			lblOverrange.setVerifyInputWhenFocusTarget(false);
			lblOverrange.setRequestFocusEnabled(false);
			lblOverrange.setHorizontalAlignment(SwingConstants.LEFT);
			lblOverrange.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblOverrange.setFocusable(false);
			lblOverrange.setBounds(541, 141, 151, 20);
			add(lblOverrange);
			
			pnlUR = new JPanel();
			pnlUR.setBorder(new LineBorder(new Color(0, 0, 0)));
			pnlUR.setBackground(Color.RED);
			pnlUR.setBounds(516, 170, 15, 15);
			add(pnlUR);
			
			JLabel lblUnderrange = new JLabel("UNDER RANGE");
			lblUnderrange.setVerifyInputWhenFocusTarget(false);
			lblUnderrange.setRequestFocusEnabled(false);
			lblUnderrange.setHorizontalAlignment(SwingConstants.LEFT);
			lblUnderrange.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblUnderrange.setFocusable(false);
			lblUnderrange.setBounds(541, 167, 151, 20);
			add(lblUnderrange);
			
			pnlFailEeprom = new JPanel();
			pnlFailEeprom.setBorder(new LineBorder(new Color(0, 0, 0)));
			pnlFailEeprom.setBackground(Color.RED);
			pnlFailEeprom.setBounds(516, 308, 15, 15);
			add(pnlFailEeprom);
			
			JLabel lblFailEeprom = new JLabel("FAIL EEPROM");
			lblFailEeprom.setVerifyInputWhenFocusTarget(false);
			lblFailEeprom.setRequestFocusEnabled(false);
			lblFailEeprom.setHorizontalAlignment(SwingConstants.LEFT);
			lblFailEeprom.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblFailEeprom.setFocusable(false);
			lblFailEeprom.setBounds(541, 305, 151, 20);
			add(lblFailEeprom);
			
			lblEnergia = new JLabel("Energia [Wh]");
			lblEnergia.setVerifyInputWhenFocusTarget(false);
			lblEnergia.setRequestFocusEnabled(false);
			lblEnergia.setHorizontalAlignment(SwingConstants.LEFT);
			lblEnergia.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblEnergia.setFocusable(false);
			lblEnergia.setBounds(77, 211, 150, 20);
			add(lblEnergia);
			
			// Digital output indicator. Index 100 makes modificaNumero toggle the output directly
			// without opening a dialog; setDigitalOnOff later rewrites the text and color.
			lblDout = new JLabel("OFF");
			lblDout.setToolTipText("Fare click con il mouse per modificare il valore");
			lblDout.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					modificaNumero(100);
				}
			});
			lblDout.setVerifyInputWhenFocusTarget(false);
			lblDout.setRequestFocusEnabled(false);
			lblDout.setOpaque(true);
			lblDout.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblDout.setHorizontalAlignment(SwingConstants.CENTER);
			lblDout.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblDout.setFocusable(false);
			lblDout.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblDout.setBackground(Color.RED);
			lblDout.setBounds(313, 336, 107, 20);
			add(lblDout);
			
			// Analog output value. Index 101 opens the dialog with an integer range that depends
			// on the unit bit saved in last_aout.
			lblAout = new JLabel("123.5");
			lblAout.setToolTipText("Fare click con il mouse per modificare il valore");
			lblAout.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(101);
				}
			});
			lblAout.setVerifyInputWhenFocusTarget(false);
			lblAout.setRequestFocusEnabled(false);
			lblAout.setOpaque(true);
			lblAout.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblAout.setHorizontalAlignment(SwingConstants.RIGHT);
			lblAout.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblAout.setFocusable(false);
			lblAout.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblAout.setBackground(Color.RED);
			lblAout.setBounds(313, 361, 107, 20);
			add(lblAout);
			
			JLabel lblUscitaAnalogica = new JLabel("USCITA ANALOGICA");
			lblUscitaAnalogica.setVerifyInputWhenFocusTarget(false);
			lblUscitaAnalogica.setRequestFocusEnabled(false);
			lblUscitaAnalogica.setHorizontalAlignment(SwingConstants.LEFT);
			lblUscitaAnalogica.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblUscitaAnalogica.setFocusable(false);
			lblUscitaAnalogica.setBounds(77, 361, 151, 20);
			add(lblUscitaAnalogica);
			
			// Unit caption beside the analog output; setValori sets it to one of two strings
			// chosen by bit 0x8000 of regs[7].
			lblAoutUM = new JLabel("UM");
			lblAoutUM.setVerifyInputWhenFocusTarget(false);
			lblAoutUM.setRequestFocusEnabled(false);
			lblAoutUM.setHorizontalAlignment(SwingConstants.LEFT);
			lblAoutUM.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblAoutUM.setFocusable(false);
			lblAoutUM.setBounds(228, 361, 52, 20);
			add(lblAoutUM);
			
			// Communication status line spanning almost the full panel width; setCommString
			// replaces its initial text.
			lblComm = new JLabel("UNDER RANGE");
			lblComm.setVerifyInputWhenFocusTarget(false);
			lblComm.setRequestFocusEnabled(false);
			lblComm.setHorizontalAlignment(SwingConstants.CENTER);
			lblComm.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblComm.setFocusable(false);
			lblComm.setBounds(77, 401, 604, 20);
			add(lblComm);
			
			JLabel lblEnergiaPos = new JLabel("Energia Pos. [Wh]");
			lblEnergiaPos.setVerifyInputWhenFocusTarget(false);
			lblEnergiaPos.setRequestFocusEnabled(false);
			lblEnergiaPos.setHorizontalAlignment(SwingConstants.LEFT);
			lblEnergiaPos.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblEnergiaPos.setFocusable(false);
			lblEnergiaPos.setBounds(77, 236, 150, 20);
			add(lblEnergiaPos);
			
			JLabel lblEnergiaNegkwh = new JLabel("Energia Neg. [Wh]");
			lblEnergiaNegkwh.setVerifyInputWhenFocusTarget(false);
			lblEnergiaNegkwh.setRequestFocusEnabled(false);
			lblEnergiaNegkwh.setHorizontalAlignment(SwingConstants.LEFT);
			lblEnergiaNegkwh.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblEnergiaNegkwh.setFocusable(false);
			lblEnergiaNegkwh.setBounds(77, 261, 150, 20);
			add(lblEnergiaNegkwh);
			
			JLabel lblFrequenza = new JLabel("Frequenza [Hz]");
			lblFrequenza.setVerifyInputWhenFocusTarget(false);
			lblFrequenza.setRequestFocusEnabled(false);
			lblFrequenza.setHorizontalAlignment(SwingConstants.LEFT);
			lblFrequenza.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblFrequenza.setFocusable(false);
			lblFrequenza.setBounds(77, 286, 150, 20);
			add(lblFrequenza);
			
			// Column headers at y=40 sit above the value columns. Those columns start at x=226,
			// 294, 362, 430 and 498, each 58 px wide with a 10 px gap (226+58+10=294).
			JLabel lblMin = new JLabel("MIN");
			lblMin.setVerifyInputWhenFocusTarget(false);
			lblMin.setRequestFocusEnabled(false);
			lblMin.setHorizontalAlignment(SwingConstants.LEFT);
			lblMin.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblMin.setFocusable(false);
			lblMin.setBounds(237, 40, 36, 20);
			add(lblMin);
			
			JLabel lblMax = new JLabel("MAX");
			lblMax.setVerifyInputWhenFocusTarget(false);
			lblMax.setRequestFocusEnabled(false);
			lblMax.setHorizontalAlignment(SwingConstants.LEFT);
			lblMax.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblMax.setFocusable(false);
			lblMax.setBounds(373, 40, 36, 20);
			add(lblMax);
			
			// Measured-value column: no mouse listener, so this label is display-only.
			lblVmis = new JLabel("123.5");
			lblVmis.setVerifyInputWhenFocusTarget(false);
			lblVmis.setRequestFocusEnabled(false);
			lblVmis.setOpaque(true);
			lblVmis.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblVmis.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVmis.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblVmis.setFocusable(false);
			lblVmis.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblVmis.setBackground(Color.RED);
			lblVmis.setBounds(294, 61, 58, 20);
			add(lblVmis);
			
			lblVmax = new JLabel("123.5");
			lblVmax.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblVmax.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(1);
				}
			});
			lblVmax.setVerifyInputWhenFocusTarget(false);
			lblVmax.setRequestFocusEnabled(false);
			lblVmax.setOpaque(true);
			lblVmax.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblVmax.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVmax.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblVmax.setFocusable(false);
			lblVmax.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblVmax.setBackground(Color.RED);
			lblVmax.setBounds(362, 61, 58, 20);
			add(lblVmax);
			
			JLabel lblMis = new JLabel("MIS.");
			lblMis.setVerifyInputWhenFocusTarget(false);
			lblMis.setRequestFocusEnabled(false);
			lblMis.setHorizontalAlignment(SwingConstants.LEFT);
			lblMis.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblMis.setFocusable(false);
			lblMis.setBounds(305, 40, 36, 20);
			add(lblMis);
			
			// Peak voltage cell: it is clickable (index 14) but has no tooltip, unlike the min/max
			// cells.
			lblVpk = new JLabel("123.5");
			lblVpk.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(14);
				}
			});
			lblVpk.setVerifyInputWhenFocusTarget(false);
			lblVpk.setRequestFocusEnabled(false);
			lblVpk.setOpaque(true);
			lblVpk.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblVpk.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVpk.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblVpk.setFocusable(false);
			lblVpk.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblVpk.setBackground(Color.RED);
			lblVpk.setBounds(430, 61, 58, 20);
			add(lblVpk);
			
			JLabel lblPicco = new JLabel("PICCO");
			lblPicco.setVerifyInputWhenFocusTarget(false);
			lblPicco.setRequestFocusEnabled(false);
			lblPicco.setHorizontalAlignment(SwingConstants.LEFT);
			lblPicco.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblPicco.setFocusable(false);
			lblPicco.setBounds(434, 40, 50, 20);
			add(lblPicco);
			
			lblImin = new JLabel("123.5");
			lblImin.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblImin.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(2);
				}
			});
			lblImin.setVerifyInputWhenFocusTarget(false);
			lblImin.setRequestFocusEnabled(false);
			lblImin.setOpaque(true);
			lblImin.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblImin.setHorizontalAlignment(SwingConstants.RIGHT);
			lblImin.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblImin.setFocusable(false);
			lblImin.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblImin.setBackground(Color.RED);
			lblImin.setBounds(226, 86, 58, 20);
			add(lblImin);
			
			lblImis = new JLabel("123.5");
			lblImis.setVerifyInputWhenFocusTarget(false);
			lblImis.setRequestFocusEnabled(false);
			lblImis.setOpaque(true);
			lblImis.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblImis.setHorizontalAlignment(SwingConstants.RIGHT);
			lblImis.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblImis.setFocusable(false);
			lblImis.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblImis.setBackground(Color.RED);
			lblImis.setBounds(294, 86, 58, 20);
			add(lblImis);
			
			lblImax = new JLabel("123.5");
			lblImax.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblImax.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(3);
				}
			});
			lblImax.setVerifyInputWhenFocusTarget(false);
			lblImax.setRequestFocusEnabled(false);
			lblImax.setOpaque(true);
			lblImax.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblImax.setHorizontalAlignment(SwingConstants.RIGHT);
			lblImax.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblImax.setFocusable(false);
			lblImax.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblImax.setBackground(Color.RED);
			lblImax.setBounds(362, 86, 58, 20);
			add(lblImax);
			
			lblIpk = new JLabel("123.5");
			lblIpk.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(15);
				}
			});
			lblIpk.setVerifyInputWhenFocusTarget(false);
			lblIpk.setRequestFocusEnabled(false);
			lblIpk.setOpaque(true);
			lblIpk.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblIpk.setHorizontalAlignment(SwingConstants.RIGHT);
			lblIpk.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblIpk.setFocusable(false);
			lblIpk.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblIpk.setBackground(Color.RED);
			lblIpk.setBounds(430, 86, 58, 20);
			add(lblIpk);
			
			lblWmin = new JLabel("123.5");
			lblWmin.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblWmin.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(4);
				}
			});
			lblWmin.setVerifyInputWhenFocusTarget(false);
			lblWmin.setRequestFocusEnabled(false);
			lblWmin.setOpaque(true);
			lblWmin.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblWmin.setHorizontalAlignment(SwingConstants.RIGHT);
			lblWmin.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblWmin.setFocusable(false);
			lblWmin.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblWmin.setBackground(Color.RED);
			lblWmin.setBounds(226, 111, 58, 20);
			add(lblWmin);
			
			lblWmis = new JLabel("123.5");
			lblWmis.setVerifyInputWhenFocusTarget(false);
			lblWmis.setRequestFocusEnabled(false);
			lblWmis.setOpaque(true);
			lblWmis.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblWmis.setHorizontalAlignment(SwingConstants.RIGHT);
			lblWmis.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblWmis.setFocusable(false);
			lblWmis.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblWmis.setBackground(Color.RED);
			lblWmis.setBounds(294, 111, 58, 20);
			add(lblWmis);
			
			lblWmax = new JLabel("123.5");
			lblWmax.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblWmax.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(5);
				}
			});
			lblWmax.setVerifyInputWhenFocusTarget(false);
			lblWmax.setRequestFocusEnabled(false);
			lblWmax.setOpaque(true);
			lblWmax.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblWmax.setHorizontalAlignment(SwingConstants.RIGHT);
			lblWmax.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblWmax.setFocusable(false);
			lblWmax.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblWmax.setBackground(Color.RED);
			lblWmax.setBounds(362, 111, 58, 20);
			add(lblWmax);
			
			lblVARmin = new JLabel("123.5");
			lblVARmin.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblVARmin.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(6);
				}
			});
			lblVARmin.setVerifyInputWhenFocusTarget(false);
			lblVARmin.setRequestFocusEnabled(false);
			lblVARmin.setOpaque(true);
			lblVARmin.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblVARmin.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVARmin.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblVARmin.setFocusable(false);
			lblVARmin.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblVARmin.setBackground(Color.RED);
			lblVARmin.setBounds(226, 136, 58, 20);
			add(lblVARmin);
			
			lblVARmis = new JLabel("123.5");
			lblVARmis.setVerifyInputWhenFocusTarget(false);
			lblVARmis.setRequestFocusEnabled(false);
			lblVARmis.setOpaque(true);
			lblVARmis.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblVARmis.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVARmis.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblVARmis.setFocusable(false);
			lblVARmis.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblVARmis.setBackground(Color.RED);
			lblVARmis.setBounds(294, 136, 58, 20);
			add(lblVARmis);
			
			lblVARmax = new JLabel("123.5");
			lblVARmax.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblVARmax.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(7);
				}
			});
			lblVARmax.setVerifyInputWhenFocusTarget(false);
			lblVARmax.setRequestFocusEnabled(false);
			lblVARmax.setOpaque(true);
			lblVARmax.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblVARmax.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVARmax.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblVARmax.setFocusable(false);
			lblVARmax.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblVARmax.setBackground(Color.RED);
			lblVARmax.setBounds(362, 136, 58, 20);
			add(lblVARmax);
			
			lblVAmin = new JLabel("123.5");
			lblVAmin.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblVAmin.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(8);
				}
			});
			lblVAmin.setVerifyInputWhenFocusTarget(false);
			lblVAmin.setRequestFocusEnabled(false);
			lblVAmin.setOpaque(true);
			lblVAmin.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblVAmin.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVAmin.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblVAmin.setFocusable(false);
			lblVAmin.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblVAmin.setBackground(Color.RED);
			lblVAmin.setBounds(226, 161, 58, 20);
			add(lblVAmin);
			
			lblVAmis = new JLabel("123.5");
			lblVAmis.setVerifyInputWhenFocusTarget(false);
			lblVAmis.setRequestFocusEnabled(false);
			lblVAmis.setOpaque(true);
			lblVAmis.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblVAmis.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVAmis.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblVAmis.setFocusable(false);
			lblVAmis.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblVAmis.setBackground(Color.RED);
			lblVAmis.setBounds(294, 161, 58, 20);
			add(lblVAmis);
			
			lblVAmax = new JLabel("123.5");
			lblVAmax.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblVAmax.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(9);
				}
			});
			lblVAmax.setVerifyInputWhenFocusTarget(false);
			lblVAmax.setRequestFocusEnabled(false);
			lblVAmax.setOpaque(true);
			lblVAmax.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblVAmax.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVAmax.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblVAmax.setFocusable(false);
			lblVAmax.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblVAmax.setBackground(Color.RED);
			lblVAmax.setBounds(362, 161, 58, 20);
			add(lblVAmax);
			
			lblcosmin = new JLabel("123.5");
			lblcosmin.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblcosmin.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(10);
				}
			});
			lblcosmin.setVerifyInputWhenFocusTarget(false);
			lblcosmin.setRequestFocusEnabled(false);
			lblcosmin.setOpaque(true);
			lblcosmin.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblcosmin.setHorizontalAlignment(SwingConstants.RIGHT);
			lblcosmin.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblcosmin.setFocusable(false);
			lblcosmin.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblcosmin.setBackground(Color.RED);
			lblcosmin.setBounds(226, 186, 58, 20);
			add(lblcosmin);
			
			lblcosmis = new JLabel("123.5");
			lblcosmis.setVerifyInputWhenFocusTarget(false);
			lblcosmis.setRequestFocusEnabled(false);
			lblcosmis.setOpaque(true);
			lblcosmis.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblcosmis.setHorizontalAlignment(SwingConstants.RIGHT);
			lblcosmis.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblcosmis.setFocusable(false);
			lblcosmis.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblcosmis.setBackground(Color.RED);
			lblcosmis.setBounds(294, 186, 58, 20);
			add(lblcosmis);
			
			lblcosmax = new JLabel("123.5");
			lblcosmax.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblcosmax.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(11);
				}
			});
			lblcosmax.setVerifyInputWhenFocusTarget(false);
			lblcosmax.setRequestFocusEnabled(false);
			lblcosmax.setOpaque(true);
			lblcosmax.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblcosmax.setHorizontalAlignment(SwingConstants.RIGHT);
			lblcosmax.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblcosmax.setFocusable(false);
			lblcosmax.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblcosmax.setBackground(Color.RED);
			lblcosmax.setBounds(362, 186, 58, 20);
			add(lblcosmax);
			
			// Energy values span 146 px from x=252 instead of using the 58 px columns. Their %.3g
			// text can switch to exponent form, which needs the extra width.
			lblEmis = new JLabel("123.5");
			lblEmis.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblEmis.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(18);
				}
			});
			lblEmis.setVerifyInputWhenFocusTarget(false);
			lblEmis.setRequestFocusEnabled(false);
			lblEmis.setOpaque(true);
			lblEmis.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblEmis.setHorizontalAlignment(SwingConstants.RIGHT);
			lblEmis.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblEmis.setFocusable(false);
			lblEmis.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblEmis.setBackground(Color.RED);
			lblEmis.setBounds(252, 211, 146, 20);
			add(lblEmis);
			
			lblEpmis = new JLabel("123.5");
			lblEpmis.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblEpmis.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(19);
				}
			});
			lblEpmis.setVerifyInputWhenFocusTarget(false);
			lblEpmis.setRequestFocusEnabled(false);
			lblEpmis.setOpaque(true);
			lblEpmis.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblEpmis.setHorizontalAlignment(SwingConstants.RIGHT);
			lblEpmis.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblEpmis.setFocusable(false);
			lblEpmis.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblEpmis.setBackground(Color.RED);
			lblEpmis.setBounds(252, 236, 146, 20);
			add(lblEpmis);
			
			lblEnmis = new JLabel("123.5");
			lblEnmis.setToolTipText("Per cambiare il valore premere il tasto sinistro del mouse");
			lblEnmis.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(20);
				}
			});
			lblEnmis.setVerifyInputWhenFocusTarget(false);
			lblEnmis.setRequestFocusEnabled(false);
			lblEnmis.setOpaque(true);
			lblEnmis.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblEnmis.setHorizontalAlignment(SwingConstants.RIGHT);
			lblEnmis.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblEnmis.setFocusable(false);
			lblEnmis.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblEnmis.setBackground(Color.RED);
			lblEnmis.setBounds(252, 261, 146, 20);
			add(lblEnmis);
			
			// Frequency limits are clickable (indices 12 and 13) but have no tooltip.
			lblFmin = new JLabel("123.5");
			lblFmin.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(12);
				}
			});
			lblFmin.setVerifyInputWhenFocusTarget(false);
			lblFmin.setRequestFocusEnabled(false);
			lblFmin.setOpaque(true);
			lblFmin.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblFmin.setHorizontalAlignment(SwingConstants.RIGHT);
			lblFmin.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblFmin.setFocusable(false);
			lblFmin.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblFmin.setBackground(Color.RED);
			lblFmin.setBounds(226, 286, 58, 20);
			add(lblFmin);
			
			lblFmis = new JLabel("123.5");
			lblFmis.setVerifyInputWhenFocusTarget(false);
			lblFmis.setRequestFocusEnabled(false);
			lblFmis.setOpaque(true);
			lblFmis.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblFmis.setHorizontalAlignment(SwingConstants.RIGHT);
			lblFmis.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblFmis.setFocusable(false);
			lblFmis.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblFmis.setBackground(Color.RED);
			lblFmis.setBounds(294, 286, 58, 20);
			add(lblFmis);
			
			lblFmax = new JLabel("123.5");
			lblFmax.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(13);
				}
			});
			lblFmax.setVerifyInputWhenFocusTarget(false);
			lblFmax.setRequestFocusEnabled(false);
			lblFmax.setOpaque(true);
			lblFmax.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblFmax.setHorizontalAlignment(SwingConstants.RIGHT);
			lblFmax.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblFmax.setFocusable(false);
			lblFmax.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblFmax.setBackground(Color.RED);
			lblFmax.setBounds(362, 286, 58, 20);
			add(lblFmax);
			
			JLabel lblThd = new JLabel("THD");
			lblThd.setVerifyInputWhenFocusTarget(false);
			lblThd.setRequestFocusEnabled(false);
			lblThd.setHorizontalAlignment(SwingConstants.LEFT);
			lblThd.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblThd.setFocusable(false);
			lblThd.setBounds(77, 311, 150, 20);
			add(lblThd);
			
			// THD limits use indices 16 and 17. The dialog allows 0 up to 1e9 with three decimals.
			lblTHDmin = new JLabel("123.5");
			lblTHDmin.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(16);
				}
			});
			lblTHDmin.setVerifyInputWhenFocusTarget(false);
			lblTHDmin.setRequestFocusEnabled(false);
			lblTHDmin.setOpaque(true);
			lblTHDmin.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblTHDmin.setHorizontalAlignment(SwingConstants.RIGHT);
			lblTHDmin.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblTHDmin.setFocusable(false);
			lblTHDmin.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblTHDmin.setBackground(Color.RED);
			lblTHDmin.setBounds(226, 311, 58, 20);
			add(lblTHDmin);
			
			lblTHDmis = new JLabel("123.5");
			lblTHDmis.setVerifyInputWhenFocusTarget(false);
			lblTHDmis.setRequestFocusEnabled(false);
			lblTHDmis.setOpaque(true);
			lblTHDmis.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblTHDmis.setHorizontalAlignment(SwingConstants.RIGHT);
			lblTHDmis.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblTHDmis.setFocusable(false);
			lblTHDmis.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblTHDmis.setBackground(Color.RED);
			lblTHDmis.setBounds(294, 311, 58, 20);
			add(lblTHDmis);
			
			lblTHDmax = new JLabel("123.5");
			lblTHDmax.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					modificaNumero(17);
				}
			});
			lblTHDmax.setVerifyInputWhenFocusTarget(false);
			lblTHDmax.setRequestFocusEnabled(false);
			lblTHDmax.setOpaque(true);
			lblTHDmax.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblTHDmax.setHorizontalAlignment(SwingConstants.RIGHT);
			lblTHDmax.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblTHDmax.setFocusable(false);
			lblTHDmax.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblTHDmax.setBackground(Color.RED);
			lblTHDmax.setBounds(362, 311, 58, 20);
			add(lblTHDmax);
			
			// Average voltage and current cells are display-only and fill the MEDIA column at
			// x=498.
			lblVavg = new JLabel("123.5");
			lblVavg.setVerifyInputWhenFocusTarget(false);
			lblVavg.setRequestFocusEnabled(false);
			lblVavg.setOpaque(true);
			lblVavg.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblVavg.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVavg.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblVavg.setFocusable(false);
			lblVavg.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblVavg.setBackground(Color.RED);
			lblVavg.setBounds(498, 61, 58, 20);
			add(lblVavg);
			
			lblIavg = new JLabel("123.5");
			lblIavg.setVerifyInputWhenFocusTarget(false);
			lblIavg.setRequestFocusEnabled(false);
			lblIavg.setOpaque(true);
			lblIavg.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblIavg.setHorizontalAlignment(SwingConstants.RIGHT);
			lblIavg.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblIavg.setFocusable(false);
			lblIavg.setBorder(new LineBorder(new Color(0, 0, 0)));
			lblIavg.setBackground(Color.RED);
			lblIavg.setBounds(498, 86, 58, 20);
			add(lblIavg);
			
			JLabel lblMedia = new JLabel("MEDIA");
			lblMedia.setVerifyInputWhenFocusTarget(false);
			lblMedia.setRequestFocusEnabled(false);
			lblMedia.setHorizontalAlignment(SwingConstants.LEFT);
			lblMedia.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblMedia.setFocusable(false);
			lblMedia.setBounds(502, 40, 50, 20);
			add(lblMedia);


		
		// The background image label covers the whole panel and is added last. Swing paints
		// lower-index children on top, so a component added after this one would be drawn
		// underneath the image.
		JLabel label = new JLabel("");
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		// getResource looks the image up on the classpath; if it is missing, it returns null and
		// the ImageIcon constructor fails during construction.
		label.setIcon(new ImageIcon(FacileTestIT.class.getResource("/img/Template FACILE QI-50-V-485 774x465.png")));
		label.setBounds(0, 0, 774, 465);
		add(label);

	}
	
	/**
	 * Replaces any previously stored handler; null is accepted as is.
	 */
	public void setFacileEventHandler(FacileEventsInterface evh) {
		ev_handler = evh;
	}
	
	/**
	 * Red means the bit is set (fault or condition active) and green means it is clear. No other
	 * colors are used for the squares.
	 */
	private void setFlag(JPanel panel, boolean on) {
		if (on)
			panel.setBackground(Color.RED);
		else
			panel.setBackground(Color.GREEN);
	}
	
	/**
	 * Values outside 0..100 are clamped by the progress bar model, not by this method.
	 */
	public void setPbar(int value) {
		pBar.setValue(value);
	}
	
	/**
	 * Advances by 10 and wraps past 100 back to 10, not 0. Starting from 0 the bar reads 10, 20,
	 * ..., 100, then 10 again, so after the first step it never shows empty.
	 */
	public void avanzamento() {
		int level = pBar.getValue();
		level += 10;
		if(level > 100) level = 10;
		setPbar(level);
	}
	
	/**
	 * Returns true if any bit of mask is set in value. For example, value 0x22 with mask 0x20
	 * gives true, and with mask 0x04 gives false. A multi-bit mask is true when at least one of
	 * its bits is set.
	 */
	public boolean getBitBoolean(int value, int mask) {
		if((value & mask) == 0) return false;
		else return true;
	}
	/**
	 * Sets both the text and the background together. The background only shows because lblDout
	 * was made opaque in the constructor.
	 */
	public void setDigitalOnOff(JLabel lbl, boolean on) {
		if(on) {
			lbl.setText("ON");
			lbl.setBackground(Color.BLUE);
		}
		else {
			lbl.setText("OFF");
			lbl.setBackground(Color.GRAY);
		}
	}
	
	   /**
	    * set the panel GUI according to received values 
	    * @param regs register values read from the device
	    */
		public void setValori(int regs[])
		{
			// The analog output register is shown as a raw integer with no scaling or float
			// conversion.
			int aout = regs[5];
			// Masking with 0x8000 and dividing by 0x8000 always yields 0 or 1, even when regs[7]
			// is negative, because the mask is positive. For example, 0x8003 gives 0x8000/0x8000 =
			// 1 ("uA"), and 0x0003 gives 0 ("mV").
			int um_aout = (regs[7] & 0x8000) / 0x8000;

			// regs must be long enough for every start index used here, the highest being 68, plus
			// whatever modbus_lsw_to_float reads from that position. %.0f rounds to whole units,
			// so 229.6 is shown as "230". String.format uses the default locale, the same one
			// NumberFormat.getNumberInstance uses in modificaNumero, so the label text can be
			// parsed back.
			lblVmin.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,36)));
			lblVmis.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,8)));
			lblVmax.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,34)));
			lblVpk.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,30)));
			lblVavg.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,66)));
			lblImin.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,40)));
			lblImis.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,10)));
			lblImax.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,38)));
			lblIpk.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,32)));
			lblIavg.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,68)));
			lblWmin.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,44)));
			lblWmis.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,12)));
			lblWmax.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,42)));
			lblVARmin.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,48)));
			lblVARmis.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,14)));
			lblVARmax.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,46)));
			lblVAmin.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,52)));
			lblVAmis.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,16)));
			lblVAmax.setText(String.format("%.0f",fapp.modbus_lsw_to_float(regs,50)));
			// Power factor is shown with three decimals, for example 0.9504 as "0.950". In a
			// comma-decimal locale this becomes "0,950", which NumberFormat in the same locale
			// still parses as 0.95.
			lblcosmin.setText(String.format("%.3f",fapp.modbus_lsw_to_float(regs,56)));
			lblcosmis.setText(String.format("%.3f",fapp.modbus_lsw_to_float(regs,18)));
			lblcosmax.setText(String.format("%.3f",fapp.modbus_lsw_to_float(regs,54)));
			// %.3g keeps three significant digits and switches to exponent form for large or small
			// values. For example, 123456.0 becomes "1.23e+05" and 0.5 becomes "0.500".
			// modificaNumero rewrites the "e" form before parsing these labels.
			lblEmis.setText(String.format("%.3g",fapp.modbus_lsw_to_float(regs,24)));
			lblEpmis.setText(String.format("%.3g",fapp.modbus_lsw_to_float(regs,26)));
			lblEnmis.setText(String.format("%.3g",fapp.modbus_lsw_to_float(regs,28)));
			// Frequency is shown with one decimal, matching precision 1 in the edit dialog for
			// indices 12 and 13.
			lblFmin.setText(String.format("%.1f",fapp.modbus_lsw_to_float(regs,60)));
			lblFmis.setText(String.format("%.1f",fapp.modbus_lsw_to_float(regs,20)));
			lblFmax.setText(String.format("%.1f",fapp.modbus_lsw_to_float(regs,58)));
			lblTHDmin.setText(String.format("%.3f",fapp.modbus_lsw_to_float(regs,64)));
			lblTHDmis.setText(String.format("%.3f",fapp.modbus_lsw_to_float(regs,22)));
			lblTHDmax.setText(String.format("%.3f",fapp.modbus_lsw_to_float(regs,62)));

			// Status word bits used here: 0x02 alarm, 0x04 over range, 0x08 under range, 0x20
			// digital output, 0x40 HW, 0x80 log, 0x100 RTC, 0x200 EEPROM. Other bits are ignored.
			int status = regs[4];

			// Indexed by um_aout, which can only be 0 or 1, so the lookup stays in bounds.
			String[] um_str_aout = {"mV", "uA"};
			   
			// The state is cached so that the next click on lblDout requests the opposite of what
			// is currently displayed.
			last_dout = getBitBoolean(status, 0x20);
			setDigitalOnOff(lblDout, last_dout);

			lblAout.setText(String.format("%d",aout));
			lblAoutUM.setText(um_str_aout[um_aout]);

			// For example, status 0x0006 turns the alarm and over-range squares red and leaves the
			// under-range square green.
			setFlag(pnlAllarme, getBitBoolean(status, 0x02) );
			setFlag(pnlOR , getBitBoolean(status, 0x04) );
			setFlag(pnlUR, getBitBoolean(status, 0x08) );
			
			setFlag(pnlFailHw, getBitBoolean(status, 0x40) );
			setFlag(pnlFailLog, getBitBoolean(status, 0x80) );
			setFlag(pnlFailRtc, getBitBoolean(status, 0x100) );
			setFlag(pnlFailEeprom, getBitBoolean(status, 0x200) );

			
			// The unit bit is saved for modificaNumero index 101: 0 selects the 0..10000 range and
			// 1 selects 0..20000.
			last_aout = um_aout;
		}

		public void setNessunValore() {
		}

		/**
		 * true paints the value cells red and false paints them white. The digital and analog
		 * output labels and the status squares are left unchanged. setValori never touches these
		 * backgrounds, so this method alone controls the colors.
		 */
		public void setNoCommunication(boolean on) {
			Color c;
			
			c = Color.white;
			if(on) c = Color.red;
			
			lblVmin.setBackground(c);
			lblVmis.setBackground(c);
			lblVmax.setBackground(c);
			lblVpk.setBackground(c);
			lblImin.setBackground(c);
			lblImis.setBackground(c);
			lblImax.setBackground(c);
			lblIpk.setBackground(c);
			lblWmin.setBackground(c);
			lblWmis.setBackground(c);
			lblWmax.setBackground(c);
			lblVARmin.setBackground(c);
			lblVARmis.setBackground(c);
			lblVARmax.setBackground(c);
			lblVAmin.setBackground(c);
			lblVAmis.setBackground(c);
			lblVAmax.setBackground(c);
			lblcosmin.setBackground(c);
			lblcosmis.setBackground(c);
			lblcosmax.setBackground(c);
			lblEmis.setBackground(c);
			lblEpmis.setBackground(c);
			lblEnmis.setBackground(c);
			lblFmin.setBackground(c);
			lblFmis.setBackground(c);
			lblFmax.setBackground(c);
			lblTHDmin.setBackground(c);
			lblTHDmis.setBackground(c);
			lblTHDmax.setBackground(c);
			lblVavg.setBackground(c);
			lblIavg.setBackground(c);
		}

		/**
		 * Replaces the whole text of the bottom status line.
		 */
		public void setCommString(String s) {
			lblComm.setText(s);
		}
		/**
		 * These getters return the live label objects. Any text a caller writes into them is what
		 * modificaNumero later parses as the starting value for an edit.
		 */
		public JLabel getLblVmin() {
			return lblVmin;
		}
		public JLabel getLblEpmis() {
			return lblEpmis;
		}
		public JLabel getLblWmis() {
			return lblWmis;
		}
		public JLabel getLblVmax() {
			return lblVmax;
		}
		public JLabel getLblVpk() {
			return lblVpk;
		}
		public JLabel getLblVAmis() {
			return lblVAmis;
		}
		public JLabel getLblVARmis() {
			return lblVARmis;
		}
		public JLabel getLblWmin() {
			return lblWmin;
		}
		public JLabel getLblImax() {
			return lblImax;
		}
		public JLabel getLblImis() {
			return lblImis;
		}
		public JLabel getLblIpk() {
			return lblIpk;
		}
		public JLabel getLblWmax() {
			return lblWmax;
		}
		public JLabel getLblFmax() {
			return lblFmax;
		}
		public JLabel getLblcosmis() {
			return lblcosmis;
		}
		public JLabel getLblVARmin() {
			return lblVARmin;
		}
		public JLabel getLblEmis() {
			return lblEmis;
		}
		public JLabel getLblEnmis() {
			return lblEnmis;
		}
		public JLabel getLblVARmax() {
			return lblVARmax;
		}
		public JLabel getLblVmis() {
			return lblVmis;
		}
		public JLabel getLblVAmin() {
			return lblVAmin;
		}
		public JLabel getLblImin() {
			return lblImin;
		}
		public JLabel getLblcosmax() {
			return lblcosmax;
		}
		public JLabel getLblFmin() {
			return lblFmin;
		}
		public JLabel getLblVAmax() {
			return lblVAmax;
		}
		public JLabel getLblcosmin() {
			return lblcosmin;
		}
		public JLabel getLblFmis() {
			return lblFmis;
		}
		
		/**
		 * Turns a click index into a write request. Index 100 toggles the digital output at once.
		 * Index 101 and indices 0 to 20 set a description, precision and range on a dialog, seed
		 * it from the matching label's text, and record the result only if the user confirms. The
		 * write slot holds one request, so a new one overwrites an earlier one that has not yet
		 * been read.
		 */
		public void modificaNumero(int index) {
			// Created on every call, including index 100, where it is never shown.
			FacileEditNumIT f = new FacileEditNumIT();
			
			// No dialog for this index: the request is recorded immediately. If last_dout is true,
			// write_val becomes 0, otherwise 1. Any earlier pending write is replaced.
			if(index == 100) {	// digital output: toggle
				write_pend = 1;
				write_source = index;
				if(last_dout)
					write_val = 0;
				else
					write_val = 1;
			}
			else if(index == 101) {	// analog output
				// The range depends on the unit bit from the last setValori call: 0 gives 0..10000
				// and 1 gives 0..20000. Before any setValori call, last_aout is 0.
				int min,max;
				if(last_aout == 0) { f.setDescrizione(FacileParam.loadLanguage("f1desc")); min = 0; max = 10000; }
				else { f.setDescrizione(FacileParam.loadLanguage("f2desc")); min = 0; max = 20000; }
				// Precision 0 makes the analog output editable as an integer only.
				f.setPrecisione(0);
				
				try {
					// The label text is parsed with the default locale and truncated to int, so
					// "123.5" becomes 123. On a ParseException the trace is printed and the dialog
					// opens without a seeded value.
					f.setValore(new Integer(NumberFormat.getNumberInstance().parse(lblAout.getText()).intValue()).intValue(),min,max);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			} 
			else {
					
				// Indices 0 to 9, 14 and 15 share precision 0 and a range of -1e9..1e9. Only the
				// description key and the source label change.
				if(index == 0) { f.setDescrizione(FacileParam.loadLanguage("f3desc"));
					f.setPrecisione(0);
					try {
						// Parsing uses the same default locale that String.format used in
						// setValori, so a value like "230" round-trips exactly. If the text cannot
						// be parsed, only the stack trace is printed.
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVmin.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 1) { f.setDescrizione(FacileParam.loadLanguage("f4desc"));
					f.setPrecisione(0);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVmax.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 2) { f.setDescrizione(FacileParam.loadLanguage("f5desc"));
					f.setPrecisione(0);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblImin.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 3) { f.setDescrizione(FacileParam.loadLanguage("f6desc"));
					f.setPrecisione(0);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblImax.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 4) { f.setDescrizione(FacileParam.loadLanguage("f7desc"));
					f.setPrecisione(0);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblWmin.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 5) { f.setDescrizione(FacileParam.loadLanguage("f8desc"));
					f.setPrecisione(0);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblWmax.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 6) { f.setDescrizione(FacileParam.loadLanguage("f9desc"));
					f.setPrecisione(0);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVARmin.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 7) { f.setDescrizione(FacileParam.loadLanguage("f10desc"));
					f.setPrecisione(0);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVARmax.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 8) { f.setDescrizione(FacileParam.loadLanguage("f11desc"));
					f.setPrecisione(0);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVAmin.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 9) { f.setDescrizione(FacileParam.loadLanguage("f12desc"));
					f.setPrecisione(0);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVAmax.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 10) { f.setDescrizione(FacileParam.loadLanguage("f13desc"));
					// Power factor limits use three decimals and the range 0..1, matching the %.3f
					// display.
					f.setPrecisione(3);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblcosmin.getText()).floatValue()),0.0f,1.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 11) { f.setDescrizione(FacileParam.loadLanguage("f14desc"));
					f.setPrecisione(3);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblcosmax.getText()).floatValue()),0.0f,1.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 12) { f.setDescrizione(FacileParam.loadLanguage("f15desc"));
					// Frequency limits use one decimal, matching the %.1f display, with the wide
					// ±1e9 range.
					f.setPrecisione(1);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblFmin.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 13) { f.setDescrizione(FacileParam.loadLanguage("f16desc"));
					f.setPrecisione(1);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblFmax.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 14) { f.setDescrizione(FacileParam.loadLanguage("f17desc"));
					f.setPrecisione(0);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVpk.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 15) { f.setDescrizione(FacileParam.loadLanguage("f18desc"));
					f.setPrecisione(0);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblIpk.getText()).floatValue()),-1000000000.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 16) { f.setDescrizione(FacileParam.loadLanguage("f19desc"));
					// THD limits allow only non-negative values, from 0 up to 1e9.
					f.setPrecisione(3);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblTHDmin.getText()).floatValue()),0.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 17) { f.setDescrizione(FacileParam.loadLanguage("f20desc"));
					f.setPrecisione(3);
					try {
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblTHDmax.getText()).floatValue()),0.0f,1000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 18) { f.setDescrizione(FacileParam.loadLanguage("f21desc"));
					f.setPrecisione(3);
					try {
						// The %.3g text is rewritten into the parser's uppercase exponent form.
						// "1.23e+05" becomes "1.23E05", and "-1.23e-05" becomes "-1.23E-05",
						// because the second replace only changes the letter. Total energy accepts
						// -1e19..1e19.
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblEmis.getText().replace("e+", "E").replace("e", "E")).floatValue()),-10000000000000000000.0f,10000000000000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 19) { f.setDescrizione(FacileParam.loadLanguage("f22desc"));
					f.setPrecisione(3);
					try {
						// Positive energy accepts only non-negative values, 0..1e19, with the same
						// exponent rewrite as index 18.
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblEpmis.getText().replace("e+", "E").replace("e", "E")).floatValue()),0.0f,10000000000000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if(index == 20) { f.setDescrizione(FacileParam.loadLanguage("f23desc"));
					f.setPrecisione(3);
					try {
						// Negative energy also uses the range 0..1e19, so the value entered here
						// is non-negative.
						f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblEnmis.getText().replace("e+", "E").replace("e", "E")).floatValue()),0.0f,10000000000000000000.0f);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				
			}
			// Every index except 100 shows the dialog, including an index that matched no branch
			// above; that dialog opens with no description or value set. isOk is read right after
			// setVisible(true) returns, so this relies on the dialog having closed by then.
			// Cancelling leaves any earlier pending write unchanged.
			if(index != 100) {
				f.showCentered(jf.getBounds());
				f.setVisible(true);
				if(f.isOk()) {
					write_pend = 1;
					write_source = index;
					write_val = f.getValore();
				}
			}

		}

		/**
		 * Returns 1 while a request from modificaNumero has not been cleared, and 0 otherwise.
		 */
		public int getWritePending() {
			return write_pend;
		}
		
		/**
		 * Clears only the flag; write_source and write_val keep their last values until the next
		 * request overwrites them.
		 */
		public void resetWritePending() {
			write_pend = 0;
		}

		/**
		 * Meaningful only while getWritePending returns 1; the index values are listed in the
		 * write_source field comment.
		 */
		public int getWriteSource() {
			return write_source;
		}
		/**
		 * For index 100 this is 0.0 or 1.0; for the other indices it is the float returned by the
		 * dialog.
		 */
		public float getWriteValue() {
			return write_val;
		}

		public JLabel getLblTHDmin() {
			return lblTHDmin;
		}

		public JLabel getLblTHDmax() {
			return lblTHDmax;
		}

		public JLabel getLblTHDmis() {
			return lblTHDmis;
		}

		public JLabel getLblVavg() {
			return lblVavg;
		}

		public JLabel getLblIavg() {
			return lblIavg;
		}


}
