package com.torvavel.vtp.metier.proxy;

import com.torvavel.vtp.metier.util.Conf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Proxy d'un processus du produit (collecteur, télécollecteur, planificateur, manager,
 * room service, com engine, sip service).
 * Chaque requête ouvre une connexion TCP, envoie une commande terminée par un retour
 * chariot (sans saut de ligne) et lit une ligne de réponse :
 * <ul>
 * <li><code>PROCESS_STATUS</code> : état du processus (0 arrêté, 1 en pause, 2 démarré, 3 en cours d'arrêt)</li>
 * <li><code>PROCESS_START</code>, <code>PROCESS_STOP</code> (pause), <code>PROCESS_KILL</code> : <code>OK</code> ou <code>KO</code></li>
 * </ul>
 * Un processus injoignable est considéré comme arrêté.
 */
public class ProcessusProxy {

	/**
	 * State codes exposed as public, non-final statics, so any caller can reassign them.
	 */
	public static int ETAT_ARRETE = 0;
	public static int ETAT_STOP = 1;
	public static int ETAT_START = 2;

	/** Délai de connexion (ms) */
	private static final int DELAI_CONNEXION = 3000;
	/** Délai d'attente d'une réponse (ms) */
	private static final int DELAI_REPONSE = 15000;

	/** Code du processus pour le manager (null pour le manager lui-même) */
	private String code;
	/** Libellé du processus (clef du fichier de messages) */
	private String nom;
	/** Délai (secondes) laissé au processus pour s'arrêter après un kill */
	private int delaisKill;

	protected InetAddress adresse;
	protected int port;

	/**
	 * L'adresse peut être remplacée par la propriété <code>ip.processus</code> de la configuration.
	 * @param code code du processus pour le manager
	 * @param nom clef du libellé du processus
	 * @param adr adresse ip du processus
	 * @param port port de communication du processus
	 * @param delaisKill délai d'arrêt en secondes
	 */
	protected ProcessusProxy(String code, String nom, InetAddress adr, int port, int delaisKill) {
		// When a configuration is loaded and ip.processus is non-blank, it replaces the address
		// passed in. If the lookup fails, the error is only printed and the passed address is
		// kept.
		if (Conf.conf != null) {
			try {
				String ipProcessus = Conf.conf.getProperty("ip.processus");
				if (ipProcessus != null && !ipProcessus.trim().isEmpty()) {
					adr = InetAddress.getByName(ipProcessus.trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.code = code;
		this.nom = nom;
		this.adresse = adr;
		this.port = port;
		this.delaisKill = delaisKill;
	}

	/**
	 * Ouvre une connexion au processus, avec les délais de connexion et de réponse.
	 * @return la connexion, à fermer par l'appelant
	 */
	protected Socket connecter() throws IOException {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(this.adresse, this.port), DELAI_CONNEXION);
			s.setSoTimeout(DELAI_REPONSE);
		} catch (IOException e) {
			s.close();
			throw e;
		}
		return s;
	}

	/**
	 * Envoie une commande au processus.
	 * @param commande commande (sans le retour chariot)
	 * @return la ligne de réponse, null si le processus est injoignable ou n'a pas répondu
	 */
	protected String envoyer(String commande) {
		try (Socket s = connecter()) {
			PrintWriter p = new PrintWriter(s.getOutputStream());
			p.write(commande + '\r');
			p.flush();
			BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream()));
			return reader.readLine();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Convertit une réponse numérique.
	 * @return la valeur, ETAT_ARRETE si pas de réponse, -1 si la réponse n'est pas un nombre
	 */
	protected static int lireEtat(String reponse) {
		if (reponse == null) {
			return ETAT_ARRETE;
		}
		try {
			return Integer.parseInt(reponse.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * @return état du processus : 0 arrêté (ou injoignable), 1 en pause, 2 démarré,
	 * 3 en cours d'arrêt, -1 réponse inconnue
	 */
	public int getStatus() {
		return lireEtat(envoyer("PROCESS_STATUS"));
	}

	/**
	 * Démarre le processus. S'il ne répond pas (arrêté), le démarrage est demandé au manager.
	 */
	public void start() {
		String reponse = envoyer("PROCESS_START");
		if (reponse == null && code != null) {
			ProcessusFactory.connexionManagerProxy().startProcessus(code);
		}
	}

	/**
	 * Met le processus en pause.
	 */
	public void stop() {
		envoyer("PROCESS_STOP");
	}

	/**
	 * Demande au processus de s'arrêter (fin du programme).
	 */
	public void kill() {
		envoyer("PROCESS_KILL");
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public int getDelaisKill() {
		return delaisKill;
	}

	public InetAddress getAdresse() {
		return adresse;
	}

	public void setAdresse(InetAddress adresse) {
		this.adresse = adresse;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
