/*
 * Builds the relative URL of a BIRT report viewer and keeps the report's query in the HTTP session
 * instead of the URL. The design file is chosen from a map by the key typeAppels + repartitionC,
 * and the query is stored under that same design name.
 */
package com.torvavel.web.jsf.grid;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import javax.faces.context.FacesContext;

public class BirtUrl {
	
	/**
	 * La requête reste sur le serveur : la visionneuse exécute celle gardée en session sous le nom du
	 * rapport.
	 */
	public static void garderRequete(String rapport, String requete) {
		// String.valueOf turns a null report name into the key "null" rather than failing.
		FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(String.valueOf(rapport), requete);
	}
	
	public static String construitUrl (
			Map<String,String> fichierRapportDesign, 
			String typeAppels, String repartitionC,
			String requete, String titre,
			String axeY, String axeY2, 
			String dimension, String periodeR,
			String nivLibelle, String logo, 
			boolean masquer, String[] colonnes) {
		
		// For example, typeAppels "E" and repartitionC "2" look up key "E2". A missing key puts
		// the text "null" into the URL.
		String url = "../frameset?__report="+ fichierRapportDesign.get(typeAppels+repartitionC);
		garderRequete(fichierRapportDesign.get(typeAppels+repartitionC), requete);
		 
		try {
			// titre, periodeR, nivLibelle and logo must not be null, since URLEncoder.encode
			// throws on null. axeY, axeY2 and dimension are appended unencoded and without a
			// parameter name of their own.
			url = url  + "&titre="+URLEncoder.encode(titre, "UTF-8")+
					axeY + axeY2 + dimension +
					"&periode="+URLEncoder.encode(periodeR, "UTF-8")+
					"&niveau="+URLEncoder.encode(nivLibelle, "UTF-8")+
					"&logo="+URLEncoder.encode(logo, "UTF-8")+
					"&masquer="+(masquer?URLEncoder.encode("1", "UTF-8"):URLEncoder.encode("0", "UTF-8"));
			
			url = ajouterColonnes(url, colonnes);

		} catch (UnsupportedEncodingException e) {
			
			url = url + "&titre" + titre + 
					axeY + axeY2 + dimension +
					"&periode="+periodeR+
					"&niveau="+nivLibelle+
					"&logo="+logo+
					"&masquer="+(masquer?"1":"0");
		}
		return url;
	}

	private static String ajouterColonnes(String url, String[] colonnes)
			throws UnsupportedEncodingException {
		
		if (colonnes == null || colonnes.length <= 0) {
			return url;
		}
		
		// Each parameter is numbered from its array position, so null entries leave gaps: {"a",
		// null, "c"} gives &colonne1=a&colonne3=c. These values are encoded in ISO-8859-1, unlike
		// the UTF-8 parameters.
		for (int i = 0; i < colonnes.length; i++) {
			if (colonnes[i] != null) {
				
				url = url + "&colonne" + (i + 1)+ "="
						+ URLEncoder.encode(colonnes[i], "ISO-8859-1");
			}
		}
		return url;
	}
	
	

}
