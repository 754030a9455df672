/*
 * Groups the components of one dialog on top of what AbstractViewGrid provides: the window itself,
 * a drop-down, a tab view, six tab items, a checkbox and six nested ProtocolesaeProtocoleView
 * objects. The nested views are created together with this object, so their getters return
 * non-null unless a setter is passed null. The component fields stay null until they are set.
 * Nothing here links a tab item to a nested view or to the tab view, so any such pairing is not
 * made in this class.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.component.html.HtmlTabView;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

public class ParsaeFenetreView extends AbstractViewGrid {
	private HtmlDialogWindow fenetre;

	/**
	 * Nothing in this class ties the selection of this drop-down to a tab or to a nested view.
	 */
	private DropDownList versionPabx;
	/**
	 * Because it is created eagerly, callers can reach the nested view's components without a null
	 * check. A setter replaces the whole nested instance rather than copying into it, so
	 * references taken earlier still point at the old one.
	 */
	private ProtocolesaeProtocoleView aastra5000 = new ProtocolesaeProtocoleView();
	private ProtocolesaeProtocoleView aastraInf5000 = new ProtocolesaeProtocoleView();
	private ProtocolesaeProtocoleView aastra400 = new ProtocolesaeProtocoleView();
	private ProtocolesaeProtocoleView alcatelOxe = new ProtocolesaeProtocoleView();
	private ProtocolesaeProtocoleView alcatelOxo = new ProtocolesaeProtocoleView();
	private ProtocolesaeProtocoleView aastraFias = new ProtocolesaeProtocoleView();

	/**
	 * The tab view is held apart from the six TabItem fields below.
	 */
	private HtmlTabView tabsParametrage;

	private TabItem tabAastra5000;
	private TabItem tabAastraInf5000;
	private TabItem tabAastra400;
	private TabItem tabAlcatelOxe;
	private TabItem tabAlcatelOxo;
	private TabItem tabAastraFias;

	/**
	 * This uses the library CheckBox type, not the standard HtmlSelectBooleanCheckbox used in
	 * ParsaeAastra5000View.
	 */
	private CheckBox desactiver;

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	public DropDownList getVersionPabx() {
		return versionPabx;
	}

	public void setVersionPabx(DropDownList versionPabx) {
		this.versionPabx = versionPabx;
	}

	public TabItem getTabAastra5000() {
		return tabAastra5000;
	}

	public void setTabAastra5000(TabItem tabAastra5000) {
		this.tabAastra5000 = tabAastra5000;
	}

	public TabItem getTabAastraInf5000() {
		return tabAastraInf5000;
	}

	public void setTabAastraInf5000(TabItem tabAastraInf5000) {
		this.tabAastraInf5000 = tabAastraInf5000;
	}

	public TabItem getTabAastra400() {
		return tabAastra400;
	}

	public void setTabAastra400(TabItem tabAastra400) {
		this.tabAastra400 = tabAastra400;
	}

	public TabItem getTabAlcatelOxe() {
		return tabAlcatelOxe;
	}

	/**
	 * The parameter name differs from the field name, but the value is still stored into
	 * tabAlcatelOxe.
	 */
	public void setTabAlcatelOxe(TabItem tabAlcatel) {
		this.tabAlcatelOxe = tabAlcatel;
	}

	public HtmlTabView getTabsParametrage() {
		return tabsParametrage;
	}

	public void setTabsParametrage(HtmlTabView tabsParametrage) {
		this.tabsParametrage = tabsParametrage;
	}

	public CheckBox getDesactiver() {
		return desactiver;
	}

	public void setDesactiver(CheckBox desactiver) {
		this.desactiver = desactiver;
	}

	public ProtocolesaeProtocoleView getAastra5000() {
		return aastra5000;
	}

	public void setAastra5000(ProtocolesaeProtocoleView aastra5000) {
		this.aastra5000 = aastra5000;
	}

	public ProtocolesaeProtocoleView getAastraInf5000() {
		return aastraInf5000;
	}

	public void setAastraInf5000(ProtocolesaeProtocoleView aastraInf5000) {
		this.aastraInf5000 = aastraInf5000;
	}

	public ProtocolesaeProtocoleView getAastra400() {
		return aastra400;
	}

	public void setAastra400(ProtocolesaeProtocoleView aastra400) {
		this.aastra400 = aastra400;
	}

	public ProtocolesaeProtocoleView getAlcatelOxe() {
		return alcatelOxe;
	}

	public void setAlcatelOxe(ProtocolesaeProtocoleView alcatelOxe) {
		this.alcatelOxe = alcatelOxe;
	}

	public ProtocolesaeProtocoleView getAastraFias() {
		return aastraFias;
	}

	public void setAastraFias(ProtocolesaeProtocoleView aastraFias) {
		this.aastraFias = aastraFias;
	}

	public TabItem getTabAastraFias() {
		return tabAastraFias;
	}

	public void setTabAastraFias(TabItem tabAastraFias) {
		this.tabAastraFias = tabAastraFias;
	}

	public ProtocolesaeProtocoleView getAlcatelOxo() {
		return alcatelOxo;
	}

	public void setAlcatelOxo(ProtocolesaeProtocoleView alcatelOxo) {
		this.alcatelOxo = alcatelOxo;
	}

	public TabItem getTabAlcatelOxo() {
		return tabAlcatelOxo;
	}

	public void setTabAlcatelOxo(TabItem tabAlcatelOxo) {
		this.tabAlcatelOxo = tabAlcatelOxo;
	}
}
