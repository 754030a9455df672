/*
 * Contract for a ticket statistics grid controller. It carries setter-injected services:
 * ITicketService, IMotpasseService, IFormattypeService, INiveauxService and IFavorisService. It
 * also holds the JSF components it binds: the call-type and repartition combos, the grid, and the
 * number-hiding checkbox. Boolean flags record whether the page was reached from a window, a
 * search or a workshop. The remaining getters supply header, footer, titles, a report URL and the
 * viewer button to the page.
 */
package com.torvavel.web.jsf.controller.contrat;

import com.torvavel.vtp.metier.service.IMotpasseService;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.service.IFavorisService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.bean.RechercheAbonnes;
import com.torvavel.web.jsf.controller.PeriodeController;
import com.torvavel.web.jsf.grid.DataSource;
import com.torvavel.web.jsf.view.AnalyseurView;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.input.component.CheckBox;

import javax.faces.component.UIInput;
import javax.faces.event.ValueChangeEvent;

public interface ITicketDynamicGrid {

	public DataSource getDataSource();

	public ITicketService getServiceTicket();

	public void setServiceTicket(ITicketService serviceTicket);

	public IMotpasseService getServiceMP();

	public void setServiceMP(IMotpasseService serviceMP);

	public IFormattypeService getServiceFormattype();

	public void setServiceFormattype(IFormattypeService serviceFormattype);

	public UIInput getComboAppel();

	public void setComboAppel(UIInput comboAppel);

	public void onChangeType(ValueChangeEvent e);

	public void onChangeRepartition(ValueChangeEvent e);

	public String getIdNiv();

	public void setIdNiv(String idNiv);

	/**
	 * Takes the level id as a String, so callers pass the raw request or component value.
	 */
	public boolean isExistNiveau(String idNiveau);

	public INiveauxService getServiceNiveaux();

	public void setServiceNiveaux(INiveauxService serviceNiveaux);

	public AnalyseurView getView();

	public void setView(AnalyseurView view);

	public UIInput getComboRepartition();

	public void setComboRepartition(UIInput comboRepartition);

	public String getFooter();

	public String getHeader();

	public String getLibelleGrid();

	public PeriodeController getPeriode();

	public void setPeriode(PeriodeController periode);

	/**
	 * These methods all share the ValueChangeEvent signature, so each one can be bound directly as
	 * a JSF value-change listener.
	 */
	public void debut(ValueChangeEvent e);

	public void reinitGrid(ValueChangeEvent e);

	public void initHeureDate(ValueChangeEvent e);

	public void initHeurePlage(ValueChangeEvent e);

	public void fin(ValueChangeEvent e);

	public void valider(ValueChangeEvent e);

	public boolean isProvenanceWindow();

	public void setProvenanceWindow(boolean provenanceWindow);

	public String getBirtUrl();

	public RechercheAbonnes getRecherche();

	public void setRecherche(RechercheAbonnes recherche);

	public boolean isProvenanceRechercher();

	public void setProvenanceRechercher(boolean provenanceRechercher);

	public String getBoutonVisionneur();

	public String getLibelleNiveau();

	public void setLibelleNiveau(String libelleNiveau);

	public String getTitreRapport();

	/**
	 * Call type and repartition are read-only here and are nullable Integer values, so callers
	 * must handle null.
	 */
	public Integer getTypeAppel();

	public Integer getRepartition();

	public IFavorisService getServiceFavoris();

	public void setServiceFavoris(IFavorisService serviceFavoris);

	public boolean isFavoris();

	public void setFavoris(boolean favoris);

	public Formattype getFormatAffichage();

	public void setFormatAffichage(Formattype formatAffichage);

	/**
	 * Only a setter is declared for the grid, so component binding can inject it but this contract
	 * offers no way to read it back.
	 */
	public void setGrid(HtmlGridView grid);

	public CheckBox getCheckBoxCacheNumero();

	public void setCheckBoxCacheNumero(CheckBox checkBoxCacheNumero);

	public boolean isMaskable();

	public void onChangeAtelierLibelle(ValueChangeEvent e);

	public boolean isProvenanceAtelier();

	public void setProvenanceAtelier(boolean provenanceAtelier);

	public Integer getIdAtelierFavoris();

	public void setIdAtelierFavoris(Integer idAtelierFavoris);

}
