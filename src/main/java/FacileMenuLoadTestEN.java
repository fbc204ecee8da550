/*
 * Builds the menu page shown once a connection type is chosen. It offers four actions: load the
 * configuration from the device, load it from a file, start from factory defaults, or open the
 * live test page. Each button only passes a FacileEventsEnum value to the registered handler, so
 * navigation is decided there. setFacileEventHandler must therefore be called before any click can
 * occur. Labels come from FacileParam.loadLanguage, so the text follows the language in use.
 * setOffline turns the device-dependent buttons on or off.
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

public class FacileMenuLoadTestEN extends JPanel 
{
	/**
	 * Receives every button's event; it stays null until setFacileEventHandler is called.
	 */
	private FacileEventsInterface   ev_handler;
	private JLabel      lblTitle;
	private JButton     btnLoadDev;
	private JButton     btnLoadFile;
	private JButton     btnFactory;
	private JButton     btnTest;

	/**
	 * Create the panel.
	 */
	public FacileMenuLoadTestEN() 
	{
		// Children use absolute bounds inside this 774 x 465 area. The 340-wide buttons sit at x
		// 217, which centres them: 217 + 340 + 217 = 774.
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		lblTitle = new JLabel(FacileParam.loadLanguage("lblMenuLoadTest"));
		lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblTitle.setFocusable(false);
		lblTitle.setFont(new Font("Tahoma", Font.BOLD, 20));
		lblTitle.setBounds(20, 30, 734, 40);
		add(lblTitle);
		
		btnLoadDev = new JButton(FacileParam.loadLanguage("btnLoadDev"));
		btnLoadDev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) 
			{
				ev_handler.executeEvent(FacileEventsEnum.FacileEvLoadDev);
			}
		});
		btnLoadDev.setHorizontalTextPosition(SwingConstants.CENTER);
		btnLoadDev.setFont(new Font("Tahoma", Font.BOLD, 18));
		// Buttons are stacked every 80 pixels, from y 100 to y 340, each 60 high.
		btnLoadDev.setBounds(217, 100, 340, 60);
		add(btnLoadDev);
		
		btnLoadFile = new JButton(FacileParam.loadLanguage("btnLoadFile"));
		btnLoadFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) 
			{
				ev_handler.executeEvent(FacileEventsEnum.FacileEvLoadFile);
			}
		});
		btnLoadFile.setHorizontalTextPosition(SwingConstants.CENTER);
		btnLoadFile.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnLoadFile.setBounds(217, 180, 340, 60);
		add(btnLoadFile);
		
		btnFactory = new JButton(FacileParam.loadLanguage("btnFactory"));
		btnFactory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) 
			{
				// The factory button raises the configuration-default event and leaves the choice
				// of next page to the handler.
				ev_handler.executeEvent(FacileEventsEnum.FacileEvCfgDefault);
			}
		});
		btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnFactory.setBounds(217, 260, 340, 60);
		add(btnFactory);
		
		btnTest = new JButton(FacileParam.loadLanguage("btnTest"));
		btnTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) 
			{
				// The test event is one of the two that setOffline blocks by disabling its button.
				ev_handler.executeEvent(FacileEventsEnum.FacileEvTest);
			}
		});
		btnTest.setHorizontalTextPosition(SwingConstants.CENTER);
		btnTest.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnTest.setBounds(217, 340, 340, 60);
		add(btnTest);
		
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
	 * Offline there is no device, so the buttons that need one are disabled.
	 */
	public void setOffline(boolean offline)
	{
		btnLoadDev.setEnabled(!offline);
		btnTest.setEnabled(!offline);
	}
}
