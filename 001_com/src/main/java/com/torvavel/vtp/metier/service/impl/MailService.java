package com.torvavel.vtp.metier.service.impl;

import java.io.File;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.mail.MessagingException;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.HTMLEncoder;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Journal;
import com.torvavel.vtp.metier.Paremail;
import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.mail.Mail;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMailService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.Emailprofil;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.util.DateFormater;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;

/**
 * Messagerie : paramètres du serveur SMTP (vtp_config.paremail, une seule ligne),
 * controle des adresses e-mail saisies, envois des tableaux de bord et des journaux.
 */
@Service("mailService")
@Transactional
public class MailService implements IMailService {

	/**
	 * Partie locale (atomes separes par des points), un @, puis un domaine d'au moins deux
	 * labels dont le dernier est alphabetique (2 caracteres au moins).
	 */
	private static final Pattern MOTIF_EMAIL = Pattern.compile(
			"[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
			+ "@([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}");

	/**
	 * Longueur maximale d'une adresse (RFC 5321).
	 */
	private static final int LONGUEUR_MAX = 254;

	/**
	 * Indique si la chaine est une adresse e-mail correcte (les blancs autour sont ignores).
	 * Une chaine nulle ou vide n'est pas une adresse.
	 */
	public static boolean estEmailAdresse(String adresse) {
		if (adresse == null) {
			return false;
		}
		String s = adresse.trim();
		if (s.length() == 0 || s.length() > LONGUEUR_MAX) {
			return false;
		}
		// la partie locale ne depasse pas 64 caracteres
		int arobase = s.lastIndexOf('@');
		if (arobase > 64) {
			return false;
		}
		return MOTIF_EMAIL.matcher(s).matches();
	}

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private IJournalService journalService;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Envoie l'édition d'un tableau de bord en pièce jointe aux adresses du profil e-mail, par le
	 * serveur des paramètres de messagerie. Sujet : celui de l'édition quand il est donné, sinon le
	 * libellé du tableau, précédé du nom de produit des e-mails quand il est défini. Corps : le texte des
	 * e-mails de tableau de bord des paramètres généraux, puis l'avertissement d'envoi automatique.
	 * Le fichier est dans le répertoire des éditions du générateur :
	 * [cheminapplication]/tb/[idmotpasse]/auto ou manuel.
	 * @throws TorvavelException ERREUR_MAIL_PARAMETRE : paramètres de messagerie absents ou envoi impossible
	 */
	public void envoyerTableauDeBord(Emailprofil emailprofil, Editiontb edition, General general, Ateliertb tb, PargenComplet pargen) throws TorvavelException {
		Paremail parametres = getParemail();
		if (parametres == null) {
			throw new TorvavelException("ERREUR_MAIL_PARAMETRE");
		}
		File fichier = new File(new StringBuilder(String.valueOf(general.getCheminapplication())).append("/tb/")
				.append(edition.getIdmotpasse()).append(edition.isAuto() ? "/auto/" : "/manuel/").append(edition.getFichier()).toString());
		String sujet = edition.getSubjectMail() != null ? edition.getSubjectMail() : tb.getLibelle();
		if (pargen != null && pargen.hasEmailProductName()) {
			sujet = pargen.getEmailproductname().trim() + " - " + sujet;
		}
		StringBuilder corps = new StringBuilder();
		if (pargen != null && pargen.getTbemailbody() != null) {
			corps.append(pargen.getTbemailbody());
		}
		corps.append(ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel")
				.getString("EMAIL_MSG_AVERTISSEMENT"));
		try {
			new Mail(parametres).envoyer(Arrays.asList(emailprofil.getAdresse1(), emailprofil.getAdresse2(), emailprofil.getAdresse3(),
					emailprofil.getAdresse4(), emailprofil.getAdresse5(), emailprofil.getAdresse6(), emailprofil.getAdresse7(),
					emailprofil.getAdresse8(), emailprofil.getAdresse9(), emailprofil.getAdresse10()), sujet, corps.toString(), fichier);
		} catch (MessagingException e) {
			throw new TorvavelException("ERREUR_MAIL_PARAMETRE");
		}
	}

	/**
	 * @return les paramètres de messagerie, null s'ils n'ont jamais été enregistrés
	 */
	public Paremail getParemail() {
		return session().createQuery("from Paremail p order by p.compteur", Paremail.class).setMaxResults(1).uniqueResult();
	}

	/**
	 * Envoie aux administrateurs des paramètres de messagerie les évènements du journal de la période, de
	 * toutes les applications, en tableau HTML : date, application, type, message et information, traduits
	 * par les messages de l'écran des journaux. Sans paramètres de messagerie, rien n'est envoyé ; un échec
	 * de l'envoi est écrit au journal (ERREUR_MAIL_PARAMETRE).
	 * @param type type d'évènement (0 : tous)
	 */
	public void setJournauxParEmail(Date debut, Date fin, int type) {
		Paremail parametres = getParemail();
		if (parametres == null) {
			return;
		}
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.web.resources.Messages");
		DateFormat format = DateFormater.getSimpleDateTimeFormatShortYYYY(Locale.getDefault());
		StringBuilder corps = new StringBuilder("<table border=\"1\">");
		for (Journal j : journalService.getJournalParApplicationEtRecherche(null, Integer.valueOf(type), debut, fin, null)) {
			corps.append("<tr><td>").append(format.format(j.getDateheure())).append("</td><td>").append(HTMLEncoder.encode(j.getApplication()))
					.append("</td><td>").append(traduire(msg, "TYPE_ERR_" + j.getErrtype())).append("</td><td>")
					.append(traduire(msg, j.getMessageid())).append("</td><td>").append(traduire(msg, j.getInformation())).append("</td></tr>");
		}
		corps.append("</table>").append(ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel")
				.getString("EMAIL_MSG_AVERTISSEMENT"));
		try {
			new Mail(parametres).envoyer(Arrays.asList(parametres.getAdministrateur1(), parametres.getAdministrateur2(),
					parametres.getAdministrateur3()), msg.getString("MESSAGERIE_JOURNAUX_PAR_EMAIL"), corps.toString(), null);
		} catch (MessagingException e) {
			journalService.creerJournal(e.getMessage(), "ERREUR_MAIL_PARAMETRE", "4", Integer.valueOf(2), e);
		}
	}

	/**
	 * Texte d'un libellé du journal (clef##param1@@param2, voir JournalUtil) comme à l'écran des journaux :
	 * la clef traduite et complétée de ses paramètres, sinon le libellé tel quel ; échappé pour le HTML.
	 */
	private static String traduire(ResourceBundle msg, String info) {
		String[] idParams = info == null ? new String[] { "" } : info.split("##");
		if (msg.containsKey(idParams[0])) {
			info = MessageFormatTorvavel.format(msg.getString(idParams[0]), idParams.length > 1 ? idParams[1].split("@@") : null);
		}
		return HTMLEncoder.encode(info);
	}

	/**
	 * Enregistre les paramètres de messagerie : la ligne existante est mise à jour, la première est créée.
	 */
	public void setParemail(Paremail paremail) {
		if (paremail.getCompteur() == null) {
			Paremail existant = getParemail();
			if (existant != null) {
				paremail.setCompteur(existant.getCompteur());
			}
		}
		if (paremail.getCompteur() == null) {
			session().save(paremail);
		} else {
			session().merge(paremail);
		}
	}
}
