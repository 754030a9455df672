package com.torvavel.vtp.metier.util;

import com.torvavel.vtp.metier.IniProprietee;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lecture / écriture d'un fichier de type ini :
 * <pre>
 * # commentaire
 * [section]
 * clef=valeur
 * </pre>
 * Les commentaires (# ou ;) et les lignes vides sont conservés à la sauvegarde,
 * seules les valeurs des propriétés sont réécrites.
 */
public class IniFile {

	/**
	 * Version des fichiers de format de ticket :
	 * V3 fichiers .ini (ISO-8859-1), V4 fichiers .ftv4 (encodage de la plateforme).
	 */
	public static enum Extensions {
		V3, V4
	}

	/** Section des propriétés placées avant la première section */
	private static final String SECTION_AUCUNE = "Aucune";

	/** Vrai : les propriétés hors section sont rangées dans la section "Aucune" */
	private boolean sectionAucune;

	/** Encodage du fichier, null : celui de la plateforme */
	private String encodage;

	/** Fichier chargé (null si chargé depuis un flux) */
	private File fichier;

	/** Version du fichier chargé */
	private Extensions extension;

	/** Propriétés par section, dans l'ordre du fichier */
	private Map<String, Map<String, IniProprietee>> sections = new LinkedHashMap<String, Map<String, IniProprietee>>();

	public IniFile() {
		this(false, null);
	}

	/**
	 * @param sectionAucune vrai pour garder les propriétés placées avant la première section
	 * (section "Aucune", cas des fichiers .properties)
	 */
	public IniFile(boolean sectionAucune) {
		this(sectionAucune, null);
	}

	/**
	 * @param sectionAucune vrai pour garder les propriétés placées avant la première section
	 * @param encodage encodage du fichier
	 */
	public IniFile(boolean sectionAucune, String encodage) {
		this.sectionAucune = sectionAucune;
		this.encodage = encodage;
	}

	/**
	 * Charge un fichier. Un fichier .ini est un fichier de version V3.
	 * @param chemin chemin du fichier
	 * @throws IOException fichier illisible
	 */
	public void charger(String chemin) throws IOException {
		File f = new File(chemin);
		Extensions ext = f.getName().toLowerCase().endsWith(".ini") ? Extensions.V3 : Extensions.V4;
		try (InputStream is = new FileInputStream(f)) {
			lire(is, encodage(ext), ext);
		}
		this.fichier = f;
	}

	/**
	 * Charge un flux (fichier téléversé).
	 * @param is flux du fichier
	 * @param ext version du fichier
	 * @throws IOException flux illisible
	 */
	public void charger(InputStream is, Extensions ext) throws IOException {
		lire(is, encodage(ext), ext);
		this.fichier = null;
	}

	/**
	 * @return l'encodage donné, ou ISO-8859-1 pour un fichier V3 qui n'en a pas
	 */
	private String encodage(Extensions ext) {
		return encodage == null && ext == Extensions.V3 ? "ISO-8859-1" : encodage;
	}

	private void lire(InputStream is, String enc, Extensions ext) throws IOException {
		sections.clear();
		extension = ext;
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, getCharset(enc)));
		String section = sectionAucune ? SECTION_AUCUNE : null;
		String ligne;
		while ((ligne = reader.readLine()) != null) {
			String l = ligne.trim();
			if (l.isEmpty() || l.startsWith("#") || l.startsWith(";")) {
				continue;
			}
			if (l.startsWith("[") && l.endsWith("]")) {
				section = l.substring(1, l.length() - 1).trim();
				getSection(section);
				continue;
			}
			int pos = l.indexOf('=');
			if (section == null || pos < 0) {
				continue;
			}
			IniProprietee p = new IniProprietee();
			p.setClef(l.substring(0, pos).trim());
			p.setValeur(l.substring(pos + 1).trim());
			getSection(section).put(p.getClef(), p);
		}
	}

	private Map<String, IniProprietee> getSection(String section) {
		Map<String, IniProprietee> props = sections.get(section);
		if (props == null) {
			props = new LinkedHashMap<String, IniProprietee>();
			sections.put(section, props);
		}
		return props;
	}

	/**
	 * Réécrit le fichier chargé avec les valeurs courantes des propriétés.
	 * Les lignes qui ne sont pas des propriétés restent inchangées.
	 */
	public void sauvegarder() {
		if (fichier == null) {
			return;
		}
		Charset cs = getCharset(encodage(extension));
		try {
			List<String> lignes = new ArrayList<String>();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fichier), cs))) {
				String section = sectionAucune ? SECTION_AUCUNE : null;
				String ligne;
				while ((ligne = reader.readLine()) != null) {
					String l = ligne.trim();
					int pos = l.indexOf('=');
					if (l.startsWith("[") && l.endsWith("]")) {
						section = l.substring(1, l.length() - 1).trim();
					} else if (section != null && pos > 0 && !l.startsWith("#") && !l.startsWith(";")) {
						Map<String, IniProprietee> props = sections.get(section);
						IniProprietee p = props == null ? null : props.get(l.substring(0, pos).trim());
						if (p != null) {
							ligne = p.getClef() + "=" + (p.getValeur() == null ? "" : p.getValeur());
						}
					}
					lignes.add(ligne);
				}
			}
			Files.write(fichier.toPath(), lignes, cs);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Charset getCharset(String enc) {
		return enc == null ? Charset.defaultCharset() : Charset.forName(enc);
	}

	/**
	 * @return noms des sections dans l'ordre du fichier
	 */
	public Set<String> getSections() {
		return sections.keySet();
	}

	/**
	 * @param section nom de la section
	 * @return les propriétés de la section (vide si la section n'existe pas)
	 */
	public Set<Map.Entry<String, IniProprietee>> getProprieteesIni(String section) {
		Map<String, IniProprietee> props = sections.get(section);
		if (props == null) {
			props = new LinkedHashMap<String, IniProprietee>();
		}
		return props.entrySet();
	}

	/**
	 * @param section nom de la section
	 * @return copie clef / valeur des propriétés de la section
	 */
	public Set<Map.Entry<String, String>> getProprietees(String section) {
		Map<String, String> valeurs = new LinkedHashMap<String, String>();
		for (Map.Entry<String, IniProprietee> e : getProprieteesIni(section)) {
			valeurs.put(e.getKey(), e.getValue().getValeur());
		}
		return valeurs.entrySet();
	}

	/**
	 * @param section nom de la section
	 * @param clef clef de la propriété
	 * @return la valeur ou null si absente
	 */
	public String getProprietee(String section, String clef) {
		Map<String, IniProprietee> props = sections.get(section);
		if (props == null || props.get(clef) == null) {
			return null;
		}
		return props.get(clef).getValeur();
	}

	/**
	 * @return vrai si le fichier chargé est de version V3 (.ini)
	 */
	public boolean isExtensionV3() {
		return extension == Extensions.V3;
	}

	public File getFichier() {
		return fichier;
	}
}
