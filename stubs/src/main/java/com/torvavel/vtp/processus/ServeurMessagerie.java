/*
 * Stand-in for the mail server that the mail settings (General/Messagerie.jsp) name: a real SMTP
 * server (GreenMail) on localhost, on the port of the setting port.smtp of
 * <application folder>/conf/conf.properties (2525 without it). Each message it receives is written
 * to <application folder>/mails/<number>.eml and announced on the standard output (recipients,
 * subject).
 * Usage: java com.torvavel.vtp.processus.ServeurMessagerie <application folder>
 */
package com.torvavel.vtp.processus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class ServeurMessagerie {

	public static void main(String[] args) throws Exception {
		Properties conf = new Properties();
		File fichier = new File(new File(args[0], "conf"), "conf.properties");
		if (fichier.isFile()) {
			try (InputStream is = new FileInputStream(fichier)) {
				conf.load(is);
			}
		}
		int port = Integer.parseInt(conf.getProperty("port.smtp", "2525").trim());
		File boite = new File(args[0], "mails");
		boite.mkdirs();
		GreenMail serveur = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		serveur.start();
		System.out.println("Serveur SMTP à l'écoute : localhost:" + port + ", messages reçus dans " + boite);
		// GreenMail rend les messages boîte par boîte, une copie par destinataire : un message déjà
		// écrit (même Message-ID, ou même copie) ne l'est pas deux fois
		Set<Object> enregistres = new HashSet<Object>();
		int recus = 0;
		while (true) {
			serveur.waitForIncomingEmail(Long.MAX_VALUE, recus + 1);
			MimeMessage[] messages = serveur.getReceivedMessages();
			recus = messages.length;
			for (MimeMessage message : messages) {
				if (enregistres.add(message.getMessageID() != null ? message.getMessageID() : message)) {
					enregistrer(message, new File(boite, enregistres.size() + ".eml"));
				}
			}
		}
	}

	private static void enregistrer(MimeMessage message, File fichier) throws Exception {
		try (OutputStream os = new FileOutputStream(fichier)) {
			message.writeTo(os);
		} catch (IOException e) {
			System.err.println("Message non enregistré : " + e);
		}
		System.out.println("Message reçu pour " + Arrays.toString(message.getAllRecipients()) + " : " + message.getSubject());
	}
}
