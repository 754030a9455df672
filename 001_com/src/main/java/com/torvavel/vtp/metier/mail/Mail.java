package com.torvavel.vtp.metier.mail;

import com.torvavel.vtp.metier.Paremail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Envoi de courriels par le serveur SMTP des paramètres de messagerie.
 * Sécurité : 0 aucune, 1 STARTTLS, 2 SSL/TLS.
 */
public class Mail {

	private Paremail parametres;
	private Session session;

	/**
	 * @param parametres paramètres de messagerie (serveur, port, compte, expéditeur, administrateurs)
	 * @throws MessagingException paramètres incomplets (serveur ou expéditeur absent)
	 */
	public Mail(Paremail parametres) throws MessagingException {
		if (parametres.getAdressesmtp() == null || parametres.getAdressesmtp().trim().isEmpty()) {
			throw new MessagingException("Serveur SMTP absent");
		}
		if (parametres.getExpediteur() == null || parametres.getExpediteur().trim().isEmpty()) {
			throw new MessagingException("Expediteur absent");
		}
		this.parametres = parametres;

		Properties props = new Properties();
		props.put("mail.smtp.host", parametres.getAdressesmtp().trim());
		String port = parametres.getPort() == null ? null : String.valueOf(parametres.getPort());
		int securite = parametres.getSecurite() == null ? 0 : parametres.getSecurite().intValue();
		if (port == null || port.trim().isEmpty()) {
			port = (securite == 2) ? "465" : "25";
		}
		props.put("mail.smtp.port", port.trim());
		props.put("mail.smtp.connectiontimeout", "10000");
		props.put("mail.smtp.timeout", "30000");
		if (securite == 1) {
			props.put("mail.smtp.starttls.enable", "true");
			props.put("mail.smtp.starttls.required", "true");
		} else if (securite == 2) {
			props.put("mail.smtp.ssl.enable", "true");
		}
		final String login = parametres.getLogin1();
		final String motDePasse = parametres.getPassword1();
		if (login != null && !login.trim().isEmpty()) {
			props.put("mail.smtp.auth", "true");
			session = Session.getInstance(props, new javax.mail.Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(login.trim(), motDePasse == null ? "" : motDePasse);
				}
			});
		} else {
			session = Session.getInstance(props);
		}
	}

	/**
	 * Envoie un message HTML de test aux administrateurs des paramètres de messagerie.
	 * @param sujet sujet du message
	 * @param texteHtml corps HTML
	 * @throws MessagingException échec de l'envoi (SendFailedException pour des adresses invalides)
	 */
	public void envoyerTestMail(String sujet, String texteHtml) throws MessagingException {
		List<Address> destinataires = new ArrayList<Address>();
		ajouterDestinataire(destinataires, parametres.getAdministrateur1());
		ajouterDestinataire(destinataires, parametres.getAdministrateur2());
		ajouterDestinataire(destinataires, parametres.getAdministrateur3());
		if (destinataires.isEmpty()) {
			throw new MessagingException("Aucun destinataire");
		}
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(parametres.getExpediteur().trim()));
		message.setRecipients(Message.RecipientType.TO, destinataires.toArray(new Address[destinataires.size()]));
		message.setSubject(sujet, "UTF-8");
		message.setContent(texteHtml, "text/html; charset=UTF-8");
		message.setSentDate(new java.util.Date());
		Transport.send(message);
	}

	/**
	 * Envoie un message HTML, avec un fichier joint s'il est donné, aux adresses données.
	 * @param adresses destinataires (les adresses vides sont ignorées)
	 * @param sujet sujet du message
	 * @param texteHtml corps HTML
	 * @param pieceJointe fichier joint, sous son nom (null : aucun)
	 * @throws MessagingException échec de l'envoi, ou aucun destinataire
	 */
	public void envoyer(List<String> adresses, String sujet, String texteHtml, File pieceJointe) throws MessagingException {
		List<Address> destinataires = new ArrayList<Address>();
		for (String adresse : adresses) {
			ajouterDestinataire(destinataires, adresse);
		}
		if (destinataires.isEmpty()) {
			throw new MessagingException("Aucun destinataire");
		}
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(parametres.getExpediteur().trim()));
		message.setRecipients(Message.RecipientType.TO, destinataires.toArray(new Address[destinataires.size()]));
		message.setSubject(sujet, "UTF-8");
		MimeBodyPart texte = new MimeBodyPart();
		texte.setContent(texteHtml, "text/html; charset=UTF-8");
		MimeMultipart contenu = new MimeMultipart();
		contenu.addBodyPart(texte);
		if (pieceJointe != null) {
			MimeBodyPart fichier = new MimeBodyPart();
			fichier.setDataHandler(new DataHandler(new FileDataSource(pieceJointe)));
			fichier.setFileName(pieceJointe.getName());
			contenu.addBodyPart(fichier);
		}
		message.setContent(contenu);
		message.setSentDate(new java.util.Date());
		Transport.send(message);
	}

	private static void ajouterDestinataire(List<Address> destinataires, String adresse) throws MessagingException {
		if (adresse != null && !adresse.trim().isEmpty()) {
			destinataires.add(new InternetAddress(adresse.trim()));
		}
	}
}
