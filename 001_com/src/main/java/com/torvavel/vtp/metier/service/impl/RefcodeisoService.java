package com.torvavel.vtp.metier.service.impl;

/**
 * Codes ISO des pays.
 */
public class RefcodeisoService {

	/**
	 * Code ISO 3166 numerique du pays national (250 : France). Remplace au demarrage par la
	 * valeur "code.iso.national" du fichier Conf quand elle est renseignee (ContextLoaderServlet).
	 */
	public static Integer codeIsoNational = Integer.valueOf(250);
}
