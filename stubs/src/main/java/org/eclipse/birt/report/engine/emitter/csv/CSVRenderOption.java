/*
 * Stand-in for BIRT's CSV emitter render options (org.eclipse.birt.report.engine.emitter.csv,
 * outside code that no registry serves with BIRT 4.4.2): the CSV settings are kept as render
 * options under the names below, and the output format is "csv", which CSVReportEmitter writes from
 * these options.
 */
package org.eclipse.birt.report.engine.emitter.csv;

import org.eclipse.birt.report.engine.api.RenderOption;

public class CSVRenderOption extends RenderOption {

	public static final String OUTPUT_FORMAT_CSV = "csv";

	public static final String EXPORT_TABLE_BY_NAME = "csvRenderOption.exportTableByName";
	public static final String DELIMITER = "csvRenderOption.Delimiter";
	public static final String ENCODAGE = "csvRenderOption.encodage";
	public static final String REPLACE_DELIMITER_INSIDE_TEXT_WITH = "csvRenderOption.replaceDelimiterInsideTextWith";

	public CSVRenderOption() {
		setOutputFormat(OUTPUT_FORMAT_CSV);
	}

	/** Seule la table de ce nom est exportée. */
	public void setExportTableByName(String nomTable) {
		setOption(EXPORT_TABLE_BY_NAME, nomTable);
	}

	public void setDelimiter(String delimiteur) {
		setOption(DELIMITER, delimiteur);
	}

	public void setEncodage(String encodage) {
		setOption(ENCODAGE, encodage);
	}

	/** Texte qui remplace le délimiteur trouvé dans une valeur. */
	public void setReplaceDelimiterInsideTextWith(String remplacement) {
		setOption(REPLACE_DELIMITER_INSIDE_TEXT_WITH, remplacement);
	}
}
