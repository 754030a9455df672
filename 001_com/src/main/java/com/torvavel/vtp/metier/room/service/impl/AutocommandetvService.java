package com.torvavel.vtp.metier.room.service.impl;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Autocommandetv;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.service.IAutocommandetvService;

/**
 * Commandes TV des chambres (vtp_room.autocommandetv) : le room service les lit (etatcommande 0, à
 * envoyer) et les transmet au système TV du poste de la chambre ; l'état TV de l'abonné
 * (abonnes.etattv) suit la dernière commande.
 */
@Service("autocommandetvService")
@Transactional
public class AutocommandetvService implements IAutocommandetvService {

	/** Commandes d'activation et de désactivation de la TV du poste */
	static final String ACTIVER = "ACTIVER";
	static final String DESACTIVER = "DESACTIVER";

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Une chambre sans TV n'a pas de TV à activer ni à désactiver.
	 */
	@Override
	public void setAutocommandetvActivation(Chambre chambre, boolean activer) {
		if (!chambre.isAvecTv())
			return;
		session().save(new Autocommandetv(chambre, activer ? ACTIVER : DESACTIVER));
		AbonnesRoom abonne = chambre.getAbonnes() == null ? null : session().get(AbonnesRoom.class, chambre.getAbonnes().getCompteur());
		if (abonne != null)
			abonne.setEtattv(Integer.valueOf(activer ? 1 : 0));
	}

	@Override
	public Autocommandetv getAutocommandetvDerniere(Integer idAbonnes) {
		return session().createQuery("from Autocommandetv a where a.idabonnes = :abonne order by a.compteur desc", Autocommandetv.class)
				.setParameter("abonne", idAbonnes).setMaxResults(1).uniqueResult();
	}
}
