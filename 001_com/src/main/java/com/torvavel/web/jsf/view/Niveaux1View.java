package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlInputText;

/**
 * Classe m?tier de la vue
 *
 */
public class Niveaux1View extends AbstractViewGrid {

	
	/**
	 * This field is explicitly null until bound. getValueOfComboSource depends on that to fall
	 * back to 0 when no source combo is present.
	 */
	private UIInput sources=null;
	private UIInput nivSelected;
	private HtmlDialogWindow windowPhreaking;
    /**
     * The three thresholds are typed HtmlInputText, while the other inputs are plain UIInput.
     * Their values are whatever the bound component converted.
     */
    private HtmlInputText seuilJour;
	private HtmlInputText seuilNuit;
	private HtmlInputText seuilFerie;
	private UIInput phreakingType;
	/**
	 * Hours and minutes of the start and end times are separate inputs. Combining and
	 * range-checking them is left to the caller.
	 */
	private UIInput heureDeb;
	private UIInput minutesDeb;
	private UIInput heureFin;
	private UIInput minutesFin;
	/**
	 * These are nine label inputs edited through windowLibelles. Each is bound and read
	 * separately.
	 */
	private UIInput libelle1;
	private UIInput libelle2;
	private UIInput libelle3;
	private UIInput libelle4;
	private UIInput libelle5;
	private UIInput libelle6;
	private UIInput libelle7;
	private UIInput libelle8;
	private UIInput libelle9;
	private HtmlDialogWindow windowLibelles;
	
	
	
	
	/**
	 * @return the value of the sources combo as an Integer (read as a String
	 *         if it is not an Integer), 0 if there is no sources combo
	 */
	public Integer getValueOfComboSource() {
		// The default is returned when no sources component is bound or when it has no value.
		Integer id=0;
		if ( getSources() != null && getSources().getValue() != null && !"".equals(getSources().getValue()) ) {
			try {
				// A converter may already have turned the value into an Integer, so the cast is
				// tried first.
				id=(Integer)getSources().getValue();
			} catch (ClassCastException c) {
				// Without a converter the value arrives as a String, for example "12", which gives
				// 12. A non-numeric String throws NumberFormatException. A value of any
				// other type, such as a Long, throws ClassCastException here, and neither
				// exception is caught.
				id=Integer.valueOf((String)getSources().getValue());
			}
	    }
		return id;
	}
	
	
	
    /**
     * @return the sources
     */
    public UIInput getSources() {
    	return sources;
    }


	

	/**
	 * @param sources the sources to set
	 */
	public void setSources(UIInput sources) {
		this.sources = sources;
	}
 

	
		
	/**
	 * @return the nivSelected
	 */
	public UIInput getNivSelected() {
		return nivSelected;
	}



	/**
	 * @param nivSelected the nivSelected to set
	 */
	public void setNivSelected(UIInput nivSelected) {
		this.nivSelected = nivSelected;
	}



	/**
	 * @return the windowPhreaking
	 */
	public HtmlDialogWindow getWindowPhreaking() {
		return windowPhreaking;
	}



	/**
	 * @param windowPhreaking the windowPhreaking to set
	 */
	public void setWindowPhreaking(HtmlDialogWindow windowPhreaking) {
		this.windowPhreaking = windowPhreaking;
	}



	/**
	 * @return the seuilJour
	 */
	public HtmlInputText getSeuilJour() {
		return seuilJour;
	}



	/**
	 * @param seuilJour the seuilJour to set
	 */
	public void setSeuilJour(HtmlInputText seuilJour) {
		this.seuilJour = seuilJour;
	}



	/**
	 * @return the seuilNuit
	 */
	public HtmlInputText getSeuilNuit() {
		return seuilNuit;
	}



	/**
	 * @param seuilNuit the seuilNuit to set
	 */
	public void setSeuilNuit(HtmlInputText seuilNuit) {
		this.seuilNuit = seuilNuit;
	}



	/**
	 * @return the seuilFerie
	 */
	public HtmlInputText getSeuilFerie() {
		return seuilFerie;
	}



	/**
	 * @param seuilFerie the seuilFerie to set
	 */
	public void setSeuilFerie(HtmlInputText seuilFerie) {
		this.seuilFerie = seuilFerie;
	}



	/**
	 * @return the heureDeb
	 */
	public UIInput getHeureDeb() {
		return heureDeb;
	}



	/**
	 * @param heureDeb the heureDeb to set
	 */
	public void setHeureDeb(UIInput heureDeb) {
		this.heureDeb = heureDeb;
	}



	


	/**
	 * @return the minutesDeb
	 */
	public UIInput getMinutesDeb() {
		return minutesDeb;
	}



	/**
	 * @param minuteDeb the minutesDeb to set
	 */
	public void setMinutesDeb(UIInput minuteDeb) {
		// The parameter is named minuteDeb but is stored in minutesDeb. The same applies to
		// minuteFin and minutesFin below.
		this.minutesDeb = minuteDeb;
	}



	/**
	 * @return the heureFin
	 */
	public UIInput getHeureFin() {
		return heureFin;
	}



	/**
	 * @param heureFin the heureFin to set
	 */
	public void setHeureFin(UIInput heureFin) {
		this.heureFin = heureFin;
	}




	/**
	 * @return the phreakingType
	 */
	public UIInput getPhreakingType() {
		return phreakingType;
	}



	/**
	 * @param phreakingType the phreakingType to set
	 */
	public void setPhreakingType(UIInput phreakingType) {
		this.phreakingType = phreakingType;
	}



	/**
	 * @return the minutesFin
	 */
	public UIInput getMinutesFin() {
		return minutesFin;
	}



	/**
	 * @param minuteFin the minutesFin to set
	 */
	public void setMinutesFin(UIInput minuteFin) {
		this.minutesFin = minuteFin;
	}



	/**
	 * @return the libelle1
	 */
	public UIInput getLibelle1() {
		return libelle1;
	}



	/**
	 * @param libelle1 the libelle1 to set
	 */
	public void setLibelle1(UIInput libelle1) {
		this.libelle1 = libelle1;
	}



	/**
	 * @return the libelle2
	 */
	public UIInput getLibelle2() {
		return libelle2;
	}



	/**
	 * @param libelle2 the libelle2 to set
	 */
	public void setLibelle2(UIInput libelle2) {
		this.libelle2 = libelle2;
	}



	/**
	 * @return the libelle3
	 */
	public UIInput getLibelle3() {
		return libelle3;
	}



	/**
	 * @param libelle3 the libelle3 to set
	 */
	public void setLibelle3(UIInput libelle3) {
		this.libelle3 = libelle3;
	}



	/**
	 * @return the libelle4
	 */
	public UIInput getLibelle4() {
		return libelle4;
	}



	/**
	 * @param libelle4 the libelle4 to set
	 */
	public void setLibelle4(UIInput libelle4) {
		this.libelle4 = libelle4;
	}



	/**
	 * @return the libelle5
	 */
	public UIInput getLibelle5() {
		return libelle5;
	}



	/**
	 * @param libelle5 the libelle5 to set
	 */
	public void setLibelle5(UIInput libelle5) {
		this.libelle5 = libelle5;
	}



	/**
	 * @return the libelle6
	 */
	public UIInput getLibelle6() {
		return libelle6;
	}



	/**
	 * @param libelle6 the libelle6 to set
	 */
	public void setLibelle6(UIInput libelle6) {
		this.libelle6 = libelle6;
	}



	/**
	 * @return the libelle7
	 */
	public UIInput getLibelle7() {
		return libelle7;
	}



	/**
	 * @param libelle7 the libelle7 to set
	 */
	public void setLibelle7(UIInput libelle7) {
		this.libelle7 = libelle7;
	}



	/**
	 * @return the libelle8
	 */
	public UIInput getLibelle8() {
		return libelle8;
	}



	/**
	 * @param libelle8 the libelle8 to set
	 */
	public void setLibelle8(UIInput libelle8) {
		this.libelle8 = libelle8;
	}



	/**
	 * @return the libelle9
	 */
	public UIInput getLibelle9() {
		return libelle9;
	}



	/**
	 * @param libelle9 the libelle9 to set
	 */
	public void setLibelle9(UIInput libelle9) {
		this.libelle9 = libelle9;
	}



	/**
	 * @return the windowLibelles
	 */
	public HtmlDialogWindow getWindowLibelles() {
		return windowLibelles;
	}



	/**
	 * @param windowLibelles the windowLibelles to set
	 */
	public void setWindowLibelles(HtmlDialogWindow windowLibelles) {
		this.windowLibelles = windowLibelles;
	}
}
