package com.torvavel.vtp.metier.util;

import java.text.DateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calculs sur les dates.
 */
public class DateUtil {

	/**
	 * @return la date à 00:00:00.000
	 */
	public static Date formaterHeureEnDebutDeJournee(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * @return la date à 23:59:59.999
	 */
	public static Date formaterHeureEnFinDeJournee(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTime();
	}

	/**
	 * @return même heure la veille
	 */
	public static Date getHier() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		return c.getTime();
	}

	/**
	 * @return même heure le lendemain
	 */
	public static Date getDemain() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/**
	 * Nombre de jours calendaires entre deux dates, les heures ne comptent pas :
	 * du 01/03 23:00 au 02/03 01:00 il y a 1 jour.
	 * @return nombre de jours (négatif si fin précède debut)
	 */
	public static long getDaysBetweenDates(Date debut, Date fin) {
		return ChronoUnit.DAYS.between(toLocalDate(debut), toLocalDate(fin));
	}

	/**
	 * @return l'heure (heures, minutes, secondes) au format de la langue : 14:05:00 en français,
	 * 2:05:00 PM en anglais
	 */
	public static String getHeureFormatParLocale(Date date, Locale locale) {
		return DateFormat.getTimeInstance(DateFormat.MEDIUM, locale).format(date);
	}

	/**
	 * Contrôle d'un réveil : l'heure doit être au format HH:mm et, si une date est donnée,
	 * le réveil (date à cette heure) ne doit pas être passé.
	 * @param dateReveil date du réveil (null : prochaine occurrence de l'heure)
	 * @param heureReveil heure du réveil HH:mm
	 * @return vrai si le réveil est cohérent
	 */
	public static boolean coherenceDateReveil(Date dateReveil, String heureReveil) {
		if (heureReveil == null || !heureReveil.trim().matches("([01]?[0-9]|2[0-3]):[0-5][0-9]")) {
			return false;
		}
		if (dateReveil == null) {
			return true;
		}
		String[] hm = heureReveil.trim().split(":");
		LocalDateTime reveil = LocalDateTime.of(toLocalDate(dateReveil),
				LocalTime.of(Integer.parseInt(hm[0]), Integer.parseInt(hm[1])));
		return !reveil.isBefore(LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES));
	}

	private static LocalDate toLocalDate(Date date) {
		// java.sql.Date ne supporte pas toInstant()
		return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
	}
}
