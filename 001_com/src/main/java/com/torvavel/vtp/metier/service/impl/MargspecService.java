package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margspec;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargspecService;

/**
 * Marguerites spéciales (vtp_config.margspec) : le tarif d'un numéro spécial pour un
 * opérateur, commun à tous ses sites. Le numéro est obligatoire et unique pour l'opérateur ; le
 * tarif est un tarif de l'opérateur et la marguerite prend sa zone.
 */
@Service("margspecService")
@Transactional
public class MargspecService extends Marguerites<Margspec> implements IMargspecService {

	public MargspecService() {
		super(Margspec.class, "numero", "trim(m.numero)", TRIS_NUMERO, false);
	}

	/**
	 * Numéros spéciaux de l'opérateur dont le numéro et la zone commencent par les filtres ; un
	 * filtre vide ne filtre pas.
	 */
	@Override
	public List<Margspec> getListMargspecParOperateur(Integer idOperateur, String numero, String zonet, String orderBy,
			boolean asc) {
		return lister(idOperateur, null, numero, zonet, null, orderBy, asc);
	}

	@Override
	public void mergeMargspec(Margspec margspec) throws TorvavelException {
		controler(margspec);
		session().merge(margspec);
	}

	@Override
	public void saveMargspec(Margspec margspec) throws TorvavelException {
		controler(margspec);
		session().save(margspec);
	}

	@Override
	public void supprimerMargspec(Margspec margspec) {
		supprimer(margspec.getCompteur());
	}

	/**
	 * @return le numéro spécial de l'opérateur, null s'il n'y en a pas
	 */
	/**
	 * Supprime tous les numéros spéciaux de l'opérateur (avant un nouvel import).
	 */
	@Override
	public void supprimerMargspecParOperateur(Integer idOperateur) {
		supprimerPar(idOperateur, null);
	}

	@Override
	public Margspec getMargspecParNumeroOperateur(String numero, Integer idOperateur) {
		return chercher(numero, idOperateur, null);
	}

	/**
	 * L'opérateur doit exister, le numéro être obligatoire et unique pour lui (blancs autour
	 * ignorés), le tarif être un tarif de l'opérateur. La marguerite reçoit ensuite l'opérateur et le
	 * tarif lus en base, et la zone du tarif.
	 */
	private void controler(Margspec margspec) throws TorvavelException {
		Listeop operateur = operateur(margspec.getOperateur());
		numeroUnique(margspec.getNumero(), margspec.getCompteur(), operateur.getOperateur(), null,
				"ERREUR_NUMERO_OBLIGATOIRE_UNIQUE", "ERREUR_MARGSPEC_NUMERO_UNIQUE");
		Tarif tarif = tarif(margspec.getTarif(), operateur.getOperateur());
		margspec.setOperateur(operateur);
		margspec.setTarif(tarif);
		margspec.setZonet(tarif.getZonet());
	}
}
