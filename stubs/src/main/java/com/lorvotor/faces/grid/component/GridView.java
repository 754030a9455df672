/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the data grid.
 *
 * The grid reads a List (attribute dataSource: List, array, Collection or DataModel), and builds
 * for the current page one RowItem per data object, each with one Cell per Column whose children
 * are copies of the column's template components, bound to the row object through the name
 * DATA_ROW (#{DATA_ROW.field}). The rows are built once per request (again after dataBind()).
 * Reading dataSource sets the grid back on its binding, which the controller may have cleared. At
 * rendering, rows are built again when the controller gives another list than the one they show.
 * It renders a plain HTML table that works without scripts; on a form post it queues:
 * - CellValueChangeEvent (after ActiveCellChangedEvent) for each cell whose input changed and
 *   RowValueChangeEvent for each changed row, at the end of the validation phase; a row with a
 *   cell that failed its conversion or validation queues none, and the cell shows its message;
 * - SelectedRowsChangeEvent when the check boxes of the selection column changed;
 * - PageChangeEvent for a pager button, SortEvent for a sortable header button.
 * Each event goes to the method bound on the attribute of the same name: rowValueChangeListener,
 * cellValueChangeListener, activeCellChangedListener, selectedRowsChangeListener,
 * pageChangeListener, sortListener.
 */
package com.lorvotor.faces.grid.component;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.FacesException;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.UIPanel;
import javax.faces.component.UISelectBoolean;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;
import javax.faces.event.FacesEvent;
import javax.faces.event.PhaseId;
import javax.faces.model.DataModel;

import com.lorvotor.faces.grid.component.html.HtmlColumnSelectRow;
import com.lorvotor.faces.grid.component.html.HtmlGridEditing;
import com.lorvotor.faces.grid.event.ActiveCellChangedEvent;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.grid.event.SelectedRowsChangeEvent;
import com.lorvotor.faces.grid.helpers.Position;
import com.lorvotor.faces.shared.event.PageChangeEvent;
import com.lorvotor.faces.shared.event.SortEvent;
import com.lorvotor.faces.shared.event.SortExpression;
import com.lorvotor.faces.shared.helpers.Ecouteurs;
import com.lorvotor.faces.shared.helpers.Messages;

public class GridView extends UIComponentBase implements NamingContainer {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.GridView";
	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.Grid";

	/** Nom sous lequel les modèles de cellule lisent l'objet de leur ligne. */
	public static final String DATA_ROW = "DATA_ROW";

	private static final String FACETTE_LIGNES = "lvLignes";
	private static final String FACETTE_COMPORTEMENTS = "templateItemsBehaviors";

	/** Noms des propriétés par classe de composant, pour relier les modèles à leur ligne. */
	private static final Map<Class<?>, List<String>> PROPRIETES = new ConcurrentHashMap<Class<?>, List<String>>();

	enum Proprietes {
		pageIndex, pageSize, sortBy, sortAscending, selection, columnPositions, scrollTopState, loadOnDemand,
		rowFetchSize, startIndex, endIndex, resizableColumns, style, styleClass
	}

	/** Données posées par setDataSource (sinon l'attribut dataSource). */
	private transient Object dataSource;

	/** Les lignes sont à reconstruire (dataBind). */
	private transient boolean aRelier;

	/** Données lues en dernier, et celles dont les lignes sont faites. */
	private transient Object derniereSource;
	private transient Object sourceDesLignes;

	/** Cellules changées pendant la validation : ligne -> colonnes. */
	private transient Map<Integer, Set<Integer>> changements = new TreeMap<Integer, Set<Integer>>();

	/** Cellules changées de la requête en cours, seules reportées dans leur ligne par processUpdates. */
	private transient Map<Integer, Set<Integer>> aMettreAJour = new TreeMap<Integer, Set<Integer>>();

	public GridView() {
		setRendererType(null);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	// ------------------------------------------------------------------ données et lignes

	/**
	 * Objet de données d'une ligne.
	 */
	public static Object getDataRow(RowItem item) {
		return item.donnee;
	}

	/**
	 * Relit les données : les lignes sont reconstruites au prochain usage et la sélection est vidée.
	 */
	public void dataBind() {
		aRelier = true;
		getStateHelper().put(Proprietes.selection, new HashSet<Integer>());
	}

	/**
	 * Pose les données ; les lignes sont reconstruites au prochain usage (la sélection reste).
	 */
	public void setDataSource(Object dataSource) {
		this.dataSource = dataSource;
		aRelier = true;
	}

	/**
	 * Lignes de la page en cours.
	 */
	public List<RowItem> getRows() {
		FacesContext fc = FacesContext.getCurrentInstance();
		construireSiBesoin(fc);
		List<RowItem> lignes = new ArrayList<RowItem>();
		for (UIComponent c : getFacet(FACETTE_LIGNES).getChildren()) {
			lignes.add((RowItem) c);
		}
		return lignes;
	}

	/**
	 * Lignes sélectionnées de la page en cours.
	 */
	public List<RowItem> getSelectedRows() {
		List<RowItem> selection = new ArrayList<RowItem>();
		for (RowItem r : getRows()) {
			if (r.isSelected()) {
				selection.add(r);
			}
		}
		return selection;
	}

	public Cell getCell(Position position) {
		RowItem ligne = getRows().get(position.getRow());
		for (Cell c : ligne.getCells()) {
			if (c.colonne == position.getCol()) {
				return c;
			}
		}
		return null;
	}

	boolean estSelectionnee(int indexDonnee) {
		return getSelection().contains(indexDonnee);
	}

	void selectionner(int indexDonnee, boolean selectionnee) {
		Set<Integer> selection = new HashSet<Integer>(getSelection());
		if (selectionnee) {
			selection.add(indexDonnee);
		} else {
			selection.remove(indexDonnee);
		}
		getStateHelper().put(Proprietes.selection, selection);
	}

	@SuppressWarnings("unchecked")
	private Set<Integer> getSelection() {
		Set<Integer> selection = (Set<Integer>) getStateHelper().get(Proprietes.selection);
		return selection != null ? selection : new HashSet<Integer>();
	}

	void noterChangement(int ligne, int colonne) {
		if (changements == null) {
			changements = new TreeMap<Integer, Set<Integer>>();
		}
		Set<Integer> colonnes = changements.get(ligne);
		if (colonnes == null) {
			colonnes = new TreeSet<Integer>();
			changements.put(ligne, colonnes);
		}
		colonnes.add(colonne);
	}

	/**
	 * Liste des données, lue de setDataSource ou de l'attribut dataSource.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List lireDonnees(FacesContext fc) {
		Object source = dataSource;
		if (source == null) {
			ValueBinding vb = getValueBinding("dataSource");
			if (vb != null) {
				source = vb.getValue(fc);
				// la grille garde sa liaison (binding) quand le contrôleur l'a lâchée en lisant ses données
				ValueBinding liaison = getValueBinding("binding");
				if (liaison != null) {
					liaison.setValue(fc, this);
				}
			}
		}
		derniereSource = source;
		if (source == null) {
			return new ArrayList();
		}
		if (source instanceof List) {
			return (List) source;
		}
		if (source instanceof Object[]) {
			return Arrays.asList((Object[]) source);
		}
		if (source instanceof Collection) {
			return new ArrayList((Collection) source);
		}
		if (source instanceof DataModel) {
			DataModel modele = (DataModel) source;
			List liste = new ArrayList();
			for (int i = 0;; i++) {
				modele.setRowIndex(i);
				if (!modele.isRowAvailable()) {
					break;
				}
				liste.add(modele.getRowData());
			}
			modele.setRowIndex(-1);
			return liste;
		}
		List liste = new ArrayList();
		liste.add(source);
		return liste;
	}

	/**
	 * Construit les lignes si ce n'est pas encore fait pour cette requête, ou après dataBind().
	 */
	private void construireSiBesoin(FacesContext fc) {
		String cle = "com.lorvotor.faces.grid." + System.identityHashCode(this);
		if (aRelier || getFacet(FACETTE_LIGNES) == null || !fc.getAttributes().containsKey(cle)) {
			construire(fc);
			aRelier = false;
			fc.getAttributes().put(cle, Boolean.TRUE);
		}
	}

	@SuppressWarnings("rawtypes")
	private void construire(FacesContext fc) {
		List donnees = lireDonnees(fc);
		sourceDesLignes = derniereSource;
		int debut = 0;
		int fin = donnees.size();
		int taille = getPageSize();
		if (taille > 0) {
			int nbPages = Math.max(1, (donnees.size() + taille - 1) / taille);
			if (getPageIndex() >= nbPages) {
				setPageIndex(nbPages - 1);
			}
			debut = getPageIndex() * taille;
			fin = Math.min(donnees.size(), debut + taille);
		}
		UIComponent lignes = getFacet(FACETTE_LIGNES);
		if (lignes == null) {
			lignes = new UIPanel();
			lignes.setId("lignes");
			lignes.setTransient(true);
			lignes.setRendererType(null);
			getFacets().put(FACETTE_LIGNES, lignes);
		}
		lignes.getChildren().clear();
		List<Column> colonnes = getToutesColonnes();
		for (int i = debut; i < fin; i++) {
			RowItem ligne = new RowItem();
			ligne.setId("r" + (i - debut));
			ligne.donnee = donnees.get(i);
			ligne.index = i - debut;
			ligne.indexDonnee = i;
			ligne.grille = this;
			lignes.getChildren().add(ligne);
			for (int j = 0; j < colonnes.size(); j++) {
				Column colonne = colonnes.get(j);
				Cell cellule = new Cell();
				cellule.setId("c" + j);
				cellule.ligne = ligne.index;
				cellule.colonne = j;
				cellule.grille = this;
				ligne.getChildren().add(cellule);
				if (colonne instanceof HtmlColumnSelectRow) {
					// la case de sélection de la ligne (dessinée par la grille)
					UISelectBoolean caseSelection = new UISelectBoolean();
					caseSelection.setTransient(true);
					cellule.getChildren().add(caseSelection);
				} else {
					for (UIComponent modele : colonne.getChildren()) {
						UIComponent copie = copier(fc, modele, ligne.donnee);
						if (copie != null) {
							cellule.getChildren().add(copie);
						}
					}
				}
			}
		}
	}

	/**
	 * Copie d'un composant modèle (et de ses enfants), reliée à l'objet d'une ligne. Un modèle qui
	 * ne se copie pas (texte littéral de la page) est laissé de côté.
	 */
	private static UIComponent copier(FacesContext fc, UIComponent modele, Object donnee) {
		UIComponent copie;
		try {
			copie = modele.getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return null;
		}
		boolean marque = modele.initialStateMarked();
		if (marque) {
			modele.clearInitialState();
		}
		Object etat = modele.saveState(fc);
		if (marque) {
			modele.markInitialState();
		}
		copie.restoreState(fc, etat);
		copie.setId(modele.getId());
		copie.setTransient(true);
		for (String nom : proprietes(copie.getClass())) {
			ValueBinding vb = copie.getValueBinding(nom);
			if (vb != null && vb.getExpressionString() != null && vb.getExpressionString().contains(DATA_ROW)) {
				copie.setValueBinding(nom, new LigneValueBinding(vb, donnee));
			}
		}
		for (UIComponent enfant : modele.getChildren()) {
			UIComponent c = copier(fc, enfant, donnee);
			if (c != null) {
				copie.getChildren().add(c);
			}
		}
		for (Map.Entry<String, UIComponent> facette : modele.getFacets().entrySet()) {
			UIComponent c = copier(fc, facette.getValue(), donnee);
			if (c != null) {
				copie.getFacets().put(facette.getKey(), c);
			}
		}
		return copie;
	}

	private static List<String> proprietes(Class<?> classe) {
		List<String> noms = PROPRIETES.get(classe);
		if (noms == null) {
			noms = new ArrayList<String>();
			try {
				BeanInfo info = Introspector.getBeanInfo(classe);
				for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
					if (pd.getWriteMethod() != null) {
						noms.add(pd.getName());
					}
				}
			} catch (Exception e) {
				throw new FacesException(e);
			}
			PROPRIETES.put(classe, noms);
		}
		return noms;
	}

	// ------------------------------------------------------------------ colonnes

	/**
	 * Modèles de la grille (ses colonnes, y compris celle de sélection).
	 */
	public List<UIComponent> getTemplateItems() {
		return getChildren();
	}

	/**
	 * Composant dont les facettes portent les comportements (facette "gridEditing").
	 */
	public UIComponent getTemplateItemsBehaviors() {
		UIComponent comportements = getFacet(FACETTE_COMPORTEMENTS);
		if (comportements == null) {
			comportements = new UIPanel();
			comportements.setRendererType(null);
			getFacets().put(FACETTE_COMPORTEMENTS, comportements);
		}
		return comportements;
	}

	/** Toutes les colonnes, dans l'ordre des modèles. */
	private List<Column> getToutesColonnes() {
		List<Column> colonnes = new ArrayList<Column>();
		for (UIComponent c : getChildren()) {
			if (c instanceof Column) {
				colonnes.add((Column) c);
			}
		}
		return colonnes;
	}

	/**
	 * Colonnes de données (sans la colonne de sélection).
	 */
	public List<Column> getColumns() {
		List<Column> colonnes = new ArrayList<Column>();
		for (Column c : getToutesColonnes()) {
			if (!(c instanceof HtmlColumnSelectRow)) {
				colonnes.add(c);
			}
		}
		return colonnes;
	}

	public Column getColumnAtIndex(int index) {
		return getColumns().get(index);
	}

	/**
	 * Ordre d'affichage des colonnes de données (rangs dans getColumns()), null pour l'ordre des
	 * modèles.
	 */
	public int[] getColumnPositions() {
		return (int[]) getStateHelper().get(Proprietes.columnPositions);
	}

	public void setColumnPositions(int[] columnPositions) {
		getStateHelper().put(Proprietes.columnPositions, columnPositions);
	}

	/** Rangs (dans getToutesColonnes) des colonnes dans l'ordre d'affichage. */
	private List<Integer> ordreAffichage() {
		List<Column> toutes = getToutesColonnes();
		List<Column> donnees = getColumns();
		List<Integer> ordre = new ArrayList<Integer>();
		for (int j = 0; j < toutes.size(); j++) {
			if (toutes.get(j) instanceof HtmlColumnSelectRow) {
				ordre.add(j);
			}
		}
		int[] positions = getColumnPositions();
		if (positions != null) {
			for (int p : positions) {
				if (p >= 0 && p < donnees.size()) {
					ordre.add(toutes.indexOf(donnees.get(p)));
				}
			}
		} else {
			for (Column c : donnees) {
				ordre.add(toutes.indexOf(c));
			}
		}
		return ordre;
	}

	public void setHeader(UIComponent header) {
		poserFacette("header", header);
	}

	public void setFooter(UIComponent footer) {
		poserFacette("footer", footer);
	}

	private void poserFacette(String nom, UIComponent composant) {
		if (composant == null) {
			getFacets().remove(nom);
		} else {
			getFacets().put(nom, composant);
		}
	}

	/**
	 * La grille du stand-in n'a pas de filtre de colonne : rien à effacer.
	 */
	public void clearColumnFilters() {
	}

	public void clearSortExpressions() {
		getStateHelper().remove(Proprietes.sortBy);
		getStateHelper().remove(Proprietes.sortAscending);
	}

	// ------------------------------------------------------------------ pages

	public int getPageIndex() {
		return (Integer) getStateHelper().eval(Proprietes.pageIndex, 0);
	}

	public void setPageIndex(int pageIndex) {
		getStateHelper().put(Proprietes.pageIndex, Math.max(0, pageIndex));
		aRelier = true;
	}

	/** Lignes par page, 0 pour toutes. */
	public int getPageSize() {
		return (Integer) getStateHelper().eval(Proprietes.pageSize, 0);
	}

	public void setPageSize(int pageSize) {
		getStateHelper().put(Proprietes.pageSize, pageSize);
		aRelier = true;
	}

	/**
	 * Va à la page donnée et prévient le pageChangeListener.
	 */
	public void firePageChangeEvent(int pageIndex) {
		broadcast(new PageChangeEvent(this, pageIndex));
	}

	// ------------------------------------------------------------------ réglages sans effet sur le rendu HTML

	public void setScrollTopState(int scrollTopState) {
		getStateHelper().put(Proprietes.scrollTopState, scrollTopState);
	}

	public void setLoadOnDemand(String loadOnDemand) {
		getStateHelper().put(Proprietes.loadOnDemand, loadOnDemand);
	}

	public void setRowFetchSize(int rowFetchSize) {
		getStateHelper().put(Proprietes.rowFetchSize, rowFetchSize);
	}

	public void setStartIndex(int startIndex) {
		getStateHelper().put(Proprietes.startIndex, startIndex);
	}

	public void setEndIndex(int endIndex) {
		getStateHelper().put(Proprietes.endIndex, endIndex);
	}

	public void setResizableColumns(boolean resizableColumns) {
		getStateHelper().put(Proprietes.resizableColumns, resizableColumns);
	}

	public String getStyle() {
		return (String) getStateHelper().eval(Proprietes.style);
	}

	public void setStyle(String style) {
		getStateHelper().put(Proprietes.style, style);
	}

	public String getStyleClass() {
		return (String) getStateHelper().eval(Proprietes.styleClass);
	}

	public void setStyleClass(String styleClass) {
		getStateHelper().put(Proprietes.styleClass, styleClass);
	}

	// ------------------------------------------------------------------ cycle de vie

	/** Cellules à traiter : ni colonne de sélection, ni colonne en lecture seule. */
	private List<Cell> cellulesSaisies() {
		List<Column> colonnes = getToutesColonnes();
		List<Cell> cellules = new ArrayList<Cell>();
		UIComponent lignes = getFacet(FACETTE_LIGNES);
		if (lignes == null) {
			return cellules;
		}
		for (UIComponent r : lignes.getChildren()) {
			for (Cell c : ((RowItem) r).getCells()) {
				Column colonne = c.colonne < colonnes.size() ? colonnes.get(c.colonne) : null;
				if (colonne != null && !(colonne instanceof HtmlColumnSelectRow) && !colonne.isReadOnly()) {
					cellules.add(c);
				}
			}
		}
		return cellules;
	}

	@Override
	public void processDecodes(FacesContext fc) {
		if (!isRendered()) {
			return;
		}
		construireSiBesoin(fc);
		aMettreAJour = new TreeMap<Integer, Set<Integer>>();
		for (Cell c : cellulesSaisies()) {
			c.processDecodes(fc);
		}
		decode(fc);
	}

	@Override
	public void decode(FacesContext fc) {
		String id = getClientId(fc);
		Map<String, String> params = fc.getExternalContext().getRequestParameterMap();

		// sélection
		boolean avecSelection = false;
		for (Column c : getToutesColonnes()) {
			avecSelection |= c instanceof HtmlColumnSelectRow;
		}
		if (avecSelection) {
			String[] cochees = fc.getExternalContext().getRequestParameterValuesMap().get(id + ":sel");
			Set<String> rangs = new HashSet<String>();
			if (cochees != null) {
				rangs.addAll(Arrays.asList(cochees));
			}
			List<RowItem> changees = new ArrayList<RowItem>();
			for (RowItem r : getRows()) {
				boolean cochee = rangs.contains(String.valueOf(r.index));
				if (cochee != r.isSelected()) {
					r.setSelected(cochee);
					changees.add(r);
				}
			}
			if (!changees.isEmpty()) {
				FacesEvent e = new SelectedRowsChangeEvent(this, changees);
				e.setPhaseId(PhaseId.INVOKE_APPLICATION);
				queueEvent(e);
			}
		}

		// pages
		String page = params.get(id + ":page");
		if (page != null) {
			FacesEvent e = new PageChangeEvent(this, Integer.parseInt(page));
			e.setPhaseId(PhaseId.INVOKE_APPLICATION);
			queueEvent(e);
		}

		// tri
		String tri = params.get(id + ":tri");
		if (tri != null) {
			Column colonne = getToutesColonnes().get(Integer.parseInt(tri));
			String sortBy = colonne.getSortBy();
			boolean ascendant = true;
			if (sortBy.equals(getStateHelper().get(Proprietes.sortBy))) {
				ascendant = !Boolean.TRUE.equals(getStateHelper().get(Proprietes.sortAscending));
			}
			FacesEvent e = new SortEvent(this, new SortExpression[] { new SortExpression(sortBy, ascendant) });
			e.setPhaseId(PhaseId.INVOKE_APPLICATION);
			queueEvent(e);
		}
	}

	@Override
	public void processValidators(FacesContext fc) {
		if (!isRendered()) {
			return;
		}
		changements = new TreeMap<Integer, Set<Integer>>();
		Set<Integer> invalides = new HashSet<Integer>();
		for (Cell c : cellulesSaisies()) {
			c.processValidators(fc);
			for (UIComponent enfant : c.getChildren()) {
				if (enfant instanceof EditableValueHolder && !((EditableValueHolder) enfant).isValid()) {
					invalides.add(c.ligne);
				}
			}
		}
		// une ligne dont une saisie est refusée n'est ni signalée ni reportée
		changements.keySet().removeAll(invalides);
		for (Map.Entry<Integer, Set<Integer>> changement : changements.entrySet()) {
			int ligne = changement.getKey();
			for (int colonne : changement.getValue()) {
				Position position = new Position(ligne, colonne);
				FacesEvent active = new ActiveCellChangedEvent(this, position);
				active.setPhaseId(PhaseId.PROCESS_VALIDATIONS);
				queueEvent(active);
				FacesEvent cellule = new CellValueChangeEvent(this, position);
				cellule.setPhaseId(PhaseId.PROCESS_VALIDATIONS);
				queueEvent(cellule);
			}
			FacesEvent e = new RowValueChangeEvent(this, ligne);
			e.setPhaseId(PhaseId.PROCESS_VALIDATIONS);
			queueEvent(e);
		}
		aMettreAJour = changements;
		changements = new TreeMap<Integer, Set<Integer>>();
	}

	@Override
	public void processUpdates(FacesContext fc) {
		if (!isRendered()) {
			return;
		}
		// une cellule inchangée n'écrit pas sa ligne (deux lignes peuvent partager un même objet)
		for (Cell c : cellulesSaisies()) {
			if (aMettreAJour != null && aMettreAJour.containsKey(c.ligne) && aMettreAJour.get(c.ligne).contains(c.colonne)) {
				c.processUpdates(fc);
			}
		}
	}

	@Override
	public void broadcast(FacesEvent event) {
		super.broadcast(event);
		if (event instanceof PageChangeEvent) {
			setPageIndex(((PageChangeEvent) event).getNewPageIndex());
			Ecouteurs.invoquer(this, "pageChangeListener", event);
		} else if (event instanceof SortEvent) {
			SortExpression s = ((SortEvent) event).getNewSortExpressions()[0];
			getStateHelper().put(Proprietes.sortBy, s.getSortBy());
			getStateHelper().put(Proprietes.sortAscending, s.isSortAscending());
			Ecouteurs.invoquer(this, "sortListener", event);
		} else if (event instanceof SelectedRowsChangeEvent) {
			Ecouteurs.invoquer(this, "selectedRowsChangeListener", event);
		} else if (event instanceof RowValueChangeEvent) {
			Ecouteurs.invoquer(this, "rowValueChangeListener", event);
		} else if (event instanceof CellValueChangeEvent) {
			Ecouteurs.invoquer(this, "cellValueChangeListener", event);
		} else if (event instanceof ActiveCellChangedEvent) {
			Ecouteurs.invoquer(this, "activeCellChangedListener", event);
		}
	}

	// ------------------------------------------------------------------ rendu HTML

	@Override
	public boolean getRendersChildren() {
		return true;
	}

	@Override
	public void encodeChildren(FacesContext fc) {
	}

	@Override
	public void encodeBegin(FacesContext fc) throws IOException {
		if (!isRendered()) {
			return;
		}
		construireSiBesoin(fc);
		// le contrôleur a changé de liste depuis la construction des lignes (nouvelle recherche...)
		if (!fc.isValidationFailed()) {
			lireDonnees(fc);
			if (derniereSource != sourceDesLignes) {
				construire(fc);
			}
		}
		ResponseWriter w = fc.getResponseWriter();
		String id = getClientId(fc);
		List<Column> colonnes = getToutesColonnes();
		List<Integer> ordre = ordreAffichage();

		w.startElement("div", this);
		w.writeAttribute("id", id, null);
		w.writeAttribute("class", "lvGrid" + (getStyleClass() != null ? " " + getStyleClass() : ""), null);
		if (getStyle() != null) {
			w.writeAttribute("style", getStyle(), null);
		}
		encoderFacette(fc, w, "header", "lvGridHeader");

		w.startElement("table", this);
		w.writeAttribute("id", id + ":table", null);
		w.writeAttribute("class", "lvGridTable", null);
		w.startElement("thead", this);
		w.startElement("tr", this);
		String triEnCours = (String) getStateHelper().get(Proprietes.sortBy);
		boolean triable = getValueBinding("sortListener") != null;
		for (int j : ordre) {
			Column colonne = colonnes.get(j);
			w.startElement("th", this);
			if (colonne.getId() != null) {
				w.writeAttribute("id", id + ":h" + j, null);
			}
			UIComponent entete = colonne.getHeader();
			if (triable && colonne.getSortBy() != null) {
				w.startElement("button", this);
				w.writeAttribute("type", "submit", null);
				w.writeAttribute("name", id + ":tri", null);
				w.writeAttribute("value", String.valueOf(j), null);
				w.writeAttribute("class", "lvGridSort", null);
				if (entete != null) {
					entete.encodeAll(fc);
				}
				if (colonne.getSortBy().equals(triEnCours)) {
					w.writeText(Boolean.TRUE.equals(getStateHelper().get(Proprietes.sortAscending)) ? " \u25b2" : " \u25bc", null);
				}
				w.endElement("button");
			} else if (entete != null) {
				entete.encodeAll(fc);
			}
			w.endElement("th");
		}
		w.endElement("tr");
		w.endElement("thead");

		w.startElement("tbody", this);
		for (RowItem ligne : getRows()) {
			w.startElement("tr", this);
			w.writeAttribute("id", ligne.getClientId(fc), null);
			w.writeAttribute("class", ligne.isSelected() ? "lvGridRow lvGridRowSelected" : "lvGridRow", null);
			List<Cell> cellules = ligne.getCells();
			for (int j : ordre) {
				Cell cellule = cellules.get(j);
				w.startElement("td", this);
				w.writeAttribute("id", cellule.getClientId(fc), null);
				if (colonnes.get(j) instanceof HtmlColumnSelectRow) {
					w.startElement("input", this);
					w.writeAttribute("type", "checkbox", null);
					w.writeAttribute("name", id + ":sel", null);
					w.writeAttribute("value", String.valueOf(ligne.index), null);
					if (ligne.isSelected()) {
						w.writeAttribute("checked", "checked", null);
					}
					w.endElement("input");
				} else {
					for (UIComponent enfant : cellule.getChildren()) {
						enfant.encodeAll(fc);
						if (enfant instanceof EditableValueHolder) {
							Messages.encoder(fc, enfant);
						}
					}
				}
				w.endElement("td");
			}
			w.endElement("tr");
		}
		w.endElement("tbody");
		w.endElement("table");

		encoderPages(fc, w, id);
		if (avecEdition()) {
			w.startElement("input", this);
			w.writeAttribute("type", "submit", null);
			w.writeAttribute("name", id + ":valider", null);
			w.writeAttribute("value", "OK", null);
			w.writeAttribute("class", "lvGridValider", null);
			w.endElement("input");
		}
		encoderFacette(fc, w, "footer", "lvGridFooter");
		w.endElement("div");
	}

	private boolean avecEdition() {
		for (UIComponent c : getChildren()) {
			if (c instanceof HtmlGridEditing) {
				return true;
			}
		}
		UIComponent comportements = getFacet(FACETTE_COMPORTEMENTS);
		return comportements != null && comportements.getFacet("gridEditing") instanceof HtmlGridEditing;
	}

	private void encoderFacette(FacesContext fc, ResponseWriter w, String nom, String classe) throws IOException {
		UIComponent facette = getFacet(nom);
		if (facette != null) {
			w.startElement("div", this);
			w.writeAttribute("class", classe, null);
			facette.encodeAll(fc);
			w.endElement("div");
		}
	}

	@SuppressWarnings("rawtypes")
	private void encoderPages(FacesContext fc, ResponseWriter w, String id) throws IOException {
		int taille = getPageSize();
		if (taille <= 0) {
			return;
		}
		List donnees = lireDonnees(fc);
		int nbPages = Math.max(1, (donnees.size() + taille - 1) / taille);
		if (nbPages <= 1) {
			return;
		}
		int page = getPageIndex();
		w.startElement("div", this);
		w.writeAttribute("class", "lvGridPager", null);
		encoderBoutonPage(w, id, "\u00ab", 0, page > 0);
		encoderBoutonPage(w, id, "\u2039", page - 1, page > 0);
		w.startElement("span", this);
		w.writeText(" " + (page + 1) + " / " + nbPages + " ", null);
		w.endElement("span");
		encoderBoutonPage(w, id, "\u203a", page + 1, page < nbPages - 1);
		encoderBoutonPage(w, id, "\u00bb", nbPages - 1, page < nbPages - 1);
		w.endElement("div");
	}

	private void encoderBoutonPage(ResponseWriter w, String id, String libelle, int page, boolean actif)
			throws IOException {
		w.startElement("button", this);
		w.writeAttribute("type", "submit", null);
		w.writeAttribute("name", id + ":page", null);
		w.writeAttribute("value", String.valueOf(page), null);
		if (!actif) {
			w.writeAttribute("disabled", "disabled", null);
		}
		w.writeText(libelle, null);
		w.endElement("button");
	}
}
