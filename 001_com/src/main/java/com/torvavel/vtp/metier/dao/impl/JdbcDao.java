package com.torvavel.vtp.metier.dao.impl;

import com.torvavel.vtp.metier.dao.IJdbcDao;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * Exécution directe de SQL (bean "jdbcDao").
 */
public class JdbcDao implements IJdbcDao {

	private DataSource dataSource;

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Une connexion propre est prise dans la source de données (base du thread courant) :
	 * les instructions sont validées dès leur exécution, indépendamment de la transaction
	 * éventuellement ouverte par l'appelant.
	 */
	public void executeAvecNouvelleSession(final String sql) {
		Connection connexion = null;
		try {
			connexion = dataSource.getConnection();
			connexion.setAutoCommit(true);
			new JdbcTemplate(new SingleConnectionDataSource(connexion, true)).execute(sql);
		} catch (SQLException e) {
			throw new org.springframework.jdbc.UncategorizedSQLException("executeAvecNouvelleSession", sql, e);
		} finally {
			if (connexion != null) {
				try {
					connexion.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
