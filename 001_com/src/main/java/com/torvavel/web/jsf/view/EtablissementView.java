package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.component.html.HtmlTabView;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlInputTextarea;
import javax.faces.component.html.HtmlPanelGroup;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Classe m?tier de la vue
 *
 */
public class EtablissementView extends AbstractViewGrid {

	/**
	 * Every field here holds a JSF component rather than a plain value. Each one stays null until
	 * its setter stores a component, and callers read the entered value from that component.
	 */
	private HtmlTabView onglets;
	private TabItem presentation;
	private TabItem facturation;
	private TabItem options;
	private HtmlPanelGroup formulaire;
	/**
	 * This is the only field that is not a component. It is null until setUploadedFile stores a
	 * file, so readers must check it before asking for its content.
	 */
	private UploadedFile uploadedFile;
	
	
	/**
	 * These are single-line text inputs. With no converter attached, the value of an HtmlInputText
	 * is the submitted String, so any other type must be parsed by the caller.
	 */
	private HtmlInputText etablissement;
	private HtmlInputText adresse;
	private HtmlInputText tel;
	private HtmlInputText notebaspage;
	private HtmlInputText siret;
	
	private HtmlInputText defautcredit;
	/**
	 * These flags are CheckBox components. Their checked state is read from the component, not
	 * from a boolean held in this class.
	 */
	private CheckBox status;
	private CheckBox confirmationfacture;
	private CheckBox creditp;
	private CheckBox coupure;
	private CheckBox acomptep;
	private CheckBox coutfixe;
	
	private HtmlInputText prefixert;
	
	/**
	 * These fields are declared after prefixert but have their accessors further down, next to the
	 * other fields in that part of the class.
	 */
	private CheckBox cabsansacompte;
	private CheckBox codeconf;
	private HtmlInputText appelg;
	private HtmlInputText prefixepabx;
	
	
	/**
	 * chacouloirdefaut, seuilcoupure and defautacompte are held as text inputs, not lists or
	 * checkboxes. Whatever the user typed reaches the reader unchecked by this class.
	 */
	private HtmlInputText chacouloirdefaut;
	
	private HtmlInputText seuilcoupure;
	
	private HtmlInputText defautacompte;
	
	private CheckBox pasdefacture;
	
	/**
	 * Although its name starts like the pasdefacture and pasdetva flags, pasdedecimale is a
	 * DropDownList. Its value is the selected item, not a checked state.
	 */
	private DropDownList pasdedecimale;
	
	private CheckBox confirmationdepart;
	/**
	 * factureinterpardefaut is a list and factureintersansperiode a checkbox. The two are set
	 * independently, and nothing here keeps them consistent.
	 */
	private DropDownList factureinterpardefaut;
	private CheckBox factureintersansperiode;
	private HtmlInputText email;
	private HtmlInputText web;

	private DropDownList prepaiement;
	private DropDownList facturemodele;
	private CheckBox iae;
	private CheckBox majchambre;
	private CheckBox suppracompte;
	private CheckBox sommedue;
	private CheckBox pasdetva;
	
	/**
	 * The four messages are multi-line textareas. The accessors for message4 are at the end of the
	 * class rather than after message3.
	 */
	private HtmlInputTextarea message1;
	private HtmlInputTextarea message2;
	private HtmlInputTextarea message3;
	private HtmlInputTextarea message4;

	private DropDownList idniv1;
	/**
	 * The shown code only stores these dialog windows. Opening, closing and their content are
	 * handled by whoever holds the references.
	 */
	private HtmlDialogWindow fenetre;
	private HtmlDialogWindow niveauxFenetre;
    
	private HtmlDialogWindow confirmationSuppressionFenetre;
	private HtmlDialogWindow confirmationActionReussieFenetre;
	
	/**
	 * idEtablissement and idEtablissementBug are separate lists. Setting one never changes the
	 * other, so each must be bound and read on its own.
	 */
	private DropDownList idEtablissement;
	
	
	private DropDownList modelEtab;
	
	private DropDownList idEtablissementBug;
	
	private DropDownList frontoffice;
	
	/**
	 * partv, parwifi and frontoffice are lists, while the wifi texts that follow are textareas.
	 * This holds even for wifiurl, which accepts multi-line input.
	 */
	private DropDownList partv;
	private DropDownList parwifi;
	
	private HtmlInputTextarea msgwifiurl;
	private HtmlInputTextarea msgwifilogin;
	private HtmlInputTextarea msgwifipwd;
	private HtmlInputTextarea wifiurl;
	
	/**
	 * groupeforce is a plain text input with no list of allowed values attached in this class.
	 */
	private HtmlInputText groupeforce;
	
	private DropDownList faiposte;
	private DropDownList modepaiementpardefaut;
	
	
	
	

	/**
	 * @return the idEtablissementBug
	 */
	public DropDownList getIdEtablissementBug() {
		return idEtablissementBug;
	}



	/**
	 * @param idEtablissementBug the idEtablissementBug to set
	 */
	public void setIdEtablissementBug(DropDownList idEtablissementBug) {
		this.idEtablissementBug = idEtablissementBug;
	}



	/**
	 * @return the etablissement
	 */
	public HtmlInputText getEtablissement() {
		return etablissement;
	}



	/**
	 * @param etablissement the etablissement to set
	 */
	public void setEtablissement(HtmlInputText etablissement) {
		this.etablissement = etablissement;
	}



	/**
	 * @return the adresse
	 */
	public HtmlInputText getAdresse() {
		return adresse;
	}



	/**
	 * @param adresse the adresse to set
	 */
	public void setAdresse(HtmlInputText adresse) {
		this.adresse = adresse;
	}



	/**
	 * @return the tel
	 */
	public HtmlInputText getTel() {
		return tel;
	}



	/**
	 * @param tel the tel to set
	 */
	public void setTel(HtmlInputText tel) {
		this.tel = tel;
	}



	/**
	 * @return the notebaspage
	 */
	public HtmlInputText getNotebaspage() {
		return notebaspage;
	}



	/**
	 * @param notebaspage the notebaspage to set
	 */
	public void setNotebaspage(HtmlInputText notebaspage) {
		this.notebaspage = notebaspage;
	}



	/**
	 * @return the siret
	 */
	public HtmlInputText getSiret() {
		return siret;
	}



	/**
	 * @param siret the siret to set
	 */
	public void setSiret(HtmlInputText siret) {
		this.siret = siret;
	}





	/**
	 * @return the defautcredit
	 */
	public HtmlInputText getDefautcredit() {
		return defautcredit;
	}



	/**
	 * @param defautcredit the defautcredit to set
	 */
	public void setDefautcredit(HtmlInputText defautcredit) {
		this.defautcredit = defautcredit;
	}



	/**
	 * @return the status
	 */
	public CheckBox getStatus() {
		return status;
	}



	/**
	 * @param status the status to set
	 */
	public void setStatus(CheckBox status) {
		this.status = status;
	}



	/**
	 * @return the confirmationfacture
	 */
	public CheckBox getConfirmationfacture() {
		return confirmationfacture;
	}



	/**
	 * @param confirmationfacture the confirmationfacture to set
	 */
	public void setConfirmationfacture(CheckBox confirmationfacture) {
		this.confirmationfacture = confirmationfacture;
	}



	/**
	 * @return the creditp
	 */
	public CheckBox getCreditp() {
		return creditp;
	}



	/**
	 * @param creditp the creditp to set
	 */
	public void setCreditp(CheckBox creditp) {
		this.creditp = creditp;
	}



	/**
	 * @return the coupure
	 */
	public CheckBox getCoupure() {
		return coupure;
	}



	/**
	 * @param coupure the coupure to set
	 */
	public void setCoupure(CheckBox coupure) {
		this.coupure = coupure;
	}



	/**
	 * @return the acomptep
	 */
	public CheckBox getAcomptep() {
		return acomptep;
	}



	/**
	 * @param acomptep the acomptep to set
	 */
	public void setAcomptep(CheckBox acomptep) {
		this.acomptep = acomptep;
	}



	/**
	 * @return the prefixert
	 */
	public HtmlInputText getPrefixert() {
		return prefixert;
	}



	/**
	 * @param prefixert the prefixert to set
	 */
	public void setPrefixert(HtmlInputText prefixert) {
		this.prefixert = prefixert;
	}



	/**
	 * @return the codeconf
	 */
	public CheckBox getCodeconf() {
		return codeconf;
	}



	/**
	 * @param codeconf the codeconf to set
	 */
	public void setCodeconf(CheckBox codeconf) {
		this.codeconf = codeconf;
	}



	/**
	 * @return the appelg
	 */
	public HtmlInputText getAppelg() {
		return appelg;
	}



	/**
	 * @param appelg the appelg to set
	 */
	public void setAppelg(HtmlInputText appelg) {
		this.appelg = appelg;
	}



	/**
	 * @return the prefixepabx
	 */
	public HtmlInputText getPrefixepabx() {
		return prefixepabx;
	}



	/**
	 * @param prefixepabx the prefixepabx to set
	 */
	public void setPrefixepabx(HtmlInputText prefixepabx) {
		this.prefixepabx = prefixepabx;
	}



	/**
	 * @return the defautacompte
	 */
	public HtmlInputText getDefautacompte() {
		return defautacompte;
	}



	/**
	 * @param defautacompte the defautacompte to set
	 */
	public void setDefautacompte(HtmlInputText defautacompte) {
		this.defautacompte = defautacompte;
	}



	/**
	 * @return the pasdefacture
	 */
	public CheckBox getPasdefacture() {
		return pasdefacture;
	}



	/**
	 * @param pasdefacture the pasdefacture to set
	 */
	public void setPasdefacture(CheckBox pasdefacture) {
		this.pasdefacture = pasdefacture;
	}



	/**
	 * @return the confirmationdepart
	 */
	public CheckBox getConfirmationdepart() {
		return confirmationdepart;
	}



	/**
	 * @param confirmationdepart the confirmationdepart to set
	 */
	public void setConfirmationdepart(CheckBox confirmationdepart) {
		this.confirmationdepart = confirmationdepart;
	}



	/**
	 * @return the factureintersansperiode
	 */
	public CheckBox getFactureintersansperiode() {
		return factureintersansperiode;
	}



	/**
	 * @param factureintersansperiode the factureintersansperiode to set
	 */
	public void setFactureintersansperiode(CheckBox factureintersansperiode) {
		this.factureintersansperiode = factureintersansperiode;
	}



	/**
	 * @return the email
	 */
	public HtmlInputText getEmail() {
		return email;
	}



	/**
	 * @param email the email to set
	 */
	public void setEmail(HtmlInputText email) {
		this.email = email;
	}



	/**
	 * @return the web
	 */
	public HtmlInputText getWeb() {
		return web;
	}



	/**
	 * @param web the web to set
	 */
	public void setWeb(HtmlInputText web) {
		this.web = web;
	}

	/**
	 * @return the facturemodele
	 */
	public DropDownList getFacturemodele() {
		return facturemodele;
	}



	/**
	 * @param facturemodele the facturemodele to set
	 */
	public void setFacturemodele(DropDownList facturemodele) {
		this.facturemodele = facturemodele;
	}



	/**
	 * @return the iae
	 */
	public CheckBox getIae() {
		return iae;
	}



	/**
	 * @param iae the iae to set
	 */
	public void setIae(CheckBox iae) {
		this.iae = iae;
	}



	/**
	 * @return the suppracompte
	 */
	public CheckBox getSuppracompte() {
		return suppracompte;
	}



	/**
	 * @param suppracompte the suppracompte to set
	 */
	public void setSuppracompte(CheckBox suppracompte) {
		this.suppracompte = suppracompte;
	}



	/**
	 * @return the sommedue
	 */
	public CheckBox getSommedue() {
		return sommedue;
	}



	/**
	 * @param sommedue the sommedue to set
	 */
	public void setSommedue(CheckBox sommedue) {
		this.sommedue = sommedue;
	}



	/**
	 * @return the pasdetva
	 */
	public CheckBox getPasdetva() {
		return pasdetva;
	}



	/**
	 * @param pasdetva the pasdetva to set
	 */
	public void setPasdetva(CheckBox pasdetva) {
		this.pasdetva = pasdetva;
	}



	/**
	 * @return the message1
	 */
	public HtmlInputTextarea getMessage1() {
		return message1;
	}



	/**
	 * @param message1 the message1 to set
	 */
	public void setMessage1(HtmlInputTextarea message1) {
		this.message1 = message1;
	}



	/**
	 * @return the message2
	 */
	public HtmlInputTextarea getMessage2() {
		return message2;
	}



	/**
	 * @param message2 the message2 to set
	 */
	public void setMessage2(HtmlInputTextarea message2) {
		this.message2 = message2;
	}





	/**
	 * @return the message3
	 */
	public HtmlInputTextarea getMessage3() {
		return message3;
	}



	/**
	 * @param message3 the message3 to set
	 */
	public void setMessage3(HtmlInputTextarea message3) {
		this.message3 = message3;
	}



	/**
	 * @return the idniv1
	 */
	public DropDownList getIdniv1() {
		return idniv1;
	}



	/**
	 * @param idniv1 the idniv1 to set
	 */
	public void setIdniv1(DropDownList idniv1) {
		this.idniv1 = idniv1;
	}



	/**
	 * @return the onglets
	 */
	public HtmlTabView getOnglets() {
		return onglets;
	}



	/**
	 * @param onglets the onglets to set
	 */
	public void setOnglets(HtmlTabView onglets) {
		this.onglets = onglets;
	}



	/**
	 * @return the presentation
	 */
	public TabItem getPresentation() {
		return presentation;
	}



	/**
	 * @param presentation the presentation to set
	 */
	public void setPresentation(TabItem presentation) {
		this.presentation = presentation;
	}



	/**
	 * @return the facturation
	 */
	public TabItem getFacturation() {
		return facturation;
	}



	/**
	 * @param facturation the facturation to set
	 */
	public void setFacturation(TabItem facturation) {
		this.facturation = facturation;
	}



	/**
	 * @return the options
	 */
	public TabItem getOptions() {
		return options;
	}



	/**
	 * @param options the options to set
	 */
	public void setOptions(TabItem options) {
		this.options = options;
	}



	/**
	 * @return the formulaire
	 */
	public HtmlPanelGroup getFormulaire() {
		return formulaire;
	}



	/**
	 * @param formulaire the formulaire to set
	 */
	public void setFormulaire(HtmlPanelGroup formulaire) {
		this.formulaire = formulaire;
	}



	/**
	 * @return the seuilcoupure
	 */
	public HtmlInputText getSeuilcoupure() {
		return seuilcoupure;
	}



	/**
	 * @param seuilcoupure the seuilcoupure to set
	 */
	public void setSeuilcoupure(HtmlInputText seuilcoupure) {
		this.seuilcoupure = seuilcoupure;
	}



	/**
	 * @return the majchambre
	 */
	public CheckBox getMajchambre() {
		return majchambre;
	}



	/**
	 * @param majchambre the majchambre to set
	 */
	public void setMajchambre(CheckBox majchambre) {
		this.majchambre = majchambre;
	}



	/**
	 * @return the coutfixe
	 */
	public CheckBox getCoutfixe() {
		return coutfixe;
	}



	/**
	 * @param coutfixe the coutfixe to set
	 */
	public void setCoutfixe(CheckBox coutfixe) {
		this.coutfixe = coutfixe;
	}



	/**
	 * @return the uploadedFile
	 */
	public UploadedFile getUploadedFile() {
		// This returns null when no file has been stored, and also after setUploadedFile(null).
		return uploadedFile;
	}



	/**
	 * @param uploadedFile the uploadedFile to set
	 */
	public void setUploadedFile(UploadedFile uploadedFile) {
		// A new call replaces the previous reference. Nothing in this class releases or reads the
		// earlier file.
		this.uploadedFile = uploadedFile;
	}



	/**
	 * @return the idEtablissement
	 */
	public DropDownList getIdEtablissement() {
		return idEtablissement;
	}



	/**
	 * @param idEtablissement the idEtablissement to set
	 */
	public void setIdEtablissement(DropDownList idEtablissement) {
		this.idEtablissement = idEtablissement;
	}



	/**
	 * @return the niveauxFenetre
	 */
	public HtmlDialogWindow getNiveauxFenetre() {
		return niveauxFenetre;
	}



	/**
	 * @param niveauxFenetre the niveauxFenetre to set
	 */
	public void setNiveauxFenetre(HtmlDialogWindow niveauxFenetre) {
		this.niveauxFenetre = niveauxFenetre;
	}



	/**
	 * @return the fenetre
	 */
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}



	/**
	 * @param fenetre the fenetre to set
	 */
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}



	/**
	 * @return the confirmationSuppressionFenetre
	 */
	public HtmlDialogWindow getConfirmationSuppressionFenetre() {
		return confirmationSuppressionFenetre;
	}



	/**
	 * @param confirmationSuppressionFenetre the confirmationSuppressionFenetre to set
	 */
	public void setConfirmationSuppressionFenetre(
			HtmlDialogWindow confirmationSuppressionFenetre) {
		this.confirmationSuppressionFenetre = confirmationSuppressionFenetre;
	}



	/**
	 * @return the confirmationActionReussieFenetre
	 */
	public HtmlDialogWindow getConfirmationActionReussieFenetre() {
		return confirmationActionReussieFenetre;
	}



	/**
	 * @param confirmationActionReussieFenetre the confirmationActionReussieFenetre to set
	 */
	public void setConfirmationActionReussieFenetre(
			HtmlDialogWindow confirmationActionReussieFenetre) {
		this.confirmationActionReussieFenetre = confirmationActionReussieFenetre;
	}



	/**
	 * @return the pasdedecimale
	 */
	public DropDownList getPasdedecimale() {
		return pasdedecimale;
	}



	/**
	 * @param pasdedecimale the pasdedecimale to set
	 */
	public void setPasdedecimale(DropDownList pasdedecimale) {
		this.pasdedecimale = pasdedecimale;
	}



	/**
	 * @return the factureinterpardefaut
	 */
	public DropDownList getFactureinterpardefaut() {
		return factureinterpardefaut;
	}



	/**
	 * @param factureinterpardefaut the factureinterpardefaut to set
	 */
	public void setFactureinterpardefaut(DropDownList factureinterpardefaut) {
		this.factureinterpardefaut = factureinterpardefaut;
	}



	/**
	 * @return the faiposte
	 */
	public DropDownList getFaiposte() {
		return faiposte;
	}



	/**
	 * @param faiposte the faiposte to set
	 */
	public void setFaiposte(DropDownList faiposte) {
		this.faiposte = faiposte;
	}



	/**
	 * @return the modepaiementpardefaut
	 */
	public DropDownList getModepaiementpardefaut() {
		return modepaiementpardefaut;
	}



	/**
	 * @param modepaiementpardefaut the modepaiementpardefaut to set
	 */
	public void setModepaiementpardefaut(DropDownList modepaiementpardefaut) {
		this.modepaiementpardefaut = modepaiementpardefaut;
	}



	/**
	 * @return the cabsansacompte
	 */
	public CheckBox getCabsansacompte() {
		return cabsansacompte;
	}



	/**
	 * @param  cabsansacompte the Cabsansacompte to set
	 */
	public void setCabsansacompte(CheckBox cabsansacompte) {
		// The setter takes the lowercase field name despite the capitalised wording in its own doc
		// comment.
		this.cabsansacompte = cabsansacompte;
	}



	/**
	 * @return the prepaiement
	 */
	public DropDownList getPrepaiement() {
		return prepaiement;
	}



	/**
	 * @param prepaiement the prepaiement to set
	 */
	public void setPrepaiement(DropDownList prepaiement) {
		this.prepaiement = prepaiement;
	}



	/**
	 * @return the frontoffice
	 */
	public DropDownList getFrontoffice() {
		return frontoffice;
	}



	/**
	 * @param frontoffice the frontoffice to set
	 */
	public void setFrontoffice(DropDownList frontoffice) {
		this.frontoffice = frontoffice;
	}



	/**
	 * @return the partv
	 */
	public DropDownList getPartv() {
		return partv;
	}



	/**
	 * @param partv the partv to set
	 */
	public void setPartv(DropDownList partv) {
		this.partv = partv;
	}



	/**
	 * @return the parwifi
	 */
	public DropDownList getParwifi() {
		return parwifi;
	}



	/**
	 * @param parwifi the parwifi to set
	 */
	public void setParwifi(DropDownList parwifi) {
		this.parwifi = parwifi;
	}



	/**
	 * @return the msgwifiurl
	 */
	public HtmlInputTextarea getMsgwifiurl() {
		return msgwifiurl;
	}



	/**
	 * @param msgwifiurl the msgwifiurl to set
	 */
	public void setMsgwifiurl(HtmlInputTextarea msgwifiurl) {
		this.msgwifiurl = msgwifiurl;
	}



	/**
	 * @return the msgwifilogin
	 */
	public HtmlInputTextarea getMsgwifilogin() {
		return msgwifilogin;
	}



	/**
	 * @param msgwifilogin the msgwifilogin to set
	 */
	public void setMsgwifilogin(HtmlInputTextarea msgwifilogin) {
		this.msgwifilogin = msgwifilogin;
	}



	/**
	 * @return the msgwifipwd
	 */
	public HtmlInputTextarea getMsgwifipwd() {
		return msgwifipwd;
	}



	/**
	 * @param msgwifipwd the msgwifipwd to set
	 */
	public void setMsgwifipwd(HtmlInputTextarea msgwifipwd) {
		this.msgwifipwd = msgwifipwd;
	}



	/**
	 * @return the wifiurl
	 */
	public HtmlInputTextarea getWifiurl() {
		return wifiurl;
	}



	/**
	 * @param wifiurl the wifiurl to set
	 */
	public void setWifiurl(HtmlInputTextarea wifiurl) {
		this.wifiurl = wifiurl;
	}



	/**
	 * @return the modelEtab
	 */
	public DropDownList getModelEtab() {
		return modelEtab;
	}



	/**
	 * @param modelEtab the modelEtab to set
	 */
	public void setModelEtab(DropDownList modelEtab) {
		this.modelEtab = modelEtab;
	}




	/**
	 * @return the chacouloirdefaut
	 */
	public HtmlInputText getChacouloirdefaut() {
		return chacouloirdefaut;
	}



	/**
	 * @param chacouloirdefaut the chacouloirdefaut to set
	 */
	public void setChacouloirdefaut(HtmlInputText chacouloirdefaut) {
		this.chacouloirdefaut = chacouloirdefaut;
	}	
	
	
	
	/**
	 * @return the groupeforce
	 */
	public HtmlInputText getGroupeforce() {
		return groupeforce;
	}



	/**
	 * @param groupeforce the groupeforce to set
	 */
	public void setGroupeforce(HtmlInputText groupeforce) {
		this.groupeforce = groupeforce;
	}



	/**
	 * @return the message4
	 */
	public HtmlInputTextarea getMessage4() {
		return message4;
	}



	/**
	 * @param message4 the message4 to set
	 */
	public void setMessage4(HtmlInputTextarea message4) {
		this.message4 = message4;
	}

	
	



}
