package com.torvavel.vtp.metier.service.impl;

import java.util.Collection;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Annuaireselection;
import com.torvavel.vtp.metier.Annuairetype;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnnuaireSelectionService;

/**
 * Formats des fichiers d'annuaire (vtp_config.annuairetype) : un modèle (0 annuaire interne,
 * 1 externe, 2 centres de frais), un libellé, le séparateur et le délimiteur des champs (codes des
 * caractères), l'encodage, les lignes à ignorer ; et leurs champs (vtp_config.annuaireselection),
 * chacun avec sa position dans la ligne, à partir de 1.
 */
@Service("annuaireSelectionService")
@Transactional
public class AnnuaireSelectionService implements IAnnuaireSelectionService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Supprime le format et ses champs.
	 */
	@Override
	public void deleteAnnuaireType(Annuairetype annuairetype) throws TorvavelException {
		if (annuairetype == null || annuairetype.getCompteur() == null)
			return;
		session().createQuery("delete from Annuaireselection s where s.idannuairetype.compteur = :type")
				.setParameter("type", annuairetype.getCompteur()).executeUpdate();
		session().createQuery("delete from Annuairetype a where a.compteur = :type")
				.setParameter("type", annuairetype.getCompteur()).executeUpdate();
	}

	@Override
	public Annuairetype getAnnuaireTypeParId(int compteur) {
		return session().get(Annuairetype.class, Integer.valueOf(compteur));
	}

	/**
	 * Formats du modèle, par libellé.
	 */
	@Override
	public List<Annuairetype> getAnnuaireTypeParModele(Integer modele) {
		return session().createQuery("from Annuairetype a where a.modele = :modele order by a.libelle, a.compteur",
				Annuairetype.class).setParameter("modele", modele).list();
	}

	/**
	 * Crée ou met à jour le format, puis crée ses champs nouveaux (ceux qu'il remplace ont été
	 * supprimés par deleteAnnuaireSelectionCollection).
	 */
	@Override
	public void saveAnnuaireType(Annuairetype annuairetype) throws TorvavelException {
		Annuairetype stocke = annuairetype;
		if (annuairetype.getCompteur() == null) {
			session().save(annuairetype);
		} else {
			stocke = session().get(Annuairetype.class, annuairetype.getCompteur());
			stocke.setLibelle(annuairetype.getLibelle());
			stocke.setModele(annuairetype.getModele());
			stocke.setSeparateur(annuairetype.getSeparateur());
			stocke.setDelimiteur(annuairetype.getDelimiteur());
			stocke.setEncodage(annuairetype.getEncodage());
			stocke.setPremiereligne(annuairetype.getPremiereligne());
			stocke.setExclureligne(annuairetype.getExclureligne());
		}
		for (Annuaireselection champ : annuairetype.getAnnuaireselectionCollection()) {
			if (champ.getCompteur() == null) {
				champ.setIdannuairetype(stocke);
				session().save(champ);
			}
		}
	}

	@Override
	public void deleteAnnuaireSelectionCollection(Collection<Annuaireselection> selections) throws TorvavelException {
		if (selections == null)
			return;
		for (Annuaireselection champ : selections) {
			if (champ.getCompteur() != null)
				session().createQuery("delete from Annuaireselection s where s.compteur = :compteur")
						.setParameter("compteur", champ.getCompteur()).executeUpdate();
		}
	}
}
