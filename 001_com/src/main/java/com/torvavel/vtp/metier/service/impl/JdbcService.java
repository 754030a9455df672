package com.torvavel.vtp.metier.service.impl;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IJdbcService;
import com.torvavel.vtp.metier.util.TableColonneStructure;

/**
 * Accès JDBC direct à la base courante (celle de BDDContextHolder).
 */
@Service("jdbcService")
@Transactional
public class JdbcService implements IJdbcService {

	/** Nom de table accepté : [schema.]table */
	private static final Pattern NOM_TABLE = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?");

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Exécute la requête et rend ses lignes détachées de la connexion (la connexion est rendue
	 * aussitôt, fermer le résultat ne fait que libérer la mémoire).
	 */
	@Override
	public ResultSet getResultSet(String requete) throws SQLException {
		try {
			return jdbcTemplate.query(requete, rs -> {
				CachedRowSet lignes = RowSetProvider.newFactory().createCachedRowSet();
				lignes.populate(rs);
				return lignes;
			});
		} catch (DataAccessException e) {
			if (e.getCause() instanceof SQLException)
				throw (SQLException) e.getCause();
			throw new SQLException(e);
		}
	}

	/**
	 * Colonnes d'une table, par nom de colonne, avec la classe Java de leurs valeurs.
	 * 
	 * @param table nom de la table, préfixé du schéma (vtp_stats.ticket)
	 */
	@Override
	public Map<String, TableColonneStructure> getTableColonneStructure(String table) throws TorvavelException {
		if (table == null || !NOM_TABLE.matcher(table).matches())
			throw new TorvavelException("ERREUR_STRUCTURE_TABLE", new Object[] { table });
		try {
			return jdbcTemplate.query("select * from " + table + " where 1 = 0", rs -> {
				Map<String, TableColonneStructure> colonnes = new LinkedHashMap<String, TableColonneStructure>();
				ResultSetMetaData md = rs.getMetaData();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					colonnes.put(md.getColumnName(i), new TableColonneStructure(md.getColumnClassName(i)));
				}
				return colonnes;
			});
		} catch (DataAccessException e) {
			TorvavelException te = new TorvavelException("ERREUR_STRUCTURE_TABLE", e);
			te.setParam(new Object[] { table });
			throw te;
		}
	}

	/**
	 * Faux aussi quand la base ne répond pas.
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS)
	public boolean isSchemaExiste(String schema) {
		try {
			Integer nb = jdbcTemplate.queryForObject(
					"select count(*) from information_schema.schemata where schema_name = ?", Integer.class, schema);
			return nb != null && nb.intValue() > 0;
		} catch (DataAccessException e) {
			return false;
		}
	}
}
