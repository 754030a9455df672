/*
 * Checks how a Periode turns its start and end dates, weekdays, time range and break into SQL
 * filter text for PostgreSQL. Each test builds a Periode, sets its filters and compares the
 * generated strings exactly. Any change in spacing or clause order in the generator makes these
 * tests fail.
 */
package com.torvavel.vtp.metier;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PeriodeTest {

	/**
	 * Both dates are parsed with the same pattern in the JVM default time zone, and the tests
	 * expect them back unchanged in the SQL text.
	 */
	private Periode periode(String deb, String fin) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Periode p = new Periode();
		p.setDebut(sdf.parse(deb));
		p.setFin(sdf.parse(fin));
		return p;
	}

	@Test
	void conditionSurLesDatesSeulesQuandToutLeReste() throws Exception {
		Periode p = periode("2024-01-01 00:00:00", "2024-01-31 23:59:59");
		// With all seven days 0 to 6 and a full-day range, no weekday or hour clause is expected,
		// so getConditionsJoursDeSemaine is empty and only the date bounds remain.
		p.setJoursDeSemaine(Arrays.asList("0", "1", "2", "3", "4", "5", "6"));
		p.setPlageHoraireDebut("00:00:00");
		p.setPlageHoraireFin("23:59:59");
		assertEquals("(date1 + heure) >= '2024-01-01 00:00:00' and (date1 + heure) <= '2024-01-31 23:59:59'",
				p.getConditionPostgreSql());
		assertEquals("date1 >= '2024-01-01 00:00:00' and date1 <= '2024-01-31 23:59:59'", p.getDateCondition());
		assertEquals("", p.getConditionsJoursDeSemaine());
	}

	@Test
	void joursPlageEtCoupure() throws Exception {
		Periode p = periode("2024-01-01 00:00:00", "2024-01-31 23:59:59");
		// The days are given as "5", "1" but are expected sorted in the clause, as (1,5).
		p.setJoursDeSemaine(Arrays.asList("5", "1"));
		// "8:0:0" is expected to come out zero-padded, as '08:00:00'.
		p.setPlageHoraireDebut("8:0:0");
		p.setPlageHoraireFin("18:00:00");
		p.setCoupureHoraireDebut("12:00:00");
		p.setCoupureHoraireFin("14:00:00");
		assertEquals("(date1 + heure) >= '2024-01-01 00:00:00' and (date1 + heure) <= '2024-01-31 23:59:59'"
				+ " and extract(dow from date1) in (1,5)"
				+ " and (heure >= '08:00:00' and heure <= '18:00:00')"
				+ " and not (heure >= '12:00:00' and heure <= '14:00:00')", p.getConditionPostgreSql());
		assertEquals(" and extract(dow from date1) in (1,5)", p.getConditionsJoursDeSemaine());
	}

	@Test
	void plageQuiPasseMinuitEtCasLimites() throws Exception {
		Periode p = new Periode();
		// An empty Periode yields "1=1", so it can still be joined into a where clause.
		assertEquals("1=1", p.getConditionPostgreSql());
		p.setPlageHoraireDebut("22:00:00");
		// A start later than the end is expected as an or condition that spans midnight, not as an
		// and.
		p.setPlageHoraireFin("06:00:00");
		assertEquals("(heure >= '22:00:00' or heure <= '06:00:00')", p.getConditionPostgreSql());
		// Setting "7", outside 0 to 6, does not fail; the IllegalArgumentException comes only when
		// the condition is built.
		p.setJoursDeSemaine(Arrays.asList("7"));
		assertThrows(IllegalArgumentException.class, p::getConditionPostgreSql);
	}
}
