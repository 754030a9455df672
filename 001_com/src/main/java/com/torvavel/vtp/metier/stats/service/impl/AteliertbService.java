package com.torvavel.vtp.metier.stats.service.impl;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSetMetaData;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.hibernate.ObjectNotFoundException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.ITicketService;

/**
 * Tableaux de bord du générateur (vtp_stats.ateliertb) et leurs éditions (vtp_stats.editiontb) :
 * un tableau appartient à un utilisateur (idmotpasse), il est planifié quand sa fréquence n'est pas
 * -1 ; une édition est publique quand publictb vaut 1.
 */
@Service("ateliertbService")
@Transactional
public class AteliertbService implements IAteliertbService {

	/** Fréquence d'un tableau qui n'est pas planifié */
	private static final int SANS_FREQUENCE = -1;

	/** Requêtes d'un export CSV, dans l'ordre où leurs lignes sont écrites */
	private static final String[] REQUETES_CSV = { "requete", "requete1", "requete2" };

	private static final String SEPARATEUR_CSV = ";";

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private ITicketService serviceTicket;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	public List<Ateliertb> getAteliers() {
		return session().createQuery("from Ateliertb a order by a.tableau", Ateliertb.class).list();
	}

	/**
	 * Champ de tri d'une colonne de grille ("Libelle", "Ateliertb__Frequence"...) : un champ du tableau,
	 * le libellé sinon.
	 */
	private static String champTri(String orderBy) {
		if (orderBy != null) {
			String champ = orderBy.substring(orderBy.lastIndexOf('_') + 1).toLowerCase();
			try {
				Ateliertb.class.getDeclaredField(champ);
				return champ;
			} catch (NoSuchFieldException e) {
				// pas un champ du tableau
			}
		}
		return "libelle";
	}

	public List<Ateliertb> getAteliersPlanifieParUser(Integer idUser, String orderBy, boolean asc) {
		return session().createQuery("from Ateliertb a where a.idmotpasse = :user and a.frequence <> :aucune order by a."
				+ champTri(orderBy) + (asc ? " asc" : " desc") + ", a.tableau", Ateliertb.class).setParameter("user", idUser)
				.setParameter("aucune", SANS_FREQUENCE).list();
	}

	public List<Ateliertb> getAteliersParUserEtType(Integer idUser, Integer typeTableau) {
		return session().createQuery("from Ateliertb a where a.idmotpasse = :user and a.typetableau = :type order by a.tableau desc",
				Ateliertb.class).setParameter("user", idUser).setParameter("type", typeTableau).list();
	}

	/**
	 * @return le tableau, null s'il n'existe pas
	 */
	public Ateliertb getAteliertbParId(Integer id) {
		return id == null ? null : session().get(Ateliertb.class, id);
	}

	/**
	 * Enregistre un nouveau tableau (il reçoit son numéro), ou met à jour un tableau existant.
	 */
	public void saveAteliertb(Ateliertb tb) {
		session().saveOrUpdate(tb);
	}

	public void mergeAteliertb(Ateliertb tb) {
		session().merge(tb);
	}

	/**
	 * Supprime le tableau et son analyse SIP (tableaux QoS).
	 */
	public void deleteAteliertb(Ateliertb tb) {
		if (tb.getIdanalysesip() != null) {
			session().createQuery("delete from Analysesip a where a.compteur = :id").setParameter("id", tb.getIdanalysesip()).executeUpdate();
		}
		session().createQuery("delete from Ateliertb a where a.tableau = :id").setParameter("id", tb.getTableau()).executeUpdate();
	}

	/**
	 * La requête est gardée sous le type de tableau (colonne mode1), comme celle d'une analyse.
	 */
	public void saveBackupSql(String requete, Integer typeTableau) {
		serviceTicket.saveBackupSql(requete, typeTableau);
	}

	/**
	 * Ecrit la ligne d'en-tête (paramètre "header", sinon les noms des colonnes de la première requête),
	 * puis les lignes des requêtes "requete", "requete1" et "requete2" données, en ISO-8859-1 comme les
	 * autres exports CSV : valeurs séparées par des ";" (un ";" ou un retour à la ligne dans une valeur
	 * devient une espace), une valeur nulle vide, lignes terminées par CR LF.
	 */
	public void genereCSV(Integer typeTableau, OutputStream os, Map<String, Object> params, Locale locale) {
		final PrintWriter w = new PrintWriter(new OutputStreamWriter(os, StandardCharsets.ISO_8859_1));
		final boolean[] entete = { params.get("header") != null };
		if (entete[0]) {
			w.print(params.get("header") + "\r\n");
		}
		session().flush();
		for (String cle : REQUETES_CSV) {
			String requete = (String) params.get(cle);
			if (requete == null) {
				continue;
			}
			jdbcTemplate.query(requete, new RowCallbackHandler() {
				public void processRow(java.sql.ResultSet rs) throws java.sql.SQLException {
					ResultSetMetaData md = rs.getMetaData();
					if (!entete[0]) {
						for (int i = 1; i <= md.getColumnCount(); i++) {
							w.print((i > 1 ? SEPARATEUR_CSV : "") + md.getColumnLabel(i));
						}
						w.print("\r\n");
						entete[0] = true;
					}
					for (int i = 1; i <= md.getColumnCount(); i++) {
						Object v = rs.getObject(i);
						w.print((i > 1 ? SEPARATEUR_CSV : "")
								+ (v == null ? "" : v.toString().replace(';', ' ').replace('\r', ' ').replace('\n', ' ')));
					}
					w.print("\r\n");
				}
			});
		}
		w.flush();
	}

	/**
	 * @throws ObjectNotFoundException l'édition n'existe pas
	 */
	public Editiontb getEditionParId(Integer id) {
		Editiontb e = id == null ? null : session().get(Editiontb.class, id);
		if (e == null) {
			throw new ObjectNotFoundException(id, Editiontb.class.getName());
		}
		return e;
	}

	public List<Editiontb> getToutesEditions() {
		return session().createQuery("from Editiontb e order by e.editiondate", Editiontb.class).list();
	}

	/**
	 * Editions de l'utilisateur et éditions publiques, les plus récentes d'abord, éditées à partir de
	 * debut et jusqu'à fin quand ils sont donnés.
	 */
	public List<Editiontb> getEditionParUserAvecPublicAvecFiltreDate(Integer idUser, Date debut, Date fin) {
		Query<Editiontb> q = session().createQuery("from Editiontb e where (e.idmotpasse = :user or e.publictb = 1)"
				+ (debut != null ? " and e.editiondate >= :debut" : "") + (fin != null ? " and e.editiondate <= :fin" : "")
				+ " order by e.editiondate desc, e.tableau desc", Editiontb.class).setParameter("user", idUser);
		if (debut != null) {
			q.setParameter("debut", debut);
		}
		if (fin != null) {
			q.setParameter("fin", fin);
		}
		return q.list();
	}

	public void saveEditiontb(Editiontb edition) {
		session().save(edition);
	}

	public void deleteEditiontb(Editiontb edition) {
		session().createQuery("delete from Editiontb e where e.tableau = :id").setParameter("id", edition.getTableau()).executeUpdate();
	}

	/**
	 * Supprime les éditions du tableau dans le mode (0 manuel, 1 automatique).
	 */
	public void deleteAllEditiontbByIdTbAndMode(Integer idTb, int mode) {
		session().createQuery("delete from Editiontb e where e.idateliertb = :tb and e.modeedition = :mode").setParameter("tb", idTb)
				.setParameter("mode", mode).executeUpdate();
	}

	public void deleteEditiontbByIdTbModeAndFilename(Integer idTb, String fichier, int mode) {
		session().createQuery("delete from Editiontb e where e.idateliertb = :tb and e.modeedition = :mode and e.fichier = :fichier")
				.setParameter("tb", idTb).setParameter("mode", mode).setParameter("fichier", fichier).executeUpdate();
	}
}
