package com.torvavel.vtp.metier.service.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.service.IAlarmeTicketsNonRecusService;
import com.torvavel.vtp.metier.service.IJournalService;

/**
 * Alarme des tickets non reçus (tâche planifiée 20) : les jours de la semaine choisis (lundi 1, mardi 2,
 * mercredi 4, ... dimanche 64), chaque source d'acquisition qui n'a reçu aucun ticket brut depuis 24 heures
 * est signalée dans le journal (erreur, donc alerte).
 */
@Service("alarmeTicketsNonRecusService")
@Transactional
public class AlarmeTicketsNonRecusService implements IAlarmeTicketsNonRecusService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private IJournalService journalService;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	public void executerTache(Integer semaine) {
		GregorianCalendar maintenant = new GregorianCalendar();
		// lundi (Calendar.MONDAY = 2) donne le bit 1, ... dimanche (Calendar.SUNDAY = 1) le bit 64
		int jour = 1 << ((maintenant.get(Calendar.DAY_OF_WEEK) + 5) % 7);
		if (semaine == null || (semaine.intValue() & jour) == 0) {
			return;
		}
		maintenant.add(Calendar.DAY_OF_YEAR, -1);
		Date depuis = maintenant.getTime();
		List<Sourceacq> sources = session().createQuery("from Sourceacq s where s.sourceacq >= 0 order by s.sourceacq",
				Sourceacq.class).list();
		for (Sourceacq source : sources) {
			Long recus = session().createQuery("select count(*) from Ticketbrut t where t.sourceacqtic = :source and t.date1 >= :depuis",
					Long.class).setParameter("source", source.getSourceacq()).setParameter("depuis", depuis).uniqueResult();
			if (recus.longValue() == 0) {
				journalService.creerJournal(source.getSourceacq() + " - " + source.getLibelle(), "ALARME_TICKETS_NON_RECUS", "4",
						Integer.valueOf(2));
			}
		}
	}
}
