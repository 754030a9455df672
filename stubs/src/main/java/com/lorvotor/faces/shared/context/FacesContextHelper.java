/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): theme of the session and set-up of a download response.
 */
package com.lorvotor.faces.shared.context;

import java.io.IOException;
import java.io.OutputStream;

import javax.faces.FacesException;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;

public final class FacesContextHelper {

	private static final String CLE_THEME = "com.lorvotor.faces.THEME";

	private FacesContextHelper() {
	}

	public static String getTheme() {
		return (String) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get(CLE_THEME);
	}

	public static void setTheme(String theme) {
		FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(CLE_THEME, theme);
	}

	/**
	 * Prépare la réponse à un téléchargement : type, en-têtes (paires nom, valeur) et flux de
	 * réponse du FacesContext (getResponseStream) branché sur la sortie de la réponse.
	 */
	public static void setupResponseStream(String contentType, String[][] headers) {
		FacesContext fc = FacesContext.getCurrentInstance();
		ExternalContext ec = fc.getExternalContext();
		ec.setResponseContentType(contentType);
		if (headers != null) {
			for (String[] header : headers) {
				ec.setResponseHeader(header[0], header[1]);
			}
		}
		final OutputStream sortie;
		try {
			sortie = ec.getResponseOutputStream();
		} catch (IOException e) {
			throw new FacesException(e);
		}
		fc.setResponseStream(new ResponseStream() {
			@Override
			public void write(int b) throws IOException {
				sortie.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				sortie.write(b, off, len);
			}

			@Override
			public void flush() throws IOException {
				sortie.flush();
			}

			@Override
			public void close() throws IOException {
				sortie.close();
			}
		});
	}
}
