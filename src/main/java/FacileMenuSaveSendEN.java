/*
 * Builds the menu page reached after the configuration pages. It offers three actions: save to a
 * file, send to the device, or return to the start of configuration. Like the load/test menu, it
 * uses fixed bounds and labels from FacileParam.loadLanguage. Its buttons only pass a
 * FacileEventsEnum value to the handler set through setFacileEventHandler, which must be in place
 * before the first click. setOffline disables only the send button; saving and going back stay
 * available offline.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileMenuSaveSendEN extends JPanel 
{
	/**
	 * Target of all three button events; null until setFacileEventHandler runs.
	 */
	private FacileEventsInterface   ev_handler;
	private JLabel      lblTitle;
	private JButton     btnSaveFile;
	private JButton     btnSendDev;
	private JButton     btnGoCfgStart;

	/**
	 * Create the panel.
	 */
	public FacileMenuSaveSendEN() 
	{
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		lblTitle = new JLabel(FacileParam.loadLanguage("lblMenuSaveSend"));
		lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblTitle.setFocusable(false);
		lblTitle.setFont(new Font("Tahoma", Font.BOLD, 20));
		lblTitle.setBounds(20, 30, 734, 40);
		add(lblTitle);
		
		btnSaveFile = new JButton(FacileParam.loadLanguage("btnSaveFile"));
		btnSaveFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) 
			{
				ev_handler.executeEvent(FacileEventsEnum.FacileEvSaveFile);
			}
		});
		btnSaveFile.setHorizontalTextPosition(SwingConstants.CENTER);
		btnSaveFile.setFont(new Font("Tahoma", Font.BOLD, 18));
		// Three buttons spaced 90 pixels apart, from y 120 to y 300. They are centred like the
		// load/test menu: 217 + 340 + 217 = 774.
		btnSaveFile.setBounds(217, 120, 340, 60);
		add(btnSaveFile);
		
		btnSendDev = new JButton(FacileParam.loadLanguage("btnSendDev"));
		btnSendDev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) 
			{
				ev_handler.executeEvent(FacileEventsEnum.FacileEvSendDev);
			}
		});
		btnSendDev.setHorizontalTextPosition(SwingConstants.CENTER);
		btnSendDev.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnSendDev.setBounds(217, 210, 340, 60);
		add(btnSendDev);
		
		btnGoCfgStart = new JButton(FacileParam.loadLanguage("btnGoCfgStart"));
		btnGoCfgStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) 
			{
				// Going back to the configuration start is an event too, so the handler decides
				// which page follows.
				ev_handler.executeEvent(FacileEventsEnum.FacileEvGoCfgStart);
			}
		});
		btnGoCfgStart.setHorizontalTextPosition(SwingConstants.CENTER);
		btnGoCfgStart.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnGoCfgStart.setBounds(217, 300, 340, 60);
		add(btnGoCfgStart);
		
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
	 * Offline there is no device, so the send button is disabled.
	 */
	public void setOffline(boolean offline)
	{
		btnSendDev.setEnabled(!offline);
	}
}
