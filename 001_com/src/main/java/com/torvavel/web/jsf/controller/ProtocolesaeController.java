/*
 * Backs a JSF protocol settings page. It holds a TCP/IP and a Telnet Protocolesae, each built from
 * a fresh default, and supplies numeric choice lists for drop-downs. It also passes window state
 * changes and tab selections on to the request's parsaeBean controller.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.room.Protocolesae;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ProtocolesaeView;
import com.lorvotor.faces.tab.event.SelectTabItemEvent;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class ProtocolesaeController {

	private ProtocolesaeView view = new ProtocolesaeView();

	/**
	 * Field initializers call the default factories below, so each controller instance owns
	 * separate objects, and the TCP/IP one keeps Protocolesae's own defaults.
	 */
	private Protocolesae protocoleTcpIp = getDefautProtocoleTcpIp();
	private Protocolesae protocoleTelNet = getDefautProtocoleTelNet();

	public void stateChangeListener(StateChangeEvent event) {
		// The bean is looked up by name on every event. The cast throws ClassCastException if that
		// name resolves to another type.
		ParsaeController parsaeBean = (ParsaeController) RequestAnalyser.getBeanFromFacesContext("parsaeBean");
		parsaeBean.getView().refreshGrid();
	}

	public void selectTabItemListener(SelectTabItemEvent event) {
		ParsaeController parsaeBean = (ParsaeController) RequestAnalyser.getBeanFromFacesContext("parsaeBean");
		parsaeBean.selectTabItemListener(event.getTabItem());
	}

	public List<SelectItem> getList1a9() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		// The loop is inclusive from 0, giving ten items whose value is the Integer and whose
		// label is its text, for example 3 and "3".
		for (int i = 0; i <= 9; i++) {
			SelectItem item = new SelectItem(i, i + "");
			list.add(item);
		}
		return list;
	}

	public List<SelectItem> getList1a120() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		// Same scheme as above: 121 items, values 0 through 120.
		for (int i = 0; i <= 120; i++) {
			SelectItem item = new SelectItem(i, i + "");
			list.add(item);
		}
		return list;
	}

	public Protocolesae getDefautProtocoleTcpIp() {
		Protocolesae defautProtocole = new Protocolesae();
		return defautProtocole;
	}

	public Protocolesae getDefautProtocoleTelNet() {
		Protocolesae defautProtocole = new Protocolesae();
		// Telnet defaults are port 1051 and protocol code 1, plus a login name and password.
		defautProtocole.setIpport(1051);
		defautProtocole.setProtocolesae(1);
		defautProtocole.setNai("admin");
		defautProtocole.setPai("PASSWORD_PLACEHOLDER");
		return defautProtocole;
	}

	public ProtocolesaeView getView() {
		return view;
	}

	public void setView(ProtocolesaeView view) {
		this.view = view;
	}

	public Protocolesae getProtocoleTcpIp() {
		return protocoleTcpIp;
	}

	public void setProtocoleTcpIp(Protocolesae protocoleTcpIp) {
		this.protocoleTcpIp = protocoleTcpIp;
	}

	public Protocolesae getProtocoleTelNet() {
		return protocoleTelNet;
	}

	public void setProtocoleTelNet(Protocolesae protocoleTelNet) {
		this.protocoleTelNet = protocoleTelNet;
	}

}
