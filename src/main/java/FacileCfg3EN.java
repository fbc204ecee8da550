/*
 * Swing panel with fixed pixel positions for editing how an analog output and a digital output
 * react to fault conditions, plus an analog alarm with hysteresis, low and high thresholds, and a
 * pulse option for the digital output. initPage copies a FacileParam into the controls and keeps a
 * reference to it. savePage writes the controls back into a FacileParam given by the caller. Every
 * listener sends changes to refreshPage, which shows or hides the high threshold, clamps the
 * thresholds to the limits of the current output type, and clears the digital-output fault boxes
 * while pulse mode is on. The factory button rebuilds the page from a FacileParam set to factory
 * defaults.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FacileCfg3EN extends JPanel {
	/**
	 * Stays false until initPage has set fpcopy. Listener events fired while the constructor or
	 * initPage fill in the controls therefore reach refreshPage before fpcopy can be read, and
	 * refreshPage returns early.
	 */
	private boolean initCfg;
	/**
	 * Last object passed to initPage. refreshPage reads only the output type and its limits from
	 * it. savePage writes to whatever object it is given, not to this one.
	 */
	private FacileParam fpcopy=null;
	private FacileEventsInterface ev_handler;

	private JButton btnFactory;
	private JLabel lblAllarmefailUscitaAnalogica;
	private JComboBox cmbAFalarm;
	/**
	 * False while the panel itself is writing values into its controls and true otherwise.
	 * getEnableCheck exposes it so a reader can tell user edits from updates made by the code.
	 */
	private boolean enableCheck=false;
	private JCheckBox chkAFanaUR;
	private JCheckBox chkAFanaOR;
	private JCheckBox chkAFanaHW;
	private JCheckBox chkAFanaLOG;
	private JCheckBox chkAFanaEEPROM;
	private JCheckBox chkAFanaALARM;
	private JSpinner numALARMisteresi;
	private JLabel lblALARMisteresiUM;
	private JSpinner numALARMsogliaBassa;
	private JLabel lblALARMsogliaBassaUM;
	private JCheckBox chkAFdoutUR;
	private JCheckBox chkAFdoutOR;
	private JCheckBox chkAFdoutHW;
	private JCheckBox chkAFdoutLOG;
	private JCheckBox chkAFdoutRTC;
	private JCheckBox chkAFdoutEEPROM;
	private JCheckBox chkAFdoutALARM;
	private JSpinner numALARMsogliaAlta;
	private JLabel lblALARMsogliaAltaUM;
	private JLabel lblALARMsogliaAlta;
	private JLabel lblALARMsogliaBassa;
	private JComboBox cmbAFdoutStato;
	private JCheckBox chkAFanaRTC;
	private JCheckBox chkPulseDout;

	public FacileCfg3EN() {
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		// With a null layout nothing is arranged automatically, so every child below needs its own
		// setBounds or it stays at zero size and is never seen.
		setLayout(null);
		
		chkAFanaALARM = new JCheckBox(FacileParam.loadLanguage("chkAFanaALARM"));
		// Made transparent so the grey backing panel behind the alarm group shows through. That
		// panel is added later, which in a null-layout container puts it below earlier children.
		chkAFanaALARM.setOpaque(false);
		chkAFanaALARM.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaALARM.setBackground(Color.WHITE);
		chkAFanaALARM.setBounds(102, 236, 285, 23);
		add(chkAFanaALARM);
		
		lblAllarmefailUscitaAnalogica = new JLabel(FacileParam.loadLanguage("lblAlarmFailAO"));
		lblAllarmefailUscitaAnalogica.setVerifyInputWhenFocusTarget(false);
		lblAllarmefailUscitaAnalogica.setRequestFocusEnabled(false);
		lblAllarmefailUscitaAnalogica.setHorizontalAlignment(SwingConstants.LEFT);
		lblAllarmefailUscitaAnalogica.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAllarmefailUscitaAnalogica.setFocusable(false);
		lblAllarmefailUscitaAnalogica.setBounds(102, 73, 285, 20);
		add(lblAllarmefailUscitaAnalogica);
		
		cmbAFalarm = new JComboBox();
		// Indices 2 and 3 make refreshPage show the high-threshold row and keep the low threshold
		// at or below it. Indices 0 and 1 hide that row.
		cmbAFalarm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				refreshPage();
			}
		});
		cmbAFalarm.setModel(new DefaultComboBoxModel(new String[] {FacileParam.loadLanguage("cmbAFalarm1"), FacileParam.loadLanguage("cmbAFalarm2"), FacileParam.loadLanguage("cmbAFalarm3"), FacileParam.loadLanguage("cmbAFalarm4")}));
		// Any event this fires reaches refreshPage while initCfg is still false, so refreshPage
		// returns at once.
		cmbAFalarm.setSelectedIndex(0);
		cmbAFalarm.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbAFalarm.setBounds(102, 261, 285, 22);
		add(cmbAFalarm);
		
		
		
		// Set here and never reset by the constructor, so the flag already reads true when the
		// analog checkboxes and spinners below are created.
		enableCheck=true;
		
		// The analog-output fault boxes have no listener. Ticking them does not run refreshPage,
		// and savePage only reads them.
		chkAFanaUR = new JCheckBox(FacileParam.loadLanguage("chkAFanaUR"));
		chkAFanaUR.setBackground(Color.WHITE);
		chkAFanaUR.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaUR.setBounds(102, 95, 231, 23);
		add(chkAFanaUR);
		chkAFanaOR = new JCheckBox(FacileParam.loadLanguage("chkAFanaOR"));
		chkAFanaOR.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaOR.setBackground(Color.WHITE);
		chkAFanaOR.setBounds(102, 115, 231, 23);
		add(chkAFanaOR);
		chkAFanaHW = new JCheckBox(FacileParam.loadLanguage("chkAFanaHW"));
		chkAFanaHW.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaHW.setBackground(Color.WHITE);
		chkAFanaHW.setBounds(102, 135, 231, 23);
		add(chkAFanaHW);
		chkAFanaLOG = new JCheckBox(FacileParam.loadLanguage("chkAFanaLOG"));
		chkAFanaLOG.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaLOG.setBackground(Color.WHITE);
		chkAFanaLOG.setBounds(102, 155, 231, 23);
		add(chkAFanaLOG);
		chkAFanaRTC = new JCheckBox(FacileParam.loadLanguage("chkAFanaRTC"));
		chkAFanaRTC.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaRTC.setBackground(Color.WHITE);
		chkAFanaRTC.setBounds(102, 175, 231, 23);
		add(chkAFanaRTC);
		chkAFanaEEPROM = new JCheckBox(FacileParam.loadLanguage("chkAFanaEEPROM"));
		chkAFanaEEPROM.setOpaque(false);
		chkAFanaEEPROM.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaEEPROM.setBackground(Color.WHITE);
		chkAFanaEEPROM.setBounds(102, 195, 231, 23);
		add(chkAFanaEEPROM);
		
		numALARMisteresi = new JSpinner();
		numALARMisteresi.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				refreshPage();
			}
		});
		// Float model with no minimum or maximum and a step of 1. The Float casts in savePage and
		// refreshPage rely on the value staying a Float, which every setValue in this class keeps.
		// Range limits come only from the clamping in refreshPage.
		numALARMisteresi.setModel(new SpinnerNumberModel(new Float(0), null, null, new Float(1)));
		numALARMisteresi.setOpaque(false);
		numALARMisteresi.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numALARMisteresi.setFocusTraversalKeysEnabled(false);
		numALARMisteresi.setBounds(233, 293, 94, 28);
		add(numALARMisteresi);
		lblALARMisteresiUM = new JLabel(FacileParam.loadLanguage("lblALARMisteresiUM"));
		lblALARMisteresiUM.setVerifyInputWhenFocusTarget(false);
		lblALARMisteresiUM.setRequestFocusEnabled(false);
		lblALARMisteresiUM.setHorizontalAlignment(SwingConstants.LEFT);
		lblALARMisteresiUM.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblALARMisteresiUM.setFocusable(false);
		lblALARMisteresiUM.setBounds(337, 297, 50, 20);
		add(lblALARMisteresiUM);
		
		JLabel lblALARMisteresi = new JLabel(FacileParam.loadLanguage("lblHysteresis"));
		lblALARMisteresi.setVerifyInputWhenFocusTarget(false);
		lblALARMisteresi.setRequestFocusEnabled(false);
		lblALARMisteresi.setHorizontalAlignment(SwingConstants.LEFT);
		lblALARMisteresi.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblALARMisteresi.setFocusable(false);
		lblALARMisteresi.setBounds(112, 297, 111, 20);
		add(lblALARMisteresi);
		
		btnFactory = new JButton(FacileParam.loadLanguage("btnFactory"));
		// Resets only what is shown on screen. Nothing reaches a FacileParam until savePage is
		// called.
		btnFactory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				defaultPage();
			}
		});
		btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnFactory.setBounds(306, 394, 283, 28);
		add(btnFactory);
		
		JLabel lblAllarmefailUscitaDigitale = new JLabel(FacileParam.loadLanguage("lblAllarmefailUscitaDigitale"));
		lblAllarmefailUscitaDigitale.setVerifyInputWhenFocusTarget(false);
		lblAllarmefailUscitaDigitale.setRequestFocusEnabled(false);
		lblAllarmefailUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblAllarmefailUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAllarmefailUscitaDigitale.setFocusable(false);
		lblAllarmefailUscitaDigitale.setBounds(406, 73, 285, 20);
		add(lblAllarmefailUscitaDigitale);
		
		chkAFdoutUR = new JCheckBox(FacileParam.loadLanguage("chkAFdoutUR"));
		// Each digital-output fault box runs refreshPage on change. So while pulse mode is on,
		// ticking one of them clears it again straight away.
		chkAFdoutUR.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				refreshPage();
			}
		});
		chkAFdoutUR.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutUR.setBackground(Color.WHITE);
		chkAFdoutUR.setBounds(406, 95, 231, 23);
		add(chkAFdoutUR);
		
		chkAFdoutOR = new JCheckBox(FacileParam.loadLanguage("chkAFdoutOR"));
		chkAFdoutOR.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				refreshPage();
			}
		});
		chkAFdoutOR.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutOR.setBackground(Color.WHITE);
		chkAFdoutOR.setBounds(406, 115, 231, 23);
		add(chkAFdoutOR);
		
		chkAFdoutHW = new JCheckBox(FacileParam.loadLanguage("chkAFdoutHW"));
		chkAFdoutHW.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				refreshPage();
			}
		});
		chkAFdoutHW.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutHW.setBackground(Color.WHITE);
		chkAFdoutHW.setBounds(406, 135, 231, 23);
		add(chkAFdoutHW);
		
		chkAFdoutLOG = new JCheckBox(FacileParam.loadLanguage("chkAFdoutLOG"));
		chkAFdoutLOG.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				refreshPage();
			}
		});
		chkAFdoutLOG.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutLOG.setBackground(Color.WHITE);
		chkAFdoutLOG.setBounds(406, 155, 231, 23);
		add(chkAFdoutLOG);
		
		chkAFdoutRTC = new JCheckBox(FacileParam.loadLanguage("chkAFdoutRTC"));
		chkAFdoutRTC.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				refreshPage();
			}
		});
		chkAFdoutRTC.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutRTC.setBackground(Color.WHITE);
		chkAFdoutRTC.setBounds(406, 175, 231, 23);
		add(chkAFdoutRTC);
		
		chkAFdoutEEPROM = new JCheckBox(FacileParam.loadLanguage("chkAFdoutEEPROM"));
		chkAFdoutEEPROM.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				refreshPage();
			}
		});
		chkAFdoutEEPROM.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutEEPROM.setBackground(Color.WHITE);
		chkAFdoutEEPROM.setBounds(406, 195, 231, 23);
		add(chkAFdoutEEPROM);
		
		lblALARMsogliaBassa = new JLabel(FacileParam.loadLanguage("lblALARMsogliaBassa"));
		lblALARMsogliaBassa.setVerifyInputWhenFocusTarget(false);
		lblALARMsogliaBassa.setRequestFocusEnabled(false);
		lblALARMsogliaBassa.setHorizontalAlignment(SwingConstants.LEFT);
		lblALARMsogliaBassa.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblALARMsogliaBassa.setFocusable(false);
		lblALARMsogliaBassa.setBounds(112, 327, 111, 20);
		add(lblALARMsogliaBassa);
		
		numALARMsogliaBassa = new JSpinner();
		numALARMsogliaBassa.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshPage();
			}
		});
		numALARMsogliaBassa.setModel(new SpinnerNumberModel(new Float(0), null, null, new Float(1)));
		numALARMsogliaBassa.setOpaque(false);
		numALARMsogliaBassa.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numALARMsogliaBassa.setFocusTraversalKeysEnabled(false);
		numALARMsogliaBassa.setBounds(233, 323, 94, 28);
		add(numALARMsogliaBassa);
		
		lblALARMsogliaBassaUM = new JLabel(FacileParam.loadLanguage("lblALARMsogliaBassaUM"));
		lblALARMsogliaBassaUM.setVerifyInputWhenFocusTarget(false);
		lblALARMsogliaBassaUM.setRequestFocusEnabled(false);
		lblALARMsogliaBassaUM.setHorizontalAlignment(SwingConstants.LEFT);
		lblALARMsogliaBassaUM.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblALARMsogliaBassaUM.setFocusable(false);
		lblALARMsogliaBassaUM.setBounds(337, 327, 50, 20);
		add(lblALARMsogliaBassaUM);
		
		lblALARMsogliaAlta = new JLabel(FacileParam.loadLanguage("lblALARMsogliaAlta"));
		lblALARMsogliaAlta.setVerifyInputWhenFocusTarget(false);
		lblALARMsogliaAlta.setRequestFocusEnabled(false);
		lblALARMsogliaAlta.setHorizontalAlignment(SwingConstants.LEFT);
		lblALARMsogliaAlta.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblALARMsogliaAlta.setFocusable(false);
		lblALARMsogliaAlta.setBounds(112, 357, 111, 20);
		add(lblALARMsogliaAlta);
		
		numALARMsogliaAlta = new JSpinner();
		numALARMsogliaAlta.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshPage();
			}
		});
		numALARMsogliaAlta.setModel(new SpinnerNumberModel(new Float(0), null, null, new Float(1)));
		numALARMsogliaAlta.setOpaque(false);
		numALARMsogliaAlta.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numALARMsogliaAlta.setFocusTraversalKeysEnabled(false);
		numALARMsogliaAlta.setBounds(233, 353, 94, 28);
		add(numALARMsogliaAlta);
		
		lblALARMsogliaAltaUM = new JLabel(FacileParam.loadLanguage("lblALARMsogliaAltaUM"));
		lblALARMsogliaAltaUM.setVerifyInputWhenFocusTarget(false);
		lblALARMsogliaAltaUM.setRequestFocusEnabled(false);
		lblALARMsogliaAltaUM.setHorizontalAlignment(SwingConstants.LEFT);
		lblALARMsogliaAltaUM.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblALARMsogliaAltaUM.setFocusable(false);
		lblALARMsogliaAltaUM.setBounds(337, 357, 50, 20);
		add(lblALARMsogliaAltaUM);
		
		cmbAFdoutStato = new JComboBox();
		// Two states. initPage selects fp.af_dout_state by index, so that value must be 0 or 1.
		// This combo has no listener, and pulse mode leaves it unchanged.
		cmbAFdoutStato.setModel(new DefaultComboBoxModel(new String[] {FacileParam.loadLanguage("cmbAFdoutStato1"), FacileParam.loadLanguage("cmbAFdoutStato2")}));
		cmbAFdoutStato.setSelectedIndex(0);
		cmbAFdoutStato.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbAFdoutStato.setBounds(406, 313, 183, 22);
		add(cmbAFdoutStato);
		
		JLabel lblStatoUscitaDigitale = new JLabel(FacileParam.loadLanguage("lblStatoUscitaDigitale"));
		lblStatoUscitaDigitale.setVerifyInputWhenFocusTarget(false);
		lblStatoUscitaDigitale.setRequestFocusEnabled(false);
		lblStatoUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblStatoUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblStatoUscitaDigitale.setFocusable(false);
		lblStatoUscitaDigitale.setBounds(406, 268, 302, 43);
		add(lblStatoUscitaDigitale);
		
		chkAFdoutALARM = new JCheckBox(FacileParam.loadLanguage("chkAFdoutALARM"));
		// Placed in the left-hand alarm area, but it is saved to af_dout_alarm_en and pulse mode
		// clears it like the other digital-output boxes.
		chkAFdoutALARM.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshPage();
			}
		});
		chkAFdoutALARM.setOpaque(false);
		chkAFdoutALARM.setBounds(102, 216, 285, 25);
		add(chkAFdoutALARM);
		chkAFdoutALARM.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutALARM.setBackground(Color.WHITE);
		
		JPanel panel = new JPanel();
		panel.setBackground(new Color(211, 211, 211));
		panel.setFocusable(false);
		panel.setBorder(new LineBorder(new Color(0, 0, 0), 2));
		// Added after the alarm-group controls, so with a null layout it paints below them and
		// serves as their grey backdrop.
		panel.setBounds(91, 217, 309, 175);
		add(panel);
		
		chkPulseDout = new JCheckBox(FacileParam.loadLanguage("chkPulseDout"));
		chkPulseDout.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				refreshPage();
			}
		});
		chkPulseDout.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkPulseDout.setBackground(Color.WHITE);
		chkPulseDout.setBounds(406, 236, 231, 23);
		add(chkPulseDout);
		// Added last, so it sits below every other child. It fills the whole panel and acts as the
		// background image.
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setBackground(new Color(230, 230, 250));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setBounds(0, 0, 774, 465);
		add(label);
		
	

		
	}
	
	public void setFacileEventHandler(FacileEventsInterface evh) {
		ev_handler=evh;
	}
	
	/**
	 * Protected so callers in the same package or in subclasses can check whether a change came
	 * from the user or from the panel's own updates.
	 */
	protected boolean getEnableCheck() {
		return enableCheck;
	}
	
	
	/**
	 * Loads every control from fp and then runs one refreshPage. At the end, enableCheck is true
	 * and fpcopy refers to fp.
	 */
	public 	void initPage(FacileParam fp) {
		enableCheck=false;
		// Setting the controls below fires their listeners. With initCfg false, those nested
		// refreshPage calls return before they can read a stale or null fpcopy.
		initCfg=false;
		
		// Runs before any field is read, so the combo indices and spinner values below come from
		// the validated parameters.
		fp.validateParam();
		chkAFanaUR.setSelected(fp.af_aout_ur);
		chkAFanaOR.setSelected(fp.af_aout_or);
		chkAFanaHW.setSelected(fp.af_aout_hw);
		chkAFanaLOG.setSelected(fp.af_aout_log);
		chkAFanaRTC.setSelected(fp.af_aout_rtc);
		chkAFanaEEPROM.setSelected(fp.af_aout_eeprom);
		chkAFanaALARM.setSelected(fp.af_aout_alarm_en);
		// JComboBox.setSelectedIndex throws IllegalArgumentException for an index outside the
		// list, so af_aout_alarm_mode must be 0 to 3 here.
		cmbAFalarm.setSelectedIndex(fp.af_aout_alarm_mode);
		numALARMisteresi.setValue(new Float(fp.af_aout_alarm_hyst));
		numALARMsogliaBassa.setValue(new Float(fp.af_aout_alarm_th1));
		numALARMsogliaAlta.setValue(new Float(fp.af_aout_alarm_th2));
		// All three unit labels show the same unit, taken from the output type.
		lblALARMisteresiUM.setText(FacileParam.getAinUM(fp.aout_type));
		lblALARMsogliaBassaUM.setText(FacileParam.getAinUM(fp.aout_type));
		lblALARMsogliaAltaUM.setText(FacileParam.getAinUM(fp.aout_type));
		
		chkAFdoutUR.setSelected(fp.af_dout_ur);
		chkAFdoutOR.setSelected(fp.af_dout_or);
		chkAFdoutHW.setSelected(fp.af_dout_hw);
		chkAFdoutLOG.setSelected(fp.af_dout_log);
		chkAFdoutRTC.setSelected(fp.af_dout_rtc);
		chkAFdoutEEPROM.setSelected(fp.af_dout_eeprom);
		chkAFdoutALARM.setSelected(fp.af_dout_alarm_en);
		cmbAFdoutStato.setSelectedIndex(fp.af_dout_state);
		
		chkPulseDout.setSelected(fp.pulse_dout_en);
		
		
		
		// The flag and the reference are set only after every control holds fp's values. The
		// single refreshPage that follows then clamps a consistent set of values against fp's
		// output type.
		initCfg=true;
		fpcopy=fp;
		refreshPage();
		
		enableCheck=true;
	}
	
	/**
	 * Copies all controls into fp and does not touch fpcopy. Values reflect the last refreshPage,
	 * so the thresholds are already clamped to the limits of the type that was current then.
	 */
	public void savePage(FacileParam fp) {
		
		fp.af_aout_ur=chkAFanaUR.isSelected();
		fp.af_aout_or=chkAFanaOR.isSelected();
		fp.af_aout_hw=chkAFanaHW.isSelected();
		fp.af_aout_log=chkAFanaLOG.isSelected();
		fp.af_aout_rtc=chkAFanaRTC.isSelected();
		fp.af_aout_eeprom=chkAFanaEEPROM.isSelected();
		fp.af_aout_alarm_en=chkAFanaALARM.isSelected();
		fp.af_aout_alarm_mode=cmbAFalarm.getSelectedIndex();
		// Spinner values are always Float here, so these casts succeed. Each value becomes
		// whatever numeric type the field declares.
		fp.af_aout_alarm_hyst=(Float) numALARMisteresi.getValue();
		fp.af_aout_alarm_th1=(Float) numALARMsogliaBassa.getValue();
		fp.af_aout_alarm_th2=(Float) numALARMsogliaAlta.getValue();
		
		fp.af_dout_ur=chkAFdoutUR.isSelected();
		fp.af_dout_or=chkAFdoutOR.isSelected();
		fp.af_dout_hw=chkAFdoutHW.isSelected();
		fp.af_dout_log=chkAFdoutLOG.isSelected();
		fp.af_dout_rtc=chkAFdoutRTC.isSelected();
		fp.af_dout_eeprom=chkAFdoutEEPROM.isSelected();
		fp.af_dout_alarm_en=chkAFdoutALARM.isSelected();
		fp.af_dout_state=cmbAFdoutStato.getSelectedIndex();
		
		fp.pulse_dout_en=chkPulseDout.isSelected();
		
		
	}
	
	/**
	 * Replaces fpcopy with a new factory-default object. After this, refreshPage clamps against
	 * the default output type and not the one loaded earlier.
	 */
	private void defaultPage() {
		enableCheck=false;
		FacileParam fp=new FacileParam();
		fp.setFactoryDefault();
		initPage(fp);
		enableCheck=true;
	}
	
	/**
	 * Checks the controls against each other. It writes values back into the spinners and
	 * checkboxes, which can fire their listeners and re-enter this method. The nested pass reads
	 * the values already written.
	 */
	private void refreshPage() {
		int v;
		float ist,s1,s2;
		float ll,lh;
		int w;
		
		
		if (!initCfg) {
			return; //per evitare di usare fpcopy prima che sia stata inizializzata
		}
		
		// Restored at the end, so a call nested in initPage or in another call leaves it false.
		boolean enabled=enableCheck;
		enableCheck=false;
		
		// Index 0 or 1 hides the high-threshold spinner, its label and its unit. Index 2 or 3
		// shows them.
		v=cmbAFalarm.getSelectedIndex();
		if (v>1) {
			numALARMsogliaAlta.setVisible(true);
			lblALARMsogliaAltaUM.setVisible(true);
			lblALARMsogliaAlta.setVisible(true);
		}
		else {
			numALARMsogliaAlta.setVisible(false);
			lblALARMsogliaAltaUM.setVisible(false);
			lblALARMsogliaAlta.setVisible(false);
		}
		ist=((Float)numALARMisteresi.getValue()).floatValue();
		s1=((Float)numALARMsogliaBassa.getValue()).floatValue();
		s2=((Float)numALARMsogliaAlta.getValue()).floatValue();
		
		// Limits come from the output type of the last object given to initPage, not from anything
		// the user edits on this page.
		w=fpcopy.aout_type;
		ll=fpcopy.getAinLimitLow(w);
		lh=fpcopy.getAinLimitHigh(w);
		
		
		// Both thresholds are pushed into the range from ll to lh. For example, with limits 0 and
		// 100, a low of -5 becomes 0 and a high of 120 becomes 100.
		if (s1<ll) s1=ll;
		if (s1>lh) s1=lh;
		if (s2<ll) s2=ll;
		if (s2>lh) s2=lh;
		if (v>1) {
			// Only in the two-threshold modes is the low threshold lowered to the high one. For
			// example, low 80 and high 50 become 50 and 50.
			if (s1>s2) s1=s2;
			if (s1+ist<ll) ist=s1-ll;
		}
		else {
			if (s1+ist<ll) ist=s1-ll;
		}
		
		
		// Setting a spinner to the value it already holds fires no change event. Once the values
		// stay within the limits, the nested calls stop changing anything.
		numALARMisteresi.setValue(new Float(ist));
		numALARMsogliaBassa.setValue(new Float(s1));
		numALARMsogliaAlta.setValue(new Float(s2));
		
		// In pulse mode, all seven digital-output fault boxes are cleared on every refresh, so
		// none can stay ticked while pulse mode is on.
		if (chkPulseDout.isSelected()) {
			chkAFdoutALARM.setSelected(false);
			chkAFdoutUR.setSelected(false);
			chkAFdoutOR.setSelected(false);
			chkAFdoutHW.setSelected(false);
			chkAFdoutLOG.setSelected(false);
			chkAFdoutRTC.setSelected(false);
			chkAFdoutEEPROM.setSelected(false);
		}
		
		enableCheck=enabled;
	}
	
	/**
	 * Exposes the pulse checkbox itself, so outside code can read it or add its own listeners next
	 * to the one that calls refreshPage.
	 */
	public JCheckBox getChkPulseDout() {
		return chkPulseDout;
	}
}
