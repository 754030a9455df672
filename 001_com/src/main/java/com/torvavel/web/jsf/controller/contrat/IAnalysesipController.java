/*
 * Contract for validating an Analysesip object and for opening its window from a JSF value-change
 * event.
 */
package com.torvavel.web.jsf.controller.contrat;

import com.torvavel.vtp.metier.Analysesip;

import javax.faces.event.ValueChangeEvent;

public interface IAnalysesipController {

	public void validerAnalysesip(Analysesip analysesip);

	public void ouvrirAnalysesipFenetre(ValueChangeEvent v);

}
