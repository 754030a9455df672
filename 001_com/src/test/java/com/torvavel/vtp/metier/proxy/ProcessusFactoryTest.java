/*
 * Drives the product's processes through their proxies. The processes are started from a temporary
 * home directory through ServeurTest, and the configuration is loaded from that same directory.
 * The tests then stop, kill and restart the collector, the remote collector and the scheduler, and
 * all tests share the same running processes. So each test that ends a process starts it again
 * before it finishes. The last test uses a socket that accepts connections but never answers, to
 * check the scheduler's timeout path.
 */
package com.torvavel.vtp.metier.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.proxy.impl.CollecteurProxy;
import com.torvavel.vtp.metier.proxy.impl.ManagerProxy;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.torvavel.vtp.metier.proxy.impl.TeleCollecteurProxy;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.web.ServeurTest;

/**
 * Les processus du produit (le stand-in de stubs/ sur des ports libres, que nomme le fichier de
 * configuration) arrêtés, relancés et interrogés par leurs proxys.
 */
class ProcessusFactoryTest {

	@BeforeAll
	static void demarrer() throws Exception {
		// The processes are started first, and Conf is then loaded from the same absolute
		// directory.
		File repertoire = Files.createTempDirectory("vtp-home").toFile();
		ServeurTest.demarrerProcessus(repertoire);
		Conf.loadConf(repertoire.getAbsolutePath());
	}

	@Test
	void unProcessusArreteEstRelanceParLeManager() throws Exception {
		CollecteurProxy collecteur = ProcessusFactory.connexionCollecteurProxy();
		// A connected collector is started with an active counter. stop only moves it to STOP with
		// the counter inactive; it takes a kill to reach ARRETE, where the counter is gone.
		assertEquals(ProcessusProxy.ETAT_START, collecteur.getStatus());
		assertTrue(collecteur.getCompteur().isActif());
		collecteur.stop();
		assertEquals(ProcessusProxy.ETAT_STOP, collecteur.getStatus());
		assertTrue(!collecteur.getCompteur().isActif());

		// The kill waits as long as the proxy's own kill delay allows.
		ProcessusFactory.killProcessusProxy(collecteur, collecteur.getDelaisKill());
		assertEquals(ProcessusProxy.ETAT_ARRETE, collecteur.getStatus());
		assertNull(collecteur.getCompteur());
		// il ne répond plus : le démarrage passe par le manager
		collecteur.start();
		// Waits for the restart, with 5 as the limit passed to the factory, before the counter is
		// read.
		ProcessusFactory.isStardedProcessusProxy(collecteur, 5);
		assertTrue(collecteur.getCompteur().isActif());
	}

	@Test
	void leManagerAutonomeRelanceCeQuiSArrete() throws Exception {
		ManagerProxy manager = ProcessusFactory.connexionManagerProxy();
		TeleCollecteurProxy telecollecteur = ProcessusFactory.connexionTeleCollecteurProxy();
		// While the manager is autonomous, a kill is refused with ERREUR_ARRET_PROCESSUS and the
		// remote collector stays started.
		manager.startAutonome();
		assertTrue(manager.isAutonome());
		TorvavelException e = assertThrows(TorvavelException.class, () -> ProcessusFactory.killProcessusProxy(telecollecteur, 1));
		assertEquals("ERREUR_ARRET_PROCESSUS", e.getMessage());
		assertEquals(ProcessusProxy.ETAT_START, telecollecteur.getStatus());

		// Autonomous mode must be stopped before the kill can succeed. After that, the manager
		// restarts the process on request.
		ProcessusFactory.stopManagerAutonome(manager);
		ProcessusFactory.killProcessusProxy(telecollecteur, 1);
		assertEquals(ProcessusProxy.ETAT_ARRETE, telecollecteur.getStatus());
		manager.startTeleCollecteur();
		assertEquals(ProcessusProxy.ETAT_START, telecollecteur.getStatus());
	}

	@Test
	void lePlanificateurRendLesTraitementsQuIlTient() throws Exception {
		PlanificateurProxy planificateur = ProcessusFactory.connexionPlanificateurProxy();
		// Sends job "20" at 14:30 with the values "7" and "4", which come back in the status as
		// RUN:7:<time>:4.
		assertEquals("OK", planificateur.sendStart("20", "14:30", "7", "4"));
		// l'heure revient en "secondes minutes heures", comme PlanificationModel la lit
		assertEquals("RUN:7:0 30 14:4", planificateur.getStatus("20"));
		// After sendStop, the status of job "20" is just STOP.
		assertEquals("OK", planificateur.sendStop("20"));
		assertEquals("STOP", planificateur.getStatus("20"));

		ProcessusFactory.killProcessusProxy(planificateur, 5);
		// Once killed, the scheduler makes sendStart return KO instead of throwing. The manager
		// then restarts it for the later tests.
		assertEquals("KO", planificateur.sendStart("20", "14:30", "7", null));
		ProcessusFactory.connexionManagerProxy().startPlanificateur();
		assertEquals(ProcessusProxy.ETAT_START, planificateur.getStatus());
	}

	@Test
	void unPlanificateurQuiNeRepondPasRendKO() throws Exception {
		// la connexion est acceptée, mais rien ne répond
		try (ServerSocket muet = new ServerSocket(0)) {
			// Port 0 lets the system pick a free port. The connection is accepted by the socket
			// backlog, but nothing reads or writes on it.
			PlanificateurProxy planificateur = new PlanificateurProxy(InetAddress.getLoopbackAddress(), muet.getLocalPort());
			// getStatus must return KO within 30 seconds. The preemptive timeout fails the test if
			// the call blocks.
			assertEquals("KO", assertTimeoutPreemptively(Duration.ofSeconds(30), () -> planificateur.getStatus("20")));
		}
	}
}
