/*
 * Base for JSF grid controllers. Subclasses supply the view, the model and the row list. This
 * class maps JSF events onto the ajouter and supprimer actions, reports client dimensions, and
 * exports the visible grid as semicolon-separated CSV. It also pushes grid sort requests into the
 * model before rebinding the grid.
 */
package com.torvavel.web.jsf.controller.generique;

import com.torvavel.web.jsf.controller.contrat.Controller;
import com.torvavel.web.jsf.util.BeanInspector;
import com.torvavel.web.jsf.util.CVSExport;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.Column;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.event.SortEvent;
import com.lorvotor.faces.shared.event.SortExpression;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

public abstract class AbstractControllerGrid implements Controller {

	/**
	 * Holds the bundle last fetched by refreshMsg. It stays null until refreshMsg runs, and getMsg
	 * returns it without refreshing.
	 */
	private JsfResourceBundle msg;

	public abstract void ajouter();

	/**
	 * Adapters that let a JSF value-change listener trigger the no-argument abstract actions.
	 */
	public void ajouter(ValueChangeEvent v) {
		ajouter();
	}

	public abstract void supprimer();

	public void supprimer(ValueChangeEvent v) {
		supprimer();
	}

	public int getClientHeight() {
		return RequestAnalyser.getClientHeight();
	}

	public int getClientHeightOffset() {

		return RequestAnalyser.getClientHeightOffset();

	}

	public int getClientWidth() {

		try {

			// The width comes from the logged-in user; any Throwable raised on the way falls back
			// to 1180.
			int gridWidth = RequestAnalyser.getUserLogin().getClientWidth();

			return gridWidth;

		} catch (Throwable t) {
			return 1180;
		}

	}

	public int getClientWidthOffset() {

		// For example, the 1180 fallback gives 880.
		return getClientWidth() - 300;

	}

	public void validerLigne(ValueChangeEvent v) {

	}


	public abstract void rowValueChangeListener(RowValueChangeEvent event);




	public JsfResourceBundle refreshMsg() {
		FacesContext fc = FacesContext.getCurrentInstance();
		// Re-evaluates #{msg} on every call and caches the result in msg.
		msg = (JsfResourceBundle)fc.getApplication().createValueBinding("#{msg}").getValue(fc);

		return msg;

	}

	public JsfResourceBundle getMsg() {
		return msg;
	}

	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	/**
	 * Registers the messages panel for smart refresh so it is re-rendered with the response; the
	 * method always returns false.
	 */
	public boolean getPrepared() {
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(getView().getMessagesPanel().getClientId(FacesContext.getCurrentInstance()));
		return false;
	}

	public void csvDownload(ActionEvent event) {
		CVSExport exp = new CVSExport();
		exp.export(getDataToExport(), "data.csv", ";");
		FacesContext context = FacesContext.getCurrentInstance();
		// Marking the response complete stops JSF from rendering a page after the CSV has been
		// written.
		context.responseComplete();
	}

	/**
	 * Row 0 holds the headers, and each later row holds one grid item's fields read through
	 * BeanInspector, with null written as "". For example, 2 items and 3 kept columns give a 3 by
	 * 3 array.
	 */
	public String[][] getDataToExport() {
		HtmlGridView grid = getView().getGrid();

		List fields = new ArrayList();

		List headers = new ArrayList();

		// Columns follow the user's order when positions are set, otherwise declaration order.
		// Columns with no id, with a generated j_id_jsp_ id, or with the id BtnTicBrut are
		// skipped. Every kept header must be an HtmlOutputText.
		if (grid.getColumnPositions() != null) {
			for (int i = 0; i < grid.getColumnPositions().length; i++) {
				Column c = (Column)grid.getColumns().get(grid.getColumnPositions()[i]);
				String id = c.getId();
				if (id != null && !id.startsWith("j_id_jsp_") && !"BtnTicBrut".equals(id)) {
					fields.add(id);
					headers.add((String)((HtmlOutputText)(c.getHeader())).getValue());
				}
			}

		} else {
			for (Iterator iter = grid.getColumns().iterator(); iter.hasNext();) {
				Column c = (Column)iter.next();
				String id = c.getId();
				c.getHeader();
				if (id != null && !id.startsWith("j_id_jsp_") && !"BtnTicBrut".equals(id)) {
					fields.add(id);
					headers.add((String)((HtmlOutputText)(c.getHeader())).getValue());
				}
			}
		}

		// getDataGrid is read again below, so the list must not change in between or the rows and
		// the array size will disagree.
		String result[][] = new String[getDataGrid().size() + 1][fields.size()];

		int cpt = 0;
		for (Iterator iterator = headers.iterator(); iterator.hasNext();) {
			String string = (String)iterator.next();

			result[0][cpt] = string;
			cpt++;
		}

		int i = 1;
		for (Iterator iterator = getDataGrid().iterator(); iterator.hasNext();) {
			Object o = iterator.next();

			int j = 0;
			// Fields and headers were appended in pairs, so value j of a row lines up with header
			// j.
			for (Iterator iterator2 = fields.iterator(); iterator2.hasNext();) {
				String field = (String)iterator2.next();

				Object v = BeanInspector.getBeanField(o, field);
				if (v != null) {
					result[i][j] = v.toString();
				} else {
					result[i][j] = "";
				}
				j++;
			}
			i++;
		}

		return result;
	}

	public abstract AbstractViewGrid getView();

	public abstract List<Object> getDataGrid();

	public String getVoile() {
		String voile = "<div id=\"voile\" class=\"voile\" style=\"display:none;\"></div>";
		return voile;
	}

	public String getInputHiddenMsgAttente() {
		StringBuilder sb = new StringBuilder();
		sb.append("<input id=\"msgAttente\" TYPE=\"hidden\" VALUE=\"");
		sb.append(refreshMsg().get("LIBELLE_TRAITEMENT_EN_COURS"));
		sb.append("\" NAME=\"Hidden1\">");
		String retour = sb.toString();
		return retour;
	}

	public void sort(SortEvent e) {
		SortExpression s[] = e.getNewSortExpressions();

		// Only the first sort expression reaches the model, and the grid is rebound even when no
		// expression is given.
		if (s.length > 0) {
			getModel().setOrderBy(s[0].getSortBy());
			getModel().setAscendingSort(s[0].isSortAscending());
		}
		getView().getGrid().dataBind();
	}
}
