package com.torvavel.vtp.metier.service.impl;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Journal;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IJournalService;

/**
 * Journal des évènements (vtp_config.journal).
 * Types : 1 et 2 erreurs (signalées : alerte 1), 3 avertissement, 4 information, 5 trace.
 */
@Service("journalService")
@Transactional
public class JournalService implements IJournalService {

	/** Type d'évènement le moins grave encore signalé (alerte) */
	private static final int TYPE_ALERTE_MAX = 2;

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void creerJournal(String message, String idMessage, String application, Integer type) {
		creerJournal(message, idMessage, application, type, null);
	}

	/**
	 * Ecrit un évènement daté de maintenant ; l'exception éventuelle est enregistrée sérialisée.
	 */
	@Override
	public void creerJournal(String message, String idMessage, String application, Integer type, Exception exception) {
		int t = type != null ? type.intValue() : 4;
		Journal j = new Journal(application, t, t <= TYPE_ALERTE_MAX ? 1 : 0);
		j.setDateheure(new Date());
		j.setMessageid(idMessage);
		j.setInformation(message);
		if (exception != null) {
			j.setException(serialiser(exception));
		}
		session().save(j);
	}

	/**
	 * Sérialise l'exception ; si elle ne l'est pas (cause ou champ non sérialisable), une copie
	 * avec sa classe, son message et sa pile est enregistrée à sa place.
	 */
	private static byte[] serialiser(Exception exception) {
		try {
			return ecrire(exception);
		} catch (Exception e) {
			Exception copie = new Exception(exception.toString());
			copie.setStackTrace(exception.getStackTrace());
			try {
				return ecrire(copie);
			} catch (Exception e2) {
				return null;
			}
		}
	}

	private static byte[] ecrire(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		return bytes.toByteArray();
	}

	/**
	 * Evènements d'une application, du plus récent au plus ancien.
	 * 
	 * @param application code de l'application (null : toutes)
	 * @param type type d'évènement (null ou 0 : tous)
	 * @param debut date de début (null : pas de borne)
	 * @param fin date de fin (null : pas de borne)
	 * @param filtre gravité minimale : seuls les types inférieurs ou égaux sont gardés (null ou 0 : pas de filtre)
	 */
	@Override
	public List<Journal> getJournalParApplicationEtRecherche(String application, Integer type, Date debut, Date fin, Integer filtre) {
		StringBuilder hql = new StringBuilder("from Journal j where 1 = 1");
		if (application != null)
			hql.append(" and j.application = :application");
		if (type != null && type.intValue() != 0)
			hql.append(" and j.errtype = :type");
		if (debut != null)
			hql.append(" and j.dateheure >= :debut");
		if (fin != null)
			hql.append(" and j.dateheure <= :fin");
		if (filtre != null && filtre.intValue() != 0)
			hql.append(" and j.errtype <= :filtre");
		hql.append(" order by j.dateheure desc, j.compteur desc");

		Query<Journal> q = session().createQuery(hql.toString(), Journal.class);
		if (application != null)
			q.setParameter("application", application);
		if (type != null && type.intValue() != 0)
			q.setParameter("type", type);
		if (debut != null)
			q.setParameter("debut", debut);
		if (fin != null)
			q.setParameter("fin", fin);
		if (filtre != null && filtre.intValue() != 0)
			q.setParameter("filtre", filtre);
		return q.list();
	}

	@Override
	public Journal getJournalParId(int compteur) {
		return session().get(Journal.class, Integer.valueOf(compteur));
	}

	@Override
	public void mergeJournal(Journal journal) {
		session().merge(journal);
	}

	/**
	 * Supprime les évènements d'une application.
	 * 
	 * @param application code de l'application
	 * @param avant date à partir de laquelle les évènements sont supprimés (null : toute la période)
	 * @param type type d'évènement (0 : tous)
	 * @param recherche texte contenu dans l'information (null ou vide : pas de filtre)
	 */
	@Override
	public void purgerJournal(String application, Date avant, int type, String recherche) {
		boolean avecRecherche = recherche != null && !recherche.trim().isEmpty();
		StringBuilder hql = new StringBuilder("delete from Journal j where j.application = :application");
		if (avant != null)
			hql.append(" and j.dateheure >= :avant");
		if (type != 0)
			hql.append(" and j.errtype = :type");
		if (avecRecherche)
			hql.append(" and lower(j.information) like :recherche");

		Query<?> q = session().createQuery(hql.toString());
		q.setParameter("application", application);
		if (avant != null)
			q.setParameter("avant", avant);
		if (type != 0)
			q.setParameter("type", Integer.valueOf(type));
		if (avecRecherche)
			q.setParameter("recherche", "%" + recherche.trim().toLowerCase() + "%");
		q.executeUpdate();
	}

	@Override
	public void supprimerJournal(Journal journal) throws TorvavelException {
		if (journal == null || journal.getCompteur() == null)
			return;
		session().createQuery("delete from Journal j where j.compteur = :compteur")
				.setParameter("compteur", journal.getCompteur()).executeUpdate();
	}
}
