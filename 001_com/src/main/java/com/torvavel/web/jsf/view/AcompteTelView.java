/*
 * Holds JSF component bindings for one grid screen: a dialog window, four output texts and two
 * drop-down lists. Each is exposed through a plain getter and setter so page expressions can bind
 * to it. Nothing here computes or checks values, and each getter returns null until its binding
 * has been set.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlOutputText;

public class AcompteTelView extends AbstractViewGrid
{
	private HtmlDialogWindow fenetre;
	private HtmlOutputText montantTotale;
	private HtmlOutputText acompteAbonne;
	private HtmlOutputText creditAbonne;
	private HtmlOutputText solde;
	private DropDownList typeAcompte;
	/**
	 * Separate binding of the same component type as typeAcompte; the two fields are never linked,
	 * so each must be bound on its own.
	 */
	private DropDownList typeAcompte_igBug;
	
	public HtmlDialogWindow getFenetre() 
	{
		return fenetre;
	}
	public void setFenetre(HtmlDialogWindow fenetre) 
	{
		this.fenetre = fenetre;
	}
	public HtmlOutputText getMontantTotale() 
	{
		return montantTotale;
	}
	public void setMontantTotale(HtmlOutputText montantTotale) 
	{
		this.montantTotale = montantTotale;
	}
	public HtmlOutputText getAcompteAbonne() 
	{
		return acompteAbonne;
	}
	public void setAcompteAbonne(HtmlOutputText acompteAbonne) 
	{
		this.acompteAbonne = acompteAbonne;
	}
	public HtmlOutputText getCreditAbonne() 
	{
		return creditAbonne;
	}
	public void setCreditAbonne(HtmlOutputText creditAbonne) 
	{
		this.creditAbonne = creditAbonne;
	}
	public HtmlOutputText getSolde() 
	{
		return solde;
	}
	public void setSolde(HtmlOutputText solde) 
	{
		this.solde = solde;
	}
	public DropDownList getTypeAcompte() 
	{
		return typeAcompte;
	}
	public void setTypeAcompte(DropDownList typeAcompte) 
	{
		this.typeAcompte = typeAcompte;
	}
	public DropDownList getTypeAcompte_igBug() 
	{
		return typeAcompte_igBug;
	}
	/**
	 * The parameter name differs from the field, which is why the assignment needs no this prefix.
	 */
	public void setTypeAcompte_igBug(DropDownList typeAcompteIgBug) 
	{
		typeAcompte_igBug = typeAcompteIgBug;
	}
}
