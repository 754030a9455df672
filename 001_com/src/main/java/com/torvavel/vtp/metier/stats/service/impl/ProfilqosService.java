package com.torvavel.vtp.metier.stats.service.impl;

import java.util.List;

import javax.sql.DataSource;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;

/**
 * Profils de qualité de service SIP (vtp_stats.profilqos) : l'expression de calcul de chaque mesure
 * (MOS, transit, gigue, perte, signal) sur les colonnes des tickets SIP, et ses seuils. Les tableaux
 * de bord SIP (types 100 à 105) désignent leur profil par joker2.
 */
@Service("profilqosService")
@Transactional
public class ProfilqosService implements IProfilqosService {

	/** Types des tableaux de bord SIP, dont le profil QoS est joker2 */
	private static final int TB_SIP_PREMIER = 100;
	private static final int TB_SIP_DERNIER = 105;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private DataSource dataSource;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public List<Profilqos> getProfilqos() {
		return session().createQuery("from Profilqos p order by p.libelle, p.compteur", Profilqos.class).list();
	}

	@Override
	public Profilqos getProfilqosParId(Integer id) {
		if (id == null)
			return null;
		return session().get(Profilqos.class, id);
	}

	/**
	 * L'expression (ses "!mesure" filtrées) est moyennée par une requête sur les tickets SIP qui ne
	 * lit aucune ligne : elle est valide si la base l'accepte comme valeur numérique. Une seule
	 * instruction est admise.
	 */
	@Override
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public boolean isExpressionSelectValide(String expression) {
		if (expression == null || expression.trim().isEmpty() || expression.contains(";"))
			return false;
		try {
			new JdbcTemplate(dataSource).query("select avg(" + Profilqos.filtreClauseSelect(expression)
					+ ") from vtp_stats.ticketsip where 1 = ?", ps -> ps.setInt(1, 0), rs -> null);
			return true;
		} catch (DataAccessException e) {
			return false;
		}
	}

	@Override
	public boolean isUsedByAteliertb(Integer idProfil) {
		return session().createQuery("select count(*) from Ateliertb a where a.typetableau between :premier and :dernier"
				+ " and a.joker2 = :profil", Long.class).setParameter("premier", TB_SIP_PREMIER)
				.setParameter("dernier", TB_SIP_DERNIER).setParameter("profil", idProfil).uniqueResult().longValue() > 0;
	}

	@Override
	public void saveProfilqos(Profilqos p) {
		session().save(p);
	}

	@Override
	public void mergeProfilqos(Profilqos p) {
		session().merge(p);
	}

	@Override
	public void saveOrUpdateProfilqos(Profilqos p) {
		if (p.getCompteur() == null)
			saveProfilqos(p);
		else
			mergeProfilqos(p);
	}

	@Override
	public void deleteProfilqos(Profilqos p) {
		if (p == null || p.getCompteur() == null)
			return;
		session().createQuery("delete from Profilqos p where p.compteur = :compteur")
				.setParameter("compteur", p.getCompteur()).executeUpdate();
	}
}
