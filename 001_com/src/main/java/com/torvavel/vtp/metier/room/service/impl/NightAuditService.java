/*
 * Writes a semicolon-separated file with one line per occupied room, for one establishment or all
 * of them. Each line holds the establishment, room, guest name, stay dates, and the count and
 * summed coutmaj of the guest's tickets not yet invoiced. The native SQL runs through the
 * transaction-bound session, and the rows are then printed. A write failure is logged through
 * journalService rather than thrown.
 */
package com.torvavel.vtp.metier.room.service.impl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.NativeQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.room.service.INightAuditService;
import com.torvavel.vtp.metier.service.IJournalService;

/**
 * Night audit d'un établissement (tâche planifiée 19) : une ligne par chambre occupée, avec son client, ses dates
 * de séjour et ses communications non encore facturées (nombre et montant), dans le fichier
 * &lt;cheminDestination&gt;/&lt;nomFichier&gt;&lt;format&gt;, les champs séparés par des ';'.
 * L'établissement -2 les prend tous.
 */
@Service("nightAuditService")
@Transactional
public class NightAuditService implements INightAuditService {

	/**
	 * The inner joins keep only rooms with both an establishment and a guest. Because the facture
	 * filter sits in the left join's ON clause, a guest with no open ticket stays in the result
	 * with count 0 and, through coalesce, sum 0. #ETABLISSEMENT# is replaced by either a WHERE
	 * clause or nothing.
	 */
	private static final String REQUETE = "select e.etablissement, c.chambre, a.nom, a.prenom, a.datedeb, a.datefin,"
			+ " count(t.compteur), coalesce(sum(t.coutmaj), 0) from vtp_room.chambre c"
			+ " join vtp_room.etablissement e on e.compteur = c.idetablissement"
			+ " join vtp_room.abonnes a on a.compteur = c.idabonnes"
			+ " left join vtp_room.ticket t on t.idabonnes = a.compteur and coalesce(t.facture, 0) = 0"
			+ " #ETABLISSEMENT# group by e.etablissement, c.chambre, a.nom, a.prenom, a.datedeb, a.datefin"
			+ " order by e.etablissement, c.chambre";

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private IJournalService journalService;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	public void exporterNightAudit(String cheminDestination, String nomFichier, String format, int idEtablissement) {
		// -2 replaces the placeholder with nothing, so every establishment is exported and no
		// parameter is bound.
		boolean tous = idEtablissement == -2;
		NativeQuery<?> q = session().createNativeQuery(REQUETE.replace("#ETABLISSEMENT#",
				tous ? "" : "where c.idetablissement = :etablissement"));
		if (!tous) {
			q.setParameter("etablissement", Integer.valueOf(idEtablissement));
		}
		List<?> lignes = q.list();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		File fichier = new File(cheminDestination, nomFichier + (format == null ? "" : format));
		try (PrintWriter pw = new PrintWriter(new FileWriter(fichier))) {
			for (Object ligne : lignes) {
				Object[] champs = (Object[]) ligne;
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < champs.length; i++) {
					if (i > 0) {
						sb.append(';');
					}
					// Dates are written as dd/MM/yyyy and nulls as empty fields, so every line
					// keeps the same column count.
					if (champs[i] instanceof Date) {
						sb.append(sdf.format((Date) champs[i]));
					} else if (champs[i] != null) {
						sb.append(champs[i]);
					}
				}
				pw.println(sb);
			}
		} catch (IOException e) {
			journalService.creerJournal(fichier.getAbsolutePath(), "ERREUR_EXPORT_NIGHTAUDIT", "4", Integer.valueOf(2), e);
		}
	}
}
