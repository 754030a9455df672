/*
 * Holds the JSF component references and message texts for one grid-based view. It has a single
 * selected input and five parallel groups: MOS, Transit, Gigue, Perte and Signal. Each group is
 * made of a dialog window, a clause input, an info icon graphic and a message string. Every member
 * is reached only through a plain getter and setter with no checks or logic, so each field stays
 * null until something sets it.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIGraphic;
import javax.faces.component.UIInput;

public class ProfilqosView extends AbstractViewGrid {

	/**
	 * Sits outside the five groups and is not tied to any one dialog; nothing in this class links
	 * it to a particular group.
	 */
	private UIInput selected;

	/**
	 * MOS group: a dialog window, a clause input, an info icon and a message. Each later group
	 * repeats this same set of four members, so adding a group means adding four fields and eight
	 * accessors together.
	 */
	private HtmlDialogWindow windowMOS;
	private UIInput clauseMOS;
	private UIGraphic iconeInfoMOS;
	/**
	 * The only plain value in the group; it holds text rather than a component and is null until
	 * set.
	 */
	private String messageMOS;
	
	/**
	 * Transit declares its icon and message before its clause, unlike MOS; declaration order has
	 * no effect on behaviour.
	 */
	private HtmlDialogWindow windowTransit;
	private UIGraphic iconeInfoTransit;
	private String messageTransit;
	private UIInput clauseTransit;
	
	private HtmlDialogWindow windowGigue;
	private UIGraphic iconeInfoGigue;
	private String messageGigue;
	private UIInput clauseGigue;
	
	private HtmlDialogWindow windowPerte;
	private UIGraphic iconeInfoPerte;
	private String messagePerte;
	private UIInput clausePerte;
	
	private HtmlDialogWindow windowSignal;
	private UIGraphic iconeInfoSignal;
	private String messageSignal;
	private UIInput clauseSignal;

	public UIInput getSelected() {
		return selected;
	}
	/**
	 * Setters store the reference exactly as given, null included. Java assignment does not copy
	 * the component, so the view and the caller share the same object.
	 */
	public void setSelected(UIInput selected) {
		this.selected = selected;
	}	
	/**
	 * Accessors follow the field layout group by group, four getter and setter pairs per group, in
	 * the order MOS, Transit, Gigue, Perte, Signal.
	 */
	public HtmlDialogWindow getWindowMOS() {
		return windowMOS;
	}
	public void setWindowMOS(HtmlDialogWindow windowMOS) {
		this.windowMOS = windowMOS;
	}
	public UIInput getClauseMOS() {
		return clauseMOS;
	}
	public void setClauseMOS(UIInput clauseMOS) {
		this.clauseMOS = clauseMOS;
	}
	public UIGraphic getIconeInfoMOS() {
		return iconeInfoMOS;
	}
	public void setIconeInfoMOS(UIGraphic iconeInfoMOS) {
		this.iconeInfoMOS = iconeInfoMOS;
	}
	public String getMessageMOS() {
		return messageMOS;
	}
	public void setMessageMOS(String messageMOS) {
		this.messageMOS = messageMOS;
	}
	public HtmlDialogWindow getWindowTransit() {
		return windowTransit;
	}
	public void setWindowTransit(HtmlDialogWindow windowTransit) {
		this.windowTransit = windowTransit;
	}
	public UIGraphic getIconeInfoTransit() {
		return iconeInfoTransit;
	}
	public void setIconeInfoTransit(UIGraphic iconeInfoTransit) {
		this.iconeInfoTransit = iconeInfoTransit;
	}
	public String getMessageTransit() {
		return messageTransit;
	}
	public void setMessageTransit(String messageTransit) {
		this.messageTransit = messageTransit;
	}
	public UIInput getClauseTransit() {
		return clauseTransit;
	}
	public void setClauseTransit(UIInput clauseTransit) {
		this.clauseTransit = clauseTransit;
	}
	public HtmlDialogWindow getWindowGigue() {
		return windowGigue;
	}
	public void setWindowGigue(HtmlDialogWindow windowGigue) {
		this.windowGigue = windowGigue;
	}
	public UIGraphic getIconeInfoGigue() {
		return iconeInfoGigue;
	}
	public void setIconeInfoGigue(UIGraphic iconeInfoGigue) {
		this.iconeInfoGigue = iconeInfoGigue;
	}
	public String getMessageGigue() {
		return messageGigue;
	}
	public void setMessageGigue(String messageGigue) {
		this.messageGigue = messageGigue;
	}
	public UIInput getClauseGigue() {
		return clauseGigue;
	}
	public void setClauseGigue(UIInput clauseGigue) {
		this.clauseGigue = clauseGigue;
	}
	public HtmlDialogWindow getWindowPerte() {
		return windowPerte;
	}
	public void setWindowPerte(HtmlDialogWindow windowPerte) {
		this.windowPerte = windowPerte;
	}
	public UIGraphic getIconeInfoPerte() {
		return iconeInfoPerte;
	}
	public void setIconeInfoPerte(UIGraphic iconeInfoPerte) {
		this.iconeInfoPerte = iconeInfoPerte;
	}
	public String getMessagePerte() {
		return messagePerte;
	}
	public void setMessagePerte(String messagePerte) {
		this.messagePerte = messagePerte;
	}
	public UIInput getClausePerte() {
		return clausePerte;
	}
	public void setClausePerte(UIInput clausePerte) {
		this.clausePerte = clausePerte;
	}
	public HtmlDialogWindow getWindowSignal() {
		return windowSignal;
	}
	public void setWindowSignal(HtmlDialogWindow windowSignal) {
		this.windowSignal = windowSignal;
	}
	public UIGraphic getIconeInfoSignal() {
		return iconeInfoSignal;
	}
	public void setIconeInfoSignal(UIGraphic iconeInfoSignal) {
		this.iconeInfoSignal = iconeInfoSignal;
	}
	public String getMessageSignal() {
		return messageSignal;
	}
	public void setMessageSignal(String messageSignal) {
		this.messageSignal = messageSignal;
	}
	public UIInput getClauseSignal() {
		return clauseSignal;
	}
	public void setClauseSignal(UIInput clauseSignal) {
		this.clauseSignal = clauseSignal;
	}
}
