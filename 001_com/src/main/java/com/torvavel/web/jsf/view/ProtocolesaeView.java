/*
 * Brings together a dialog window, a tab view with two tab items (ongletTcpIp and ongletTelNet)
 * and two ProtocolesaeProtocoleView form holders. The form holders are created eagerly, so
 * getTcpIp and getTelnet return non-null objects unless a setter passes null. The window, tab view
 * and tab items stay null until set.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.component.html.HtmlTabView;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

public class ProtocolesaeView extends AbstractViewGrid {

	private HtmlDialogWindow fenetre;
	private HtmlTabView onglets;
	
	private TabItem ongletTcpIp;
	private TabItem ongletTelNet;
	
	/**
	 * Two distinct instances, so same-named fields never share a component unless a setter hands
	 * both the same object.
	 */
	private ProtocolesaeProtocoleView tcpIp = new ProtocolesaeProtocoleView();
	private ProtocolesaeProtocoleView telnet = new ProtocolesaeProtocoleView();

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

	public TabItem getOngletTcpIp() {
		return ongletTcpIp;
	}

	public void setOngletTcpIp(TabItem ongletTcpIp) {
		this.ongletTcpIp = ongletTcpIp;
	}

	public ProtocolesaeProtocoleView getTcpIp() {
		return tcpIp;
	}

	public void setTcpIp(ProtocolesaeProtocoleView tcpIp) {
		this.tcpIp = tcpIp;
	}

	public TabItem getOngletTelNet() {
		return ongletTelNet;
	}

	public void setOngletTelNet(TabItem ongletTelNet) {
		this.ongletTelNet = ongletTelNet;
	}

	public ProtocolesaeProtocoleView getTelnet() {
		return telnet;
	}

	public void setTelnet(ProtocolesaeProtocoleView telnet) {
		this.telnet = telnet;
	}
}
