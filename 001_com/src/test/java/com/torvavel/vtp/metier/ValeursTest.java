/*
 * Checks small value objects: splitting a PostgreSQL JDBC URL into host, port and base, and
 * rebuilding a serialized exception from a Journal. It also checks the site label, the sort order
 * of scripts, and the Tarif zone labels.
 */
package com.torvavel.vtp.metier;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ValeursTest {

	@Test
	void proprieteesConnexionDecoupeLUrl() {
		// The query string after "?" must not end up in the base name, and port 5433 is read from
		// the URL.
		ProprieteesConnexion p = new ProprieteesConnexion("jdbc:postgresql://serveur:5433/vtp?ssl=false", "vtp");
		assertEquals("serveur", p.getHost());
		assertEquals("5433", p.getPort());
		assertEquals("vtp", p.getBase());
		assertEquals("vtp", p.getUserName());
		ProprieteesConnexion sansPort = new ProprieteesConnexion("jdbc:postgresql://localhost/base", "u");
		// When the URL has no port, the default 5432 is expected.
		assertEquals("5432", sansPort.getPort());
		assertEquals("base", sansPort.getBase());
	}

	@Test
	void journalRelitLException() throws Exception {
		Journal j = new Journal("10", 2, 1);
		// The error type is the second constructor argument, and a new Journal holds no exception
		// bytes, so getExceptionObject gives null.
		assertEquals(Integer.valueOf(2), j.getErrtype());
		assertNull(j.getExceptionObject());
		// Writes a real exception with Java serialization into the private exception byte field,
		// the form the stored bytes are read back from.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ObjectOutputStream o = new ObjectOutputStream(b)) {
			o.writeObject(new IllegalStateException("boum"));
		}
		Field f = Journal.class.getDeclaredField("exception");
		f.setAccessible(true);
		f.set(j, b.toByteArray());
		assertEquals("boum", j.getExceptionObject().getMessage());
		// Bytes that are not a valid serialized stream give null rather than an exception.
		f.set(j, new byte[] { 1, 2, 3 });
		assertNull(j.getExceptionObject());
	}

	@Test
	void libelleDuSiteEtTriDesScripts() {
		Sourceacq s = new Sourceacq();
		s.setLibelle("PABX");
		Parsite site = new Parsite();
		site.setSourceacq(s);
		assertEquals("PABX", site.getLibelleParsite());
		site.setLibelle("Nord");
		// The site label joins the source label and the site label with " - ". Without a site
		// label, only the source label is shown.
		assertEquals("PABX - Nord", site.getLibelleParsite());

		List<Parscript> l = new ArrayList<Parscript>();
		for (String lib : Arrays.asList("b", null, "a")) {
			Parscript p = new Parscript();
			p.setLibelle(lib);
			l.add(p);
		}
		// A null label sorts after the non-null ones, giving the order a, b, null.
		Collections.sort(l);
		assertEquals("a", l.get(0).getLibelle());
		assertNull(l.get(2).getLibelle());
	}

	@Test
	void definitionsDeLaPlage() {
		Parplage p = new Parplage();
		assertNull(p.getPlage1());
		Tarif t = new Tarif();
		t.initTarif();
		t.setLibelleZonet("Local");
		t.setZonet(12);
		// Until it is set explicitly, the updated label follows the zone label. Setting it leaves
		// the original zone label untouched.
		assertEquals("Local", t.getLibelleZonetUpdated());
		t.setLibelleZonetUpdated("Mobile");
		assertEquals("Mobile", t.getLibelleZonetUpdated());
		assertEquals("Local", t.getLibelleZonet());
		// initTarif leaves the price at 0.0, not null.
		assertEquals(Double.valueOf(0.0), t.getTarifn());
	}
}
