package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margcourt;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargcourtService;

/**
 * Marguerites des numéros courts (vtp_config.margcourt) : le tarif d'un numéro court pour un
 * opérateur, commun à tous ses sites. Le numéro est obligatoire et unique pour l'opérateur ; le
 * tarif est un tarif de l'opérateur et la marguerite prend sa zone.
 */
@Service("margcourtService")
@Transactional
public class MargcourtService extends Marguerites<Margcourt> implements IMargcourtService {

	public MargcourtService() {
		super(Margcourt.class, "numero", "m.numero", TRIS_NUMERO, false);
	}

	/**
	 * Numéros courts de l'opérateur dont le numéro et la zone commencent par les filtres ; un
	 * filtre vide ne filtre pas.
	 */
	@Override
	public List<Margcourt> getListMargcourtParOperateur(Integer idOperateur, String numero, String zonet, String orderBy,
			boolean asc) {
		return lister(idOperateur, null, numero, zonet, null, orderBy, asc);
	}

	@Override
	public void mergeMargcourt(Margcourt margcourt) throws TorvavelException {
		controler(margcourt);
		session().merge(margcourt);
	}

	@Override
	public void saveMargcourt(Margcourt margcourt) throws TorvavelException {
		controler(margcourt);
		session().save(margcourt);
	}

	@Override
	public void supprimerMargcourt(Margcourt margcourt) {
		supprimer(margcourt.getCompteur());
	}

	/**
	 * Supprime tous les numéros courts de l'opérateur (avant un nouvel import).
	 */
	@Override
	public void supprimerMargcourtParOperateur(Integer idOperateur) {
		supprimerPar(idOperateur, null);
	}

	/**
	 * @return le numéro court de l'opérateur, null s'il n'y en a pas
	 */
	@Override
	public Margcourt getMargcourtParNumeroOperateur(String numero, Integer idOperateur) {
		return chercher(numero, idOperateur, null);
	}

	/**
	 * L'opérateur doit exister, le numéro (blancs autour retirés) être obligatoire et unique pour
	 * lui, le tarif être un tarif de l'opérateur. La marguerite reçoit ensuite l'opérateur et le
	 * tarif lus en base, et la zone du tarif.
	 */
	private void controler(Margcourt margcourt) throws TorvavelException {
		Listeop operateur = operateur(margcourt.getOperateur());
		String numero = numeroUnique(margcourt.getNumero(), margcourt.getCompteur(), operateur.getOperateur(), null,
				"ERREUR_NUMERO_OBLIGATOIRE_UNIQUE", "ERREUR_NUMERO_OBLIGATOIRE_UNIQUE");
		Tarif tarif = tarif(margcourt.getTarif(), operateur.getOperateur());
		margcourt.setNumero(numero);
		margcourt.setOperateur(operateur);
		margcourt.setTarif(tarif);
		margcourt.setZonet(tarif.getZonet());
	}
}
