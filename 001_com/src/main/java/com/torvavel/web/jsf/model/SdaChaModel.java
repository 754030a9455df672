package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Classe modèle pour la sélection des SDA d'une chambre.
 */
public class SdaChaModel implements Model {
	
	/**
	 * Cached choice list; null until getSdaChaLibItems builds it and again after
	 * reinitSdaListeData.
	 */
	private List<SelectItem> sdaData;
	
	/**
	 * Longueur max d'un mot de passe d'un client.
	 */
	private int pwdMaxLength = 4;
	
	/**
	 * vrai si le mot de passe doit être difficile à deviner.
	 */
	private boolean pwdDifficileUniquement = false;

	/**
	 * Constructeur par défaut.
	 */
	public SdaChaModel() {	
	}

	/**
	 * Sorting is ignored; the method exists only to satisfy Model.
	 */
	@Override
	public void setAscendingSort(boolean ascendingSort) {
	}

	public List<SelectItem> getSdaData() {
		return sdaData;
	}

	public void setSdaData(List<SelectItem> sdaData) {
		this.sdaData = sdaData;
	}

	/**
	 * Récupère la liste des SDA libres pour une chambre.
	 * La liste reste vide si la chambre ou sa source d'acquisition est absente.
	 * @param sdaService
	 * @param cha
	 * @param virtuel
	 * @return
	 */
	public List<SelectItem> getSdaChaLibItems(
		ISdaService sdaService,
		Chambre cha,
		boolean virtuel) {
		
		// Built once per reset: later calls return the cached list and ignore their arguments,
		// even a different chambre or virtuel flag.
		if (sdaData == null) {
			sdaData = new ArrayList<SelectItem>();
			// Without a chambre or its source the empty list is still cached and stays empty until
			// reinitSdaListeData.
			if (cha != null && cha.getSourceacq() != null) {
				List<Sda> sdas = sdaService.getSdaLibre(cha, virtuel);
				for (Sda s : sdas) {
					// Item value is the SDA counter as text; its label is the SDA number.
					sdaData.add(new SelectItem(
						s.getCompteur().toString(), s.getSda()
					));
				}
			}
		}
		return sdaData;
	}
	
	/**
	 * Retourne vrai si la liste sdaData courante est vide.
	 * @return
	 */
	public boolean isSdaDataVide() {
		
		boolean res = true;
		// Only the first item is checked: a list whose first value is the empty string counts as
		// empty.
		if (sdaData != null && sdaData.size() != 0
			&& !sdaData.get(0).getValue().equals("")) {
			res = false;
		}
		return res;
	}
	
	/**
	 * Rénitialise liste des sda libres.
	 */
	public void reinitSdaListeData() {
		sdaData = null;
	}

	@Override
	public void setOrderBy(String orderBy) {
	}
	
	/**
	 * Retourne la longueur max d'un mot de passe.
	 * @return
	 */
	public int getPwdMaxLength() {
		return pwdMaxLength;
	}

	/**
	 * Stocke la longueur max d'un mot de passe.
	 * @param pwdMaxLength
	 */
	public void setPwdMaxLength(int pwdMaxLength) {
		this.pwdMaxLength = pwdMaxLength;
	}

	/**
	 * Retourne vrai si le mot de passe doit être difficile à deviner.
	 * @return
	 */
	public boolean isPwdDifficileUniquement() {
		return pwdDifficileUniquement;
	}

	/**
	 * Stocke vrai si le mot de passe doit être difficile à deviner.
	 * @param pwdDifficileUniquement
	 */
	public void setPwdDifficileUniquement(boolean pwdDifficileUniquement) {
		this.pwdDifficileUniquement = pwdDifficileUniquement;
	}
	
	
}
