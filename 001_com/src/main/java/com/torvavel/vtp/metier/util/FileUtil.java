package com.torvavel.vtp.metier.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.stats.General;

/**
 * Outils sur les fichiers : noms des fichiers envoyés, écriture et copie de flux,
 * répertoires des tickets SMDR des liaisons Alcatel (OXO avec OHL, OXE avec AHL).
 */
public class FileUtil {

	/** Type d'évènement du journal : erreur */
	private static final int TYPE_ERREUR = 2;

	/** Répertoire des tickets SMDR dans le répertoire de l'application */
	private static final String REPERTOIRE_SMDR = "smdr";
	private static final String REPERTOIRE_OXO = "oxo";
	private static final String REPERTOIRE_OXE = "oxe";

	/**
	 * Nom du fichier sans son chemin. Les navigateurs peuvent envoyer le chemin complet
	 * du poste client, avec des / ou des \ : "C:\dir\logo.jpg" donne "logo.jpg".
	 * @param chemin nom ou chemin du fichier (null : null)
	 */
	public static String trimFilePath(String chemin) {
		if (chemin == null) {
			return null;
		}
		int pos = Math.max(chemin.lastIndexOf('/'), chemin.lastIndexOf('\\'));
		return chemin.substring(pos + 1);
	}

	/**
	 * Extension du fichier, sans le point : "base.BAK" donne "BAK".
	 * @param nomFichier nom du fichier (sans chemin)
	 * @return l'extension, null si le nom n'a pas de point
	 */
	public static String getExtension(String nomFichier) {
		if (nomFichier == null) {
			return null;
		}
		int pos = nomFichier.lastIndexOf('.');
		if (pos < 0) {
			return null;
		}
		return nomFichier.substring(pos + 1);
	}

	/**
	 * Fichier du répertoire qui ne remplace aucun fichier existant : le nom demandé s'il est
	 * libre, sinon le nom suivi de _1, _2... avant l'extension ("logo12.jpg" puis "logo12_1.jpg").
	 * @param repertoire répertoire du fichier
	 * @param nomFichier nom souhaité
	 */
	public static File uniqueFile(File repertoire, String nomFichier) {
		File fichier = new File(repertoire, nomFichier);
		if (!fichier.exists()) {
			return fichier;
		}
		String nom = nomFichier;
		String extension = "";
		int pos = nomFichier.lastIndexOf('.');
		if (pos > 0) {
			nom = nomFichier.substring(0, pos);
			extension = nomFichier.substring(pos);
		}
		int i = 1;
		do {
			fichier = new File(repertoire, new StringBuilder(nom).append("_").append(i).append(extension).toString());
			i++;
		} while (fichier.exists());
		return fichier;
	}

	/**
	 * Ecrit le contenu du flux dans le fichier (créé ou remplacé, avec ses répertoires).
	 * Le flux est fermé.
	 */
	public static void write(File fichier, InputStream is) throws IOException {
		File repertoire = fichier.getAbsoluteFile().getParentFile();
		if (repertoire != null && !repertoire.exists()) {
			repertoire.mkdirs();
		}
		try {
			OutputStream os = new FileOutputStream(fichier);
			try {
				copier(is, os);
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}
	}

	/**
	 * Copie un flux dans un autre (téléchargement, restauration) puis ferme les deux.
	 * Une erreur d'entrée/sortie est écrite dans le journal de l'application donnée.
	 * @param is flux lu
	 * @param os flux écrit
	 * @param journalService journal (null : sortie d'erreur)
	 * @param application code de l'application qui écrit dans le journal ("10" : web)
	 */
	public static void copierFlux(InputStream is, OutputStream os, IJournalService journalService, String application) {
		try {
			copier(is, os);
			os.flush();
		} catch (IOException e) {
			if (journalService != null) {
				journalService.creerJournal(e.getMessage(), "ERREUR_COPIE_FLUX", application, Integer.valueOf(TYPE_ERREUR), e);
			} else {
				e.printStackTrace();
			}
		} finally {
			fermer(is);
			fermer(os);
		}
	}

	/**
	 * Première lettre en minuscule : "Abonne" donne "abonne".
	 */
	public static String minuscule1erLettre(String texte) {
		if (texte == null || texte.length() == 0) {
			return texte;
		}
		return new StringBuilder().append(Character.toLowerCase(texte.charAt(0))).append(texte.substring(1)).toString();
	}

	/**
	 * Chemins des tickets SMDR de la liaison SAE : Alcatel OXE ou OXO selon la version du PABX.
	 * @return null pour les autres versions ou une liaison sans source
	 */
	public static String[] getCheminsTicketSMDR(General general, Parsae parsae) throws TorvavelException {
		if (parsae == null || parsae.getVersionpabx() == null) {
			return null;
		}
		if (parsae.getVersionpabx().intValue() == Parsae.ALCATEL_OXE) {
			return getCheminsTicketOxeSMDR(general, parsae);
		}
		if (parsae.getVersionpabx().intValue() == Parsae.ALCATEL_OXO) {
			return getCheminsTicketOxoSMDR(general, parsae);
		}
		return null;
	}

	/**
	 * Chemins des tickets SMDR d'une liaison SAE Alcatel OXE : ceux de sa source.
	 * @return null si la liaison n'a pas de source
	 */
	public static String[] getCheminsTicketOxeSMDR(General general, Parsae parsae) throws TorvavelException {
		if (parsae == null || parsae.getSourceacq() == null || parsae.getSourceacq().getSourceacq() == null) {
			return null;
		}
		return getCheminsTicketOxeSMDR(general, parsae.getSourceacq().getSourceacq().intValue());
	}

	/**
	 * Chemins des tickets SMDR d'une liaison SAE Alcatel OXO : ceux de sa source.
	 * @return null si la liaison n'a pas de source
	 */
	public static String[] getCheminsTicketOxoSMDR(General general, Parsae parsae) throws TorvavelException {
		if (parsae == null || parsae.getSourceacq() == null || parsae.getSourceacq().getSourceacq() == null) {
			return null;
		}
		return getCheminsTicketOxoSMDR(general, parsae.getSourceacq().getSourceacq().intValue());
	}

	/**
	 * Chemins des tickets SMDR d'une source Alcatel OXE (AHL).
	 * @see #getCheminsTicketSMDR(General, String, int)
	 */
	public static String[] getCheminsTicketOxeSMDR(General general, int sourceacq) throws TorvavelException {
		return getCheminsTicketSMDR(general, REPERTOIRE_OXE, sourceacq);
	}

	/**
	 * Chemins des tickets SMDR d'une source Alcatel OXO (OHL).
	 * @see #getCheminsTicketSMDR(General, String, int)
	 */
	public static String[] getCheminsTicketOxoSMDR(General general, int sourceacq) throws TorvavelException {
		return getCheminsTicketSMDR(general, REPERTOIRE_OXO, sourceacq);
	}

	/**
	 * Répertoire <application>/smdr/<pabx>/<source> où la liaison SAE dépose les tickets SMDR
	 * de la source et où le collecteur les lit (fichiers smdr_*). Il est créé s'il n'existe pas.
	 * @return les chemins, le premier est ce répertoire
	 * @throws TorvavelException ERREUR_CHEMIN_APPLICATION_INEXISTANT sans répertoire de l'application,
	 * ERREUR_REPERTOIRE_INEXISTANT si le répertoire ne peut être créé
	 */
	private static String[] getCheminsTicketSMDR(General general, String pabx, int sourceacq) throws TorvavelException {
		if (general == null || general.getCheminapplication() == null || general.getCheminapplication().trim().length() == 0
				|| !new File(general.getCheminapplication()).isDirectory()) {
			throw new TorvavelException("ERREUR_CHEMIN_APPLICATION_INEXISTANT");
		}
		File repertoire = new File(new StringBuilder(general.getCheminapplication()).append(File.separator).append(REPERTOIRE_SMDR)
				.append(File.separator).append(pabx).append(File.separator).append(sourceacq).toString());
		if (!repertoire.isDirectory() && !repertoire.mkdirs()) {
			throw new TorvavelException("ERREUR_REPERTOIRE_INEXISTANT", new Object[] { repertoire.getPath() });
		}
		return new String[] { repertoire.getPath() };
	}

	private static void copier(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		int nbLecture;
		while ((nbLecture = is.read(buffer)) != -1) {
			os.write(buffer, 0, nbLecture);
		}
	}

	private static void fermer(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
