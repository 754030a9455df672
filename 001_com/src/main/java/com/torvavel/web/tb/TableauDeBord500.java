/*
 * Dashboard entry with no query and no report design: isMap returns true, isRptDesign returns
 * false, and only the custom label reaches the task.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord500 implements ITableauDeBordData {

	private Ateliertb tb;

	public TableauDeBord500(Ateliertb tb) {
		this.tb = tb;
	}

	@Override
	public String getRequete() {
		// No query is built; null is returned here and by getRptDesign.
		return null;
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		// The custom label is the only parameter set; no query or level is passed to the task.
		task.setParameterValue("customLabel", tb.getCustomlabel());
		
	}

	@Override
	public String getRptDesign() {
		return null;
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {
	}

	@Override
	public boolean isRptDesign() {
		return false;
	}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter,
			Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {

	}

	@Override
	public boolean isMap() {
		return true;
	}

}
