package com.torvavel.vtp.metier.datasource;

import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.AbstractDriverBasedDataSource;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * Source de données qui aiguille chaque connexion vers la base choisie
 * pour le thread courant (BDDContextHolder), la base courante par défaut.
 * Les clefs de targetDataSources sont les noms de BDDType (COURANTE, ARCHIVE1...).
 */
public class RoutingDataSource extends AbstractRoutingDataSource {

	@Override
	protected Object determineCurrentLookupKey() {
		BDDType type = BDDContextHolder.getBDDType();
		return type == null ? BDDType.COURANTE : type;
	}

	@Override
	protected Object resolveSpecifiedLookupKey(Object lookupKey) {
		if (lookupKey instanceof String) {
			return BDDType.valueOf(((String) lookupKey).trim());
		}
		return lookupKey;
	}

	/**
	 * Enregistre l'url JDBC de chaque base pour les rapports et les restaurations.
	 */
	@Override
	public void afterPropertiesSet() {
		super.afterPropertiesSet();
		for (Map.Entry<Object, DataSource> e : getResolvedDataSources().entrySet()) {
			if (e.getValue() instanceof AbstractDriverBasedDataSource) {
				BDDContextHolder.setUrlConnexion((BDDType) e.getKey(), ((AbstractDriverBasedDataSource) e.getValue()).getUrl());
			}
		}
	}
}
