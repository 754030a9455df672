/*
 * Declares direct JDBC access: a result set for a raw query string, a table's column structures in
 * a map keyed by string, and a check that a schema exists.
 */
package com.torvavel.vtp.metier.service;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.util.TableColonneStructure;

/**
 * Acces JDBC direct a la base.
 */
public interface IJdbcService {

	ResultSet getResultSet(String requete) throws SQLException;

	Map<String, TableColonneStructure> getTableColonneStructure(String table) throws TorvavelException;

	boolean isSchemaExiste(String schema);

}
