package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Profil;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMotpasseService;
import com.torvavel.vtp.metier.service.IProfilService;
import com.torvavel.web.jsf.bean.MotpasseIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.MotpasseModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.ProfilUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.MotpasseView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.security.SecureRandom;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.servlet.http.HttpSession;

/**
 * Controleur associé à la vue grille des mots de passe
 */
public class MotpasseController extends AbstractControllerGrid  {

	/**
	 * La vue associée
	 */
	private MotpasseView view = new MotpasseView();
    
	/**
	 * Le model auquel est associé le controlleur
	 */
	private MotpasseModel model = new MotpasseModel();
	/**
	 * Le service d'accès à la couche métier pour les mots de passe
	 */
	private IMotpasseService serviceMotpasse;
	/**
	 * Le service d'accès à la couche métier pour les profils
	 */
	private IProfilService serviceProfil;
  
	/**
	 * @see com.torvavel.web.jsf.controller.generique.AbstractControllerGrid#validerLigne(javax.faces.event.ValueChangeEvent)
	 */
	@Override
	public void validerLigne(ValueChangeEvent event) {
		
	}
	
	
	/**
	 * @param event
	 */
	public void test(ValueChangeEvent event) {
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		refreshData();
	}
	
	
	/**
	 * @param event
	 */
	public void fermetureFenetreNiveauAcces(StateChangeEvent event) {
		view.refreshGrid();
	}
	
	
	
	/**
	 * Cree un nouveua mot de passe dans la base de données 
	 *
	 */
	@Override
	public void ajouter() {
		//Utilisation  de l abonné qui utilise l IHM
        Motpasse user = RequestAnalyser.getUserLogin();
        if (!user.getProfil().isProfilInstallateur())
            return;
		Motpasse m = new Motpasse();
		try {
			view.resetMessage();
			//Ajout de valeur à l abonné 
			m.setNom("");
			m.setUserpasse("");
			m.setDomaine(0);
			m.setIdniv1("*");
			m.setIdnivx("*");
			m.setUserpasse("");
			m.setSecurise(0);
			 Profil p = serviceProfil.getProfilParDefaut();
			 m.setProfil(p);
		//Sauvegarde de l abonné dans la base de données
			if (m != null) {
				serviceMotpasse.saveMotpasseSansControle(m);
				//Recupération des données à insérer 
				String nouveauLogin = (String) refreshMsg().get("PROTOCOLE_LOGIN"); 
				
				  m.setNom(new StringBuilder(nouveauLogin.toLowerCase()).append(m.getCompteur()).toString());
				  m.setUserpasse(genererMotpasse());

				 try {
						serviceMotpasse.mergeMotpasse(m);
					
						MotpasseIHM i = new MotpasseIHM(m, m.getCompteur(), false);
						model.getDataGrid(serviceMotpasse).add(0, i);
					} catch (Exception ex) {
						serviceMotpasse.deleteMotpasse(m);
						
						throw new TorvavelException("ERREUR_NOM_UTILISATEUR_EXISTANT");
					}

				view.getGrid().dataBind();
				view.getGrid().firePageChangeEvent(0);
			}
			
		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			
			//On est dans le cas où la création d'un motpasse a échoué.
			//Il faut quand même ré-afficher la grille
			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);
		}
	}
  
	
	/** 
	 * Retourne le datagrid en cour
	 * @return une collection
	 */
	@Override
	public List getDataGrid() {
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initDataGrid();
		}
		return model.getDataGrid(serviceMotpasse);
	}
	
	/**
	 * @see com.torvavel.web.jsf.controller.generique.AbstractController#getView()
	 */
    @Override
    public AbstractViewGrid getView() {
        return view;
    }
	
    /**
	 * Affecte un profil au mot de passe en mode édition sur la ligne sélectionnée
	 * @see com.lorvotor.faces.grid.event.RowValueChangeListener#rowValueChangeListener(com.lorvotor.faces.grid.event.RowValueChangeEvent)
	 */
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());

		MotpasseIHM i = (MotpasseIHM) GridView.getDataRow(item);
		Motpasse m = i.getMotpasse();
		String libelleProfil = m.getProfil().getLibelle();

		DataComboGrid d = ListSelectItemsUtil.getComboProfil(serviceProfil);
		String idProfil = (String) d.getIdOfSelectedValue(libelleProfil);
		Profil profil = serviceProfil.getProfilParId(Integer.valueOf(idProfil));
		m.setProfil(profil);

		try {
			//Seul un utilisateur installateur peut attribuer le profil installateur
			Motpasse user = RequestAnalyser.getUserLogin();
			if (!user.getProfil().isProfilInstallateur() && m.getProfil().isProfilInstallateur())
				throw new TorvavelException("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER");

			//Un mot de passe sans compteur (null ou 0) doit avoir le profil installateur
			if ((m.getCompteur() == null || m.getCompteur() == 0) && !m.getProfil().isProfilInstallateur())
				throw new TorvavelException("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER");

			if (m.getCompteur() == null)
				serviceMotpasse.saveMotpasse(m);
			else
				serviceMotpasse.mergeMotpasse(m);
			view.resetMessage();
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			refreshData();
			view.refreshGrid();
		}
	}

	/**
	 * Supprime les mots de passe sélectionnés et reactualise la grille
	 */
	@Override
	public void supprimer() {
		// Utilisation de l abonne qui utilise l IHM
		Motpasse user = RequestAnalyser.getUserLogin();
		if (!user.getProfil().isProfilInstallateur())
			return;
		try {
			view.resetMessage();
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
			for (RowItem r : selectedRows) {
				MotpasseIHM m = (MotpasseIHM) GridView.getDataRow(r);
				serviceMotpasse.deleteMotpasse(m.getMotpasse());
			}
			refreshData();
		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			refreshData();
			view.refreshGrid();
		}
	}

	/**
	 * Genere un mot de passe aleatoire pour un nouveau compte
	 * @return le mot de passe genere
	 */
	private static String genererMotpasse() {
		String caracteres = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < 8; k++) {
			sb.append(caracteres.charAt(random.nextInt(caracteres.length())));
		}
		return sb.toString();
	}

	/**
	 * Force la reactualisation des donnees
	 */
	private void refreshData() {
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	/**
	 * @see com.torvavel.web.jsf.controller.generique.AbstractController#getModel()
	 */
    @Override
    public Model getModel() {
        return model;
    }

	/**
	 * Retourne le service d'accès à la couche métier pour les motpasse
	 * @return le {@link IMotpasseService}
	 */
	public IMotpasseService getServiceMotpasse() {
		return serviceMotpasse;
	}

	/**
	 * @param serviceMotpasse 	le nouveau service
	 */
	public void setServiceMotpasse(IMotpasseService serviceMotpasse) {
		this.serviceMotpasse = serviceMotpasse;
	}

	/**
	 * Retourne le service d'accès à la couche métier pour les profils
	 * @return le {@link IProfilService}
	 */
	public IProfilService getServiceProfil() {
		return serviceProfil;
	}

	/**
	 * @param serviceProfil 	le nouveau service
	 */
	public void setServiceProfil(IProfilService serviceProfil) {
		this.serviceProfil = serviceProfil;
	}

	/**
	 * Retourne la combo avec la liste des profils
	 * @return la combo avec la liste des profils
	 */
    public DataComboGrid getComboProfil() {
        return ListSelectItemsUtil.getComboProfil(serviceProfil);
    }
    
    
    /**
	 * @return true si le profil de l'utilisateur connecté est installateur
	 */
    public boolean isDroitInstallateur() {
        Motpasse user = RequestAnalyser.getUserLogin();
        return  (user.getProfil().isProfilInstallateur()) ;
    }
    
	
	/**
	 * Si l'utilisateur connecté n'est pas installateur, et que son profil contient
	 * la fonction d'accès aux propriétés du mot de passe (17179869184)
	 * alors, seul le champ mot de passe est modifiable 
	 * @return true si seul le mot de passe est modifiable
	 */
	public boolean isProfilModifyOnlyPwd() {
		
		Motpasse user = RequestAnalyser.getUserLogin();
		//si le mot de passe de l'utilisateur en cours n'est pas installateur et profil installateur
		//et le droit d'accès aux propriétés du mot de passe actif
		//alors tous les champs sont désactivables sauf le mot de passe
		if (!user.isInstallateur() 
			&& !user.getProfil().isProfilInstallateur()
			&& ProfilUtil.isProfilFunctionValid(user.getProfil(), 17179869184L)) {
			return true;
		}
		
		return false;
	}
}
