package com.torvavel.vtp.metier.service.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Annuaireselection;
import com.torvavel.vtp.metier.Annuairetype;
import com.torvavel.vtp.metier.Ldapannuaire;
import com.torvavel.vtp.metier.Ldapattribut;
import com.torvavel.vtp.metier.Ldapobjectclass;
import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.Protocoleai;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.connexion.protocole.impl.LdapConnexion;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnnuaireService;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IParaiService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Annexe;
import com.torvavel.vtp.metier.stats.Exabonnes;
import com.torvavel.vtp.metier.stats.FicheAnnuaire;
import com.torvavel.vtp.metier.stats.Fonction;
import com.torvavel.vtp.metier.stats.Frais;
import com.torvavel.vtp.metier.stats.Genre;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Langue;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.Site;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.impl.AbonnesService;
import com.torvavel.vtp.metier.util.JournalUtil;

/**
 * Import de l'annuaire d'une source d'acquisition selon son paramétrage (Parai) : chacun de ses
 * annuaires (interne : abonnés, externe : exabonnes, centres de frais : frais) est lu par le
 * protocole du paramétrage (fichier du réseau local, URL HTTP ou FTP, export du PABX en TCP,
 * entrées du serveur LDAP selon la correspondance de ses attributs) et découpé selon son format
 * (Annuairetype) : lignes ignorées en tête
 * (exclureligne, puis la ligne des titres si premiereligne), séparateur et délimiteur des champs
 * (codes des caractères, délimiteur -1 : aucun), encodage, et la position de chaque champ.
 * <p>
 * Une fiche est reconnue dans la source par son poste (annuaire interne), son numéro (externe) ou
 * son libellé (frais) : elle est mise à jour, ou créée (purge autorisée). Les champs des annexes
 * (fonction, langue, genre, site, frais) portent des libellés, retrouvés ou créés dans la source.
 * Les champs des niveaux portent des libellés, cherchés parmi les niveaux 1 de la source (ou, sans
 * niveau 1 dans la ligne, sous le regroupement niveau 1 du paramétrage) puis de niveau en niveau :
 * un abonné est rangé au niveau terminal trouvé ; un nouvel abonné sans niveau trouvé va dans les
 * niveaux des non classés ("001", "001001"). Une ligne sans clé, ou dont la clé est déjà lue, est
 * rejetée. Avec "supprimer les abonnés non présents", les fiches de la source absentes de
 * l'annuaire lu et dont la purge est autorisée sont supprimées (apurger 1). Un seuil d'import
 * (pourcentage) refuse un annuaire qui compte moins de fiches que ce pourcentage des fiches de la
 * source. Le résultat est écrit dans le journal.
 */
@Service("annuaireService")
@Transactional
public class AnnuaireService implements IAnnuaireService {

	/** Modèle des formats de l'annuaire interne */
	private static final int MODELE_INTERNE = 0;

	/** Niveaux des abonnés non classés */
	private static final String ID_NIV1_XXX = "001";
	private static final String ID_NIV2_XXX = "001001";

	/** Code du délimiteur de texte "aucun" */
	private static final String SANS_DELIMITEUR = "-1";
	/** Séparateur des champs sans format : ';' */
	private static final int SEPARATEUR_DEFAUT = 59;

	/** Délai de connexion et de lecture des protocoles réseau, en millisecondes */
	private static final int DELAI = 30000;

	/** Port LDAP sans port au protocole */
	private static final int PORT_LDAP = 389;
	/** Champ LDAP dont l'attribut, quand il est donné, doit être présent dans l'entrée d'un abonné */
	private static final String FILTRE_ABONNE = "filtre-abonne";

	/** Champs des annexes, portant des libellés */
	private static final String[] ANNEXES = { "idfonction", "idlangue", "idgenre", "idsite", "idfrais" };

	/** Application et type des évènements du journal (import de l'annuaire, information) */
	private static final String APPLICATION = "4";
	private static final Integer TYPE_INFORMATION = Integer.valueOf(4);

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private IParaiService paraiService;

	@Autowired
	private IPargenService pargenService;

	@Autowired
	private INiveauxService niveauxService;

	@Autowired
	private IAnnexesService annexesService;

	@Autowired
	private IJournalService journalService;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Un champ de l'export : vide pour une valeur absente.
	 */
	private static String champExport(String valeur) {
		return valeur == null ? "" : valeur;
	}

	/**
	 * Exporte l'annuaire interne (les fiches non supprimées) dans le fichier du paramétrage général
	 * (Pargen : répertoire destexpann, nom nomexpann), une fiche par ligne, par poste : poste, nom,
	 * prénom, e-mail et niveau 1, séparés par des ';'. Un répertoire absent est écrit dans le journal.
	 */
	public void exporter() {
		Pargen pargen = pargenService.getFirstPargen();
		java.io.File repertoire = new java.io.File(pargen.getDestexpann() == null ? "" : pargen.getDestexpann());
		if (!repertoire.isDirectory()) {
			journalService.creerJournal(repertoire.getPath(), "ERREUR_REPERTOIRE_INEXISTANT", APPLICATION, Integer.valueOf(2));
			return;
		}
		List<Abonnes> abonnes = session().createQuery("from Abonnes a where coalesce(a.apurger, 0) = 0 order by a.poste, a.idcle",
				Abonnes.class).list();
		try (Writer w = new OutputStreamWriter(Files.newOutputStream(Paths.get(repertoire.getPath(), pargen.getNomexpann())),
				StandardCharsets.UTF_8)) {
			for (Abonnes a : abonnes) {
				w.write(String.join(";", champExport(a.getPoste()), champExport(a.getNom()), champExport(a.getPrenom()),
						champExport(a.getEmail()), champExport(a.getIdniv1())) + "\n");
			}
		} catch (IOException e) {
			journalService.creerJournal(e.getMessage(), "ERREUR_EXPORT_ANNUAIRE", APPLICATION, Integer.valueOf(2), e);
		}
	}

	/**
	 * Importe les annuaires du paramétrage.
	 * 
	 * @throws TorvavelException
	 *             paramétrage inconnu, annuaire illisible, ou sous le seuil d'import
	 */
	public void importer(Integer idParai) throws TorvavelException {
		Parai parai = paraiService.getParaiParId(idParai);
		if (parai == null || parai.getSourceacq() == null || parai.getProtocoleai() == null)
			throw new TorvavelException("ERREUR_IMPORT_ANNUAIRE_PARAMETRAGE", new Object[] { idParai });
		Protocoleai protocole = parai.getProtocoleai();
		int[] compte = new int[4];
		if (parai.getAnnuaireTypeInterne() != null) {
			List<Map<String, String>> fiches = lireFiches(protocole, protocole.getCheminTypeAnnuaireInterne(),
					parai.getAnnuaireTypeInterne());
			if (fiches != null)
				importerFiches(parai, fiches, Abonnes.class, "poste", compte);
		}
		if (parai.getAnnuaireTypeExterne() != null) {
			List<Map<String, String>> fiches = lireFiches(protocole, protocole.getCheminTypeAnnuaireExterne(),
					parai.getAnnuaireTypeExterne());
			if (fiches != null)
				importerFiches(parai, fiches, Exabonnes.class, "numcomp", compte);
		}
		if (parai.getAnnuaireTypeFrais() != null) {
			List<Map<String, String>> fiches = lireFiches(protocole, protocole.getCheminTypeAnnuaireFrais(),
					parai.getAnnuaireTypeFrais());
			if (fiches != null)
				importerFrais(parai, fiches, compte);
		}
		journalService.creerJournal(JournalUtil.getInfo("LOG_IMPORT_ANNUAIRE", parai.getSourceacq().getLibelle(), compte[0], compte[1],
				compte[2], compte[3]), "MSG_ID_IMPORT_ANN_FIN", APPLICATION, TYPE_INFORMATION);
	}

	/* ************************************** Lecture ************************************** */

	/**
	 * Les fiches d'un annuaire, chacune par nom de champ ; null quand le protocole ne fournit pas
	 * cet annuaire (le PABX en TCP n'exporte que l'annuaire interne).
	 */
	private List<Map<String, String>> lireFiches(Protocoleai protocole, String chemin, Annuairetype format)
			throws TorvavelException {
		Charset encodage = encodage(format.getEncodage());
		int type = protocole.getProtocoleai() == null ? -1 : protocole.getProtocoleai().intValue();
		if (Protocoleai.PROTOCOLE_LDAP.intValue() == type)
			return lireLdap(protocole, format);
		List<String> lignes;
		try {
			if (Protocoleai.PROTOCOLE_TCP.intValue() == type) {
				if (format.getModele() == null || format.getModele().intValue() != MODELE_INTERNE)
					return null;
				chemin = protocole.getAdresse() + ":" + protocole.getPort();
				lignes = lireTcp(protocole, encodage);
			} else if (chemin == null || chemin.trim().isEmpty()) {
				throw new TorvavelException("ERREUR_IMPORT_ANNUAIRE_LECTURE", new Object[] { "" });
			} else if (Protocoleai.PROTOCOLE_HTTP_FTP.intValue() == type) {
				lignes = lireUrl(protocole, chemin.trim(), encodage);
			} else {
				lignes = Files.readAllLines(Paths.get(chemin.trim()), encodage);
			}
		} catch (IOException | RuntimeException e) {
			throw new TorvavelException("ERREUR_IMPORT_ANNUAIRE_LECTURE", new Object[] { chemin });
		}
		return decouper(lignes, format);
	}

	/**
	 * L'encodage du format ("UTF8", "ISO-8859-1"...), UTF-8 sans encodage ou s'il est inconnu.
	 */
	private static Charset encodage(String nom) {
		try {
			return nom == null || nom.trim().isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(nom.trim());
		} catch (IllegalArgumentException e) {
			return StandardCharsets.UTF_8;
		}
	}

	/**
	 * Annuaire lu sur le serveur LDAP du protocole (adresse, port, identifiant, mot de passe, base
	 * DN) : pour chaque annuaire du serveur LDAP du protocole, les entrées sous la base DN de sa
	 * classe d'objets du modèle du format, et portant l'attribut du champ "filtre-abonne" quand il
	 * est donné ; chaque champ prend la valeur de son attribut LDAP (la première s'il en a
	 * plusieurs). Sans "mise à jour des niveaux" sur le serveur, les champs des niveaux ne sont pas
	 * lus. Null quand aucun annuaire du serveur n'a de classe d'objets pour ce modèle.
	 */
	private List<Map<String, String>> lireLdap(Protocoleai protocole, Annuairetype format) throws TorvavelException {
		Ldapserveur serveur = protocole.getLdap();
		if (serveur == null || format.getModele() == null)
			return null;
		boolean niveaux = Integer.valueOf(1).equals(serveur.getMajniveaux());
		List<Map<String, String>> fiches = null;
		DirContext ctx = null;
		try {
			for (Ldapannuaire annuaire : serveur.getLdapannuaireCollection()) {
				for (Ldapobjectclass classe : annuaire.getLdapobjectclassCollection()) {
					if (!format.getModele().toString().equals(classe.getModele()) || classe.getLibelle() == null
							|| classe.getLibelle().trim().isEmpty())
						continue;
					if (ctx == null) {
						ctx = new LdapConnexion().connexion(protocole.getAdresse(),
								protocole.getPort() == null ? PORT_LDAP : protocole.getPort().intValue(), protocole.getLogin1(),
								protocole.getPwd(), protocole.getBasedn());
						if (ctx == null)
							throw new TorvavelException("ERREUR_CNX_LDAP");
						fiches = new ArrayList<Map<String, String>>();
					}
					String filtre = "(objectClass=" + classe.getLibelle().trim() + ")";
					Map<String, String> attributs = new LinkedHashMap<String, String>();
					for (Ldapattribut a : annuaire.getLdapattributCollection()) {
						if (!format.getModele().equals(a.getModele()) || a.getChampldap() == null || a.getChampldap().trim().isEmpty())
							continue;
						if (FILTRE_ABONNE.equals(a.getChampvtp()))
							filtre = "(&" + filtre + "(" + a.getChampldap().trim() + "=*))";
						else if (niveaux || !a.getChampvtp().startsWith("idniv"))
							attributs.put(a.getChampvtp(), a.getChampldap().trim());
					}
					SearchControls recherche = new SearchControls();
					recherche.setSearchScope(SearchControls.SUBTREE_SCOPE);
					recherche.setReturningAttributes(new HashSet<String>(attributs.values()).toArray(new String[0]));
					if (serveur.getTimeout() != null)
						recherche.setTimeLimit(serveur.getTimeout().intValue() * 1000);
					NamingEnumeration<SearchResult> entrees = ctx.search(protocole.getBasedn() == null ? "" : protocole.getBasedn(),
							filtre, recherche);
					while (entrees.hasMore()) {
						Attributes valeurs = entrees.next().getAttributes();
						Map<String, String> fiche = new LinkedHashMap<String, String>();
						for (Map.Entry<String, String> champ : attributs.entrySet()) {
							Attribute valeur = valeurs.get(champ.getValue());
							fiche.put(champ.getKey(), valeur == null || valeur.size() == 0 ? "" : String.valueOf(valeur.get()).trim());
						}
						fiches.add(fiche);
					}
				}
			}
		} catch (NamingException e) {
			throw new TorvavelException("ERREUR_IMPORT_ANNUAIRE_LECTURE", new Object[] { protocole.getAdresse() });
		} finally {
			if (ctx != null) {
				try {
					ctx.close();
				} catch (NamingException e) {
					// rien à faire
				}
			}
		}
		return fiches;
	}

	/**
	 * Lit l'URL (http, https ou ftp) : le port du protocole quand l'URL n'en donne pas ; l'identifiant
	 * et le mot de passe en authentification simple (HTTP) ou dans l'URL (FTP).
	 */
	private static List<String> lireUrl(Protocoleai protocole, String chemin, Charset encodage) throws IOException {
		URL url = new URL(chemin);
		boolean ftp = "ftp".equalsIgnoreCase(url.getProtocol());
		String login = protocole.getLogin1();
		String pwd = protocole.getPwd() == null ? "" : protocole.getPwd();
		boolean identifie = login != null && !login.trim().isEmpty();
		String utilisateur = url.getUserInfo();
		if (ftp && utilisateur == null && identifie)
			utilisateur = URLEncoder.encode(login, "UTF-8") + ":" + URLEncoder.encode(pwd, "UTF-8");
		int port = url.getPort() >= 0 ? url.getPort() : (protocole.getPort() == null ? -1 : protocole.getPort().intValue());
		url = new URL(url.getProtocol() + "://" + (utilisateur == null ? "" : utilisateur + "@") + url.getHost()
				+ (port > 0 ? ":" + port : "") + url.getFile());
		URLConnection c = url.openConnection();
		c.setConnectTimeout(DELAI);
		c.setReadTimeout(DELAI);
		if (!ftp && identifie)
			c.setRequestProperty("Authorization",
					"Basic " + Base64.getEncoder().encodeToString((login + ":" + pwd).getBytes(StandardCharsets.UTF_8)));
		if (c instanceof HttpURLConnection && ((HttpURLConnection) c).getResponseCode() >= 300)
			throw new IOException("HTTP " + ((HttpURLConnection) c).getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return lireLignes(in, encodage);
		}
	}

	/**
	 * Export de l'annuaire par le PABX : à la connexion (adresse et port du protocole), la commande
	 * d'export (le mot de passe du protocole, quand il est donné) est envoyée, puis l'annuaire est lu
	 * jusqu'à ce que le PABX ferme la connexion.
	 */
	private static List<String> lireTcp(Protocoleai protocole, Charset encodage) throws IOException {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(protocole.getAdresse(), protocole.getPort()), DELAI);
			s.setSoTimeout(DELAI);
			if (protocole.getPwd() != null && !protocole.getPwd().isEmpty()) {
				Writer w = new OutputStreamWriter(s.getOutputStream(), encodage);
				w.write(protocole.getPwd() + "\r\n");
				w.flush();
			}
			return lireLignes(s.getInputStream(), encodage);
		}
	}

	private static List<String> lireLignes(InputStream in, Charset encodage) throws IOException {
		List<String> lignes = new ArrayList<String>();
		BufferedReader r = new BufferedReader(new InputStreamReader(in, encodage));
		for (String l = r.readLine(); l != null; l = r.readLine())
			lignes.add(l);
		return lignes;
	}

	/**
	 * Découpe les lignes selon le format : chaque ligne non vide (après les lignes ignorées en tête)
	 * donne la valeur de chaque champ à sa position, vide au-delà de la fin de la ligne.
	 */
	private static List<Map<String, String>> decouper(List<String> lignes, Annuairetype format) {
		char separateur = (char) entier(format.getSeparateur(), SEPARATEUR_DEFAUT);
		String d = format.getDelimiteur();
		Character delimiteur = d == null || d.trim().isEmpty() || SANS_DELIMITEUR.equals(d.trim()) ? null
				: Character.valueOf((char) entier(d, '"'));
		List<Annuaireselection> champs = new ArrayList<Annuaireselection>(format.getAnnuaireselectionCollection());
		champs.sort(Comparator.comparing(Annuaireselection::getPos, Comparator.nullsLast(Comparator.naturalOrder())));
		int debut = (format.getExclureligne() == null ? 0 : Math.max(0, format.getExclureligne().intValue()))
				+ (format.getPremiereligne() != null && format.getPremiereligne().intValue() > 0 ? 1 : 0);

		List<Map<String, String>> fiches = new ArrayList<Map<String, String>>();
		for (int i = debut; i < lignes.size(); i++) {
			String ligne = lignes.get(i);
			if (i == 0 && ligne.startsWith("\uFEFF"))
				ligne = ligne.substring(1);
			if (ligne.trim().isEmpty())
				continue;
			List<String> valeurs = valeurs(ligne, separateur, delimiteur);
			Map<String, String> fiche = new LinkedHashMap<String, String>();
			for (Annuaireselection champ : champs) {
				int pos = champ.getPos() == null ? 0 : champ.getPos().intValue() - 1;
				fiche.put(champ.getChamp(), pos >= 0 && pos < valeurs.size() ? valeurs.get(pos).trim() : "");
			}
			fiches.add(fiche);
		}
		return fiches;
	}

	private static int entier(String code, int defaut) {
		try {
			return Integer.parseInt(code.trim());
		} catch (RuntimeException e) {
			return defaut;
		}
	}

	/**
	 * Les valeurs d'une ligne : un séparateur entre délimiteurs fait partie de la valeur, un
	 * délimiteur doublé entre délimiteurs est un délimiteur de la valeur.
	 */
	private static List<String> valeurs(String ligne, char separateur, Character delimiteur) {
		List<String> valeurs = new ArrayList<String>();
		StringBuilder valeur = new StringBuilder();
		boolean texte = false;
		for (int i = 0; i < ligne.length(); i++) {
			char c = ligne.charAt(i);
			if (delimiteur != null && c == delimiteur.charValue()) {
				if (texte && i + 1 < ligne.length() && ligne.charAt(i + 1) == c) {
					valeur.append(c);
					i++;
				} else {
					texte = !texte;
				}
			} else if (c == separateur && !texte) {
				valeurs.add(valeur.toString());
				valeur.setLength(0);
			} else {
				valeur.append(c);
			}
		}
		valeurs.add(valeur.toString());
		return valeurs;
	}

	/* ************************************** Fiches ************************************** */

	/**
	 * Importe les fiches de l'annuaire interne ou externe ; compte[0..3] : créées, modifiées,
	 * supprimées, lignes rejetées.
	 */
	private void importerFiches(Parai parai, List<Map<String, String>> fiches, Class<? extends FicheAnnuaire> classe,
			String cle, int[] compte) throws TorvavelException {
		Sourceacq source = parai.getSourceacq();
		Map<String, FicheAnnuaire> existantes = new HashMap<String, FicheAnnuaire>();
		for (FicheAnnuaire f : session()
				.createQuery("from " + classe.getSimpleName() + " a where coalesce(a.apurger, 0) = 0 and a.sourceacq = :source",
						FicheAnnuaire.class)
				.setParameter("source", source.getSourceacq()).list()) {
			String valeur = (String) propriete(f, cle);
			if (valeur != null)
				existantes.put(valeur.trim(), f);
		}
		Integer seuil = parai.getSeuilimportannuaire();
		if (seuil != null && seuil.intValue() > 0 && fiches.size() * 100L < seuil.longValue() * existantes.size())
			throw new TorvavelException("ERREUR_IMPORT_ANNUAIRE_SEUIL",
					new Object[] { fiches.size(), seuil, existantes.size() });

		Map<String, Map<String, Integer>> annexes = new HashMap<String, Map<String, Integer>>();
		Set<Niveau1> niveaux1 = niveauxService.getNiveau1ParSourceacq(source.getSourceacq());
		Set<String> lues = new HashSet<String>();
		for (Map<String, String> valeurs : fiches) {
			String valeurCle = valeurs.get(cle);
			if (valeurCle == null || valeurCle.isEmpty() || !lues.add(valeurCle)) {
				compte[3]++;
				continue;
			}
			FicheAnnuaire f = existantes.get(valeurCle);
			boolean nouvelle = f == null;
			if (nouvelle) {
				f = nouvelle(classe);
				f.setSourceacq(source.getSourceacq());
				f.setApurger(0);
				f.setPurgeautorisee(1);
				if (f instanceof Abonnes)
					((Abonnes) f).setTypeabonne(0);
			}
			remplir(f, valeurs);
			for (String annexe : ANNEXES) {
				String libelle = valeurs.get(annexe);
				if (libelle != null)
					definir(f, annexe, libelle.isEmpty() ? null : annexe(annexe, libelle, source, annexes));
			}
			ranger(f, valeurs, parai, niveaux1, nouvelle);
			if (nouvelle) {
				session().save(f);
				compte[0]++;
			} else {
				compte[1]++;
			}
		}

		if (parai.getDelabononpresent() != null && parai.getDelabononpresent().intValue() > 0) {
			for (Map.Entry<String, FicheAnnuaire> e : existantes.entrySet()) {
				if (!lues.contains(e.getKey()) && e.getValue().isPurgeAutorisee()) {
					e.getValue().setApurger(1);
					compte[2]++;
				}
			}
		}
	}

	private static FicheAnnuaire nouvelle(Class<? extends FicheAnnuaire> classe) {
		try {
			return classe.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Donne aux propriétés de la fiche qui portent le nom d'un champ (hors niveaux et annexes) la
	 * valeur lue, convertie au type de la propriété (virgule décimale acceptée) ; une valeur vide
	 * efface la propriété.
	 */
	private static void remplir(Object fiche, Map<String, String> valeurs) {
		for (Map.Entry<String, String> v : valeurs.entrySet()) {
			String champ = v.getKey();
			if (champ == null || champ.startsWith("idniv") || Arrays.asList(ANNEXES).contains(champ)
					|| !PropertyUtils.isWriteable(fiche, champ))
				continue;
			try {
				if (v.getValue().isEmpty()) {
					PropertyUtils.setProperty(fiche, champ, null);
				} else {
					Class<?> type = PropertyUtils.getPropertyType(fiche, champ);
					String valeur = Number.class.isAssignableFrom(type) ? v.getValue().replace(',', '.') : v.getValue();
					BeanUtils.setProperty(fiche, champ, valeur);
				}
			} catch (ReflectiveOperationException | IllegalArgumentException e) {
				// valeur d'un type primitif effacée, ou non convertible : la propriété est gardée
			}
		}
	}

	private static Object propriete(Object bean, String nom) {
		try {
			return PropertyUtils.getProperty(bean, nom);
		} catch (ReflectiveOperationException | IllegalArgumentException e) {
			return null;
		}
	}

	private static void definir(Object bean, String nom, Object valeur) {
		try {
			PropertyUtils.setProperty(bean, nom, valeur);
		} catch (ReflectiveOperationException | IllegalArgumentException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Identifiant de l'annexe de ce libellé dans la source (casse et blancs autour ignorés), créée
	 * si elle n'existe pas ; les annexes de la source sont lues une fois par import.
	 */
	private Integer annexe(String champ, String libelle, Sourceacq source, Map<String, Map<String, Integer>> caches)
			throws TorvavelException {
		Map<String, Integer> ids = caches.get(champ);
		if (ids == null) {
			ids = new HashMap<String, Integer>();
			List<? extends Annexe> lues;
			Integer s = source.getSourceacq();
			if ("idfonction".equals(champ))
				lues = annexesService.getFonctions(s);
			else if ("idlangue".equals(champ))
				lues = annexesService.getLangues(s);
			else if ("idgenre".equals(champ))
				lues = annexesService.getGenres(s);
			else if ("idsite".equals(champ))
				lues = annexesService.getSites(s);
			else
				lues = annexesService.getFrais(s);
			for (Annexe a : lues)
				if (a.getLibelle() != null)
					ids.put(a.getLibelle().trim().toLowerCase(), a.getIdcle());
			caches.put(champ, ids);
		}
		String cle = libelle.trim().toLowerCase();
		Integer id = ids.get(cle);
		if (id == null) {
			Annexe a;
			if ("idfonction".equals(champ))
				a = new Fonction();
			else if ("idlangue".equals(champ))
				a = new Langue();
			else if ("idgenre".equals(champ))
				a = new Genre();
			else if ("idsite".equals(champ))
				a = new Site();
			else
				a = new Frais();
			a.setLibelle(libelle.trim());
			a.setApurger(0);
			a.setSourceacq(source);
			if (a instanceof Fonction)
				annexesService.saveFonction((Fonction) a);
			else if (a instanceof Langue)
				annexesService.saveLangue((Langue) a);
			else if (a instanceof Genre)
				annexesService.saveGenre((Genre) a);
			else if (a instanceof Site)
				annexesService.saveSite((Site) a);
			else
				annexesService.saveFrais((Frais) a);
			id = a.getIdcle();
			ids.put(cle, id);
		}
		return id;
	}

	/**
	 * Range la fiche au niveau trouvé : un abonné à un niveau terminal (clés de tous ses niveaux),
	 * une fiche externe à un niveau 1 ; une nouvelle fiche sans niveau trouvé va aux non classés.
	 * niveaux1 : les niveaux 1 de la source, lus une fois par import.
	 */
	private void ranger(FicheAnnuaire f, Map<String, String> valeurs, Parai parai, Set<Niveau1> niveaux1, boolean nouvelle) {
		Hierarchique niveau = niveau(valeurs, parai, niveaux1, f instanceof Abonnes ? 9 : 1);
		if (f instanceof Abonnes) {
			String cle = null;
			if (niveau != null && Integer.valueOf(1).equals(niveau.getTerminal()))
				cle = niveau.getCle();
			else if (nouvelle)
				cle = ID_NIV2_XXX;
			if (cle != null)
				AbonnesService.placer((Abonnes) f, cle);
		} else if (niveau != null) {
			f.setIdniv1(niveau.getNiv1().getIdniv1());
		} else if (nouvelle) {
			f.setIdniv1(ID_NIV1_XXX);
		}
	}

	/**
	 * Le niveau désigné par les libellés des champs idniv1 à idniv{profondeur} : le niveau 1 de ce
	 * libellé dans la source, ou le regroupement niveau 1 du paramétrage, puis chaque libellé parmi
	 * les sous-niveaux du précédent ; null si aucun niveau n'est désigné ou si un libellé n'est pas
	 * trouvé.
	 */
	private Hierarchique niveau(Map<String, String> valeurs, Parai parai, Set<Niveau1> niveaux1, int profondeur) {
		String libelle = valeurs.get("idniv1");
		Hierarchique niveau = null;
		if (libelle != null && !libelle.isEmpty()) {
			niveau = chercher(niveaux1, libelle);
		} else if (parai.getNiv1() != null && !parai.getNiv1().trim().isEmpty()) {
			niveau = niveauxService.getNiveau1(parai.getNiv1().trim());
		}
		for (int n = 2; n <= profondeur && niveau != null; n++) {
			libelle = valeurs.get("idniv" + n);
			if (libelle == null || libelle.isEmpty())
				break;
			niveau = chercher(niveau.getNiveauInf(), libelle);
		}
		return niveau == null || Integer.valueOf(1).equals(niveau.getApurger()) ? null : niveau;
	}

	private static Hierarchique chercher(Iterable<? extends Hierarchique> niveaux, String libelle) {
		for (Hierarchique h : niveaux)
			if (h.getLibelle() != null && h.getLibelle().trim().equalsIgnoreCase(libelle.trim()))
				return h;
		return null;
	}

	/* ************************************** Frais ************************************** */

	/**
	 * Importe les centres de frais : reconnus par leur libellé dans la source, créés rattachés au
	 * regroupement niveau 1 du paramétrage.
	 */
	private void importerFrais(Parai parai, List<Map<String, String>> fiches, int[] compte) throws TorvavelException {
		Sourceacq source = parai.getSourceacq();
		Map<String, Frais> existants = new HashMap<String, Frais>();
		for (Frais f : annexesService.getFrais(source.getSourceacq()))
			if (f.getLibelle() != null)
				existants.put(f.getLibelle().trim().toLowerCase(), f);
		for (Map<String, String> valeurs : fiches) {
			String libelle = valeurs.get("libelle");
			if (libelle == null || libelle.isEmpty()) {
				compte[3]++;
				continue;
			}
			Frais f = existants.get(libelle.toLowerCase());
			boolean nouveau = f == null;
			if (nouveau) {
				f = new Frais();
				f.setApurger(0);
				f.setSourceacq(source);
				f.setIdniv1(parai.getNiv1());
			}
			remplir(f, valeurs);
			if (nouveau) {
				annexesService.saveFrais(f);
				existants.put(libelle.toLowerCase(), f);
				compte[0]++;
			} else {
				annexesService.mergeFrais(f);
				compte[1]++;
			}
		}
	}
}
