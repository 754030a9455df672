/*
 * Runs Principale.main with standard output captured in a UTF-8 buffer, then checks the report for
 * lines giving the root disk size and the system name, version and architecture, and for the
 * network loop message.
 */
package lannoro.test;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class PrincipaleTest {

	@Test
	public void mainAfficheLeRapportDuSysteme() throws Exception {
		PrintStream sortie = System.out;
		ByteArrayOutputStream capture = new ByteArrayOutputStream();
		System.setOut(new PrintStream(capture, true, "UTF-8"));
		try {
			Principale.main(new String[0]);
		} finally {
			// Restored in finally so that an exception from main still leaves System.out usable
			// for later tests.
			System.setOut(sortie);
		}
		String rapport = capture.toString("UTF-8");
		// The trailing newline makes each value end its line; the whole report becomes the failure
		// message.
		assertTrue(rapport.contains("Taille du disque:" + new File("/").getTotalSpace() + "\n"), rapport);
		assertTrue(rapport.contains("nom du systeme:" + System.getProperty("os.name") + "\n"), rapport);
		assertTrue(rapport.contains("version du systeme:" + System.getProperty("os.version") + "\n"), rapport);
		assertTrue(rapport.contains("Architecture du systeme:" + System.getProperty("os.arch") + "\n"), rapport);
		assertTrue(rapport.contains("Boucle sur la liste des reseaaux..."), rapport);
	}
}
