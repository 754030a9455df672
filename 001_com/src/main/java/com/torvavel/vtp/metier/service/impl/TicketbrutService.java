package com.torvavel.vtp.metier.service.impl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.Ticketbrut;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITicketbrutService;

/**
 * Tickets bruts (vtp_config.ticketbrut), tels que les sources les ont envoyés.
 * L'export écrit le texte des tickets d'une période dans le fichier du paramétrage général
 * (Pargen : répertoire destexpbrut, nom nomexpbrut), un ticket par ligne dans l'ordre d'arrivée.
 */
@Service("ticketbrutService")
@Transactional
public class TicketbrutService implements ITicketbrutService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Exporte les tickets bruts de la période, lus par lots de tailleLot.
	 * @param sourceacq la source, -1 pour toutes
	 * @param ajout vrai pour compléter le fichier, faux pour le remplacer
	 * @throws TorvavelException ERREUR_REPERTOIRE_INEXISTANT si le répertoire d'export n'existe pas,
	 * ERREUR_EXPORT_TICBRUT si le fichier ne peut être écrit
	 */
	public void exportTicketBrut(Date debut, Date fin, int tailleLot, int sourceacq, boolean ajout) throws TorvavelException {
		Pargen pargen = session().createQuery("from Pargen p order by p.compteur", Pargen.class).setMaxResults(1).uniqueResult();
		File repertoire = new File(pargen.getDestexpbrut() == null ? "" : pargen.getDestexpbrut());
		if (!repertoire.isDirectory()) {
			throw new TorvavelException("ERREUR_REPERTOIRE_INEXISTANT");
		}
		String hql = "select t.ticketbrut from Ticketbrut t where t.date1 between :debut and :fin"
				+ (sourceacq != -1 ? " and t.sourceacqtic = :sourceacq" : "") + " order by t.compteur";
		try (PrintWriter pw = new PrintWriter(new FileWriter(new File(repertoire, pargen.getNomexpbrut()), ajout))) {
			int debutLot = 0;
			List<String> lot;
			do {
				Query<String> q = session().createQuery(hql, String.class).setParameter("debut", debut).setParameter("fin", fin);
				if (sourceacq != -1) {
					q.setParameter("sourceacq", Integer.valueOf(sourceacq));
				}
				lot = q.setFirstResult(debutLot).setMaxResults(tailleLot).list();
				for (String ticket : lot) {
					pw.println(ticket);
				}
				debutLot += tailleLot;
			} while (lot.size() == tailleLot);
		} catch (IOException e) {
			throw new TorvavelException("ERREUR_EXPORT_TICBRUT");
		}
	}

	private Ticketbrut premier(String ordre) {
		return session().createQuery("from Ticketbrut t order by t.date1 " + ordre + ", t.compteur " + ordre, Ticketbrut.class)
				.setMaxResults(1).uniqueResult();
	}

	public Ticketbrut getPlusRecentTicketbrut() {
		return premier("desc");
	}

	public Ticketbrut getPlusVieuxTicketbrut() {
		return premier("asc");
	}
}
