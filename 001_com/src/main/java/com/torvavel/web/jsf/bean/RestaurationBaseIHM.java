/*
 * Describes one backup file for a restore list: its name, absolute path, last-modified time as
 * text, raw size in bytes, a size label in kilobytes and an optional button label. Instances are
 * built from a File and sort newest first.
 */
package com.torvavel.web.jsf.bean;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RestaurationBaseIHM implements Comparable<RestaurationBaseIHM>{

	/**
	 * Nom + extension du fichier de la base de données
	 * Exemple : mabase.sql.gz
	 */
	private String fichier;
	/**
	 * Date de sauvegarde
	 */
	private String date;
	
	/**
	 * Button text. It is set only by the two-argument constructor or by its setter and is
	 * otherwise null.
	 */
	private String restaurerLibelle;
	/**
	 * Chemin complet de la base<br>
	 * Exemple : c:\Prog\Carrier\data\mabase.sql.gz
	 */
	private String cheminFichier;
	/**
	 * Taille du fichier en ko (valeure + " ko")
	 */
	private String taille;
	
	
	/**
	 * Raw size in bytes, kept beside the formatted taille label.
	 */
	private long tailleFichier;
private RestaurationBaseIHM() {
	super();
	
}

public RestaurationBaseIHM(File fichier,String libelleBouton) {
	this(fichier);
	this.restaurerLibelle=libelleBouton;
}
	public RestaurationBaseIHM(File fichier) {
		super();
	
		String nomBase = fichier.getName();
		String cheminFichier = fichier.getAbsolutePath();
		
		setFichier(nomBase); 
		setCheminFichier(cheminFichier);
		// For a file that does not exist, File.lastModified returns 0 and length returns 0, so the
		// entry shows the epoch date and "0 ko".
		Date date = new Date(fichier.lastModified());
		// The fixed, zero-padded pattern makes the text order match time order, which compareTo
		// relies on.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		setDate(sdf.format(date));
		
		long tailleFichier=fichier.length();
		this.tailleFichier=tailleFichier;
		// Integer division truncates to whole kilobytes before formatting, so 2047 bytes gives 1.
		// NumberFormat then applies the default locale's grouping separators.
		tailleFichier=tailleFichier/1024;
		
		NumberFormat myFormat = NumberFormat.getInstance();
		myFormat.setMaximumFractionDigits(2);
		String taille=myFormat.format(tailleFichier);
		setTaille(taille + " ko");
	}

	public String getFichier() {
		return fichier;
	}

	public void setFichier(String fichier) {
		this.fichier = fichier;
	}

	public String getDate() {
		return date;
	}

	
	public String getRestaurerLibelle() {
		return restaurerLibelle;
	}

	public void setRestaurerLibelle(String restaurerLibelle) {
		this.restaurerLibelle = restaurerLibelle;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCheminFichier() {
		return cheminFichier;
	}

	public void setCheminFichier(String cheminFichier) {
		this.cheminFichier = cheminFichier;
	}

	public String getTaille() {
		return taille;
	}

	public void setTaille(String taille) {
		this.taille = taille;
	}
	
	/**
	 * Tri par date décroissante
	 */
	@Override
	public int compareTo(RestaurationBaseIHM o) {
		// Negates the string comparison of the dates so later dates come first. A null date on
		// either side throws NullPointerException.
		return -this.date.compareTo(o.date);
	}

	public long getTailleFichier() {
		return tailleFichier;
	}

	public void setTailleFichier(long tailleFichier) {
		this.tailleFichier = tailleFichier;
	}

	
}
