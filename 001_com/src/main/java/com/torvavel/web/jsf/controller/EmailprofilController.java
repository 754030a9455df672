package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.impl.MailService;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Emailprofil;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IEmailprofilService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.EmailIHM;
import com.torvavel.web.jsf.bean.EmailProfilIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.EmailprofilModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.Emailprofil2View;
import com.torvavel.web.jsf.view.EmailprofilView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.commons.beanutils.BeanUtils;

public class EmailprofilController extends AbstractControllerGrid {

	private EmailprofilView view;
	private Emailprofil2View view2;
	private EmailprofilModel model;
	
	private IEmailprofilService serviceEmail;
	private INiveauxService serviceNiveaux;
	private IAbonnesService serviceAbonnes;
	private ArbreNiv1EmailProfil arbreNiv;	
	
	private DataComboGrid niv1;
	
	// message associé à la fenêtre pop up abonnés
	private String messageFenetre;
	
	/**
	 * Constructeur.
	 */
	public EmailprofilController() {
		view = new EmailprofilView(); 
		view2 = new Emailprofil2View();
		model = new EmailprofilModel();
		arbreNiv = new ArbreNiv1EmailProfil();
	}
	
	private Motpasse getUser(){
		if(RequestAnalyser.isProvenanceGenerateur()){
			return RequestAnalyser.getUserAdminTB();
		}else{
			return RequestAnalyser.getUserLogin();
		}
	}	
	
	//
	// insertion d'une ligne directement dans la BDD
	//--------------------------------------------------------------------------
	@Override
	public void ajouter() {
		try{				
//			 supprimer le message de popup dans la barre du bas
			view.resetMessage();
			
			// tester si le profil de l'utilisateur autorise la lecture / ecriture
			// les email,
			checkProfilReadWriteAuthorized();
			
			// contruction de la nouvelle ligne
			EmailProfilIHM ihm = new EmailProfilIHM();
			
			// contruction de la nouvelle email
			Emailprofil ep = new Emailprofil();
			ep.setLibelle("");
			
			//on récupère le niveau de l'utilisateur logué 
			Motpasse user = this.getUser();
			
			// si le niveau 1 est renseigné 
			// (dans le cas du générateur, c'est en général une société... 
			if(user != null
			&& user.getIdniv1() != null
			&& !user.getIdniv1().trim().equals("")
			&& !user.getIdniv1().trim().equals("*")){
				// ...alors on le prend comme niveau de l'email
				ep.setIdniv(user.getIdniv1());
			}
			// sinon on lui met 001 (niveau 0 donc applicable à tout le monde)
			else{
				ep.setIdniv("001");
			}
			
			// source d'acquisition initialisée à 0
			ep.setSourceacq(0);
			
			// insertion
			
			serviceEmail.saveEmailprofil(ep);

			//mise à jour du libellé
			ep.setLibelle("profil" + ep.getCompteur());
			
			
			// sauvegarde
			serviceEmail.mergeEmailprofil(ep);
			
			// mise à jour grid
			view.getGrid().dataBind();

			// déplacer le scroller jusqu'en bas (pages de 30 lignes)
			view.getGrid().firePageChangeEvent(getDataGrid().size() / 30);
			

			// on état de la ligne nouvellement crée
			ihm.setEmail(ep);
			// ajout de la ligne dans le model du grid
			// NB: cela evite de refaire un select pour un reaffichage du grid
			this.getDataGrid().add(ihm);
			

		}catch(Throwable t){
			// traitement  d'erreur
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			
		}
	}
	

	
	//
	// enregistrement d'une nouvelle ligne du grid dans le model
	//--------------------------------------------------------------------------
	@Override
	public void validerLigne(ValueChangeEvent v) {
		// supprimer le message de la pop up de la barre du bas
		view.resetMessage();
	}	


	//
	// accès au List data du model servant à l'affichage des lignes du grid
	//--------------------------------------------------------------------------
	@Override
	public List getDataGrid() {
		if(RequestAnalyser.isProvenanceMenu()){
			model.initDataGrid();
		}
		Motpasse user = this.getUser();
		return model.getDataGrid(serviceEmail, serviceNiveaux, user.getIdniv1());
	}
	
	
	//
	// accès à la vue relative au grid
	//--------------------------------------------------------------------------
	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	
	//
	// écouteur générique pour tout changement de valeur de colonne du grid
	// Le profil email modifié est contrôlé puis enregistré dans la BDD
	//--------------------------------------------------------------------------
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {	
		// popup de la barre du bas
		view.resetMessage();
		
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		// récupération de la ligne dans le model du grid
		EmailProfilIHM ihm = (EmailProfilIHM) GridView.getDataRow(item);
		
		
		try{
			// tester si le profil de l'utilisateur autorise la lecture / ecriture 
			// les emails
			checkProfilReadWriteAuthorized();
			
			// contrôle des adresses puis enregistrement du profil email
			controleProfilEmail(ihm.getEmail());
			
		}catch(Throwable t){
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			// nous retransmettons l'état initial du grid concerné
			refreshData();
			// TODO: voir pourquoi le grid sort de sa cadre de limitation en forçant sont rafechissement
			view.refreshGrid();
		}
	}
	
	/*
	 * Contrôle de cohérence d'un email.
	 */
	private void controleProfilEmail(Emailprofil ep) throws Exception{
		StringBuilder addrErr = new StringBuilder();
		boolean isAddErr = false;
		for(int i = 1; i <= 10; i++){
			// Par Reflexion on va rechercher la valeur d'une colonne adressei
			// ex: adresse3
			String s = BeanUtils.getProperty(
					ep, 
					"adresse" + String.valueOf(i));
			// si une valeur est renseignée et quelle n'est pas un email correct
			// on retourne une erreur
			if(s != null){
				if(!s.trim().equals("")){
					if(!MailService.estEmailAdresse(s)){
						if(!isAddErr){
							isAddErr = true;
							addrErr.append(i);
						}else{
							addrErr.append(", " + i);
						}
					}
				}
			}
		}
		if(!isAddErr)
			serviceEmail.saveEmailprofil(ep);
		else{
			TorvavelException cjEx = 
				new TorvavelException("ERREUR_EMAIL_ADDR_FORMAT_ERR");
			cjEx.setParam(new Object[]{ep.getLibelle(), addrErr.toString()});
			throw cjEx;
		}	
	}
	
	//
	// remettre du model servant au grid à son état initial (évite les aller-retour vers la BDD)
	//--------------------------------------------------------------------------
	private void refreshData(){
		model.initDataGrid();
		view.getGrid().dataBind();
	}
	
	
	//
	// suppression d'une ligne du grid invoqué sur clique du bouton supprimer
	//--------------------------------------------------------------------------
	@Override
	public void supprimer() {
		try {			
			
			view.resetMessage();			
			//
			// 1- controle droits d'accès à cette fonctionnalité
			//-------------------------------------------------		
			checkProfilReadWriteAuthorized();


			// recherche des lignes surlignement
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
			
			// parcours pour la supression
			for(RowItem r : selectedRows){	
				
				// conversion en row item du grid vers profil
				EmailProfilIHM ihm = (EmailProfilIHM) GridView.getDataRow(r);
				
//				 supprimer dans la BDD
				serviceEmail.deleteEmailprofil(ihm.getEmail());
					

			}
			
				
			//
			// raffraichissement du grid
			//--------------------------------------------------------------------------
			//remettre la liste à l'etat initial
			refreshData();
				
		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, this.view, refreshMsg());

			// remettre la liste à l'etat initial
			refreshData();
			view.refreshGrid();
		}
	}	

	//
	// model du grid
	//--------------------------------------------------------------------------
	@Override
	public Model getModel() {
		return model;
	}
	
	//
	// service métier 'emailprofil' pour accès à la BDD
	//--------------------------------------------------------------------------
	/**
	 * @return serviceEmail
	 */
	public IEmailprofilService getServiceEmail() {
		return serviceEmail;
	}

	/**
	 * @param serviceEmail
	 */
	public void setServiceEmail(IEmailprofilService serviceEmail) {
		this.serviceEmail = serviceEmail;
	}
	
	
	//
	// combobox des niveaux 1 référencée dans le grid
	//--------------------------------------------------------------------------
	/**
	 * @return niveaux combo
	 */
	public DataComboGrid getNiveaux1Combo() {		
		DataComboGrid d = ListSelectItemsUtil.getNiveaux1Combo(serviceNiveaux);
		niv1 = d;
		return d;		
	}

	/**
	 * @return niveaux métiers
	 */
	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}

	/**
	 * @param serviceNiveaux
	 */
	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}	
	
	public void openAbonnes(ValueChangeEvent v){
		// effacer le message dans la popup
		setMessageFenetre("");	
		// visualiser la fenêtre 
		view.getWindowAbonnes().setWindowState("normal");
		view.getGridAbn().dataBind();
		view.getGridEmails().dataBind();		
	}
	
	public void validerEmail(ValueChangeEvent v){
		view.getWindowAbonnes().setWindowState("hidden");
	}
	
	public void supprimerEmail(ValueChangeEvent v){
		view.resetMessage();			
		setMessageFenetre("");
		try{
			checkProfilReadWriteAuthorized();
		}catch(Throwable t){
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			return;
		}
		
		List<RowItem> selected = view.getGridEmails().getSelectedRows();
		Emailprofil e = this.getEmailProfilSelectionne();
		if(e != null){
			for(RowItem r : selected){
				EmailIHM ihm = (EmailIHM)GridView.getDataRow(r);
				String email = ihm.getEmail();
				if(email.equals(e.getAdresse1())){
					e.setAdresse1(null);	
				}
				if(email.equals(e.getAdresse2())){
					e.setAdresse2(null);	
				}
				if(email.equals(e.getAdresse3())){
					e.setAdresse3(null);	
				}
				if(email.equals(e.getAdresse4())){
					e.setAdresse4(null);	
				}
				if(email.equals(e.getAdresse5())){
					e.setAdresse5(null);	
				}
				if(email.equals(e.getAdresse6())){
					e.setAdresse6(null);	
				}
				if(email.equals(e.getAdresse7())){
					e.setAdresse7(null);	
				}
				if(email.equals(e.getAdresse8())){
					e.setAdresse8(null);	
				}	
				if(email.equals(e.getAdresse9())){
					e.setAdresse9(null);	
				}
				if(email.equals(e.getAdresse10())){
					e.setAdresse10(null);	
				}				
			}
			try{
				this.controleProfilEmail(e);
			}catch(Throwable ex){
				ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
				// nous retransmettons l'état initial du grid concerné
				refreshData();
				// TODO: voir pourquoi le grid sort de sa cadre de limitation en forçant sont rafechissement
				view.refreshGrid();
			}
			refreshData();
			view.getGridEmails().dataBind();
		}
	}
	
	public void selectEmail(ValueChangeEvent v){
		Emailprofil email = this.getEmailProfilSelectionne();				
		
		view.resetMessage();			
		setMessageFenetre("");
		try{
			checkProfilReadWriteAuthorized();
		}catch(Throwable t){
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			return;
		}
		
		// supposons que l'on choisisse des adresses mails de façon consecutive
		if(email != null){
			if(this.containsEmail(email, (String)view.getEmailSelected().getValue())){
				setMessageFenetre(
						(String)refreshMsg().get("ERREUR_EMAIL_ADDR_PRESENTE"));
			}
			else{
				if(email.getAdresse1() == null)
					email.setAdresse1((String)view.getEmailSelected().getValue());
				else if(email.getAdresse2() == null)
					email.setAdresse2((String)view.getEmailSelected().getValue());
				else if(email.getAdresse3() == null)
					email.setAdresse3((String)view.getEmailSelected().getValue());
				else if(email.getAdresse4() == null)
					email.setAdresse4((String)view.getEmailSelected().getValue());
				else if(email.getAdresse5() == null)
					email.setAdresse5((String)view.getEmailSelected().getValue());
				else if(email.getAdresse6() == null)
					email.setAdresse6((String)view.getEmailSelected().getValue());
				else if(email.getAdresse7() == null)
					email.setAdresse7((String)view.getEmailSelected().getValue());
				else if(email.getAdresse8() == null)
					email.setAdresse8((String)view.getEmailSelected().getValue());
				else if(email.getAdresse9() == null)
					email.setAdresse9((String)view.getEmailSelected().getValue());
				else if(email.getAdresse10() == null)
					email.setAdresse10((String)view.getEmailSelected().getValue());
				
				
				try{
					this.controleProfilEmail(email);
				}catch(Throwable t){
					ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
					// nous retransmettons l'état initial du grid concerné
					refreshData();
					// TODO: voir pourquoi le grid sort de sa cadre de limitation en forçant sont rafechissement
					view.refreshGrid();
				}
			}
		}
		refreshData();
		view.getGridEmails().dataBind();
	}

	public boolean containsEmail(Emailprofil email, String addr){
		if(email == null) return false;
		if(addr.equals(email.getAdresse1())) return true;
		if(addr.equals(email.getAdresse2())) return true;
		if(addr.equals(email.getAdresse3())) return true;
		if(addr.equals(email.getAdresse4())) return true;
		if(addr.equals(email.getAdresse5())) return true;
		if(addr.equals(email.getAdresse6())) return true;
		if(addr.equals(email.getAdresse7())) return true;
		if(addr.equals(email.getAdresse8())) return true;
		if(addr.equals(email.getAdresse9())) return true;
		if(addr.equals(email.getAdresse10())) return true;	
		return false;
	}
	
	

	/*
	 * Retourne le profil email par ligne du grid sur lequel on a cliqué
	 */
	public Emailprofil getEmailProfilSelectionne(){
		String idStr = (String)view.getSelected().getValue();
		if(idStr != null){
			Emailprofil e = serviceEmail.getEmailprofilParId(
					Integer.valueOf(idStr));
			return e;
		}
		return null;
	}
	
	/*
	 * Retourne les abonnés concernés par le niveau de l'email sélectionné
	 */
	public List<Abonnes> getDataAbonnes(){
		Emailprofil email = this.getEmailProfilSelectionne();
		if(email != null){
			if(email.getIdniv() != null)
				return this.serviceAbonnes.getAbonnesParNiveauAvecAdresseMail(email.getIdniv());
		}
		return new ArrayList<Abonnes>();
	}
	
	/*
	 * Retourne les adresses renseignées de l'email sélectionné
	 */
	public List<EmailIHM> getDataEmails(){
		Emailprofil email = this.getEmailProfilSelectionne();
		ArrayList<EmailIHM> retour = new ArrayList<EmailIHM>();		
		if(email != null){
			if(email.getAdresse1() != null){
				retour.add(new EmailIHM(email.getAdresse1()));
			}
			if(email.getAdresse2() != null){
				retour.add(new EmailIHM(email.getAdresse2()));
			}
			if(email.getAdresse3() != null){
				retour.add(new EmailIHM(email.getAdresse3()));
			}
			if(email.getAdresse4() != null){
				retour.add(new EmailIHM(email.getAdresse4()));
			}
			if(email.getAdresse5() != null){
				retour.add(new EmailIHM(email.getAdresse5()));
			}
			if(email.getAdresse6() != null){
				retour.add(new EmailIHM(email.getAdresse6()));
			}
			if(email.getAdresse7() != null){
				retour.add(new EmailIHM(email.getAdresse7()));
			}
			if(email.getAdresse8() != null){
				retour.add(new EmailIHM(email.getAdresse8()));
			}
			if(email.getAdresse9() != null){
				retour.add(new EmailIHM(email.getAdresse9()));
			}
			if(email.getAdresse10() != null){
				retour.add(new EmailIHM(email.getAdresse10()));
			}
		}		
		return retour;
	}

	/**
	 * @return serviceAbonnes
	 */
	public IAbonnesService getServiceAbonnes() {
		return serviceAbonnes;
	}


	/**
	 * @param serviceAbonnes
	 */
	public void setServiceAbonnes(IAbonnesService serviceAbonnes) {
		this.serviceAbonnes = serviceAbonnes;
	}
	
	public List<SelectItem> getListEmail(){
		Emailprofil email = this.getEmailProfilSelectionne();
		ArrayList<SelectItem> retour = new ArrayList<SelectItem>();		
		if(email != null){
			if(email.getAdresse1() != null){
				retour.add(new SelectItem(email.getAdresse1(), 
						email.getAdresse1()));
			}
			if(email.getAdresse2() != null){
				retour.add(new SelectItem(email.getAdresse2(), 
						email.getAdresse2()));
			}
			if(email.getAdresse3() != null){
				retour.add(new SelectItem(email.getAdresse3(), 
						email.getAdresse3()));
			}
			if(email.getAdresse4() != null){
				retour.add(new SelectItem(email.getAdresse4(), 
						email.getAdresse4()));
			}
			if(email.getAdresse5() != null){
				retour.add(new SelectItem(email.getAdresse5(), 
						email.getAdresse5()));
			}
			if(email.getAdresse6() != null){
				retour.add(new SelectItem(email.getAdresse6(), 
						email.getAdresse6()));
			}
			if(email.getAdresse7() != null){
				retour.add(new SelectItem(email.getAdresse7(), 
						email.getAdresse7()));
			}
			if(email.getAdresse8() != null){
				retour.add(new SelectItem(email.getAdresse8(), 
						email.getAdresse8()));
			}
			if(email.getAdresse9() != null){
				retour.add(new SelectItem(email.getAdresse9(), 
						email.getAdresse9()));
			}
			if(email.getAdresse10() != null){
				retour.add(new SelectItem(email.getAdresse10(), 
						email.getAdresse10()));
			}
		}			
		return retour;
	}


	/**
	 * @return messageFenetre
	 */
	public String getMessageFenetre() {
		return messageFenetre;
	}


	/**
	 * @param messageFenetre
	 */
	public void setMessageFenetre(String messageFenetre) {
		this.messageFenetre = messageFenetre;
	}
	
	public String getLibelleProfilSelect(){
		Emailprofil e = this.getEmailProfilSelectionne();
			return new StringBuilder()
				.append("Profil: ").append(e.getLibelle())
				.toString();
	}
	
	/**
	 * ArbreNiveaux
	 * @return arbreNiv
	 */
	public ArbreNiv1EmailProfil getArbreNiv() {
		if(arbreNiv.getServiceNiveaux() == null)
			arbreNiv.setServiceNiveaux(this.serviceNiveaux);
		return arbreNiv;
	}

	/**
	 * @param arbreNiv
	 */
	public void setArbreNiv(ArbreNiv1EmailProfil arbreNiv) {
		this.arbreNiv = arbreNiv;
	}
	
	public void openArbre(ValueChangeEvent v){
		// ouvrir arbre
		view.getWindowArbre().setWindowState("normal");
		
		// recherche profil email
		Emailprofil e = this.getEmailProfilSelectionne();
		
		if(e!= null){
			// selectionner le noeud actuel du profil email
			arbreNiv.setIdNivSelected(e.getIdniv());
		}
		
		//rafraichir
		view.refreshArbre();
		arbreNiv.supprimerTousLesNoeauds();
		arbreNiv.initTree();
		arbreNiv.setMessage("");
	}

	public String selectNodeParam(){
		try{
			checkProfilReadWriteAuthorized();
		}catch(Throwable t){
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			return "ok";
		}
		// recherche noeud en cours
		String id = (String)arbreNiv.getTree()
			.getSelectedNode().getAttributes().get("torvavel");
		
		// recherche profil email en cours
		Emailprofil em = this.getEmailProfilSelectionne();
		if(em == null){
			return "ok";
		}
		
		//
		// mise à jour profil email.
		//------------------------
		em.setIdniv(id);
		
		if( !id.startsWith("domaine:")){
			Hierarchique h = serviceNiveaux.getHierarchique(id);
			em.setSourceacq(h.getSourceacq());
			serviceEmail.mergeEmailprofil(em);
			
			cacherToutesFenetres();
			// remettre les données dans le grid
			refreshData();
			return "ok";
		}else{
			// cas d'impossibilité
			// une profil ne peut pas etre rattaché à un domaine
			arbreNiv.setMessage((String)
				refreshMsg().get("ERREUR_GENERATEUR_DOMAINE_IMPOSSIBLE"));
			return "ok";
		}
	}	
	
	/**
	 * Masque les fenêtres arbre et abonnés.
	 */
	private void cacherToutesFenetres(){
		view.getWindowArbre().setWindowState("hidden");
		view.getWindowAbonnes().setWindowState("hidden");
	}

	/**
	 * @return view2
	 */
	public Emailprofil2View getView2() {
		return view2;
	}

	/**
	 * @param view2
	 */
	public void setView2(Emailprofil2View view2) {
		this.view2 = view2;
	}
	
	/**
	 * Permissions en lecture ecriture des profils email
	 * @return droit 
	 */
	public boolean isProfilEmailReadWrite(){
		Motpasse user = RequestAnalyser.getUserLogin();
		if(	 user.isInstallateur()
			||
			AlgoUtil.xor(user.getProfil().getFonction(),	268435456L)
		){
			return true;
		}
		return false;
	}	
	
	/**
	 * @throws TorvavelException
	 */
	public void checkProfilReadWriteAuthorized() throws TorvavelException{
		if(!this.isProfilEmailReadWrite()){
			throw new TorvavelException("UNAUTHORIZED");
		}	
	}
}
