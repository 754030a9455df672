package com.torvavel.vtp.metier.connexion.protocole.impl;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * Connexion à un annuaire LDAP (JNDI).
 */
public class LdapConnexion {

	/**
	 * Ouvre une connexion à l'annuaire et vérifie que la base DN existe.
	 * Sans identifiant, la connexion est anonyme.
	 * @param adresse adresse du serveur
	 * @param port port du serveur (389)
	 * @param login DN de connexion
	 * @param motDePasse mot de passe
	 * @param baseDn base DN de l'annuaire
	 * @return le contexte de l'annuaire, null si la connexion échoue
	 */
	public DirContext connexion(String adresse, int port, String login, String motDePasse, String baseDn) {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, "ldap://" + adresse + ":" + port);
		env.put("com.sun.jndi.ldap.connect.timeout", "5000");
		if (login != null && !login.trim().isEmpty()) {
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, login);
			env.put(Context.SECURITY_CREDENTIALS, motDePasse == null ? "" : motDePasse);
		} else {
			env.put(Context.SECURITY_AUTHENTICATION, "none");
		}
		DirContext ctx = null;
		try {
			ctx = new InitialDirContext(env);
			if (baseDn != null && !baseDn.trim().isEmpty()) {
				ctx.getAttributes(baseDn);
			}
			return ctx;
		} catch (NamingException e) {
			e.printStackTrace();
			if (ctx != null) {
				try {
					ctx.close();
				} catch (NamingException ne) {
					// rien à faire
				}
			}
			return null;
		}
	}
}
