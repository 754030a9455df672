package com.torvavel.vtp.metier.service.impl;

import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Margint;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargintService;

/**
 * Marguerites internationales (vtp_config.margint) : le tarif d'un indicatif de pays pour un
 * opérateur paramétré sur un site. L'indicatif est obligatoire et unique pour l'opérateur et le
 * site ; le tarif est un tarif de l'opérateur et la marguerite prend sa zone.
 */
@Service("margintService")
@Transactional
public class MargintService extends Marguerites<Margint> implements IMargintService {

	/** Colonnes de tri de la grille */
	private static final List<String> TRIS = Arrays.asList("indicatif", "zonet", "pays", "remisen", "remiser", "compteur");

	public MargintService() {
		super(Margint.class, "indicatif", "m.indicatif", TRIS, true);
	}

	/**
	 * Marguerites de l'opérateur sur le site dont l'indicatif et la zone commencent par les filtres
	 * et dont le pays contient pays (sans tenir compte de la casse) ; un filtre vide ne filtre pas.
	 */
	@Override
	public List<Margint> getListMargintParParop(ParopPK pk, String indicatif, String zonet, String pays, String orderBy,
			boolean asc) {
		return lister(pk == null ? null : pk.getOperateur(), pk == null ? null : pk.getSourceacqsite(), indicatif, zonet,
				pays, orderBy, asc);
	}

	@Override
	public List<Margint> getListMargintParParop(ParopPK pk) {
		return getListMargintParParop(pk, null, null, null, null, true);
	}

	@Override
	public void mergeMargint(Margint margint) throws TorvavelException {
		controler(margint);
		session().merge(margint);
	}

	@Override
	public void saveMargint(Margint margint) throws TorvavelException {
		controler(margint);
		session().save(margint);
	}

	@Override
	public void supprimerMargint(Margint margint) {
		supprimer(margint.getCompteur());
	}

	/**
	 * Supprime toutes les marguerites internationales de l'opérateur sur le site (avant un nouvel
	 * import).
	 */
	@Override
	public void supprimerMargintParOperateurSite(Integer idOperateur, Integer sourceacqsite) {
		supprimerPar(idOperateur, sourceacqsite);
	}

	/**
	 * @return la marguerite de cet indicatif pour l'opérateur sur le site, null s'il n'y en a pas
	 */
	@Override
	public Margint getMargintParIndicatifOperateurSite(String indicatif, Integer sourceacqsite, Integer idOperateur) {
		return chercher(indicatif, idOperateur, sourceacqsite);
	}

	/**
	 * L'opérateur doit être paramétré sur le site, l'indicatif (blancs autour retirés) obligatoire
	 * et unique pour eux, le tarif un tarif de l'opérateur. La marguerite reçoit ensuite le
	 * paramétrage et le tarif lus en base, et la zone du tarif.
	 */
	private void controler(Margint margint) throws TorvavelException {
		Parop parop = parop(margint.getParop());
		ParopPK pk = parop.getPk();
		String indicatif = numeroUnique(margint.getIndicatif(), margint.getCompteur(), pk.getOperateur(),
				pk.getSourceacqsite(), "ERREUR_INDICATIF_OBLIGATOIRE_UNIQUE", "ERREUR_INDICATIF_OBLIGATOIRE_UNIQUE");
		Tarif tarif = tarif(margint.getTarif(), pk.getOperateur());
		margint.setIndicatif(indicatif);
		margint.setParop(parop);
		margint.setTarif(tarif);
		margint.setZonet(tarif.getZonet());
	}
}
