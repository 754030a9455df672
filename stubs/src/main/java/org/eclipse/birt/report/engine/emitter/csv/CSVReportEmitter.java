/*
 * Stand-in for BIRT's CSV emitter (org.eclipse.birt.report.engine.emitter.csv, outside code that no
 * registry serves with BIRT 4.4.2), registered for the output format "csv" by the plugin.xml of this
 * jar, whose manifest names the bundle so that the BIRT runtime reads it. It writes the rows of the
 * report's tables, or only those of the table named by CSVRenderOption.EXPORT_TABLE_BY_NAME: one line
 * per row (header, detail and footer rows), the texts of each cell joined by a space, the cells separated
 * by the delimiter (";" by default), a delimiter found in a text replaced by the replacement text (a
 * space by default), lines ended by CR LF, in the encoding asked (UTF-8 by default). A table or grid
 * nested in a cell gives its texts to that cell.
 */
package org.eclipse.birt.report.engine.emitter.csv;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.birt.core.exception.BirtException;
import org.eclipse.birt.report.engine.api.EngineException;
import org.eclipse.birt.report.engine.api.IRenderOption;
import org.eclipse.birt.report.engine.content.ICellContent;
import org.eclipse.birt.report.engine.content.IReportContent;
import org.eclipse.birt.report.engine.content.IRowContent;
import org.eclipse.birt.report.engine.content.ITableContent;
import org.eclipse.birt.report.engine.content.ITextContent;
import org.eclipse.birt.report.engine.emitter.ContentEmitterAdapter;
import org.eclipse.birt.report.engine.emitter.EmitterUtil;
import org.eclipse.birt.report.engine.emitter.IEmitterServices;

public class CSVReportEmitter extends ContentEmitterAdapter {

	private OutputStream sortie;
	private Writer w;
	private String delimiteur = ";";
	private String remplacement = " ";
	private String encodage = "UTF-8";
	/** Seule table exportée, toutes sans nom */
	private String nomTable;

	/** Dans une table exportée */
	private boolean actif = false;
	/** Tables et grilles ouvertes dans une cellule de la table exportée */
	private int imbrication = 0;
	private List<String> ligne;
	private StringBuilder cellule;

	@Override
	public String getOutputFormat() {
		return CSVRenderOption.OUTPUT_FORMAT_CSV;
	}

	@Override
	public void initialize(IEmitterServices services) throws BirtException {
		sortie = EmitterUtil.getOuputStream(services, "report.csv");
		IRenderOption options = services.getRenderOption();
		if (options != null) {
			nomTable = (String) options.getOption(CSVRenderOption.EXPORT_TABLE_BY_NAME);
			delimiteur = valeur(options, CSVRenderOption.DELIMITER, delimiteur);
			remplacement = valeur(options, CSVRenderOption.REPLACE_DELIMITER_INSIDE_TEXT_WITH, remplacement);
			encodage = valeur(options, CSVRenderOption.ENCODAGE, encodage);
		}
	}

	private static String valeur(IRenderOption options, String nom, String defaut) {
		Object v = options.getOption(nom);
		return v == null ? defaut : v.toString();
	}

	@Override
	public void start(IReportContent report) throws BirtException {
		try {
			w = new OutputStreamWriter(sortie, encodage);
		} catch (IOException e) {
			throw new EngineException(e.getMessage(), e);
		}
	}

	@Override
	public void end(IReportContent report) throws BirtException {
		try {
			w.flush();
		} catch (IOException e) {
			throw new EngineException(e.getMessage(), e);
		}
	}

	@Override
	public void startTable(ITableContent table) {
		if (actif) {
			imbrication++;
		} else if (nomTable == null || nomTable.equals(table.getName())) {
			actif = true;
		}
	}

	@Override
	public void endTable(ITableContent table) {
		if (imbrication > 0) {
			imbrication--;
		} else {
			actif = false;
		}
	}

	@Override
	public void startRow(IRowContent row) {
		if (actif && imbrication == 0) {
			ligne = new ArrayList<String>();
		}
	}

	@Override
	public void startCell(ICellContent cell) {
		if (ligne != null && imbrication == 0) {
			cellule = new StringBuilder();
		}
	}

	@Override
	public void startText(ITextContent text) {
		if (cellule != null && text.getText() != null && !text.getText().isEmpty()) {
			cellule.append(cellule.length() > 0 ? " " : "").append(text.getText());
		}
	}

	@Override
	public void endCell(ICellContent cell) {
		if (cellule != null && imbrication == 0) {
			ligne.add(cellule.toString().replace(delimiteur, remplacement).replace('\r', ' ').replace('\n', ' '));
			cellule = null;
		}
	}

	@Override
	public void endRow(IRowContent row) throws BirtException {
		if (ligne != null && imbrication == 0) {
			try {
				w.write(String.join(delimiteur, ligne));
				w.write("\r\n");
			} catch (IOException e) {
				throw new EngineException(e.getMessage(), e);
			}
			ligne = null;
		}
	}
}
