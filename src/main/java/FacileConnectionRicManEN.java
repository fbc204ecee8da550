/*
 * Page for picking a serial port by hand. The port list is filled from outside with
 * setSerialPorts. btnAggiorna raises FacileEvRicercaManualeAggiorna and btnConnetti raises
 * FacileEvRicercaManualeStart, both through the handler set by setFacileEventHandler. The page
 * keeps no port choice of its own: a handler can read the current selection with
 * getSelectedComPort, which is null while the list is empty.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileConnectionRicManEN extends JPanel 
{
	/**
	 * Both button listeners call it without a check, so setFacileEventHandler must run before
	 * either button is pressed.
	 */
	private FacileEventsInterface   ev_handler;
	private JLabel      lblTitle;
	private JComboBox   cmbComPort;
	private JButton     btnAggiorna;
	private JButton     btnConnetti;

	/**
	 * Create the panel.
	 */
	public FacileConnectionRicManEN() 
	{
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		lblTitle = new JLabel(FacileParam.loadLanguage("lblRicMan"));
		lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblTitle.setFocusable(false);
		lblTitle.setFont(new Font("Tahoma", Font.BOLD, 20));
		lblTitle.setBounds(20, 30, 734, 40);
		add(lblTitle);
		
		// Starts with no items, so getSelectedComPort returns null until setSerialPorts gives a
		// non-empty list.
		cmbComPort = new JComboBox();
		cmbComPort.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbComPort.setBounds(217, 120, 340, 30);
		add(cmbComPort);
		
		btnAggiorna = new JButton(FacileParam.loadLanguage("btnAggiorna"));
		btnAggiorna.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) 
			{
				ev_handler.executeEvent(FacileEventsEnum.FacileEvRicercaManualeAggiorna);
			}
		});
		btnAggiorna.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAggiorna.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnAggiorna.setBounds(217, 200, 340, 60);
		add(btnAggiorna);
		
		btnConnetti = new JButton(FacileParam.loadLanguage("btnConnetti"));
		btnConnetti.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) 
			{
				ev_handler.executeEvent(FacileEventsEnum.FacileEvRicercaManualeStart);
			}
		});
		btnConnetti.setHorizontalTextPosition(SwingConstants.CENTER);
		btnConnetti.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnConnetti.setBounds(217, 300, 340, 60);
		add(btnConnetti);
		
		// The logo is added last, so it is painted beneath the controls as the page background.
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setBounds(0, 0, 774, 465);
		add(label);
	}

	public void setFacileEventHandler(FacileEventsInterface evh)
	{
		ev_handler = evh;
	}

	/**
	 * Replaces the list of ports; the first one, if any, becomes the selection.
	 */
	public void setSerialPorts(String[] ports)
	{
		// A new model each call replaces the whole list, so earlier entries and the earlier
		// selection are dropped; an empty array leaves nothing selected.
		cmbComPort.setModel(new DefaultComboBoxModel(ports));
	}

	/**
	 * Returns the selected port name, or null when the list is empty.
	 */
	public String getSelectedComPort()
	{
		// The cast holds because setSerialPorts is the only place that fills the model, and it
		// fills it with Strings.
		return (String) cmbComPort.getSelectedItem();
	}
}
