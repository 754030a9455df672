package com.torvavel.vtp.metier.stats.service.impl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.NativeQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.datasource.AbstractDriverBasedDataSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.ProprieteesConnexion;
import com.torvavel.vtp.metier.flux.ConsommerFlux;
import com.torvavel.vtp.metier.flux.LogFlux;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IOutilsService;
import com.torvavel.vtp.metier.util.OSDetection;

/**
 * Outils de maintenance de la base courante :
 * <ul>
 * <li>sauvegardes (pg_dump, format personnalisé que les écrans de restauration relisent avec pg_restore -F c) :
 * base des communications (schéma vtp_stats), du paramétrage (vtp_config), de la gestion des chambres (vtp_room),
 * dans &lt;chemin application&gt;/backup/&lt;communication|parametrage|chambres&gt;, ou dans le répertoire donné ;</li>
 * <li>archivage : les trois schémas dans &lt;chemin application&gt;/archive/base.&lt;période&gt;.bak, que l'écran des
 * archives restaure dans une base d'archive ;</li>
 * <li>purge des communications d'une période, export des tickets bruts avant leur purge, cohérence des
 * communications avec l'annuaire, optimisation et réindexation.</li>
 * </ul>
 * Les outils PostgreSQL sont ceux du répertoire VTP_PG_HOME. Une sauvegarde de fréquence mensuelle (1) porte le
 * mois dans son nom, une autre (0) le jour : la sauvegarde suivante de la même période la remplace.
 */
@Service("outilsService")
@Transactional
public class OutilsService implements IOutilsService {

	private static final String APPLICATION = "4";
	private static final Integer TYPE_ERREUR = Integer.valueOf(2);
	private static final Integer TYPE_INFO = Integer.valueOf(4);

	/** Schémas de la base, dans l'ordre des sauvegardes */
	private static final String SCHEMA_COMMUNICATION = "vtp_stats";
	private static final String SCHEMA_PARAMETRAGE = "vtp_config";
	private static final String SCHEMA_CHAMBRES = "vtp_room";

	/** Communications de la période (bornes en paramètres) */
	private static final String PERIODE_TICKET = "(t.date1 + t.heure) between :debut and :fin";
	/** Communication rattachée à une fiche de l'annuaire non supprimée */
	private static final String TICKET_RATTACHE = "exists (select 1 from vtp_stats.abonnes a where a.idcle = t.idcle and coalesce(a.apurger, 0) = 0)";
	/** Communication que la taxation n'a pas traitée (opérateur 100), celles de l'arbre de l'analyseur */
	private static final String TICKET_NON_TRAITE = "t.operateur = 100";

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	@Qualifier("dataSourceCourante")
	private DataSource dataSourceCourante;

	@Autowired
	private IJournalService journalService;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * @return url (jdbc), userName et password de la base courante
	 */
	public Map<String, String> getProprieteesConnexion() {
		AbstractDriverBasedDataSource ds = (AbstractDriverBasedDataSource) dataSourceCourante;
		Map<String, String> proprietees = new HashMap<String, String>();
		proprietees.put("url", ds.getUrl());
		proprietees.put("userName", ds.getUsername());
		proprietees.put("password", ds.getPassword());
		return proprietees;
	}

	private String getCheminApplication() {
		General general = session().createQuery("from General g order by g.compteur", General.class)
				.setMaxResults(1).uniqueResult();
		return general == null ? null : general.getCheminapplication();
	}

	/**
	 * Nom de la période d'une sauvegarde : le mois pour la fréquence mensuelle (1), le jour sinon.
	 */
	private static String periode(int frequence) {
		return new SimpleDateFormat(frequence == 1 ? "yyyy-MM" : "yyyy-MM-dd").format(new Date());
	}

	/**
	 * Ecrit les schémas donnés de la base courante dans le fichier (pg_dump -F c), la sortie de pg_dump dans
	 * &lt;chemin application&gt;/logs/sauvegarde_info.txt. Un échec est écrit dans le journal.
	 * @return vrai si la sauvegarde a réussi
	 */
	private boolean sauvegarder(File fichier, String... schemas) {
		String pgHome = System.getenv("VTP_PG_HOME");
		File pgDump = new File(pgHome == null ? "" : pgHome, OSDetection.isWindows() ? "pg_dump.exe" : "pg_dump");
		if (pgHome == null || !pgDump.isFile()) {
			journalService.creerJournal(fichier.getName(), "ERREUR_PG_DUMP_INEXISTANT", APPLICATION, TYPE_ERREUR);
			return false;
		}
		Map<String, String> proprietees = getProprieteesConnexion();
		ProprieteesConnexion connexion = new ProprieteesConnexion(proprietees);
		List<String> commande = new ArrayList<String>();
		commande.add(pgDump.getAbsolutePath());
		commande.add("-h");
		commande.add(connexion.getHost());
		commande.add("-p");
		commande.add(connexion.getPort());
		commande.add("-U");
		commande.add(connexion.getUserName());
		commande.add("-F");
		commande.add("c");
		for (String schema : schemas) {
			commande.add("-n");
			commande.add(schema);
		}
		commande.add("-f");
		commande.add(fichier.getAbsolutePath());
		commande.add(connexion.getBase());
		try {
			fichier.getParentFile().mkdirs();
			ProcessBuilder pb = new ProcessBuilder(commande);
			if (proprietees.get("password") != null) {
				pb.environment().put("PGPASSWORD", proprietees.get("password"));
			}
			Process process = pb.start();
			new Thread(new ConsommerFlux(process.getInputStream())).start();
			Thread log = new Thread(new LogFlux(process.getErrorStream(), new File(new File(getCheminApplication(), "logs"),
					"sauvegarde_info.txt").getAbsolutePath()));
			log.start();
			int retour = process.waitFor();
			log.join();
			if (retour != 0) {
				journalService.creerJournal(fichier.getAbsolutePath(), "ERREUR_SAUVEGARDE_BASE", APPLICATION, TYPE_ERREUR);
				return false;
			}
		} catch (IOException | InterruptedException e) {
			journalService.creerJournal(fichier.getAbsolutePath(), "ERREUR_SAUVEGARDE_BASE", APPLICATION, TYPE_ERREUR, e);
			return false;
		}
		journalService.creerJournal(fichier.getAbsolutePath(), "INFO_SAUVEGARDE_BASE", APPLICATION, TYPE_INFO);
		return true;
	}

	/**
	 * Sauvegarde d'une base dans backup/&lt;base&gt; du répertoire de l'application, ou dans le répertoire donné.
	 */
	private void sauvegarderBase(String base, String schema, int frequence, String cheminFichier) {
		File repertoire = cheminFichier != null ? new File(cheminFichier)
				: new File(new File(getCheminApplication(), "backup"), base);
		sauvegarder(new File(repertoire, base + "_" + periode(frequence) + ".backup"), schema);
	}

	public void setSauvegardeBaseCommunication(int frequence) {
		setSauvegardeBaseCommunication(frequence, null);
	}

	public void setSauvegardeBaseCommunication(int frequence, String cheminFichier) {
		sauvegarderBase("communication", SCHEMA_COMMUNICATION, frequence, cheminFichier);
	}

	public void setSauvegardeBaseParametrage(int frequence) {
		setSauvegardeBaseParametrage(frequence, null);
	}

	public void setSauvegardeBaseParametrage(int frequence, String cheminFichier) {
		sauvegarderBase("parametrage", SCHEMA_PARAMETRAGE, frequence, cheminFichier);
	}

	public void setSauvegardeBaseChambres(int frequence) {
		setSauvegardeBaseChambres(frequence, null);
	}

	public void setSauvegardeBaseChambres(int frequence, String cheminFichier) {
		sauvegarderBase("chambres", SCHEMA_CHAMBRES, frequence, cheminFichier);
	}

	/**
	 * Archive les trois bases dans archive/base.&lt;période&gt;.bak du répertoire de l'application.
	 */
	public void setArchivageBase(int frequence) {
		File repertoire = new File(getCheminApplication(), "archive");
		sauvegarder(new File(repertoire, "base." + periode(frequence) + ".bak"), SCHEMA_PARAMETRAGE, SCHEMA_COMMUNICATION,
				SCHEMA_CHAMBRES);
	}

	/**
	 * Rattache les communications de la période à l'annuaire par leur poste (la fiche non supprimée de plus petite
	 * clé) : en mode 0 seulement les orphelines (sans fiche, ou dont la fiche est supprimée), en mode 1 toutes ;
	 * une communication dont le poste n'est plus dans l'annuaire devient orpheline.
	 * @param type 0 les communications, 1 la base cumulée
	 */
	public void setCoherenceAnnuaire(int type, int mode, Date debut, Date fin) {
		String table = type == 0 ? "vtp_stats.ticket" : "vtp_stats.globaltic";
		rattacher(table, "postetic", PERIODE_TICKET, mode, debut, fin);
	}

	/**
	 * Comme setCoherenceAnnuaire, pour les communications SIP (leur poste est postesip, leur date un horodatage).
	 */
	public void setCoherenceSipAnnuaire(int mode, Date debut, Date fin) {
		rattacher("vtp_stats.ticketsip", "postesip", "t.date1 between :debut and :fin", mode, debut, fin);
	}

	private void rattacher(String table, String colonnePoste, String conditionPeriode, int mode, Date debut, Date fin) {
		StringBuilder sql = new StringBuilder("update ").append(table).append(" t set idcle = (select min(a.idcle) from")
				.append(" vtp_stats.abonnes a where a.poste = t.").append(colonnePoste)
				.append(" and coalesce(a.apurger, 0) = 0) where ").append(conditionPeriode);
		if (mode == 0) {
			sql.append(" and not ").append(TICKET_RATTACHE);
		}
		session().createNativeQuery(sql.toString()).setParameter("debut", debut).setParameter("fin", fin).executeUpdate();
	}

	/**
	 * Optimisation des bases : VACUUM FULL ANALYZE (hors transaction).
	 */
	public void setNettoyageComplet() {
		executerHorsTransaction("VACUUM FULL ANALYZE");
	}

	/**
	 * Réindexation des trois schémas.
	 */
	public void setReIndexation() {
		executerHorsTransaction("REINDEX SCHEMA " + SCHEMA_PARAMETRAGE, "REINDEX SCHEMA " + SCHEMA_COMMUNICATION,
				"REINDEX SCHEMA " + SCHEMA_CHAMBRES);
	}

	private void executerHorsTransaction(String... instructions) {
		try (Connection c = dataSourceCourante.getConnection(); Statement s = c.createStatement()) {
			c.setAutoCommit(true);
			for (String instruction : instructions) {
				s.execute(instruction);
			}
		} catch (SQLException e) {
			journalService.creerJournal(e.getMessage(), "ERREUR_OPTIMISATION_BASE", APPLICATION, TYPE_ERREUR, e);
		}
	}

	/**
	 * Condition des communications purgées : la période, la source (-1 toutes), et avec ticketNonTraite
	 * seulement les tickets non traités.
	 */
	private static String conditionPurge(Integer sourceacq, boolean ticketNonTraite) {
		StringBuilder condition = new StringBuilder(PERIODE_TICKET);
		if (parSource(sourceacq)) {
			condition.append(" and t.sourceacqtic = :sourceacq");
		}
		if (ticketNonTraite) {
			condition.append(" and ").append(TICKET_NON_TRAITE);
		}
		return condition.toString();
	}

	/**
	 * @return vrai si la source désigne une source (-1 : toutes)
	 */
	private static boolean parSource(Integer sourceacq) {
		return sourceacq != null && sourceacq.intValue() != -1;
	}

	private int supprimer(String table, String condition, Integer sourceacq, Date debut, Date fin) {
		NativeQuery<?> q = session().createNativeQuery("delete from " + table + " t where " + condition)
				.setParameter("debut", debut).setParameter("fin", fin);
		if (condition.contains(":sourceacq")) {
			q.setParameter("sourceacq", sourceacq);
		}
		return q.executeUpdate();
	}

	/**
	 * Supprime les communications de la période ; avec purgeMensuelle, celles de la base cumulée des mois entiers
	 * de la période aussi.
	 */
	public void setPurgeCommunication(Date debut, Date fin, Integer sourceacq, boolean ticketNonTraite, boolean purgeMensuelle) {
		String condition = conditionPurge(sourceacq, ticketNonTraite);
		int nombre = supprimer("vtp_stats.ticket", condition, sourceacq, debut, fin);
		if (purgeMensuelle) {
			GregorianCalendar gcDeb = new GregorianCalendar();
			gcDeb.setTime(debut);
			gcDeb.set(Calendar.DAY_OF_MONTH, 1);
			gcDeb.set(Calendar.HOUR_OF_DAY, 0);
			gcDeb.set(Calendar.MINUTE, 0);
			gcDeb.set(Calendar.SECOND, 0);
			GregorianCalendar gcFin = new GregorianCalendar();
			gcFin.setTime(fin);
			gcFin.set(Calendar.DAY_OF_MONTH, gcFin.getActualMaximum(Calendar.DAY_OF_MONTH));
			gcFin.set(Calendar.HOUR_OF_DAY, 23);
			gcFin.set(Calendar.MINUTE, 59);
			gcFin.set(Calendar.SECOND, 59);
			nombre += supprimer("vtp_stats.globaltic", condition, sourceacq, gcDeb.getTime(), gcFin.getTime());
		}
		journalService.creerJournal(String.valueOf(nombre), "INFO_PURGE_COMMUNICATIONS", APPLICATION, TYPE_INFO);
	}

	/**
	 * Exporte les tickets bruts de la période (et de la source, des tickets non traités) dans &lt;chemin application&gt;/import, où le
	 * collecteur les reprend et les valorise de nouveau, puis supprime les communications qu'ils avaient données.
	 */
	public void setExportPurgeReImportCommunication(Date debut, Date fin, Integer sourceacq, boolean ticketNonTraite) {
		StringBuilder sql = new StringBuilder("select ticketbrut from vtp_config.ticketbrut where date1 between :debut and :fin");
		boolean parSource = parSource(sourceacq);
		if (parSource) {
			sql.append(" and sourceacqtic = :sourceacq");
		}
		if (ticketNonTraite) {
			sql.append(" and compteur in (select t.compteur from vtp_stats.ticket t where ").append(TICKET_NON_TRAITE).append(")");
		}
		NativeQuery<?> q = session().createNativeQuery(sql.append(" order by compteur").toString())
				.setParameter("debut", debut).setParameter("fin", fin);
		if (parSource) {
			q.setParameter("sourceacq", sourceacq);
		}
		List<?> tickets = q.list();
		File fichier = new File(new File(getCheminApplication(), "import"), new StringBuilder("ticketbrut_")
				.append(parSource ? sourceacq.toString() : "tous").append("_")
				.append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).append(".txt").toString());
		fichier.getParentFile().mkdirs();
		try (PrintWriter pw = new PrintWriter(new FileWriter(fichier))) {
			for (Object ticket : tickets) {
				pw.println(ticket);
			}
		} catch (IOException e) {
			journalService.creerJournal(fichier.getAbsolutePath(), "ERREUR_EXPORT_TICBRUT", APPLICATION, TYPE_ERREUR, e);
			return;
		}
		int nombre = supprimer("vtp_stats.ticket", conditionPurge(sourceacq, ticketNonTraite), sourceacq, debut, fin);
		journalService.creerJournal(String.valueOf(nombre), "INFO_PURGE_COMMUNICATIONS", APPLICATION, TYPE_INFO);
	}
}
