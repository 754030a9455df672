package com.torvavel.web.jsf.util;

import com.lorvotor.faces.shared.context.FacesContextHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.faces.context.FacesContext;

/**
 * Export CSV : une ligne par ligne du tableau, les cellules séparées par le séparateur.
 */
public class CVSExport {

	/**
	 * Envoie data en téléchargement, sous le nom filename, en ISO-8859-1 comme les autres exports
	 * CSV. La ligne 0 est celle des en-têtes.
	 */
	public void export(String[][] data, String filename, String separateur) {
		String toSet[][] = { { "Content-Disposition", "attachment;filename=" + filename } };
		FacesContextHelper.setupResponseStream("text/csv", toSet);
		try {
			OutputStream os = FacesContext.getCurrentInstance().getResponseStream();
			Writer w = new OutputStreamWriter(os, "ISO-8859-1");
			ecrire(data, separateur, w);
			w.flush();
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Ecrit les lignes, terminées par CR LF. Une cellule null est vide ; le séparateur et les
	 * retours à la ligne d'une cellule deviennent des espaces.
	 */
	static void ecrire(String[][] data, String separateur, Writer w) throws IOException {
		if (data == null) {
			return;
		}
		for (String[] ligne : data) {
			for (int j = 0; j < ligne.length; j++) {
				if (j > 0) {
					w.write(separateur);
				}
				if (ligne[j] != null) {
					w.write(filtreCaractereInterdit(ligne[j]).replace(separateur, " "));
				}
			}
			w.write("\r\n");
		}
	}

	/**
	 * Remplace par un espace les caractères qui casseraient une ligne CSV : le séparateur ";" et
	 * les retours à la ligne.
	 */
	public static String filtreCaractereInterdit(String valeur) {
		return valeur.replace(';', ' ').replace('\r', ' ').replace('\n', ' ');
	}
}
