package com.torvavel.vtp.metier.util;

import com.torvavel.vtp.metier.service.IJournalService;

import java.io.File;
import java.util.Date;

/**
 * Contrôles avant les traitements d'archivage / restauration.
 * Un contrôle qui échoue est écrit dans le journal (type erreur).
 */
public class ControlUtil {

	private static final Integer TYPE_ERREUR = Integer.valueOf(2);

	/**
	 * Contrôle le répertoire de l'application.
	 * @param cheminApplication répertoire de l'application
	 * @param journalService service du journal
	 * @param libelle libellé de l'évènement du journal
	 * @param application code de l'application
	 * @return vrai si le répertoire existe
	 */
	public static boolean isCheminApplicationValide(String cheminApplication, IJournalService journalService,
			String libelle, String application) {
		if (cheminApplication != null && !cheminApplication.trim().isEmpty()
				&& new File(cheminApplication).isDirectory()) {
			return true;
		}
		journalService.creerJournal(libelle, "ERREUR_CHEMIN_APPLICATION_INEXISTANT", application, TYPE_ERREUR);
		return false;
	}

	/**
	 * Contrôle la présence de pg_restore dans le répertoire des outils PostgreSQL.
	 * @param cheminPostgre répertoire des outils PostgreSQL (VTP_PG_HOME)
	 * @return vrai si pg_restore est présent
	 */
	public static boolean isPGRestoreValide(String cheminPostgre, IJournalService journalService,
			String libelle, String application) {
		if (cheminPostgre != null && !cheminPostgre.trim().isEmpty()) {
			File pgRestore = new File(cheminPostgre, OSDetection.isWindows() ? "pg_restore.exe" : "pg_restore");
			if (pgRestore.isFile()) {
				return true;
			}
		}
		journalService.creerJournal(libelle, "ERREUR_PG_RESTORE_INEXISTANT", application, TYPE_ERREUR);
		return false;
	}

	/**
	 * @return nombre de jours calendaires entre deux dates (négatif si fin précède debut)
	 */
	public static long getDaysBetweenDates(Date debut, Date fin) {
		return DateUtil.getDaysBetweenDates(debut, fin);
	}
}
