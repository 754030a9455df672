/*
 * Stand-in for the product's other processes, which are not part of this code: the scheduler, the
 * manager, the collector, the tele-collector, the room service, the com engine and the SIP service
 * (reached through the proxies of com.torvavel.vtp.metier.proxy), and for the licence generator
 * (reached at the url.gen.auto setting). Each process listens on localhost on the port of its setting
 * (port.planificateur ... port.sipservice of <application folder>/conf/conf.properties), one thread
 * per port, and answers from its own state what the proxies send:
 * - every process: PROCESS_STATUS (0 stopped, 1 paused, 2 started), PROCESS_START, PROCESS_STOP (pause),
 *   PROCESS_KILL. A stopped process closes its port, as a process that no longer runs: the proxies
 *   then read it as stopped and ask the manager to start it;
 * - the manager: PROCESS_START:<code> starts that process, AUTONOME_STATUS / AUTONOME_START /
 *   AUTONOME_STOP; in autonomous mode it starts again every process that stops;
 * - the scheduler keeps the jobs (JOB_START, JOB_STOP) and reports them on JOB_STATUS
 *   ("RUN:<frequency>:0 <minute> <hour>[:<parameter>]", STOP for a job it does not run), and keeps the
 *   dashboards (TB_START, TB_REMOVE, TB_RESETTB; TB_REMOVE of a dashboard it does not hold answers KO);
 * - the collector (COMPTEUR, SIMULATION_STATUS, SIMULATION_START), the tele-collector (INFO_THREADS,
 *   INFO_CONNEXION) and the SIP service (INFO_SERVICE) report that they have received no ticket and hold
 *   no connection: no PABX sends them any here. A simulation ends as soon as it starts: the valuing of
 *   the tickets with every operator's tariffs (ticket.cout0 ... cout6) is the collector's engine, not
 *   stood in for here; its end leaves the period it was sent in the application's database
 *   (vtp_config.pargen datedebrecalcul, datefinrecalcul), where the application reads it;
 * - the room service, while it is started, reads the commands the application leaves for the PABX
 *   (vtp_room.autocommande, etatcommande 0) in the application's database and writes each one it
 *   receives to <application folder>/roomservice/commandes.txt ("source;chambre;poste;commande;paramètre"); no PABX
 *   answers it here, so the commands stay to be acknowledged;
 * - the licence generator refuses every request ("-2": key refused).
 * The application's database is the one of jdbc.url, jdbc.username, jdbc.password (by default the
 * VTP_JDBC_USERNAME / VTP_JDBC_PASSWORD of the environment).
 * At start the manager runs and has started the other processes, autonomous mode off.
 * Usage: java com.torvavel.vtp.processus.ServeurProcessus <application folder>
 */
package com.torvavel.vtp.processus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpServer;

public class ServeurProcessus {

	static final int ETAT_ARRETE = 0;
	static final int ETAT_STOP = 1;
	static final int ETAT_START = 2;

	/** Les processus par code du manager */
	private final Map<String, Processus> processus = new LinkedHashMap<String, Processus>();

	private boolean autonome = false;

	/** Traitements planifiés : id -> "fréquence:heure[:paramètre]" */
	private final Map<String, String> jobs = new HashMap<String, String>();

	/** Tableaux de bord planifiés : id -> fréquence */
	private final Map<String, String> tableaux = new HashMap<String, String>();

	public static void main(String[] args) throws IOException {
		Properties conf = new Properties();
		try (InputStream is = new FileInputStream(new File(new File(args[0], "conf"), "conf.properties"))) {
			conf.load(is);
		}
		ServeurProcessus serveur = new ServeurProcessus();
		serveur.url = conf.getProperty("jdbc.url");
		serveur.utilisateur = conf.getProperty("jdbc.username", System.getenv().getOrDefault("VTP_JDBC_USERNAME", "vtp"));
		serveur.motdepasse = conf.getProperty("jdbc.password", System.getenv().getOrDefault("VTP_JDBC_PASSWORD", "vtp"));
		serveur.ajouter("PLANIFICATEUR", conf, "port.planificateur", 18200);
		serveur.ajouter("MANAGER", conf, "port.manager", 18201);
		serveur.ajouter("COLLECTEUR", conf, "port.collecteur", 18202);
		serveur.ajouter("TELECOLLECTEUR", conf, "port.telecollecteur", 18203);
		serveur.ajouter("ROOMSERVICE", conf, "port.roomservice", 18204);
		serveur.ajouter("COMENGINE", conf, "port.comengine", 18205);
		serveur.ajouter("SIPSERVICE", conf, "port.sipservice", 18206);
		for (Processus p : serveur.processus.values()) {
			p.demarrer();
			new Thread(p, p.code).start();
		}
		serveur.roomService(new File(args[0], "roomservice"));
		String url = conf.getProperty("url.gen.auto");
		if (url != null && !url.trim().isEmpty()) {
			generateurLicence(new URL(url.trim()));
		}
		System.out.println("Processus à l'écoute : " + serveur.processus.values());
	}

	/** La base de l'application (jdbc.url), null sans elle */
	private String url;
	private String utilisateur;
	private String motdepasse;

	/** Délai entre deux lectures des commandes par le room service (ms) */
	private static final long DELAI_COMMANDES = 300;

	/** Compteur de la dernière commande reçue par le room service */
	private int derniereCommande = 0;

	/**
	 * Le room service reçoit les commandes à envoyer au PABX tant qu'il est démarré, dans l'ordre de leur
	 * enregistrement ; une base injoignable (ou sans commandes) est relue au tour suivant.
	 */
	private void roomService(File repertoire) {
		if (url == null || url.trim().isEmpty()) {
			return;
		}
		Processus roomService = processus.get("ROOMSERVICE");
		Thread lecture = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(DELAI_COMMANDES);
				} catch (InterruptedException e) {
					return;
				}
				if (roomService.etat != ETAT_START) {
					continue;
				}
				try (Connection c = DriverManager.getConnection(url.trim(), utilisateur, motdepasse);
						PreparedStatement ps = c.prepareStatement("select compteur, sourceacq, chambre, poste, commande, param"
								+ " from vtp_room.autocommande where etatcommande = 0 and compteur > ? order by compteur")) {
					ps.setInt(1, derniereCommande);
					StringBuilder recues = new StringBuilder();
					int derniere = derniereCommande;
					try (ResultSet rs = ps.executeQuery()) {
						while (rs.next()) {
							derniere = rs.getInt(1);
							recues.append(rs.getString(2)).append(';').append(rs.getString(3)).append(';').append(rs.getString(4))
									.append(';').append(rs.getString(5)).append(';').append(rs.getString(6) == null ? "" : rs.getString(6))
									.append('\n');
						}
					}
					if (derniere > derniereCommande) {
						repertoire.mkdirs();
						try (OutputStream os = new FileOutputStream(new File(repertoire, "commandes.txt"), true)) {
							os.write(recues.toString().getBytes(StandardCharsets.UTF_8));
						}
						derniereCommande = derniere;
					}
				} catch (Exception e) {
					// base injoignable ou pas encore créée : lue au tour suivant
				}
			}
		}, "ROOMSERVICE-COMMANDES");
		lecture.setDaemon(true);
		lecture.start();
	}

	/**
	 * La fin d'une simulation : sa période (dd/MM/yyyy HH mm ss, les ':' des heures devenus des espaces)
	 * dans les paramètres généraux.
	 * @return false si la base est injoignable ou une date illisible
	 */
	private boolean finSimulation(String debut, String fin) {
		if (url == null || url.trim().isEmpty()) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH mm ss");
		try (Connection c = DriverManager.getConnection(url.trim(), utilisateur, motdepasse);
				PreparedStatement ps = c.prepareStatement("update vtp_config.pargen set datedebrecalcul = ?, datefinrecalcul = ?")) {
			ps.setTimestamp(1, new Timestamp(sdf.parse(debut).getTime()));
			ps.setTimestamp(2, new Timestamp(sdf.parse(fin).getTime()));
			ps.executeUpdate();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void ajouter(String code, Properties conf, String clef, int defaut) {
		processus.put(code, new Processus(code, Integer.parseInt(conf.getProperty(clef, String.valueOf(defaut)).trim())));
	}

	/**
	 * Le générateur de licence : toute demande (torvavelGenere, torvavelVersion) est refusée.
	 */
	private static void generateurLicence(URL url) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
		http.createContext(url.getPath().isEmpty() ? "/" : url.getPath(), echange -> {
			byte[] refus = "-2\n".getBytes(StandardCharsets.US_ASCII);
			echange.sendResponseHeaders(200, refus.length);
			try (OutputStream os = echange.getResponseBody()) {
				os.write(refus);
			}
		});
		http.start();
	}

	/**
	 * Un processus : son port est ouvert tant qu'il n'est pas arrêté.
	 */
	private class Processus implements Runnable {

		private final String code;
		private final int port;
		private int etat = ETAT_ARRETE;
		private ServerSocket ecoute;

		Processus(String code, int port) {
			this.code = code;
			this.port = port;
		}

		/** Démarre le processus (le relance s'il est en pause), son port est ouvert au retour. */
		synchronized void demarrer() throws IOException {
			if (etat == ETAT_ARRETE) {
				ServerSocket s = new ServerSocket();
				s.setReuseAddress(true);
				s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
				ecoute = s;
				notifyAll();
			}
			etat = ETAT_START;
		}

		/** Fin du processus : son port se ferme. Le manager autonome le relance. */
		void arreter() throws IOException {
			synchronized (this) {
				etat = ETAT_ARRETE;
				ecoute.close();
			}
			Processus manager = processus.get("MANAGER");
			if (this != manager && autonome && manager.etat == ETAT_START) {
				demarrer();
			}
		}

		public void run() {
			while (true) {
				ServerSocket s;
				synchronized (this) {
					while (etat == ETAT_ARRETE) {
						try {
							wait();
						} catch (InterruptedException e) {
							return;
						}
					}
					s = ecoute;
				}
				try (Socket client = s.accept()) {
					BufferedReader lecteur = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
					String commande = lecteur.readLine();
					if (commande != null) {
						String reponse;
						synchronized (ServeurProcessus.this) {
							reponse = repondre(commande.trim());
						}
						PrintWriter p = new PrintWriter(client.getOutputStream());
						p.print(reponse + "\n");
						p.flush();
					}
				} catch (IOException | RuntimeException e) {
					// port fermé par l'arrêt du processus (attente de son redémarrage) ou commande
					// incomplète, restée sans réponse
				}
			}
		}

		private String repondre(String commande) throws IOException {
			String[] champs = commande.split(":", -1);
			switch (champs[0]) {
			case "PROCESS_STATUS":
				return String.valueOf(etat);
			case "PROCESS_START":
				if (champs.length == 1) {
					demarrer();
					return "OK";
				}
				// le manager démarre un autre processus
				Processus cible = processus.get(champs[1]);
				if (!"MANAGER".equals(code) || etat != ETAT_START || cible == null) {
					return "KO";
				}
				cible.demarrer();
				return "OK";
			case "PROCESS_STOP":
				etat = ETAT_STOP;
				return "OK";
			case "PROCESS_KILL":
				arreter();
				return "OK";
			default:
				return repondreProcessus(champs);
			}
		}

		/** Les commandes propres à chaque processus */
		private String repondreProcessus(String[] champs) throws IOException {
			String commande = code + " " + champs[0];
			switch (commande) {
			case "MANAGER AUTONOME_STATUS":
				return autonome ? "1" : "0";
			case "MANAGER AUTONOME_START":
				autonome = true;
				if (etat == ETAT_START) {
					for (Processus p : processus.values()) {
						if (p.etat == ETAT_ARRETE) {
							p.demarrer();
						}
					}
				}
				return "OK";
			case "MANAGER AUTONOME_STOP":
				autonome = false;
				return "OK";
			case "PLANIFICATEUR JOB_STATUS":
				String job = jobs.get(champs[1]);
				if (job == null) {
					return "STOP";
				}
				return "RUN:" + job;
			case "PLANIFICATEUR JOB_START":
				if (champs.length < 4) {
					return "KO";
				}
				// l'heure arrive "HH MM" : elle est tenue en "0 MM HH" (secondes, minutes, heures)
				String[] heure = champs[3].split(" ");
				StringBuilder tache = new StringBuilder(champs[2]).append(":0");
				for (int i = heure.length - 1; i >= 0; i--) {
					tache.append(" ").append(heure[i]);
				}
				// le paramètre peut lui-même contenir des ':'
				for (int i = 4; i < champs.length; i++) {
					tache.append(":").append(champs[i]);
				}
				jobs.put(champs[1], tache.toString());
				return "OK";
			case "PLANIFICATEUR JOB_STOP":
				jobs.remove(champs[1]);
				return "OK";
			case "PLANIFICATEUR TB_START":
				if (champs.length < 3) {
					return "KO";
				}
				tableaux.put(champs[1], champs[2]);
				return "OK";
			case "PLANIFICATEUR TB_REMOVE":
				// un tableau qu'il ne tient pas : KO
				return tableaux.remove(champs[1]) != null ? "OK" : "KO";
			case "PLANIFICATEUR TB_RESETTB":
				tableaux.clear();
				return "OK";
			case "COLLECTEUR COMPTEUR":
				// actif;date du dernier ticket;tickets du bloc en cours;taille maximale du bloc
				return (etat == ETAT_START ? "1" : "0") + ";;0;-1";
			case "COLLECTEUR SIMULATION_STATUS":
				return String.valueOf(ETAT_STOP);
			case "COLLECTEUR SIMULATION_START":
				return champs.length < 3 || !finSimulation(champs[1], champs[2]) ? "KO" : "OK";
			case "TELECOLLECTEUR INFO_THREADS":
				return "";
			case "TELECOLLECTEUR INFO_CONNEXION":
				return "infoconnexion:";
			case "SIPSERVICE INFO_SERVICE":
				// date;cseq du dernier ticket;tickets du bloc en cours;taille maximale;serveurs actifs
				return ";;0;-1;";
			default:
				return "KO";
			}
		}

		@Override
		public String toString() {
			return code + ":" + port;
		}
	}
}
