/*
 * Stand-in for the LDAP server of the directory import and the LDAP screens: a real LDAP server
 * (UnboundID's in-memory directory server) on localhost, on the port of the setting port.ldap of
 * <application folder>/conf/conf.properties (10389 without it), holding the entries of annuaire.ldif
 * shipped beside this class (base dc=DOMAIN,dc=com, people under ou=local,o=EXAMPLEORG,dc=DOMAIN,dc=com).
 * It takes anonymous binds and the bind DN cn=Manager,dc=DOMAIN,dc=com with the password "secret".
 * Usage: java com.torvavel.vtp.processus.ServeurLdap <application folder>
 */
package com.torvavel.vtp.processus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

public class ServeurLdap {

	public static final String BASE = "dc=DOMAIN,dc=com";
	public static final String LOGIN = "cn=Manager,dc=DOMAIN,dc=com";
	public static final String MOT_DE_PASSE = "secret";

	public static void main(String[] args) throws Exception {
		Properties conf = new Properties();
		File fichier = new File(new File(args[0], "conf"), "conf.properties");
		if (fichier.isFile()) {
			try (InputStream is = new FileInputStream(fichier)) {
				conf.load(is);
			}
		}
		InMemoryDirectoryServer serveur = demarrer(Integer.parseInt(conf.getProperty("port.ldap", "10389").trim()));
		System.out.println("Serveur LDAP à l'écoute : localhost:" + serveur.getListenPort() + ", base " + BASE + ", "
				+ serveur.countEntries() + " entrées");
	}

	/**
	 * Démarre le serveur sur ce port de localhost (0 : un port libre) avec les entrées de annuaire.ldif.
	 */
	public static InMemoryDirectoryServer demarrer(int port) throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
		config.addAdditionalBindCredentials(LOGIN, MOT_DE_PASSE);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("LDAP", InetAddress.getLoopbackAddress(), port, null));
		InMemoryDirectoryServer serveur = new InMemoryDirectoryServer(config);
		try (LDIFReader ldif = new LDIFReader(ServeurLdap.class.getResourceAsStream("annuaire.ldif"))) {
			serveur.importFromLDIF(true, ldif);
		}
		serveur.startListening();
		return serveur;
	}
}
