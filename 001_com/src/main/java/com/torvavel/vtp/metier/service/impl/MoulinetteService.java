package com.torvavel.vtp.metier.service.impl;

import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.Ldapannuaire;
import com.torvavel.vtp.metier.Ldapattribut;
import com.torvavel.vtp.metier.Ldapobjectclass;
import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.MoulinetteInfo;
import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.Parscript;
import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.Profil;
import com.torvavel.vtp.metier.Protocole;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.room.GeneralRoom;
import com.torvavel.vtp.metier.service.IFormatsService;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMoulinetteService;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.GlobalticAbonnes;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.Niveau2;
import com.torvavel.vtp.metier.stats.TicketAbonne;
import com.torvavel.vtp.metier.stats.TicketExabonnes;

/**
 * Mise à jour des bases (moulinette). Le schéma est créé et mis à jour par Hibernate au
 * démarrage ; la moulinette tient les versions des trois bases (General.version1 pour vtp_stats,
 * Pargen.version1 pour vtp_config, GeneralRoom.version1 pour vtp_room) et crée au premier
 * démarrage ce qu'il faut au programme pour fonctionner.
 */
@Service("moulinetteService")
@Transactional
public class MoulinetteService implements IMoulinetteService {

	/** Version de l'application, celle que doivent porter les trois bases */
	public static final String VERSION = "4.80E";

	/** Application du journal où la moulinette écrit ses erreurs (purgées avant une mise à jour) */
	private static final String APPLICATION = "10";
	private static final int TYPE_ERREUR = 2;

	/** Premier utilisateur créé avec le profil installateur */
	private static final String PREMIER_LOGIN = "admin";
	private static final String PREMIER_MOT_DE_PASSE = "admin";
	private static final String LIBELLE_INSTALLATEUR = "Installateur";
	/** Domaine de la hiérarchie de l'annuaire créé au premier démarrage, que l'écran de l'organisation renomme */
	private static final String LIBELLE_DOMAINE = "Domaine";
	/** Toutes les fonctions du profil : tous les bits (hors signe) levés */
	private static final long TOUTES_FONCTIONS = Long.MAX_VALUE;
	/** Source principale de l'installation (source 0) et son site par défaut (site "0") */
	private static final int SOURCE_PRINCIPALE = 0;
	private static final String LIBELLE_SOURCE_PRINCIPALE = "Source 0";
	private static final String LIBELLE_SITE_PRINCIPAL = "Site principal";
	/** Niveaux 1 "001" et 2 "001001" des abonnés non classés */
	private static final String ID_NIV1_XXX = "001";
	private static final String ID_NIV2_XXX = "001001";
	private static final String LIBELLE_NIV_XXX = "--- xxx ---";
	/** Définitions de script de l'écran des scripts (libellés ID_DEF_SCRIPT_1 et ID_DEF_SCRIPT_2 du bundle) */
	private static final String[] SCRIPTS = { "Ticket sortant", "Ticket entrant" };

	/** Serveur et annuaire LDAP par défaut (compteur 1), dont les écrans LDAP copient les classes et les attributs */
	private static final int LDAP_DEFAUT = 1;
	private static final String LIBELLE_LDAP_SERVEUR = "Serveur LDAP par défaut";
	private static final String LIBELLE_LDAP_ANNUAIRE = "Annuaire LDAP par défaut";
	/** Classe d'objets LDAP de chaque modèle d'annuaire (0 interne, 1 externe) */
	private static final String[] LDAP_CLASSES = { "inetOrgPerson", null };
	/** Attributs de chaque modèle d'annuaire : champ de la fiche, attribut LDAP */
	private static final String[][][] LDAP_ATTRIBUTS = {
			{ { "poste", "telephoneNumber" }, { "nom", "sn" }, { "prenom", "givenName" }, { "email", "mail" },
					{ "bureau", "roomNumber" }, { "idfonction", "title" }, { "idniv1", "o" }, { "idniv2", "ou" },
					{ "filtre-abonne", null } },
			{ { "numcomp", null }, { "nom", null }, { "prenom", null }, { "idniv1", null } } };

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private IJournalService journalService;

	@Autowired
	private IFormatsService formatsService;

	/** Répertoire de l'application (General.cheminapplication au premier démarrage) */
	@Value("${application.repertoire}")
	private String repertoireApplication;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	private General getGeneral() {
		return session().createQuery("from General g order by g.compteur", General.class)
				.setMaxResults(1).uniqueResult();
	}

	private Pargen getPargen() {
		return session().createQuery("from Pargen p order by p.compteur", Pargen.class)
				.setMaxResults(1).uniqueResult();
	}

	private GeneralRoom getGeneralRoom() {
		return session().createQuery("from GeneralRoom g order by g.compteur", GeneralRoom.class)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public boolean isVtpConfigAJour() {
		Pargen p = getPargen();
		return p != null && VERSION.equals(p.getVersion1());
	}

	@Override
	public boolean isVtpRoomAJour() {
		GeneralRoom g = getGeneralRoom();
		return g != null && VERSION.equals(g.getVersion1());
	}

	@Override
	public boolean isVtpStatsAJour() {
		General g = getGeneral();
		return g != null && VERSION.equals(g.getVersion1());
	}

	/**
	 * Premier démarrage : crée ce qui manque parmi la ligne General, la ligne GeneralRoom, la
	 * ligne Pargen, le profil installateur, les formats de base de l'analyseur, sans aucun utilisateur le
	 * premier utilisateur, la source principale 0, sans aucun domaine le domaine où se construit la
	 * hiérarchie de l'annuaire, les niveaux des abonnés non classés, le serveur LDAP par défaut et,
	 * sans aucune, les définitions de script.
	 * Une base qui les a n'est pas modifiée.
	 */
	@Override
	public void moulinetteAuDemarrage() {
		if (getGeneral() == null) {
			General g = new General();
			g.setCheminapplication(repertoireApplication);
			g.setVersion1(VERSION);
			// aucune option (10 caractères, comme l'écran de licence les écrit), aucun poste ni justificatif,
			// un opérateur et une source (comptés à partir de 0)
			g.setOptions("0000000000");
			g.setOperateur(0);
			g.setSourceacq(0);
			g.setJustifs(0);
			g.setLimiteposte(0);
			session().save(g);
		}
		if (getGeneralRoom() == null) {
			GeneralRoom g = new GeneralRoom();
			g.setVersion1(VERSION);
			session().save(g);
		}
		if (getPargen() == null) {
			creerPargen();
		}
		Profil installateur = session().get(Profil.class, Integer.valueOf(Profil.PROFIL_INSTALLATEUR));
		if (installateur == null) {
			installateur = creerProfilInstallateur();
		}
		if (session().get(Formattype.class, Integer.valueOf(0)) == null) {
			creerFormatsDeBase();
		}
		Long nbUtilisateurs = session().createQuery("select count(*) from Motpasse m", Long.class).uniqueResult();
		if (nbUtilisateurs.longValue() == 0) {
			Motpasse m = new Motpasse();
			m.setNom(PREMIER_LOGIN);
			m.setUserpasse(PREMIER_MOT_DE_PASSE);
			m.setDomaine(0);
			m.setIdniv1("*");
			m.setIdnivx("*");
			m.setSecurise(0);
			m.setProfil(installateur);
			session().save(m);
		}
		if (session().get(Sourceacq.class, Integer.valueOf(SOURCE_PRINCIPALE)) == null) {
			creerSourcePrincipale();
		}
		Long nbDomaines = session().createQuery("select count(*) from Domaine d", Long.class).uniqueResult();
		if (nbDomaines.longValue() == 0) {
			Domaine d = new Domaine();
			d.setLibelle(LIBELLE_DOMAINE);
			session().save(d);
		}
		if (session().get(Niveau1.class, ID_NIV1_XXX) == null) {
			creerNiveauxXXX();
		}
		if (session().get(Ldapserveur.class, Integer.valueOf(LDAP_DEFAUT)) == null) {
			creerLdapParDefaut();
		}
		Long nbScripts = session().createQuery("select count(*) from Parscript p", Long.class).uniqueResult();
		if (nbScripts.longValue() == 0) {
			for (int i = 0; i < SCRIPTS.length; i++) {
				Parscript p = new Parscript();
				p.setDefinition(Integer.valueOf(i + 1));
				p.setLibelle(SCRIPTS[i]);
				session().save(p);
			}
		}
	}

	/**
	 * Le serveur LDAP 1 (délai 60 s, version 3, UTF-8) et son annuaire 1, insérés avec ce compteur
	 * (les séquences sont placées après), avec la classe d'objets et les attributs de chaque
	 * modèle d'annuaire.
	 */
	private void creerLdapParDefaut() {
		session().createNativeQuery("insert into vtp_config.ldapserveur (compteur, libelle, timeout, version, utf8, majniveaux)"
				+ " values (:compteur, :libelle, 60, 3, 1, 0)")
				.setParameter("compteur", Integer.valueOf(LDAP_DEFAUT))
				.setParameter("libelle", LIBELLE_LDAP_SERVEUR)
				.executeUpdate();
		session().createNativeQuery("insert into vtp_config.ldapannuaire (compteur, libelle, ldapserveur)"
				+ " values (:compteur, :libelle, :compteur)")
				.setParameter("compteur", Integer.valueOf(LDAP_DEFAUT))
				.setParameter("libelle", LIBELLE_LDAP_ANNUAIRE)
				.executeUpdate();
		placerSequence("vtp_config.ldapserveur", "compteur");
		placerSequence("vtp_config.ldapannuaire", "compteur");
		Ldapannuaire annuaire = session().get(Ldapannuaire.class, Integer.valueOf(LDAP_DEFAUT));
		for (int modele = 0; modele < LDAP_CLASSES.length; modele++) {
			Ldapobjectclass classe = new Ldapobjectclass();
			classe.setModele(String.valueOf(modele));
			classe.setLibelle(LDAP_CLASSES[modele]);
			classe.setLdapAnnuaire(annuaire);
			session().save(classe);
			for (String[] champ : LDAP_ATTRIBUTS[modele]) {
				Ldapattribut attribut = new Ldapattribut();
				attribut.setModele(Integer.valueOf(modele));
				attribut.setChampvtp(champ[0]);
				attribut.setChampldap(champ[1]);
				attribut.setLdapAnnuaire(annuaire);
				session().save(attribut);
			}
		}
	}

	/**
	 * La source 0, que le code prend pour la source principale, collectée par fichier sur le
	 * réseau local (chemin à régler), au format par défaut (un format nouveau s'il n'y en a aucun),
	 * avec son site "0" ; elle est insérée avec ce numéro, la séquence de la colonne reste sur les
	 * sources suivantes.
	 */
	private void creerSourcePrincipale() {
		Formats format = formatsService.getFormatsDefaut();
		if (format == null) {
			format = formatsService.saveNouveauFormats(new Formats());
		}
		Protocole protocole = new Protocole();
		protocole.setProtocole(Protocole.PROTOCOLE_LAN_FICHIER);
		protocole.setEssai(2);
		protocole.setEssaiencours(0);
		session().save(protocole);
		session().createNativeQuery("insert into vtp_config.sourceacq (sourceacq, libelle, formatticket, protocolecom, codeaffaire,"
				+ " coefprive, prefixepabx, semaine) values (:sourceacq, :libelle, :formatticket, :protocolecom, :codeaffaire, :coefprive,"
				+ " :prefixepabx, :semaine)")
				.setParameter("sourceacq", Integer.valueOf(SOURCE_PRINCIPALE))
				.setParameter("formatticket", format.getCompteur())
				.setParameter("protocolecom", protocole.getCompteur())
				.setParameter("libelle", LIBELLE_SOURCE_PRINCIPALE)
				.setParameter("codeaffaire", Integer.valueOf(0))
				.setParameter("coefprive", Double.valueOf(1))
				.setParameter("prefixepabx", Integer.valueOf(1))
				.setParameter("semaine", Integer.valueOf(127))
				.executeUpdate();
		Parsite site = new Parsite();
		site.setLibelle(LIBELLE_SITE_PRINCIPAL);
		site.setNumsite("0");
		site.setSourceacq(session().get(Sourceacq.class, Integer.valueOf(SOURCE_PRINCIPALE)));
		session().save(site);
	}

	/**
	 * Le niveau 1 "001" et son niveau 2 terminal "001001", de la source principale et du premier
	 * domaine, où sont rangés les abonnés non classés.
	 */
	private void creerNiveauxXXX() {
		Niveau1 n1 = new Niveau1();
		n1.setIdniv1(ID_NIV1_XXX);
		n1.setLibelle(LIBELLE_NIV_XXX);
		n1.setDomaine(session().createQuery("select min(d.domaine) from Domaine d", Integer.class).uniqueResult());
		n1.setNbniv(2);
		n1.setSourceacq(SOURCE_PRINCIPALE);
		n1.setApurger(0);
		n1.setTerminal(0);
		session().save(n1);
		Niveau2 n2 = new Niveau2();
		n2.setIdniv2(ID_NIV2_XXX);
		n2.setNiv1(n1);
		n2.setLibelle(LIBELLE_NIV_XXX);
		n2.setSourceacq(SOURCE_PRINCIPALE);
		n2.setApurger(0);
		n2.setTerminal(1);
		session().save(n2);
	}

	/**
	 * La ligne des paramètres généraux, à la version de l'application, options à 0.
	 */
	private void creerPargen() {
		Pargen p = new Pargen();
		p.setVersion1(VERSION);
		session().save(p);
		session().flush();
		PargenComplet pc = session().get(PargenComplet.class, session().getIdentifier(p));
		pc.setActivepasse(0);
		pc.setCouttaxe(0.0);
		pc.setDurzero(0);
		pc.setModetaxe(0);
		pc.setTaxezero(0);
		pc.setTva(0.0);
		pc.setCtrlintegriteauto(0);
		pc.setPhreaking(0);
		pc.setTransparencepbx(0);
	}

	/**
	 * Formats de base des grilles de l'analyseur, par identifiant : 0 à 2 les sortants, entrants et
	 * internes de l'annuaire interne, 3 les entrants de l'annuaire externe, 4 à 6 ceux de la base
	 * cumulée (les grilles les lisent par ces identifiants). Chacun avec ses champs, dans l'ordre.
	 */
	private static final Object[][] FORMATS_DE_BASE = {
			{ "Sortants", TicketAbonne.class, 0, 0, "postetic;abonnes.nom;abonnes.prenom;date1;ncomp;conversationFormate;coutFormate" },
			{ "Entrants", TicketAbonne.class, 1, 0, "postetic;abonnes.nom;abonnes.prenom;date1;ncomp;conversationFormate;sonnerieFormate" },
			{ "Internes", TicketAbonne.class, 2, 0, "postetic;abonnes.nom;abonnes.prenom;date1;pobtenu;conversationFormate;sonnerieFormate" },
			{ "Entrants", TicketExabonnes.class, 1, 1, "abonnes.numcomp;abonnes.nom;abonnes.prenom;date1;postetic;conversationFormate;sonnerieFormate" },
			{ "Sortants", GlobalticAbonnes.class, 0, 2, "postetic;abonnes.nom;abonnes.prenom;date1BcFormate;ncom;conversationFormate;coutFormate" },
			{ "Entrants", GlobalticAbonnes.class, 1, 2, "postetic;abonnes.nom;abonnes.prenom;date1BcFormate;ncom;repondus;conversationFormate" },
			{ "Internes", GlobalticAbonnes.class, 2, 2, "postetic;abonnes.nom;abonnes.prenom;date1BcFormate;ncom;repondus;conversationFormate" } };

	private void creerFormatsDeBase() {
		for (int i = 0; i < FORMATS_DE_BASE.length; i++) {
			Object[] f = FORMATS_DE_BASE[i];
			session().createNativeQuery("insert into vtp_stats.formattype (compteur, libelle, objet, typeappel, mode1, defaut, favoris)"
					+ " values (:compteur, :libelle, :objet, :type, :mode, 1, 0)")
					.setParameter("compteur", Integer.valueOf(i))
					.setParameter("libelle", f[0])
					.setParameter("objet", ((Class<?>) f[1]).getName())
					.setParameter("type", f[2])
					.setParameter("mode", f[3])
					.executeUpdate();
			String[] champs = ((String) f[4]).split(";");
			for (int j = 0; j < champs.length; j++) {
				session().createNativeQuery("insert into vtp_stats.formatselection (champ, ordre, idformat) values (:champ, :ordre, :format)")
						.setParameter("champ", champs[j])
						.setParameter("ordre", Integer.valueOf(j + 1))
						.setParameter("format", Integer.valueOf(i))
						.executeUpdate();
			}
		}
		placerSequence("vtp_stats.formattype", "compteur");
	}

	/**
	 * Le profil installateur porte l'identifiant 1 : il est inséré avec cet identifiant, puis la
	 * séquence de la colonne est placée après le plus grand identifiant.
	 */
	private Profil creerProfilInstallateur() {
		Long tous = Long.valueOf(TOUTES_FONCTIONS);
		session().createNativeQuery("insert into vtp_config.profil (profil, libelle, fonction, fntbstandard, fntbgroupement,"
				+ " fntbposte, fntbtrafic, fntbconsommation, fntbsip, fntbchambres, fntbfavoris)"
				+ " values (:profil, :libelle, :tous, :tous, :tous, :tous, :tous, :tous, :tous, :tous, :tous)")
				.setParameter("profil", Integer.valueOf(Profil.PROFIL_INSTALLATEUR))
				.setParameter("libelle", LIBELLE_INSTALLATEUR)
				.setParameter("tous", tous)
				.executeUpdate();
		placerSequence("vtp_config.profil", "profil");
		return session().get(Profil.class, Integer.valueOf(Profil.PROFIL_INSTALLATEUR));
	}

	/**
	 * Place la séquence de la colonne après le plus grand identifiant de la table, après une insertion
	 * qui a donné l'identifiant elle-même.
	 */
	private void placerSequence(String table, String colonne) {
		session().createNativeQuery("select setval(pg_get_serial_sequence(:table, :colonne),"
				+ " (select max(" + colonne + ") from " + table + "))")
				.setParameter("table", table)
				.setParameter("colonne", colonne)
				.getSingleResult();
	}

	/**
	 * Porte les trois bases à la version de l'application (la structure est déjà celle des
	 * entités), en indiquant l'avancement dans info. Une ligne absente est créée.
	 */
	@Override
	public void moulinetteBase(MoulinetteInfo info, Map<String, String> traduction) {
		info.setErreur(false);
		info.setProgressionEnPourcentage(0);
		info.setMessage(traduire(traduction, "INITIALISATION_EN_COURS"));
		try {
			// vtp_stats
			info.setMessage(messageEtape(traduction, "BASES_COMMUNICATION"));
			General g = getGeneral();
			if (g == null) {
				g = new General();
				g.setCheminapplication(repertoireApplication);
			}
			g.setVersion1(VERSION);
			session().saveOrUpdate(g);
			session().flush();
			info.setProgressionEnPourcentage(33);

			// vtp_config
			info.setMessage(messageEtape(traduction, "BASES_PARAMETRAGE"));
			Pargen p = getPargen();
			if (p == null) {
				creerPargen();
			} else {
				p.setVersion1(VERSION);
			}
			session().flush();
			info.setProgressionEnPourcentage(66);

			// vtp_room
			info.setMessage(messageEtape(traduction, "BASES_CHAMBRES"));
			GeneralRoom r = getGeneralRoom();
			if (r == null) {
				r = new GeneralRoom();
			}
			r.setVersion1(VERSION);
			session().saveOrUpdate(r);
			session().flush();
			info.setProgressionEnPourcentage(100);
		} catch (RuntimeException e) {
			e.printStackTrace();
			info.setErreur(true);
			info.setMessage(e.getMessage());
		}
	}

	private static String traduire(Map<String, String> traduction, String clef) {
		String t = traduction != null ? traduction.get(clef) : null;
		return t != null ? t : clef;
	}

	private static String messageEtape(Map<String, String> traduction, String base) {
		return traduire(traduction, base) + " : " + traduire(traduction, "MAJ_VERS_VERSION") + " " + VERSION;
	}

	/**
	 * Recherche les libellés de chambre en double dans un même niveau 1 (règle des écrans des
	 * chambres : libellé unique sans tenir compte de la casse), les écrit dans le journal en erreur
	 * et le signale dans info.
	 */
	@Override
	public void moulinetteDetectionAnomalieClefUnique(MoulinetteInfo info) {
		List<Map<String, Object>> doublons = jdbcTemplate.queryForList(
				"select idniv1, lower(trim(chambre)) as libelle, string_agg(cast(compteur as varchar), ',' order by compteur) as compteurs"
				+ " from vtp_room.chambre where chambre is not null and trim(chambre) <> ''"
				+ " group by idniv1, lower(trim(chambre)) having count(*) > 1");
		for (Map<String, Object> d : doublons) {
			journalService.creerJournal("LOG_ANOMALIE_CHAMBRE_LIBELLE##" + d.get("libelle") + "@@" + d.get("idniv1") + "@@"
					+ d.get("compteurs"), "MOULINETTE_ANOMALIE_CLEF_UNIQUE", APPLICATION, Integer.valueOf(TYPE_ERREUR));
		}
		if (!doublons.isEmpty()) {
			info.setErreur(true);
		}
	}

	/**
	 * Pour les bases antérieures à 4.50A : le poste obtenu des communications qui n'en ont pas
	 * est celui de la communication.
	 */
	@Override
	public void moulinetteMajPosteObtenu() {
		jdbcTemplate.update("update vtp_stats.ticket set pobtenu = postetic where pobtenu is null or pobtenu = ''");
	}
}
