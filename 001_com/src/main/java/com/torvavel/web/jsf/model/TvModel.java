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
 * Classe modèle pour la sélection des couts fixes TV d'une chambre.
 */
public class TvModel implements Model {
	
	/**
	 * Grid rows for one subscriber, rebuilt after reinitDataCoutFixe.
	 */
	private List<CoutfixeIHM> data;
	
	/**
	 * Liste des prestations TV d'un établissement.
	 */
	private List<SelectItem> dataCoutfixeTv;
	
	/**
	 * Liste des cautions TV.
	 */
	private List<SelectItem> dataCautionTv;
	
	
	/**
	 * Constructeur par défaut.
	 */
	public TvModel() {	
	}

	
	/**
	 * Clears only the grid rows; the two select lists are reset by reinitDataForfaitCoutFixe.
	 */
	public void reinitDataCoutFixe() {
		data = null;
	}
	
	public void reinitDataForfaitCoutFixe() {
		dataCoutfixeTv = null;
		dataCautionTv = null;
	}
	
	/**
	 * Retourne la liste des tarifs de forfaits TV pour un établissements donné.
	 * Si aucune prestation, un élément vide est ajouté à la liste.
	 * @param etId
	 * @param coutfixeService
	 * @param msg
	 * @return
	 */
	public List<SelectItem> getCoutfixeTvData(
		int etId,
		ICoutfixeService coutfixeService,
		JsfResourceBundle msg) {
		
		// Built once; a different etId passed later is ignored until reinitDataForfaitCoutFixe.
		if (dataCoutfixeTv == null) {
			dataCoutfixeTv = new ArrayList<SelectItem>();
			List<Parcoutfixe> pcfs =
				coutfixeService.getParcoutfixeParEtablissementEtCategorieTv(etId);
			if (pcfs != null && pcfs.size() > 0) {
				
				// Amounts use the application default locale, not the locale of the request.
				Locale lct = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();
				for (Parcoutfixe pcf : pcfs) {
					String cout =
						ConverterUtil.converterDoubleToCurrency(pcf.getCout(), lct, 9, 0, null, null);
					// Value is the tariff counter as text; label is its name followed by the
					// formatted cost in parentheses.
					dataCoutfixeTv.add(
						new SelectItem(
							pcf.getCompteur().toString(),
							pcf.getLibelle() + " (" + cout + ")"
						)
					);
				}
			} else {
				String aucun = (String) msg.get("LABEL_AUCUN");
				// "-1" marks the placeholder, so this list is never empty.
				dataCoutfixeTv.add(new SelectItem("-1", aucun));
			}
		}
		return dataCoutfixeTv;
	}
	
	/**
	 * Retourne la liste des cautions TV pour un établissements donné.
	 * @param etId
	 * @param coutfixeService
	 * @param msg
	 * @return
	 */
	public List<SelectItem> getCautionTvData(
		int etId,
		ICoutfixeService coutfixeService,
		JsfResourceBundle msg) {
		
		if (dataCautionTv == null) {
			dataCautionTv = new ArrayList<SelectItem>();
			String aucun = (String) msg.get("LABEL_AUCUNE");
			// The "-1" placeholder always comes first, with any cautions appended after it.
			dataCautionTv.add(new SelectItem("-1", aucun));
			List<Parcoutfixe> pcfs =
				coutfixeService.getParcoutfixeParEtablissementEtCategorieTvEtFrequence(etId, Coutfixe.FREQUENCE_CAUTION);
			if (pcfs != null && pcfs.size() > 0) {
				
				Locale lct = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();
				
				for (Parcoutfixe pcf : pcfs) {
					String cout =
						ConverterUtil.converterDoubleToCurrency(pcf.getCout(), lct, 9, 0, null, null);
					dataCautionTv.add(
						new SelectItem(
							pcf.getCompteur().toString(),
							pcf.getLibelle() + " (" + cout + ")"
						)
					);
				}
			}
		}
		return dataCautionTv;
	}
	
	/**
	 * Contient les lignes de forfaits TV du grid pour un abonné.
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
					
			//Si un abonné a été sélectionné, la liste des forfaits TV.
			if (abonne != null && abonne.getCompteur() != null) {		
				List<Coutfixe> lcf =
					coutfixeService.getCoutfixeTvParAbonneRoomIdCautionEtForfait(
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
						// Example: soldejours 3 and nbjours 10 show "3/10"; nbjours 0 shows blank.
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
						// Sum of all deposits, e.g. 20 and 15.5 give 35.5; no deposit gives 0.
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
	 * Null until getCoutfixeTvData has run.
	 */
	public List<SelectItem> getDataCoutfixeTv() {
		return dataCoutfixeTv;
	}

}
