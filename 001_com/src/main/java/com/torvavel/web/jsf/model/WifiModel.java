package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Coutfixe;
import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.util.ConverterUtil;
import com.torvavel.web.jsf.bean.CoutfixeIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

/**
 * Classe modèle pour la sélection des couts fixes Wifi d'une chambre.
 */
public class WifiModel implements Model {
	
	private List<CoutfixeIHM> data;
	
	/**
	 * Liste des prestations Wifi d'un établissement.
	 */
	private List<SelectItem> dataCoutfixeWifi;
	
	/**
	 * Liste des cautions Wifi.
	 */
	private List<SelectItem> dataCautionWifi;
	
	
	/**
	 * Clears only the grid rows; reinitDataForfaitCoutFixe resets the select lists.
	 */
	public void reinitDataCoutFixe() {
		data = null;
	}
	
	public void reinitDataForfaitCoutFixe() {
		dataCoutfixeWifi = null;
		dataCautionWifi = null;
	}
	
	/**
	 * Retourne la liste des tarifs de forfaits Wifi pour un établissements donné.
	 * Si aucune prestation, un élément vide est ajouté à la liste.
	 * @param etId
	 * @param coutfixeService
	 * @param msg
	 * @return
	 */
	public List<SelectItem> getCoutfixeWifiData(
		int etId,
		ICoutfixeService coutfixeService,
		JsfResourceBundle msg) {
		
		// Built once; later etId values are ignored until reinitDataForfaitCoutFixe.
		if (dataCoutfixeWifi == null) {
			dataCoutfixeWifi = new ArrayList<SelectItem>();
			List<Parcoutfixe> pcfs =
				coutfixeService.getParcoutfixeParEtablissementEtCategorieWifi(etId);
			if (pcfs != null && pcfs.size() > 0) {
				
				Locale lct = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();
				for (Parcoutfixe pcf : pcfs) {
					String cout =
						ConverterUtil.converterDoubleToCurrency(pcf.getCout(), lct, 9, 0, null, null);
					dataCoutfixeWifi.add(
						new SelectItem(
							pcf.getCompteur().toString(),
							pcf.getLibelle() + " (" + cout + ")"
						)
					);
				}
			} else {
				String aucun = (String) msg.get("LABEL_AUCUN");
				// "-1" marks the placeholder, so this list is never empty.
				dataCoutfixeWifi.add(new SelectItem("-1", aucun));
			}
		}
		return dataCoutfixeWifi;
	}
	
	
	/**
	 * Contient les lignes de forfaits Wifi du grid pour un abonné.
	 * @param coutfixeService
	 * @param abonne
	 * @param msg
	 * @return
	 */
	public List<CoutfixeIHM> getDataGridCoutFixe(
		ICoutfixeService coutfixeService,
		AbonnesRoom abonne,
		JsfResourceBundle msg) {
		
		if (data == null) {
			
			//Locale courante
			Locale lct = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();
			
			// Cached even when empty: without a subscriber counter it stays empty until
			// reinitDataCoutFixe.
			data = new ArrayList<CoutfixeIHM>();
					
			//Si un abonné a été sélectionné, la liste des forfaits Wifi.
			if (abonne != null && abonne.getCompteur() != null) {		
				List<Coutfixe> lcf =
					coutfixeService.getCoutfixeWifiParAbonneRoomIdCautionEtForfait(
						abonne.getCompteur());
				
				//Dictionnaire des fréquences des coûts fixes
				Map<Object, String> frequences = ListSelectItemsUtil.getCoutsFixesFequences(
					msg).getIdValues();
					
					CoutfixeIHM cfIhm = null;
					
					for (Coutfixe cf : lcf) {
						String cout =
							ConverterUtil.converterDoubleToCurrency(cf.getCout(), lct, 9, 0, null, null);
						String forfaitjour =
							ConverterUtil.converterDoubleToCurrency(cf.getForfaitjour(), lct, 9, 0, null, null);
						
						//Libellé de la fréquence
						String frequence = frequences.get(cf.getFrequence());
							
						String nbjourslib = String.valueOf(cf.getNbjours());
						String soldelib = String.valueOf(cf.getSoldejours());
						// Example: soldejours 4 and nbjours 30 show "4/30"; nbjours 0 shows blank.
						if (cf.getNbjours() == 0) {
							nbjourslib = "";
						} else {
							nbjourslib = soldelib + "/" + nbjourslib;
						}
						// A zero daily rate shows blank rather than a formatted zero.
						if (cf.getForfaitjour() == 0) {
							forfaitjour = "";
						}
						
						cfIhm = new CoutfixeIHM(cf);
						cfIhm.setFrequence(frequence);
						cfIhm.setCout(cout);
						cfIhm.setForfaitjour(forfaitjour);
						cfIhm.setNbjourslib(nbjourslib);
						
						//Calcul de l'accompte total perçu
						Set<Caisse> caisses = cf.getAcomptes();
						// Deposits are summed as doubles, e.g. 10 and 5.5 give 15.5; none gives 0.
						double totaleCaisse = 0;
						for (Caisse caisse : caisses) {
							totaleCaisse = totaleCaisse + caisse.getMontant();
						}
						cfIhm.setCaisseTotale(totaleCaisse);
						
						data.add(cfIhm);
					}
			}
		}
		return data;
	}

	@Override
	public void setAscendingSort(boolean ascendingSort) {
	}

	@Override
	public void setOrderBy(String orderBy) {
	}

	/**
	 * Null until getCoutfixeWifiData has run.
	 */
	public List<SelectItem> getDataCoutfixeWifi() {
		return dataCoutfixeWifi;
	}
	
}
