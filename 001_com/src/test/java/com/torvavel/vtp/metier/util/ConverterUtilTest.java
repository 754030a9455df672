/*
 * Tests ConverterUtil's locale-dependent conversions between doubles and amount text, in both
 * directions, along with the message helpers MessageFormatTorvavel and JournalUtil. The expected
 * strings fix the decimal separators and the decimal counts. They also fix the defaults returned
 * for empty or unreadable input and the key and parameter carried by the throwing variant.
 */
package com.torvavel.vtp.metier.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torvavel.vtp.metier.exception.TorvavelException;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ConverterUtilTest {

	@Test
	void affichageDesMontants() {
		// With at most 9 and at least 0 decimals, 12.5 prints with the French comma and no
		// trailing zero. With 2 and 2 in the US locale it is padded to 12.50.
		assertEquals("12,5", ConverterUtil.converterDoubleToCurrency(12.5, Locale.FRENCH, 9, 0, null, null));
		assertEquals("12.50", ConverterUtil.converterDoubleToCurrency(12.5, Locale.US, 2, 2, null, null));
		// sans maximum : 2 décimales
		assertEquals("0,33", ConverterUtil.converterDoubleToCurrency(1.0 / 3, Locale.FRENCH, null, 0, null, null));
		// A null amount gives an empty string, not an exception.
		assertEquals("", ConverterUtil.converterDoubleToCurrency(null, Locale.FRENCH, 9, 0, null, null));
	}

	@Test
	void saisieDesMontants() throws TorvavelException {
		assertEquals(12.5, ConverterUtil.converterCurrencyToDouble("12,5", 0.0, Locale.FRENCH));
		// Surrounding spaces and the euro sign are ignored, and a dot is read as the decimal point
		// even in French.
		assertEquals(12.5, ConverterUtil.converterCurrencyToDouble(" 12.5 € ", 0.0, Locale.FRENCH));
		// The narrow no-break space (U+202F) used as the French grouping separator is accepted, so
		// the text reads as 1234.5.
		assertEquals(1234.5, ConverterUtil.converterCurrencyToDouble("1\u202f234,5", 0.0, Locale.FRENCH));
		// Empty text yields the supplied default; unreadable text also yields the default, which
		// here is null.
		assertEquals(7.0, ConverterUtil.converterCurrencyToDouble("", 7.0, Locale.FRENCH));
		assertEquals(null, ConverterUtil.converterCurrencyToDouble("abc", null, Locale.FRENCH));
		assertEquals(3.0, ConverterUtil.converterCurrencyToDoubleWithException(null, 3.0, Locale.FRENCH));
		TorvavelException e = assertThrows(TorvavelException.class,
				() -> ConverterUtil.converterCurrencyToDoubleWithException("1e5", 0.0, Locale.FRENCH));
		// Exponent notation is refused. The exception message is the key, and the rejected text is
		// its first parameter.
		assertEquals("ERREUR_SAISIE_MONTANT", e.getMessage());
		assertEquals("1e5", e.getParam()[0]);
	}

	@Test
	void parametresDesMessages() {
		assertEquals("Le champ l'âge vaut 3", MessageFormatTorvavel.format("Le champ {0} vaut {1}", new Object[] { "l'âge", 3 }));
		// With null parameters the pattern comes back unchanged, with the apostrophe and the {0}
		// placeholder both kept.
		assertEquals("l'établissement {0}", MessageFormatTorvavel.format("l'établissement {0}", null));
		// The key is followed by ## and the parameters, separated here by @@. With no parameters
		// only the key remains.
		assertEquals("CLE##a@@2", JournalUtil.getInfo("CLE", "a", 2));
		assertEquals("CLE", JournalUtil.getInfo("CLE"));
	}
}
