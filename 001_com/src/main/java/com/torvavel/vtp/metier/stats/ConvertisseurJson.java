package com.torvavel.vtp.metier.stats;

import javax.persistence.AttributeConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.RechercheSQL;

/**
 * Enregistre la periode et la recherche d un favori ou d un tableau de bord dans une colonne texte
 * (JSON), et les relit.
 */
public abstract class ConvertisseurJson<T> implements AttributeConverter<T, String> {

	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	private final Class<T> type;

	protected ConvertisseurJson(Class<T> type) {
		this.type = type;
	}

	@Override
	public String convertToDatabaseColumn(T valeur) {
		return valeur == null ? null : GSON.toJson(valeur);
	}

	@Override
	public T convertToEntityAttribute(String texte) {
		return texte == null ? null : GSON.fromJson(texte, type);
	}

	public static class PeriodeJson extends ConvertisseurJson<Periode> {
		public PeriodeJson() {
			super(Periode.class);
		}
	}

	public static class RechercheJson extends ConvertisseurJson<RechercheSQL> {
		public RechercheJson() {
			super(RechercheSQL.class);
		}
	}
}
