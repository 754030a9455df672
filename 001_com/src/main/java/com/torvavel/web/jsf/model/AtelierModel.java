package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.web.jsf.bean.AtelierIHM;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Modèle ATELIER.
 *
 */
public class AtelierModel{

	private List<AtelierIHM> dataGridCommunication, dataGridAnnuaire;

	/**
	 * Donnnes du datagrid Communication.
	 * @param msg
	 * @return
	 */
	public List<AtelierIHM> getDataGridCommunication(JsfResourceBundle msg, int mode, Atelier atelier){
		// Cached until initDataGridCommunication. Without an atelier, the empty list is cached and
		// dcg is unused.
		if(dataGridCommunication == null){
			dataGridCommunication = new ArrayList<AtelierIHM>();
			DataComboGrid dcg =  ListSelectItemsUtil.getAtelierChampsCommunicationItems(msg, mode);
			//Remplissage des lignes du datagrid depuis un atelier
			if(atelier != null)
				dataGridCommunication = parserDonneesAtelier(atelier, dcg, 1);
		}
		return dataGridCommunication;
	}

	/**
	 * Donnnes du datagrid Annuaire.
	 * @param msg
	 * @return
	 */
	public List<AtelierIHM> getDataGridAnnuaire(JsfResourceBundle msg, int mode, Atelier atelier){
		// Cached until initDataGridAnnuaire. Annuaire columns start at 11.
		if(dataGridAnnuaire == null){
			dataGridAnnuaire = new ArrayList<AtelierIHM>();
			DataComboGrid dcg =  ListSelectItemsUtil.getAtelierChampsAnnuaire(msg, mode);
			//Remplissage des lignes du datagrid depuis un atelier
			if(atelier != null)
				dataGridAnnuaire = parserDonneesAtelier(atelier, dcg, 11);
		}
		return dataGridAnnuaire;
	}

	/**
	 * Retourne la liste des données de la grille depuis le datatable de l'atelier.
	 * @param atelier
	 * @param dcg
	 * @param debutIndexColonne
	 * 		1 pour la communication et 11 pour l'annuaire.
	 * @return
	 */
	public List<AtelierIHM> parserDonneesAtelier(Atelier atelier, DataComboGrid dcg, int debutIndexColonne){
		// Reads up to 20 properties "r<n>" and stops at the first blank one. Communication (1)
		// reads r1 to r10, then r21 to r30. Annuaire (11) reads r11 to r20, then r31 to r40.
		List<AtelierIHM> lstAtelier = new ArrayList<AtelierIHM>();
		try {
			int offset = 0;
			// Once set at the eleventh field, offset stays at 10 for the rest of the loop.
			for (int i = debutIndexColonne; i < debutIndexColonne+20; i++) {
				//Offset pour simuler le saut de record entre communication et annuaire pour rester dans le même modèle de donnée
				if(debutIndexColonne == 1 && i == 11)//Ici c'est le 11ème champ qui vaut le 21ème enreg en base
					offset = 10;
				else if(debutIndexColonne == 11 && i == 21)//Ici c'est le 11ème champ qui vaut le 31ème enreg en base
					offset = 10;
				AtelierIHM atelierIhm = new AtelierIHM();
				String champRn = new StringBuilder("r").append(i+offset).toString();
				String donneesBase = BeanUtils.getProperty(atelier, champRn);
				String[] donnees = null;
				// Each value is "condition|champ|operateur[|valeur]".
				if(donneesBase != null && !donneesBase.trim().equals(""))
					donnees = donneesBase.split("\\|");
				// At least three fields are needed. The second field is looked up as a key in dcg,
				// and an unknown key gives a null label.
				if(donnees != null && donnees.length>0){
					atelierIhm.setCondition(donnees[0]);
					String libelleChamps = dcg.getIdValues().get(donnees[1]);
					atelierIhm.setChamps(libelleChamps);
					atelierIhm.setOperateur(donnees[2]);
					// Only exactly four fields give a value. Any other count leaves it empty.
					if(donnees.length == 4)
						atelierIhm.setValeur(donnees[3]);
					else
						atelierIhm.setValeur("");
					lstAtelier.add(atelierIhm);
				}else
					break;
			}
		} catch (IllegalAccessException e) {
			// On reflection failure, the rows parsed so far are returned.
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return lstAtelier;
	}

	/**
	 * Données de la liste déroulante des ateliers regroupés par droit lecture/favori
	 * @param msg
	 * @param atelierService
	 * @param mode
	 * @param tableau
	 * @return
	 */
	public List<SelectItem> getDataListeSauvegardeItems(JsfResourceBundle msg, IAtelierService atelierService, int mode, int tableau){
		// Needs a logged-in user. Ateliers used by a favourite get a suffix on their label.
		Motpasse user = RequestAnalyser.getUserLogin();
		List<Atelier> ateliers = atelierService.getAtelierParIdMotPasseEtMode1(user.getCompteur(), mode, tableau);
		List<SelectItem> items = new ArrayList<SelectItem>();
		for (Atelier atelier : ateliers) {
			StringBuilder libelle = new StringBuilder(atelier.getLibelle());
			if(atelier.getFavoris() != 0)
				libelle.append(" (").append((String)msg.get("UTILISE_PAR_UN_FAVORIS")).append(")");
			items.add(new SelectItem(atelier.getAtelier(), libelle.toString()));
		}
		return items;
	}

	/**
	 * Donnée du combo atelierS de l'utilisateur.
	 * @param atelierService
	 * @param msg
	 * @param mode
	 * @param tableau
	 * @return
	 */
	public List<SelectItem> getDataAtelierLibelle(IAtelierService atelierService, JsfResourceBundle msg, int mode, int tableau){
		return ListSelectItemsUtil.getAtelierLibelleItems(atelierService, msg, mode, tableau);
	}

	/**
	 * Initialisation de la donnée des datagrids.
	 */
	public void initDataGrids(){
		// Clears both grids so the next getters rebuild them.
		initDataGridCommunication();
		initDataGridAnnuaire();
	}

	/**
	 * Initialisation de la donnée du datagrid Communication.
	 */
	public void initDataGridCommunication(){
		dataGridCommunication = null;
	}

	/**
	 * Initialisation de la donnée du datagrid Annuaire.
	 */
	public void initDataGridAnnuaire(){
		dataGridAnnuaire = null;
	}

	/**
	 * Donnee du datagrid.
	 * @param msg
	 * @return
	 */
	public DataComboGrid getAtelierConditionItems(JsfResourceBundle msg) {
		return ListSelectItemsUtil.getAtelierConditionItems(msg);
	}

	/**
	 * Donnee du datagrid.
	 * @param msg
	 * @return
	 */
	public DataComboGrid getAtelierOperateurItems(JsfResourceBundle msg) {
		return ListSelectItemsUtil.getAtelierOperateurItems(msg);
	}
}
