package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

/**
 * Holds the components of the profile-rights page: one checkbox per right, three read/write
 * drop-down lists, the dialog window and the selected profile. Fields stay null until the page
 * binds them, and refreshCheckBoxFonctions needs every checkbox it names to be bound before it
 * runs.
 */
public class ProfilView extends AbstractViewGrid
{
	/**
	 * Possède le windowFonction
	 * */
	private HtmlDialogWindow windowFonction;

	/**
	 * Profil sélectionné
	 * */
	private UIInput profilSelected;

	/**
	 * configurateur
	 * */
	private HtmlCheckBox configurateur;

	/**
	 * formats et scripts
	 * */
	private HtmlCheckBox formatsScripts;

	/**
	 * collecte des donnees
	 * */
	private HtmlCheckBox collectDonnees;

	/**
	 * operateur de tarification
	 * */
	private HtmlCheckBox operateurTarification;

	/**
	 * faisceaux de remise
	 * */
	private HtmlCheckBox faisceauxRemise;

	/**
	 * Outil de journalisation
	 * */
	private HtmlCheckBox outilJournaux;

	/**
	 * gestionnaire de tarifs
	 * */
	private HtmlCheckBox tarification;

	/**
	 * annuaire clients
	 * */
	private HtmlCheckBox annuaireC;

	/**
	 * annuaire modeles
	 * */
	private HtmlCheckBox annuaireM;

	/**
	 * filtres d'attributs
	 * */
	private HtmlCheckBox annuaireFiltreAttribut;

	/**
	 * fonctions favoris
	 * */
	private HtmlCheckBox analyseurFavoris;

	/**
	 * tickets bruts
	 * */
	private HtmlCheckBox analyseurTicketBrut;

	/**
	 * analyseur
	 * */
	private HtmlCheckBox analyseur;

	/**
	 * générateur
	 * */
	private HtmlCheckBox generateur;

	/**
	 * suppression masquage num.
	 * */
	private HtmlCheckBox suppMasquageNum;

	/**
	 * Gestion certificat de licence
	 */
	private HtmlCheckBox certificatLicence;

	/**
	 * Queued for refresh with the function checkboxes in refreshCheckBoxFonctions, between the
	 * analyser group and the hotel group.
	 */
	private HtmlCheckBox superviseur;
	/**
	 * Module hotellerie
	 * */
	private HtmlCheckBox chambresConsultation;
	/**
	 * These five, with chambresConsultation above, form the hotel group; all six are queued for
	 * refresh as one block.
	 */
	private HtmlCheckBox chambresArrivee;
	private HtmlCheckBox chambresDepartModification;
	private HtmlCheckBox chambresReservation;
	private HtmlCheckBox chambresConfigOutils;
	private HtmlCheckBox chambresEditionsHistorique;

	/**
	 * Droit sur le menu SIP
	 */
	private HtmlCheckBox sipAnalyse;
	/**
	 * Second SIP right, covered by the comment on sipAnalyse; both are queued for refresh.
	 */
	private HtmlCheckBox sipConf;

	/**
	 * Droit sur le menu Configurateur : Uniquement gestion des comptes
	 */
	private HtmlCheckBox configurateurUniquementCompte;

	/**
	 * Droit sur le menu Tampon Booster : Administrateur
	 */
	private HtmlCheckBox administrateurTB;

	/**
	 * Email profil ReadWrite
	 **/
	private DropDownList profilEmailReadWrite;

	/**
	 * QOS profil ReadWrite
	 **/
	private DropDownList profilQosReadWrite;

	/**
	 * liens intersites ReadWrite
	 */
	private DropDownList liensIntersitesReadWrite;
	
	/**
	 * Droit de voir l'onglet Documentation dans l'aide
	 */
	private HtmlCheckBox docHelp;
	
	/**
	 * Droit de modifier uniquement l'utilisateur et le mot de passe
	 */
	private HtmlCheckBox modifyOnlyUserPwd;
	
	/**
	 * Droit d'accès au Tampon Booster Public
	 */
	private HtmlCheckBox tbPublic;

	/**
	 * @return the windowFonction
	 */
	public HtmlDialogWindow getWindowFonction() {
		return windowFonction;
	}

	/**
	 * @param windowFonction the windowFonction to set
	 */
	public void setWindowFonction(HtmlDialogWindow windowFonction) {
		this.windowFonction = windowFonction;
	}

	/**
	 * Typed as UIInput rather than a specific component class, so any input component the page
	 * binds here can supply the selected profile.
	 */
	public UIInput getProfilSelected()
	{
		return this.profilSelected;
	}

	public void setProfilSelected(UIInput profilSelected)
	{
		this.profilSelected = profilSelected;
	}

	public HtmlCheckBox getOutilJournaux() {
		return outilJournaux;
	}

	public void setOutilJournaux(HtmlCheckBox outilJournaux) {
		this.outilJournaux = outilJournaux;
	}

	public HtmlCheckBox getConfigurateur() {
		return configurateur;
	}

	public void setConfigurateur(HtmlCheckBox configurateur) {
		this.configurateur = configurateur;
	}

	public HtmlCheckBox getFormatsScripts() {
		return formatsScripts;
	}

	public void setFormatsScripts(HtmlCheckBox formatsScripts) {
		this.formatsScripts = formatsScripts;
	}

	public HtmlCheckBox getCollectDonnees() {
		return collectDonnees;
	}

	public void setCollectDonnees(HtmlCheckBox collectDonnees) {
		this.collectDonnees = collectDonnees;
	}

	public HtmlCheckBox getOperateurTarification() {
		return operateurTarification;
	}

	public void setOperateurTarification(HtmlCheckBox operateurTarification) {
		this.operateurTarification = operateurTarification;
	}

	public HtmlCheckBox getFaisceauxRemise() {
		return faisceauxRemise;
	}

	public void setFaisceauxRemise(HtmlCheckBox faisceauxRemise) {
		this.faisceauxRemise = faisceauxRemise;
	}

	/**
	 * Queues the client ids of the right checkboxes so the next smart refresh re-renders them with
	 * their current state. Only the checkboxes named here are queued. generateur, suppMasquageNum,
	 * certificatLicence, configurateurUniquementCompte, administrateurTB, docHelp,
	 * modifyOnlyUserPwd, tbPublic and the three read/write drop-down lists are not. A new right
	 * gets refreshed by this method only once a line for it is added below.
	 */
	public void refreshCheckBoxFonctions()
	{
		// The manager is fetched once, and every id below is added to this same instance.
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		// getClientId takes the current FacesContext to build the full id, with naming-container
		// prefixes, that the rendered page uses. Passing the plain component id would not match
		// the element in the page. A checkbox that is not bound is null here and throws
		// NullPointerException, which leaves every id after it unqueued.
		srm.addSmartRefreshId(this.configurateur.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.formatsScripts.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.collectDonnees.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.operateurTarification.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.faisceauxRemise.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.outilJournaux.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.tarification.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.annuaireC.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.annuaireM.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.annuaireFiltreAttribut.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.analyseur.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.analyseurFavoris.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.analyseurTicketBrut.getClientId(FacesContext.getCurrentInstance()));

		// superviseur is queued on its own line between the analyser checkboxes and the hotel
		// group; its place in the sequence changes only which ids are already queued if a later
		// field is null.
		srm.addSmartRefreshId(this.superviseur.getClientId(FacesContext.getCurrentInstance()));

		// Hotel group: all six chambres checkboxes are queued together, matching the six fields
		// declared under the hotel module comment.
		srm.addSmartRefreshId(this.chambresConsultation.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.chambresArrivee.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.chambresDepartModification.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.chambresReservation.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.chambresConfigOutils.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.chambresEditionsHistorique.getClientId(FacesContext.getCurrentInstance()));
		
		// Both SIP rights are queued here, sipConf first. The checkboxes and drop-down lists
		// declared after them in the class are not refreshed by this method.
		srm.addSmartRefreshId(this.sipConf.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(this.sipAnalyse.getClientId(FacesContext.getCurrentInstance()));
	}

	/**
	 * @return the annuaireC
	 */
	public HtmlCheckBox getAnnuaireC() {
		return annuaireC;
	}

	/**
	 * @param annuaireC the annuaireC to set
	 */
	public void setAnnuaireC(HtmlCheckBox annuaireC) {
		this.annuaireC = annuaireC;
	}

	/**
	 * @return the annuaireM
	 */
	public HtmlCheckBox getAnnuaireM() {
		return annuaireM;
	}

	/**
	 * @param annuaireM the annuaireM to set
	 */
	public void setAnnuaireM(HtmlCheckBox annuaireM) {
		this.annuaireM = annuaireM;
	}

	/**
	 * @return the annuaireFiltreAttribut
	 */
	public HtmlCheckBox getAnnuaireFiltreAttribut() {
		return annuaireFiltreAttribut;
	}

	/**
	 * @param annuaireFiltreAttribut the annuaireFiltreAttribut to set
	 */
	public void setAnnuaireFiltreAttribut(HtmlCheckBox annuaireFiltreAttribut) {
		this.annuaireFiltreAttribut = annuaireFiltreAttribut;
	}

	/**
	 * @return the analyseur
	 */
	public HtmlCheckBox getAnalyseur() {
		return analyseur;
	}

	/**
	 * @param analyseur the analyseur to set
	 */
	public void setAnalyseur(HtmlCheckBox analyseur) {
		this.analyseur = analyseur;
	}

	/**
	 * @return the tarification
	 */
	public HtmlCheckBox getTarification() {
		return tarification;
	}

	/**
	 * @param tarification the tarification to set
	 */
	public void setTarification(HtmlCheckBox tarification) {
		this.tarification = tarification;
	}

	/**
	 * @return the analyseurFavoris
	 */
	public HtmlCheckBox getAnalyseurFavoris() {
		return analyseurFavoris;
	}

	/**
	 * @param analyseurFavoris the analyseurFavoris to set
	 */
	public void setAnalyseurFavoris(HtmlCheckBox analyseurFavoris) {
		this.analyseurFavoris = analyseurFavoris;
	}

	/**
	 * @return the generateur
	 */
	public HtmlCheckBox getGenerateur() {
		return generateur;
	}

	/**
	 * @param generateur the generateur to set
	 */
	public void setGenerateur(HtmlCheckBox generateur) {
		this.generateur = generateur;
	}

	/**
	 * @return the suppMasquageNum
	 */
	public HtmlCheckBox getSuppMasquageNum() {
		return suppMasquageNum;
	}

	/**
	 * @param suppMasquageNum the suppMasquageNum to set
	 */
	public void setSuppMasquageNum(HtmlCheckBox suppMasquageNum) {
		this.suppMasquageNum = suppMasquageNum;
	}

	/**
	 * @return the certificatLicence
	 */
	public HtmlCheckBox getCertificatLicence() {
		return certificatLicence;
	}

	/**
	 * @param certificatLicence the certificatLicence to set
	 */
	public void setCertificatLicence(HtmlCheckBox certificatLicence) {
		this.certificatLicence = certificatLicence;
	}

	/**
	 * @return the analyseurTicketBrut
	 */
	public HtmlCheckBox getAnalyseurTicketBrut() {
		return analyseurTicketBrut;
	}

	/**
	 * @param analyseurTicketBrut the analyseurTicketBrut to set
	 */
	public void setAnalyseurTicketBrut(HtmlCheckBox analyseurTicketBrut) {
		this.analyseurTicketBrut = analyseurTicketBrut;
	}

	/**
	 * @return the superviseur
	 */
	public HtmlCheckBox getSuperviseur() {
		return superviseur;
	}

	/**
	 * @param superviseur the superviseur to set
	 */
	public void setSuperviseur(HtmlCheckBox superviseur) {
		this.superviseur = superviseur;
	}

	/**
	 * @return the chambresConsultation
	 */
	public HtmlCheckBox getChambresConsultation() {
		return chambresConsultation;
	}

	/**
	 * @param chambresConsultation the chambresConsultation to set
	 */
	public void setChambresConsultation(HtmlCheckBox chambresConsultation) {
		this.chambresConsultation = chambresConsultation;
	}

	/**
	 * @return the chambresArrivee
	 */
	public HtmlCheckBox getChambresArrivee() {
		return chambresArrivee;
	}

	/**
	 * @param chambresArrivee the chambresArrivee to set
	 */
	public void setChambresArrivee(HtmlCheckBox chambresArrivee) {
		this.chambresArrivee = chambresArrivee;
	}

	/**
	 * @return the chambresDepartModification
	 */
	public HtmlCheckBox getChambresDepartModification() {
		return chambresDepartModification;
	}

	/**
	 * @param chambresDepartModification the chambresDepartModification to set
	 */
	public void setChambresDepartModification(HtmlCheckBox chambresDepartModification) {
		this.chambresDepartModification = chambresDepartModification;
	}

	/**
	 * @return the chambresReservation
	 */
	public HtmlCheckBox getChambresReservation() {
		return chambresReservation;
	}

	/**
	 * @param chambresReservation the chambresReservation to set
	 */
	public void setChambresReservation(HtmlCheckBox chambresReservation) {
		this.chambresReservation = chambresReservation;
	}

	/**
	 * @return the chambresConfigOutils
	 */
	public HtmlCheckBox getChambresConfigOutils() {
		return chambresConfigOutils;
	}

	/**
	 * @param chambresConfigOutils the chambresConfigOutils to set
	 */
	public void setChambresConfigOutils(HtmlCheckBox chambresConfigOutils) {
		this.chambresConfigOutils = chambresConfigOutils;
	}

	/**
	 * @return the chambresEditionsHistorique
	 */
	public HtmlCheckBox getChambresEditionsHistorique() {
		return chambresEditionsHistorique;
	}

	/**
	 * @param chambresEditionsHistorique the chambresEditionsHistorique to set
	 */
	public void setChambresEditionsHistorique(HtmlCheckBox chambresEditionsHistorique) {
		this.chambresEditionsHistorique = chambresEditionsHistorique;
	}

	public HtmlCheckBox getSipAnalyse() {
		return sipAnalyse;
	}

	public void setSipAnalyse(HtmlCheckBox sipAnalyse) {
		this.sipAnalyse = sipAnalyse;
	}

	public HtmlCheckBox getSipConf() {
		return sipConf;
	}

	public void setSipConf(HtmlCheckBox sipConf) {
		this.sipConf = sipConf;
	}

	/**
	 * @return the configurateurUniquementCompte
	 */
	public HtmlCheckBox getConfigurateurUniquementCompte() {
		return configurateurUniquementCompte;
	}

	/**
	 * @param configurateurUniquementCompte the configurateurUniquementCompte to set
	 */
	public void setConfigurateurUniquementCompte(HtmlCheckBox configurateurUniquementCompte) {
		this.configurateurUniquementCompte = configurateurUniquementCompte;
	}

	/**
	 * @return the administrateurTB
	 */
	public HtmlCheckBox getAdministrateurTB() {
		return administrateurTB;
	}

	/**
	 * @param administrateurTB the administrateurTB to set
	 */
	public void setAdministrateurTB(HtmlCheckBox administrateurTB) {
		this.administrateurTB = administrateurTB;
	}

	/**
	 * @return the profilEmailReadWrite
	 */
	public DropDownList getProfilEmailReadWrite() {
		return profilEmailReadWrite;
	}

	/**
	 * @param profilEmailReadWrite the profilEmailReadWrite to set
	 */
	public void setProfilEmailReadWrite(DropDownList profilEmailReadWrite) {
		this.profilEmailReadWrite = profilEmailReadWrite;
	}

	/**
	 * @return the profilQosReadWrite
	 */
	public DropDownList getProfilQosReadWrite() {
		return profilQosReadWrite;
	}

	/**
	 * @param profilQosReadWrite the profilQosReadWrite to set
	 */
	public void setProfilQosReadWrite(DropDownList profilQosReadWrite) {
		this.profilQosReadWrite = profilQosReadWrite;
	}

	/**
	 * @return the liensIntersitesReadWrite
	 */
	public DropDownList getLiensIntersitesReadWrite() {
		return liensIntersitesReadWrite;
	}

	/**
	 * @param liensIntersitesReadWrite the liensIntersitesReadWrite to set
	 */
	public void setLiensIntersitesReadWrite(DropDownList liensIntersitesReadWrite) {
		this.liensIntersitesReadWrite = liensIntersitesReadWrite;
	}

	/**
	 * @return the docHelp
	 */
	public HtmlCheckBox getDocHelp() {
		return docHelp;
	}

	/**
	 * @param docHelp the docHelp to set
	 */
	public void setDocHelp(HtmlCheckBox docHelp) {
		this.docHelp = docHelp;
	}

	/**
	 * @return the modifyOnlyUserPwd
	 */
	public HtmlCheckBox getModifyOnlyUserPwd() {
		return modifyOnlyUserPwd;
	}

	/**
	 * @param modifyOnlyUserPwd the modifyOnlyUserPwd to set
	 */
	public void setModifyOnlyUserPwd(HtmlCheckBox modifyOnlyUserPwd) {
		this.modifyOnlyUserPwd = modifyOnlyUserPwd;
	}

	/**
	 * @return the tbPublic
	 */
	public HtmlCheckBox getTbPublic() {
		return tbPublic;
	}

	/**
	 * @param tbPublic the tbPublic to set
	 */
	public void setTbPublic(HtmlCheckBox tbPublic) {
		this.tbPublic = tbPublic;
	}
}
