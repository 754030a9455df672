/*
 * Holds references to the input, checkbox, tree and dialog window components of a page, each
 * stored by a setter and returned by the matching getter, beside whatever AbstractViewGrid
 * supplies. Apart from refreshArbre, which queues windowArbre's client id with the current
 * SmartRefreshManager, no method reads or changes a component, so all values are read and written
 * by callers through the getters.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

public class AteliertbView extends AbstractViewGrid {

	/**
	 * Declared as plain UIInput, so getValue returns an untyped Object that callers must convert
	 * themselves; the same holds for every UIInput field below.
	 */
	private UIInput tbSelected;
	
	/**
	 * With libelleAbonnes, one of only two UIOutput fields, so it displays a value rather than
	 * taking one from the submitted form.
	 */
	private UIOutput controleMessage;
	private UIInput idcle;
	private UIInput repartition;
	private UIInput recherche;
	private UIInput groupement;
	private UIInput operateur;
	private UIInput profilEmail;
	private UIInput profilsQos;
	private UIInput typeFluxQos;
	private UIInput modeAppel;
	private UIInput reference;
	/**
	 * seuil1 to seuil5 are five separate components with one getter and setter each; nothing here
	 * groups them, so code that walks them must name all five.
	 */
	private UIInput seuil1;
	private UIInput seuil2;
	private UIInput seuil3;
	private UIInput seuil4;
	private UIInput seuil5;
	private UIInput typeFlux;
	private UIInput faisceau;
	/**
	 * montantCoutFixe is held apart from the coutFixe checkbox, and this class does not tie the
	 * two together.
	 */
	private UIInput montantCoutFixe;
	private UIInput site;
	private UIInput sources;
	private UIInput liens;
	private UIInput parsip;
	private UIInput etablissement;
	private UIInput parplage;
	private UIInput modele;
	private UIInput modeleChambre;
	private UIInput sautDePage;
	private UIInput rupture;
	private UIInput groupePar;
	private UIInput tracable;
	private UIInput coeff;
	private UIInput clauseMOS;
	private UIInput alias;
	
	/**
	 * These three use the Lorvotor HtmlCheckBox type. A binding must supply that class, not a
	 * plain UIInput.
	 */
	private HtmlCheckBox optionMail;
	private HtmlCheckBox publicTB;
	private HtmlCheckBox coutFixe;
	private HtmlCheckBox hideColumnsRinging;
	private HtmlCheckBox hideColumnsReturn;
	/**
	 * tbCustomLabel sits among the checkboxes but is a plain UIInput, so its binding may be any
	 * input component.
	 */
	private UIInput tbCustomLabel;
	
	/**
	 * The tree has no refresh helper of its own; refreshArbre queues windowArbre, not this
	 * component.
	 */
	private HtmlTreeView tree;
	
	/**
	 * Five dialog windows are held; only windowArbre is refreshed by a method in this class.
	 */
	private HtmlDialogWindow periode;
	private HtmlDialogWindow periodeBC;
	private HtmlDialogWindow windowArbre;
	private HtmlDialogWindow windowParam;
	private HtmlDialogWindow windowPerso;
	
	private UIOutput libelleAbonnes;
	private UIInput fluxPerso;
	/**
	 * listeUsers, listeUsersBug and listeUsersInput are three distinct components with their own
	 * accessors; setting one leaves the others unchanged.
	 */
	private UIInput listeUsers;
	private UIInput listeUsersBug;
	private UIInput listeUsersInput;
	
	
	public UIInput getTbSelected() {
		return tbSelected;
	}
	/**
	 * The parameter name differs from the field, but the value goes into tbSelected.
	 */
	public void setTbSelected(UIInput timbresSelec) {
		this.tbSelected = timbresSelec;
	}
	public HtmlTreeView getTree() {
		return tree;
	}
	public void setTree(HtmlTreeView tree) {
		this.tree = tree;
	}
	public HtmlDialogWindow getPeriode() {
		return periode;
	}
	public void setPeriode(HtmlDialogWindow periode) {
		this.periode = periode;
	}
	public HtmlDialogWindow getWindowArbre() {
		return windowArbre;
	}
	public void setWindowArbre(HtmlDialogWindow windowArbre) {
		this.windowArbre = windowArbre;
	}
	/**
	 * Needs windowArbre already bound and a current FacesContext; getClientId is evaluated against
	 * that context, and a null windowArbre throws a NullPointerException before anything is
	 * queued.
	 */
	public void refreshArbre()
	{
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(this.windowArbre.getClientId(FacesContext.getCurrentInstance()));
	}
	public UIInput getRepartition() {
		return repartition;
	}
	public void setRepartition(UIInput repartition) {
		this.repartition = repartition;
	}
	public HtmlDialogWindow getWindowParam() {
		return windowParam;
	}
	public void setWindowParam(HtmlDialogWindow windowParam) {
		this.windowParam = windowParam;
	}
	public UIInput getGroupement() {
		return groupement;
	}
	public void setGroupement(UIInput groupement) {
		this.groupement = groupement;
	}
	public UIInput getProfilEmail() {
		return profilEmail;
	}
	public void setProfilEmail(UIInput profilEmail) {
		this.profilEmail = profilEmail;
	}
	public HtmlCheckBox getOptionMail() {
		return optionMail;
	}
	public void setOptionMail(HtmlCheckBox optionMail) {
		this.optionMail = optionMail;
	}
	public UIInput getOperateur() {
		return operateur;
	}
	public void setOperateur(UIInput operateur) {
		this.operateur = operateur;
	}
	public HtmlDialogWindow getPeriodeBC() {
		return periodeBC;
	}
	public void setPeriodeBC(HtmlDialogWindow periodeBC) {
		this.periodeBC = periodeBC;
	}
	/**
	 * Accessors come in an order unrelated to the field order, for example getSeuil5 before
	 * getSeuil4; each still pairs with its own field.
	 */
	public UIInput getSeuil1() {
		return seuil1;
	}
	public void setSeuil1(UIInput seuil1) {
		this.seuil1 = seuil1;
	}
	public UIInput getSeuil2() {
		return seuil2;
	}
	public void setSeuil2(UIInput seuil2) {
		this.seuil2 = seuil2;
	}
	public UIInput getSeuil3() {
		return seuil3;
	}
	public void setSeuil3(UIInput seuil3) {
		this.seuil3 = seuil3;
	}
	public UIInput getSeuil5() {
		return seuil5;
	}
	public void setSeuil5(UIInput seuil5) {
		this.seuil5 = seuil5;
	}
	public UIInput getSeuil4() {
		return seuil4;
	}
	public void setSeuil4(UIInput seuil4) {
		this.seuil4 = seuil4;
	}
	public UIInput getFaisceau() {
		return faisceau;
	}
	public void setFaisceau(UIInput faisceau) {
		this.faisceau = faisceau;
	}
	public UIInput getSite() {
		return site;
	}
	public void setSite(UIInput site) {
		this.site = site;
	}
	public UIInput getTypeFlux() {
		return typeFlux;
	}
	public void setTypeFlux(UIInput typeFlux) {
		this.typeFlux = typeFlux;
	}
	public UIInput getEtablissement() {
		return etablissement;
	}
	public void setEtablissement(UIInput etablissement) {
		this.etablissement = etablissement;
	}
	public UIInput getModeleChambre() {
		return modeleChambre;
	}
	public void setModeleChambre(UIInput modeleChambre) {
		this.modeleChambre = modeleChambre;
	}
	public UIInput getParplage() {
		return parplage;
	}
	public void setParplage(UIInput parplage) {
		this.parplage = parplage;
	}
	public UIInput getCoeff() {
		return coeff;
	}
	public void setCoeff(UIInput coeff) {
		this.coeff = coeff;
	}
	public UIInput getTracable() {
		return tracable;
	}
	public void setTracable(UIInput tracable) {
		this.tracable = tracable;
	}
	public UIInput getSources() {
		return sources;
	}
	public void setSources(UIInput sources) {
		this.sources = sources;
	}
	public UIInput getLiens() {
		return liens;
	}
	public void setLiens(UIInput liens) {
		this.liens = liens;
	}
	public UIInput getModele() {
		return modele;
	}
	public void setModele(UIInput modele) {
		this.modele = modele;
	}
	/**
	 * Returns the library checkbox type, so callers can use HtmlCheckBox methods without a cast.
	 */
	public HtmlCheckBox getCoutFixe() {
		return coutFixe;
	}
	public void setCoutFixe(HtmlCheckBox coutFixe) {
		this.coutFixe = coutFixe;
	}
	public UIInput getMontantCoutFixe() {
		return montantCoutFixe;
	}
	public void setMontantCoutFixe(UIInput montantCoutFixe) {
		this.montantCoutFixe = montantCoutFixe;
	}
	/**
	 * Callers set the text of controleMessage through the returned component, since the class
	 * itself never writes to it.
	 */
	public UIOutput getControleMessage() {
		return controleMessage;
	}
	public void setControleMessage(UIOutput controleMessage) {
		this.controleMessage = controleMessage;
	}
	public UIInput getSautDePage() {
		return sautDePage;
	}
	public void setSautDePage(UIInput sautDePage) {
		this.sautDePage = sautDePage;
	}
	public UIInput getRupture() {
		return rupture;
	}
	public void setRupture(UIInput rupture) {
		this.rupture = rupture;
	}
	public UIInput getClauseMOS() {
		return clauseMOS;
	}
	public void setClauseMOS(UIInput clauseMOS) {
		this.clauseMOS = clauseMOS;
	}
	public UIInput getIdcle() {
		return idcle;
	}
	public void setIdcle(UIInput idcle) {
		this.idcle = idcle;
	}
	public UIInput getProfilsQos() {
		return profilsQos;
	}
	public void setProfilsQos(UIInput profilsQos) {
		this.profilsQos = profilsQos;
	}
	public UIInput getParsip() {
		return parsip;
	}
	public void setParsip(UIInput parsip) {
		this.parsip = parsip;
	}
	public UIInput getGroupePar() {
		return groupePar;
	}
	public void setGroupePar(UIInput groupePar) {
		this.groupePar = groupePar;
	}
	public UIInput getTypeFluxQos() {
		return typeFluxQos;
	}
	public void setTypeFluxQos(UIInput typeFluxQos) {
		this.typeFluxQos = typeFluxQos;
	}
	public UIOutput getLibelleAbonnes() {
		return libelleAbonnes;
	}
	public void setLibelleAbonnes(UIOutput libelleAbonnes) {
		this.libelleAbonnes = libelleAbonnes;
	}
	public UIInput getRecherche() {
		return recherche;
	}
	public void setRecherche(UIInput recherche) {
		this.recherche = recherche;
	}
	/**
	 * hideColumnsRinging and hideColumnsReturn are independent checkboxes; this view derives no
	 * column visibility from them.
	 */
	public HtmlCheckBox getHideColumnsRinging() {
		return hideColumnsRinging;
	}
	public void setHideColumnsRinging(HtmlCheckBox hideColumnsRinging) {
		this.hideColumnsRinging = hideColumnsRinging;
	}
	public HtmlCheckBox getHideColumnsReturn() {
		return hideColumnsReturn;
	}
	public void setHideColumnsReturn(HtmlCheckBox hideColumnsReturn) {
		this.hideColumnsReturn = hideColumnsReturn;
	}
	public UIInput getTbCustomLabel() {
		return tbCustomLabel;
	}
	public void setTbCustomLabel(UIInput tbCustomLabel) {
		this.tbCustomLabel = tbCustomLabel;
	}
	public HtmlCheckBox getPublicTB() {
		return publicTB;
	}
	public void setPublicTB(HtmlCheckBox publicTB) {
		this.publicTB = publicTB;
	}
	public UIInput getModeAppel() {
		return modeAppel;
	}
	public void setModeAppel(UIInput modeAppel) {
		this.modeAppel = modeAppel;
	}
	public UIInput getReference() {
		return reference;
	}
	public void setReference(UIInput reference) {
		this.reference = reference;
	}
	public HtmlDialogWindow getWindowPerso() {
		return windowPerso;
	}
	public void setWindowPerso(HtmlDialogWindow windowPerso) {
		this.windowPerso = windowPerso;
	}
	public UIInput getAlias() {
		return alias;
	}
	public void setAlias(UIInput alias) {
		this.alias = alias;
	}
	public UIInput getFluxPerso() {
		return fluxPerso;
	}
	public void setFluxPerso(UIInput fluxPerso) {
		this.fluxPerso = fluxPerso;
	}
	public UIInput getListeUsers() {
		return listeUsers;
	}
	public void setListeUsers(UIInput listeUsers) {
		this.listeUsers = listeUsers;
	}
	public UIInput getListeUsersBug() {
		return listeUsersBug;
	}
	public void setListeUsersBug(UIInput listeUsersBug) {
		this.listeUsersBug = listeUsersBug;
	}
	/**
	 * New bindings follow the same pattern of a private field plus a getter and setter named after
	 * it, since JSF resolves binding expressions through those bean accessors.
	 */
	public UIInput getListeUsersInput() {
		return listeUsersInput;
	}
	public void setListeUsersInput(UIInput listeUsersInput) {
		this.listeUsersInput = listeUsersInput;
	}
	
}
