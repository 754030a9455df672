/*
 * Holds the components of a dialog window with a tab view whose two tabs are kept in ongletUdp and
 * ongletFtp. It also holds two ProtocolesipProtocoleView field sets, udp and ftp, while grid
 * behaviour comes from AbstractViewGrid. The window and tab references stay null until they are
 * set. Both protocol views, by contrast, are created at construction.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.component.html.HtmlTabView;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

/**
 * Vue protocole specifique sip
 *
 */
public class ProtocolesipView extends AbstractViewGrid {
	
//	----------------------------------------------------
//	-- Champs View
//	----------------------------------------------------
	
	private HtmlDialogWindow fenetre;
	private HtmlTabView onglets;
	private TabItem ongletUdp;
	private TabItem ongletFtp;
	
	private ProtocolesipProtocoleView udp;
	private ProtocolesipProtocoleView ftp;

	
//	----------------------------------------------------
//	-- Constructeurs
//	----------------------------------------------------
	
	public ProtocolesipView(){
		// The super call runs first, as Java requires. The two child views are then created, so
		// getUdp and getFtp return non-null objects unless a setter later replaces them with null.
		super();
		udp = new ProtocolesipProtocoleView();
		ftp = new ProtocolesipProtocoleView();
	}
	
	
//	----------------------------------------------------
//	-- Getter & Setters
//	----------------------------------------------------
	
	// -----------------
	//     fenetre
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
	public HtmlTabView getOnglets() {
		return onglets;
	}
	public void setOnglets(HtmlTabView onglets) {
		this.onglets = onglets;
	}
	public TabItem getOngletUdp() {
		return ongletUdp;
	}
	public void setOngletUdp(TabItem ongletUdp) {
		this.ongletUdp = ongletUdp;
	}
	public TabItem getOngletFtp() {
		return ongletFtp;
	}
	public void setOngletFtp(TabItem ongletFtp) {
		this.ongletFtp = ongletFtp;
	}
	// -----------------
	//     ftp
	public ProtocolesipProtocoleView getFtp() {
		return ftp;
	}
	/**
	 * Replacing ftp drops every component reference held in the previous instance. setUdp below
	 * behaves the same way for udp.
	 */
	public void setFtp(ProtocolesipProtocoleView ftp) {
		this.ftp = ftp;
	}
	// -----------------
	//     udp
	public ProtocolesipProtocoleView getUdp() {
		return udp;
	}
	public void setUdp(ProtocolesipProtocoleView udp) {
		this.udp = udp;
	}
	
}
