package com.torvavel.vtp.metier.util;

import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IPargenService;

/**
 * Ecriture des évènements de l'application dans le journal.
 * Le libellé est un texte ou une clef de message (éventuellement suivie de paramètres,
 * voir JournalUtil), idMessage est la clef du type de message.
 * Types : 2 erreur, 3 avertissement, 4 information, 5 trace (transparence PBX).
 */
public class Logger {

	private static final int TYPE_ERREUR = 2;
	private static final int TYPE_AVERTISSEMENT = 3;
	private static final int TYPE_INFORMATION = 4;
	private static final int TYPE_TRACE = 5;

	/** Code de l'application qui écrit dans le journal */
	private static String application = "4";
	private static IJournalService journalService = null;
	private static IPargenService pargenService = null;

	/**
	 * Initialisation au démarrage de l'application.
	 * @param app code de l'application
	 * @param journal service du journal
	 * @param pargen service des paramètres généraux
	 */
	public static void initApplication(String app, IJournalService journal, IPargenService pargen) {
		application = app;
		journalService = journal;
		pargenService = pargen;
	}

	/**
	 * Evènement d'information.
	 */
	public static void createJournal(String libelle, String idMessage) {
		ecrire(libelle, idMessage, application, TYPE_INFORMATION, null);
	}

	/**
	 * Evènement d'un type donné pour une application donnée.
	 * @param type type de l'évènement (2 erreur, 3 avertissement...)
	 * @param app code de l'application
	 * @param e exception à l'origine de l'évènement (peut être null)
	 */
	public static void createJournal(String libelle, String idMessage, int type, int app, Throwable e) {
		ecrire(libelle, idMessage, String.valueOf(app), type, e);
	}

	/**
	 * Evènement d'avertissement.
	 */
	public static void createJournalAvertissement(String libelle, String idMessage) {
		ecrire(libelle, idMessage, application, TYPE_AVERTISSEMENT, null);
	}

	/**
	 * Evènement d'erreur.
	 */
	public static void createJournalErreur(String libelle, String idMessage, Throwable e) {
		ecrire(libelle, idMessage, application, TYPE_ERREUR, e);
	}

	/**
	 * Evènement d'erreur pour une application donnée.
	 */
	public static void createJournalErreur(String libelle, String idMessage, String app, Throwable e) {
		ecrire(libelle, idMessage, app, TYPE_ERREUR, e);
	}

	/**
	 * Trace d'une action, écrite seulement si l'option "transparence PBX"
	 * des paramètres généraux est active.
	 */
	public static void createJournalTransparencePbx(String libelle, String idMessage) {
		if (pargenService == null) {
			return;
		}
		PargenComplet pargen = pargenService.getFirstPargenComplet();
		if (pargen != null && pargen.isTransparencePbx()) {
			ecrire(libelle, idMessage, application, TYPE_TRACE, null);
		}
	}

	private static void ecrire(String libelle, String idMessage, String app, int type, Throwable e) {
		if (journalService == null) {
			// journal pas encore disponible : sortie d'erreur
			System.err.println("JOURNAL [" + app + "/" + type + "] " + idMessage + " : " + libelle);
			if (e != null) {
				e.printStackTrace();
			}
			return;
		}
		try {
			if (e == null) {
				journalService.creerJournal(libelle, idMessage, app, Integer.valueOf(type));
			} else {
				Exception ex = (e instanceof Exception) ? (Exception) e : new Exception(e);
				journalService.creerJournal(libelle, idMessage, app, Integer.valueOf(type), ex);
			}
		} catch (RuntimeException re) {
			// l'échec de l'écriture du journal ne doit pas interrompre l'appelant
			re.printStackTrace();
		}
	}
}
