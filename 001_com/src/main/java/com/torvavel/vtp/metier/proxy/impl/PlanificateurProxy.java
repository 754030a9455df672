package com.torvavel.vtp.metier.proxy.impl;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.proxy.ProcessusProxy;
import com.torvavel.vtp.metier.stats.Ateliertb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;

/**
 * Proxy permettant de communiquer avec le planificateur.
 * Traduction des requêtes métiers en requêtes réseaux.
 */
public class PlanificateurProxy extends ProcessusProxy {
	
	/** Code du planificateur pour le manager */
	static final String CODE = "PLANIFICATEUR";

	/** Délai (secondes) laissé au planificateur pour s'arrêter */
	private static final int DELAIS_KILL = 30;

	/**
	 * Constructeur PlanificateurProxy.
	 * L'adresse peut être remplacée par la propriété <code>ip.processus</code> de la configuration.
	 * @param adr : adresse ip du planificateur
	 * @param port : port de communication du planificateur
	 */
	public PlanificateurProxy(InetAddress adr, int port) {
		super(CODE, "ID_LAB_SUPERVISEUR", adr, port, DELAIS_KILL);
	}

    /**
     * Demande au planificateur le statut d'un job.
     * @param jobId id du job recherché.
     * @return réponse du planificateur ou <code>KO</code>
     */
    public String getStatus(String jobId) {
        // Each request opens a new connection and writes one command ending in a carriage return
        // with no line feed. It returns the first reply line, which is null if the peer closes
        // before sending one. Any I/O failure gives "KO".
        String reponse = "KO";
        try (Socket s = connecter()) {
            PrintWriter p = new PrintWriter(s.getOutputStream());
            p.write("JOB_STATUS:" + jobId + '\r');
            p.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream()));
            reponse = reader.readLine();
            s.close();
        } catch (IOException e) {
            return "KO";
        }
        return reponse;
    }

		/**
		 * Envoi un évènement de type <code>JOB_START</code> au Planificateur.
		 * @param jobId id du job demarré.
		 * @param heure heure de lancement.
		 * @param idFrequence fréquence d'utilisation.
		 * @param param parametres utilisé pour le démarrage
		 * @return message de confirmation ou <code>KO</code>
		 */
	public String sendStart(String jobId, String heure, String idFrequence, String param) {
			String reponse = "KO";
			try (Socket s = connecter()) {
				PrintWriter p = new PrintWriter(s.getOutputStream());
				if (param != null) {
						// Colons in the time become spaces because the colon separates the
						// command's fields, so "14:30" is sent as "14 30". The parameter field is
						// added only when param is non-null. heure must not be null.
						p.write("JOB_START:" + jobId + ":" + idFrequence + ":" + heure.replaceAll(":", " ") + ":" + param + '\r');
				} else {
						p.write("JOB_START:" + jobId + ":" + idFrequence + ":" + heure.replaceAll(":", " ") + '\r');
				}
				p.flush();
				BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream()));
				reponse = reader.readLine();
				s.close();
			} catch (IOException e) {
				return "KO";
			}
			return reponse;
	}
	    
    /**
     * Asks the scheduler to start dashboard jobId at frequency idFrequence. It uses the same
     * single-line exchange as getStatus, with "KO" on I/O failure.
     */
    public String sendStartTableauDeBord(String jobId, String idFrequence) {
    	String reponse = "KO";
    	try (Socket s = connecter()) {
    		PrintWriter p = new PrintWriter(s.getOutputStream());
    		p.write("TB_START:" + jobId + ":" + idFrequence + '\r');
    		p.flush();
    		BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream()));
    		reponse = reader.readLine();
    		s.close();
    	} catch (IOException e) {
    		return "KO";
    	}
    	return reponse;
    }
    
    /**
     * Asks the scheduler to remove dashboard jobId. It uses the same exchange and "KO" convention
     * as getStatus.
     */
    public String sendDeleteTableauDeBord(String jobId) {
    	String reponse = "KO";
    	try (Socket s = connecter()) {
    		PrintWriter p = new PrintWriter(s.getOutputStream());
    		p.write("TB_REMOVE:" + jobId + '\r');
    		p.flush();
    		BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream()));
    		reponse = reader.readLine();
    		s.close();
    	} catch (IOException e) {
    		return "KO";
    	}
    	return reponse;
    }


    /**
     * Envoi un évènement de type <code>JOB_STOP</code> au planificateur.
     * @param jobId id du traitement à arrêter.
     * @return message de confirmation ou <code>KO</code>
     * 
     */
    public String sendStop(String jobId) {
        String reponse = "KO";
        try (Socket s = connecter()) {
            PrintWriter p = new PrintWriter(s.getOutputStream());
            p.write("JOB_STOP:" + jobId + '\r');
            p.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream()));
            reponse = reader.readLine();
            s.close();
        } catch (IOException e) {
            return "KO";
        }
        return reponse;
    }
    
    /**
     * Resets the scheduler's dashboards, then starts each eligible dashboard again. Any reset
     * reply other than "OK" throws before any start is sent. Each start uses its own connection
     * through sendStartTableauDeBord, and its reply, even "KO", is ignored.
     */
    public void synchronizer(List<Ateliertb> tbs) throws TorvavelException {
    	try (Socket s = connecter()) {
    		PrintWriter p = new PrintWriter(s.getOutputStream());
    		// The reset command has no argument: the text sent is "TB_RESETTB:" followed by the
    		// carriage return.
    		p.write("TB_RESETTB:" + '\r');
    		p.flush();
    		BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream()));
    		
    		String reponse = reader.readLine();
    		if (!"OK".equals(reponse)) {
    			throw new TorvavelException("ERREUR_COMM_PLANFICATEUR");
    		}
    		Iterator<Ateliertb> iterator = tbs.iterator();
    		while (iterator.hasNext()) {
    			Ateliertb ateliertb = iterator.next();
				// Entries with no tableau or with frequency -1 are skipped. getFrequence must not
				// be null when a tableau is present.
				if (ateliertb.getTableau() != null && ateliertb.getFrequence().intValue() != -1) {
					 sendStartTableauDeBord(ateliertb.getTableau().toString(), ateliertb.getFrequence().toString()); 
				}
			}
    		s.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    		throw new TorvavelException("ERREUR_COMM_PLANFICATEUR");
    	}
    	
    }

}
