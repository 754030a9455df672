package com.torvavel.vtp.metier.util;

import com.torvavel.vtp.metier.exception.TorvavelException;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Conversion des montants entre leur saisie / affichage et leur valeur.
 * Le séparateur décimal de la langue est utilisé à l'affichage ; à la saisie le point
 * et la virgule sont acceptés, les espaces et le symbole monétaire ignorés.
 */
public class ConverterUtil {

	/** Nombre de décimales affichées par défaut */
	private static final int DECIMALES_DEFAUT = 2;

	/**
	 * @param valeur montant
	 * @param locale langue d'affichage
	 * @param maxDecimales nombre maximal de décimales (null : 2)
	 * @param minDecimales nombre minimal de décimales
	 * @param symbole symbole monétaire ajouté après le montant (null : aucun)
	 * @param separateurMilliers vrai pour grouper les milliers (null : non)
	 * @return montant formaté, "" pour un montant null
	 */
	public static String converterDoubleToCurrency(Double valeur, Locale locale, Integer maxDecimales, int minDecimales,
			String symbole, Boolean separateurMilliers) {
		if (valeur == null) {
			return "";
		}
		NumberFormat nf = NumberFormat.getNumberInstance(locale);
		int max = (maxDecimales == null) ? DECIMALES_DEFAUT : maxDecimales.intValue();
		nf.setMaximumFractionDigits(Math.max(max, minDecimales));
		nf.setMinimumFractionDigits(minDecimales);
		nf.setGroupingUsed(Boolean.TRUE.equals(separateurMilliers));
		String texte = nf.format(valeur.doubleValue());
		if (symbole != null) {
			texte = texte + " " + symbole;
		}
		return texte;
	}

	/**
	 * @param texte montant saisi
	 * @param defaut valeur rendue si la saisie est vide ou invalide
	 * @return le montant
	 */
	public static Double converterCurrencyToDouble(String texte, Double defaut, Locale locale) {
		try {
			return converterCurrencyToDoubleWithException(texte, defaut, locale);
		} catch (TorvavelException e) {
			return defaut;
		}
	}

	/**
	 * @param texte montant saisi
	 * @param defaut valeur rendue si la saisie est vide
	 * @return le montant
	 * @throws TorvavelException la saisie n'est pas un montant (clef ERREUR_SAISIE_MONTANT)
	 */
	public static Double converterCurrencyToDoubleWithException(String texte, Double defaut, Locale locale)
			throws TorvavelException {
		if (texte == null || texte.trim().isEmpty()) {
			return defaut;
		}
		DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(locale);
		String s = texte.replace(dfs.getCurrencySymbol(), "").replaceAll("[\\s\\u00a0\\u202f€$£]", "");
		String groupement = String.valueOf(dfs.getGroupingSeparator());
		// séparateur des milliers de la langue (s'il n'est pas aussi un séparateur décimal possible)
		if (!groupement.equals(".") && !groupement.equals(",")) {
			s = s.replace(groupement, "");
		}
		s = s.replace(',', '.');
		if (!s.matches("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)")) {
			throw new TorvavelException("ERREUR_SAISIE_MONTANT", new Object[] { texte });
		}
		return Double.valueOf(s);
	}
}
