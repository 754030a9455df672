/*
 * Tests DateUtil's calendar-day counts, start and end of day, and wake-up time check. It also
 * covers DateFormater's per-locale date patterns and Chrono's elapsed-time text. All dates come
 * from the date helper, which parses in the JVM default time zone, so every expectation is in
 * local time.
 */
package com.torvavel.vtp.metier.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DateUtilTest {

	/**
	 * A new SimpleDateFormat is created on each call and parses day/month/year hour:minute:second
	 * in the default locale and zone.
	 */
	private static Date date(String s) throws Exception {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(s);
	}

	/**
	 * The final case goes through ControlUtil with a java.sql.Date. From 1 January to 10 April
	 * 2024 is 31 + 29 + 31 + 9 = 100 days, whatever the hour.
	 */
	@Test
	void joursEntreDatesCalendaires() throws Exception {
		// les heures ne comptent pas
		assertEquals(1, DateUtil.getDaysBetweenDates(date("01/03/2024 23:00:00"), date("02/03/2024 01:00:00")));
		// Almost 24 hours on the same date still count as 0 days.
		assertEquals(0, DateUtil.getDaysBetweenDates(date("01/03/2024 00:00:00"), date("01/03/2024 23:59:59")));
		// année bissextile et ordre inversé
		assertEquals(2, DateUtil.getDaysBetweenDates(date("28/02/2024 12:00:00"), date("01/03/2024 08:00:00")));
		// The forward count from 28 February to 1 March 2024 is 2 because it includes the 29th.
		// Swapping the arguments gives -2.
		assertEquals(-2, DateUtil.getDaysBetweenDates(date("01/03/2024 08:00:00"), date("28/02/2024 12:00:00")));
		// java.sql.Date accepté (pas de toInstant)
		assertEquals(100, ControlUtil.getDaysBetweenDates(new java.sql.Date(date("01/01/2024 00:00:00").getTime()),
				date("10/04/2024 10:00:00")));
	}

	@Test
	void debutEtFinDeJournee() throws Exception {
		Date d = date("15/06/2024 13:45:10");
		// Start of day keeps the date and zeroes the time.
		assertEquals(date("15/06/2024 00:00:00"), DateUtil.formaterHeureEnDebutDeJournee(d));
		Calendar fin = Calendar.getInstance();
		// End of day is 23:59:59.999 on the same date, not midnight of the next day.
		fin.setTime(DateUtil.formaterHeureEnFinDeJournee(d));
		assertEquals(23, fin.get(Calendar.HOUR_OF_DAY));
		assertEquals(59, fin.get(Calendar.SECOND));
		assertEquals(999, fin.get(Calendar.MILLISECOND));
		assertEquals(15, fin.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	void coherenceDuReveil() {
		// Tomorrow and yesterday are taken relative to now, so the test does not depend on a fixed
		// date.
		Calendar demain = Calendar.getInstance();
		demain.add(Calendar.DAY_OF_MONTH, 1);
		Calendar hier = Calendar.getInstance();
		hier.add(Calendar.DAY_OF_MONTH, -1);
		// With a null date only the time text is judged. A single-digit hour like 7:05 is
		// accepted, while 24:00, a null time and a date in the past are all rejected.
		assertTrue(DateUtil.coherenceDateReveil(null, "07:30"));
		assertTrue(DateUtil.coherenceDateReveil(demain.getTime(), "7:05"));
		assertFalse(DateUtil.coherenceDateReveil(hier.getTime(), "07:30"));
		assertFalse(DateUtil.coherenceDateReveil(null, "24:00"));
		assertFalse(DateUtil.coherenceDateReveil(null, null));
	}

	@Test
	void formatsParLangue() throws Exception {
		Date d = date("05/03/2024 14:05:00");
		assertEquals("05/03/2024", DateFormater.getSimpleDateFormatShortYYYY(Locale.FRENCH).format(d));
		// The US short date puts the month first.
		assertEquals("03/05/2024", DateFormater.getSimpleDateFormatShortYYYY(Locale.US).format(d));
		assertEquals("05/03/2024 14:05:00", DateFormater.getSimpleDateTimeFormatShortYYYY(Locale.FRANCE).format(d));
		assertEquals("14:05:00", DateUtil.getHeureFormatParLocale(d, Locale.FRENCH));
	}

	@Test
	void dureeDuChrono() {
		Chrono c = new Chrono();
		c.start();
		c.stop();
		// A start immediately followed by stop reads as zero, with hours, minutes and seconds each
		// padded to two digits.
		assertEquals("00:00:00", c.getElapsedTimeHoursMinutesSecondsString());
	}
}
