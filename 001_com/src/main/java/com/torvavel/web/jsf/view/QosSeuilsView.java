package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.window.component.DialogWindowHeader;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;

/**
 * Vue spécifique pour les seuils QoS
 * 
 *
 */

public class QosSeuilsView extends AbstractViewGrid {

//	----------------------------------------------------
//	-- Champs View
//	----------------------------------------------------
	/** -----------------------------------------------------------
	 * Below attribute are input dialog elements for define thresholds for QOS
	 * -----------------------------------------------------------
	 */
	private HtmlDialogWindow fenetre;
	/**
	 * The header is kept as its own reference beside the window, so the title can be read or
	 * changed directly.
	 */
	private DialogWindowHeader titreFenetre;
	// -----------------
	// Hidden fields
	private HtmlInputHidden	profilQosId;
	
	//-----------------------------------
	//----------    fields for MOS    ----
	private HtmlInputText mos1;
	/**
	 * Each measure below follows the same six-field layout: four numbered thresholds, then max and
	 * min. They are plain text inputs. Nothing in this class checks that they hold numbers or that
	 * they are in any order.
	 */
	private HtmlInputText mos2;
	private HtmlInputText mos3;
	private HtmlInputText mos4;
	private HtmlInputText mosmax;
	private HtmlInputText mosmin;
	//-----------------------------------
	//----------    fields for transmission delay    ----
	private HtmlInputText transit1;
	/**
	 * The transit fields follow the same layout of four thresholds plus max and min.
	 */
	private HtmlInputText transit2;
	private HtmlInputText transit3;
	private HtmlInputText transit4;
	private HtmlInputText transitmax;
	private HtmlInputText transitmin;
	//-----------------------------------
	//----------    fields for jitter ----
	private HtmlInputText gigue1;
	/**
	 * The gigue fields follow the same layout of four thresholds plus max and min.
	 */
	private HtmlInputText gigue2;
	private HtmlInputText gigue3;
	private HtmlInputText gigue4;
	private HtmlInputText giguemax;
	private HtmlInputText giguemin;
	//-----------------------------------
	//----------    fields for loss of data ----
	private HtmlInputText perte1;
	/**
	 * The perte fields follow the same layout of four thresholds plus max and min.
	 */
	private HtmlInputText perte2;
	private HtmlInputText perte3;
	private HtmlInputText perte4;
	private HtmlInputText pertemax;
	private HtmlInputText pertemin;
	//-----------------------------------
	//----------    fields for strenght signal    ----
	private HtmlInputText signal1;
	/**
	 * The signal fields follow the same layout of four thresholds plus max and min.
	 */
	private HtmlInputText signal2;
	private HtmlInputText signal3;
	private HtmlInputText signal4;
	private HtmlInputText signalmax;
	private HtmlInputText signalmin;
	
	/**
	 * A drop-down list kept apart from the six mos text inputs. Changing its selection does not
	 * touch them in this class.
	 */
	private DropDownList ddlMos;
	
	/**
	 * A single text input with no threshold fields of its own.
	 */
	private HtmlInputText rfactor;
	
	// get dialog window element
	public HtmlDialogWindow getFenetre() {
		// Like every accessor in this class, this returns the stored reference as is, null until
		// its setter has run.
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	//-----------------------------
	//----- getters and setters    MOS     //
	//-----------------------------
	//get mos 1 field
	public HtmlInputText getMos1() {
		return mos1;
	}

	//set mos 1 dialog input element
	public void setMos1(HtmlInputText mos1) {
		this.mos1 = mos1;
	}

	//get mos 2 field
	public HtmlInputText getMos2() {
		return mos2;
	}
	
	//set mos 2 dialog input element
	public void setMos2(HtmlInputText mos2) {
		this.mos2 = mos2;
	}
	
	//get mo3 field
	public HtmlInputText getMos3() {
		return mos3;
	}
	
	//set mo3 dialog input element
	public void setMos3(HtmlInputText mos3) {
		this.mos3 = mos3;
	}
	
	//get mo4 field
	public HtmlInputText getMos4() {
		return mos4;
	}
	
	//set mo4 dialog input element
	public void setMos4(HtmlInputText mos4) {
		this.mos4 = mos4;
	}

	// -----------------------------
	//----- getters and setters Profil QOS id     //
	//-----------------------------
	public HtmlInputHidden getProfilQosId() {
		// A hidden input: its value is posted back with the form without being shown to the user.
		return profilQosId;
	}

	public void setProfilQosId(HtmlInputHidden profilQosId) {
		this.profilQosId = profilQosId;
	}
	
	/**
	 * mosmax and mosmin are declared with the MOS block, but their accessors sit after the profile
	 * id ones.
	 */
	public HtmlInputText getMosmax() {
		return mosmax;
	}

	public void setMosmax(HtmlInputText mosmax) {
		this.mosmax = mosmax;
	}

	public HtmlInputText getMosmin() {
		return mosmin;
	}

	public void setMosmin(HtmlInputText mosmin) {
		this.mosmin = mosmin;
	}

	//get transmission delay field 1
	public HtmlInputText getTransit1() {
		return transit1;
	}
	
	//set transmission delay field 1 dialog input field of profil qos dialog
	public void setTransit1(HtmlInputText transit1) {
		this.transit1 = transit1;
	}

	//get transmission delay field 2
	public HtmlInputText getTransit2() {
		return transit2;
	}

	//set transmission delay field 2 dialog input field of profil qos dialog
	public void setTransit2(HtmlInputText transit2) {
		this.transit2 = transit2;
	}

	//get transmission delay field 3
	public HtmlInputText getTransit3() {
		return transit3;
	}

	//set transmission delay field 3 dialog input field of profil qos dialog
	public void setTransit3(HtmlInputText transit3) {
		this.transit3 = transit3;
	}

	//get transmission delay field 4
	public HtmlInputText getTransit4() {
		return transit4;
	}

	//set transmission delay field 4 dialog input field of profil qos dialog
	public void setTransit4(HtmlInputText transit4) {
		this.transit4 = transit4;
	}

	//get transmission delay field max
	public HtmlInputText getTransitmax() {
		return transitmax;
	}

	//set transmission delay field max dialog input field of profil qos dialog
	public void setTransitmax(HtmlInputText transitmax) {
		this.transitmax = transitmax;
	}

	//get transmission delay field min
	public HtmlInputText getTransitmin() {
		return transitmin;
	}

	//set transmission delay field min dialog input field of profil qos dialog
	public void setTransitmin(HtmlInputText transitmin) {
		this.transitmin = transitmin;
	}

	//get jitter field 1
	public HtmlInputText getGigue1() {
		return gigue1;
	}

	//set jitter field 1 dialog input field of profil qos dialog
	public void setGigue1(HtmlInputText gigue1) {
		this.gigue1 = gigue1;
	}

	//get jitter field 2
	public HtmlInputText getGigue2() {
		return gigue2;
	}

	//set jitter field 2 dialog input field of profil qos dialog
	public void setGigue2(HtmlInputText gigue2) {
		this.gigue2 = gigue2;
	}

	//get jitter field 3
	public HtmlInputText getGigue3() {
		return gigue3;
	}

	//set jitter field 3 dialog input field of profil qos dialog
	public void setGigue3(HtmlInputText gigue3) {
		this.gigue3 = gigue3;
	}

	//get jitter field 4
	public HtmlInputText getGigue4() {
		return gigue4;
	}

	//set jitter field 4 dialog input field of profil qos dialog
	public void setGigue4(HtmlInputText gigue4) {
		this.gigue4 = gigue4;
	}

	//get jitter field max
	public HtmlInputText getGiguemax() {
		return giguemax;
	}

	//set jitter field max dialog input field of profil qos dialog
	public void setGiguemax(HtmlInputText giguemax) {
		this.giguemax = giguemax;
	}

	//get jitter field min
	public HtmlInputText getGiguemin() {
		return giguemin;
	}

	//set jitter field min dialog input field of profil qos dialog
	public void setGiguemin(HtmlInputText giguemin) {
		this.giguemin = giguemin;
	}

	//get loss of data field 1
	public HtmlInputText getPerte1() {
		return perte1;
	}

	//set loss of data field 1 dialog input field of profil qos dialog
	public void setPerte1(HtmlInputText perte1) {
		this.perte1 = perte1;
	}

	//get loss of data field 2
	public HtmlInputText getPerte2() {
		return perte2;
	}

	//set loss of data field 2 dialog input field of profil qos dialog
	public void setPerte2(HtmlInputText perte2) {
		this.perte2 = perte2;
	}

	//get loss of data field 3
	public HtmlInputText getPerte3() {
		return perte3;
	}
	
	//set loss of data field 3 dialog input field of profil qos dialog
	public void setPerte3(HtmlInputText perte3) {
		this.perte3 = perte3;
	}

	//get loss of data field 4
	public HtmlInputText getPerte4() {
		return perte4;
	}

	//set loss of data field 4 dialog input field of profil qos dialog
	public void setPerte4(HtmlInputText perte4) {
		this.perte4 = perte4;
	}

	//get loss of data field max
	public HtmlInputText getPertemax() {
		return pertemax;
	}

	//set loss of data field max dialog input field of profil qos dialog
	public void setPertemax(HtmlInputText pertemax) {
		this.pertemax = pertemax;
	}

	//get loss of data field min
	public HtmlInputText getPertemin() {
		return pertemin;
	}

	//set loss of data field min dialog input field of profil qos dialog
	public void setPertemin(HtmlInputText pertemin) {
		this.pertemin = pertemin;
	}

	//get signal strength field 1
	public HtmlInputText getSignal1() {
		return signal1;
	}

	//set signal strength field 1 dialog input field of profil qos dialog
	public void setSignal1(HtmlInputText signal1) {
		this.signal1 = signal1;
	}

	//get signal strength field 2
	public HtmlInputText getSignal2() {
		return signal2;
	}

	//set signal strength field 2 dialog input field of profil qos dialog
	public void setSignal2(HtmlInputText signal2) {
		this.signal2 = signal2;
	}

	//get signal strength field 3
	public HtmlInputText getSignal3() {
		return signal3;
	}

	//set signal strength field 3 dialog input field of profil qos dialog
	public void setSignal3(HtmlInputText signal3) {
		this.signal3 = signal3;
	}

	//get signal strength field 4
	public HtmlInputText getSignal4() {
		return signal4;
	}

	//set signal strength field 4 dialog input field of profil qos dialog
	public void setSignal4(HtmlInputText signal4) {
		this.signal4 = signal4;
	}

	//get signal strength field max
	public HtmlInputText getSignalmax() {
		return signalmax;
	}

	//set signal strength field max dialog input field of profil qos dialog
	public void setSignalmax(HtmlInputText signalmax) {
		this.signalmax = signalmax;
	}

	//get signal strength field min
	public HtmlInputText getSignalmin() {
		return signalmin;
	}

	//set signal strength field min dialog input field of profil qos dialog
	public void setSignalmin(HtmlInputText signalmin) {
		this.signalmin = signalmin;
	}

	public DialogWindowHeader getTitreFenetre() {
		return titreFenetre;
	}

	public void setTitreFenetre(DialogWindowHeader titreFenetre) {
		this.titreFenetre = titreFenetre;
	}

	//----------    moscal combobox    ----
	public DropDownList getDdlMos() {
		return this.ddlMos;
	}

	public void setDdlMos(DropDownList ddlMos) {
		this.ddlMos = ddlMos;
	}

	//----------    fields for rfactor    ----
	//get
	public HtmlInputText getRfactor() {
		return rfactor;
	}
	//set
	public void setRfactor(HtmlInputText rfactor) {
		this.rfactor = rfactor;
	}

	
}
