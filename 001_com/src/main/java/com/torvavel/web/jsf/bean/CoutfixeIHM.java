/*
 * Presents one fixed cost as a selectable grid row. The Coutfixe constructor copies the counter,
 * day count and day balance out of the entity. The display strings libelle, cout, frequence,
 * forfaitjour and nbjourslib are left null for callers to set. The selected flag drives the row's
 * CSS class, and the selection button's HTML is rebuilt from compteur on every read.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.Coutfixe;

public class CoutfixeIHM {

    /**
     * CSS class names for a selected row and a plain row. They are static and not final, so they
     * are shared by every instance.
     */
    private static String IG_GRID_ROW_HOVER = "cjGridColumnHover";
    private static String IG_GRID_ROW = "cjGridColumn";
    private Integer compteur;
	private Coutfixe coutfixe;
    private String libelle;
    private String cout;
    private String frequence;
    /**
     * Starts false, so a new row renders with the plain cjGridColumn class.
     */
    private boolean selected = false;
    private String rowStyleClass = IG_GRID_ROW;
    private String boutonSelection;
    private int nbjours;
    private String forfaitjour;
    private int soldejours;
    private String nbjourslib;

    /**
     * Not set by either constructor; it stays 0.0 until setCaisseTotale is called.
     */
    private double caisseTotale ;

    public double getCaisseTotale() {
        return caisseTotale;
    }

    public void setCaisseTotale(double caisseTotale) {
        this.caisseTotale = caisseTotale;
    }

    public CoutfixeIHM() {
    }

    public CoutfixeIHM(Coutfixe coutfixe) {
		// The coutfixe argument must not be null. The counter and day values are copied once, so a
		// later setCoutfixe does not refresh compteur, nbjours or soldejours.
		this.compteur =coutfixe.getCompteur();
		this.coutfixe = coutfixe;
        nbjours=coutfixe.getNbjours();
        soldejours=coutfixe.getSoldejours();

	}

	public Integer getCompteur() {
		return compteur;
	}

	public Coutfixe getCoutfixe() {
		return coutfixe;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public void setCoutfixe(Coutfixe coutfixe) {
		this.coutfixe = coutfixe;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

    public String getCout() {
        return cout;
    }

    public String getFrequence() {
        return frequence;
    }

    public void setCout(String cout) {
        this.cout = cout;
    }

    public void setFrequence(String frequence) {
        this.frequence = frequence;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Recomputed from selected on each read, so a value given to setRowStyleClass lasts only until
     * the next get. Selected true gives cjGridColumnHover; false gives cjGridColumn.
     */
    public String getRowStyleClass() {
        if (selected == true) {
            rowStyleClass = IG_GRID_ROW_HOVER;
        } else {
            rowStyleClass = IG_GRID_ROW;
        }
        return rowStyleClass;
    }

    public void setRowStyleClass(String rowStyleClass) {
        this.rowStyleClass = rowStyleClass;
    }

    /**
     * The click handler writes compteur into the hidden input 'selectedCoutFixe', then calls
     * cocher('majCoutFixe'). A null compteur is concatenated as the text null. The result is
     * stored in boutonSelection but rebuilt on every call, so setBoutonSelection does not change
     * what this getter returns.
     */
    public String getBoutonSelection() {
        StringBuilder btn = new StringBuilder();
        btn.append("<table border=\"0\">")
        .append("<tr>")
        .append("<td valign=\"middle\" align=\"center\"")
        .append(" onclick=\"setInputHiddenValue('selectedCoutFixe',"+ compteur + ");cocher('majCoutFixe');\"")
        .append(" class=\"selectHautBouton\"")
        .append(" onmouseover=\"this.className='selectHautBoutonHover'\"")
        .append(" onmouseout=\"this.className='selectHautBouton'\"")
        .append(" onmousedown=\"this.className='selectHautBoutonActive'\"")
        .append(" onmouseup=\"this.className='selectHautBoutonHover'\">")
        .append("&nbsp;&nbsp;")
        .append("</td>")
        .append("</tr>")
        .append("</table>");
        this.boutonSelection=btn.toString();
        return boutonSelection;
    }

    public void setBoutonSelection(String boutonSelection) {
        this.boutonSelection = boutonSelection;
    }

    public int getNbjours() {
        return nbjours;
    }

    public void setNbjours(int nbjours) {
        this.nbjours = nbjours;
    }

    public String getForfaitjour() {
        return forfaitjour;
    }

    public void setForfaitjour(String forfaitjour) {
        this.forfaitjour = forfaitjour;
    }

    public int getSoldejours() {
        return soldejours;
    }

    public void setSoldejours(int soldejours) {
        this.soldejours = soldejours;
    }

    public String getNbjourslib() {
        return nbjourslib;
    }

    public void setNbjourslib(String nbjourslib) {
        this.nbjourslib = nbjourslib;
    }
}
