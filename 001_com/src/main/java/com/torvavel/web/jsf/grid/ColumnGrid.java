/*
 * Works out the field names shown in up to four grid columns and turns them into display labels.
 * initColumns fills the shared columns array, taken either from the grid's own column ids or, for
 * placeholder ids or a non-zero repartition, from the selections of the user's format type. The
 * label methods then read that array, so they should run after it. Level headings come from the
 * Hierarchique tree through niveauxService and from the msg bundle. Both services are fetched from
 * the Spring context each time an instance is created.
 */
package com.torvavel.web.jsf.grid;

import com.torvavel.vtp.metier.stats.Formatselection;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.lorvotor.faces.grid.component.Column;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.Iterator;

public class ColumnGrid {

	
	private IFormattypeService formattypeService = (IFormattypeService) SpringContextManager.getBean("formattypeService");
	private INiveauxService niveauxService = (INiveauxService) SpringContextManager.getBean("niveauxService");

	/**
	 * Holds one column identifier per grid position, null where none applies. Both constructors
	 * size it to 4, and setColumns may replace it with another length, which the loops bounded by
	 * columns.length follow.
	 */
	private String[] columns = null ; 
	private JsfResourceBundle msg;
	private int repartition;
	private int dernierType;
	private int mode;

	private ColumnGrid() {
		columns = new String[ 4 ];
	}
	
	public ColumnGrid(JsfResourceBundle msg) {
		columns = new String[ 4 ];
		this.msg = msg;
	}

	public void initColumns(HtmlGridView g, int repartition, int dernierType, int mode) {
		this.repartition = repartition;
		this.dernierType = dernierType;
		this.mode = mode;
		for (int i = 0; i < columns.length; i++) {
			initColumn(g, repartition, dernierType, i, mode);
		}
	}


	public void setColumns(String[] columns) {
		this.columns = columns;
	}

	public String getColumn(int index) {
		return columns[index];
	}

	public String[] getColumns() {
		return columns;
	}
	
	@SuppressWarnings("unchecked")
	private void initColumn(HtmlGridView g, int repartition, int typeAppel, int index, int mode) {
		String col;
		
		if(g != null && g.getColumns().size() > index){
			Column c = g.getColumnAtIndex(index);
			col = c.getId();
			// The grid's id is kept unless it is the placeholder for this position, such as
			// "Colonne2" at index 1, or a repartition is active. In those cases the name comes
			// from the format type.
			if(c.getId().equals("Colonne" + (index+1)) || repartition != 0){
				// The user's default format for this call type and mode is tried first, then the
				// general one for the same call type and mode.
				Formattype ftEnCours = formattypeService.getFormatTypeParIdMotpasseTypeEtParDefaut(RequestAnalyser.getUserLogin().getCompteur(), typeAppel, mode);
				if(ftEnCours == null){
					ftEnCours = formattypeService.getFormatTypeParTypeAppelEtMode(typeAppel, mode);
				}
				Formatselection colFs = null;
				Iterator<Formatselection> iterator = ftEnCours.getSelections().iterator();
				// Advancing the iterator index + 1 times lands on the (index + 1)-th selection, so
				// index 2 takes the third selected field.
				for(int j = 0 ; j < index + 1; j ++){
					// un format de moins de index + 1 champs n'a pas cette colonne
					if(!iterator.hasNext()){
						columns[index] = null;
						return;
					}
					colFs = iterator.next();
				}
				col = colFs.getChamp();
				// The regex "." matches the first character, which is replaced by its upper-case
				// form, so "libelleIdniv1" becomes "LibelleIdniv1".
				col = col.replaceFirst(".", (col.charAt(0)+"").toUpperCase());
			}
			
			// Double underscores become dots and "formate"/"Formate" is removed, so
			// "Ncomp__libelleFormate" becomes "Ncomp.libelle".
			columns[index] = col.replaceAll("__",".");
			columns[index] = columns[index].replaceAll("formate","");
			columns[index] = columns[index].replaceAll("Formate","");
		}
		else{
			// With no grid, or fewer grid columns than index + 1, the slot is cleared.
			columns[index] = null;
		}
	}
	
	public String[] getLabelColonnesParFormattype(Formattype formatType){
		
		String[] labelColonnes = new String[columns.length];
		
		for (int j = 0; j < columns.length; j++) {
			String column = columns[j];
			// Identifiers are lowercased before the lookup, and a null slot yields an empty label.
			column = column == null ? null : column.toLowerCase();
			
			labelColonnes[j] = getLabelColonneParFormatype(column, formatType) ;

		}
		
		return labelColonnes;
	}
	
	public String getLabelColonneParFormatype(String column, Formattype formatType){
		
		String[] temp;
		String labelColonne1 = "", cleResourceColonne1 = "", t;
		
		// Single-digit placeholders such as "colonne3" get no label. "colonne10" does not match
		// and goes on to the lookup.
		if(column == null || column.matches("colonne[0-9]") == true){
			return labelColonne1;
		}
		else{
			// The key joins the dotted parts with "_" after lower-casing the first character of
			// each, so "ncomp.libelle" looks up "ID_LIB_ncomp_libelle". An empty part, as in
			// "a..b", makes substring(0, 1) throw.
			temp = column.split("\\.");
			
			for (int i = 0; i < temp.length; i++) {
				t = temp[i].substring(0,1);
				temp[i]= temp[i].replaceFirst(t,t.toLowerCase());
				cleResourceColonne1 = cleResourceColonne1 + temp[i];
				
				if(i < temp.length -1 ){
					cleResourceColonne1 = cleResourceColonne1 + "_";
				}
			}
			
			// formatType is read only when the key is "ncomp" or "postetic", so it may be null for
			// every other column. Entrant formats turn "ncomp" into "ncompE", and local formats
			// give "postetic" the same "ncompE" key.
			if(cleResourceColonne1.equals("ncomp") && formatType.isEntrant()){
				cleResourceColonne1 += "E"; 
			}
			else if (cleResourceColonne1.equals("postetic") && formatType.isLocaux()){
				cleResourceColonne1 = "ncompE";
			}			
			
			try {

				labelColonne1 = (String) msg.get("ID_LIB_" + cleResourceColonne1);
			} catch (Exception e) {
				// When msg.get throws, the label stays empty. For keys starting with
				// "libelleidniv" this is silent; for other keys the stack trace is printed first.
				if (cleResourceColonne1 != null && cleResourceColonne1.startsWith("libelleidniv")) {
					return labelColonne1;
				}
				e.printStackTrace();
			}

		}
		return labelColonne1;
	}

	
	
	
	
	/**
	 * Va permettre de renvoyer les libellés des colonnes en fonction du type
	 * de répartition
	 * 
	 * @param repartition
	 * @param idNiv
	 * @param domaine
	 * @param labelColonnes
	 * @param hie
	 * @return labelColonnes
	 */
	public String[] getLabelColonneParRepartition(int repartition, String idNiv, boolean domaine, String[] labelColonnes, Hierarchique hie) {
		
		// Repartitions 1000 to 1003 relabel only the columns whose id starts with "LibelleIdniv".
		// They write into the caller's array, which must be at least columns.length long, and
		// other entries keep the caller's labels.
		if ((repartition == 1000) || (repartition == 1001) || (repartition == 1002) || (repartition == 1003)) {

			for (int i = 0; i < columns.length; i++) {
				String column = columns[i];

				if (column != null && column.startsWith("LibelleIdniv")) {
					labelColonnes[i] = GridUtils.getLibNivPersonnalise(idNiv, domaine, column, niveauxService, msg);
				}
	
			}	
			return labelColonnes;
		} 
		else{
			switch (repartition) {
			
			case 13 : {
				labelColonnes[0] = getNivPlus1(idNiv, domaine, msg);
				break;
			}
			
			case 17:{
				// Repartition 17 drops the caller's array and returns a fresh nine-slot one.
				// Repartition 13 changes only slot 0, and any other value returns labelColonnes
				// unchanged.
				labelColonnes = new String[9];
				labelColonnes = getColonnesRepartionParNiveauxInferieurs(labelColonnes, hie, domaine, idNiv);
				break;
			}
			}
		}
		return labelColonnes;
	}
	
	/**
	 * Va permettre de renvoyer les libellés des colonnes en fonction du type
	 * de répartition
	 * 
	 * @param repartition
	 * @param idNiv
	 * @param domaine
	 * @return labelColonnes
	 */
	private String[] getLabelColonneRepartionParColonnes(int repartition, String idNiv, boolean domaine) {

		String[] labelColonnes = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			String column = columns[i];

			if (column != null && column.startsWith("LibelleIdniv")) {
				labelColonnes[i] = GridUtils.getLibNivPersonnalise(idNiv, domaine, column, niveauxService, msg);
			}

		}
		return labelColonnes;
	}

	/**
	 * Va permettre d'afficher les colonnes pour le niveau inférieur
	 * 
	 * @param idNiv
	 * @param domaine
	 * @param msg
	 * @return le libellé du niveau inférieur
	 */
	private String getNivPlus1(String idNiv, boolean domaine,
			JsfResourceBundle msg) {

		String retour = (String) msg.get("ID_LIB_niveau");
		boolean service = false;
		int nivTemp = 1;

		// Without a level id there is no label. In the domain view, or for ids starting with
		// "racine", the result is the generic resource text followed by 1.
		if (idNiv == null) {
			return null;
		}

		if (domaine) {
			nivTemp = 1;
		} else if (!idNiv.startsWith("racine")) {

			Hierarchique h = niveauxService.getHierarchique(idNiv);
			// A non-blank sub-service label replaces the generic text and is shown without a
			// number.
			if (h.getLibelleSousService() != null && !"".equals(h.getLibelleSousService().trim())) {
				retour = h.getLibelleSousService();
				service = true;
			}
			// The number is length / 3 + 1 for lengths 3 to 27 in steps of 3, so a 6-character id
			// gives 3. Any other length keeps 1.
			if (idNiv.length() == 3) {
				nivTemp = 2;
			} else if (idNiv.length() == 6) {
				nivTemp = 3;
			} else if (idNiv.length() == 9) {
				nivTemp = 4;
			} else if (idNiv.length() == 12) {
				nivTemp = 5;
			} else if (idNiv.length() == 15) {
				nivTemp = 6;
			} else if (idNiv.length() == 18) {
				nivTemp = 7;
			} else if (idNiv.length() == 21) {
				nivTemp = 8;
			} else if (idNiv.length() == 24) {
				nivTemp = 9;
			} else if (idNiv.length() == 27) {
				nivTemp = 10;
			}

			// For a terminal level the generic text returns with the number lowered by one, so a
			// terminal 6-character id gives the resource text followed by 2.
			if (niveauxService.isNivTerminal(idNiv)) {
				retour = (String) msg.get("ID_LIB_niveau");
				service = false;
				nivTemp--;
			}

		}

		if (!service) {
			retour = retour + nivTemp;
		}

		return retour;
	}

	/**
	 * Va s'occuper de générer le niveau et ce qui se trouve en dessous du
	 * niveau à afficher
	 * 
	 * @param labelColonnes
	 *            Tableau des libellés à remplir
	 * @param hie
	 *            Le niveau en cours
	 * @param domaine
	 *            Indique si l'on se trouve dans le domaine ou pas
	 * @param idNiv
	 *            L'identificateur du niveau en cours
	 **/
	public String[] getColonnesRepartionParNiveauxInferieurs(String[] labelColonnes, Hierarchique hie, boolean domaine, String idNiv) {
		// labelColonnes must have at least nine slots. A null hie returns the array untouched.
		if (hie != null) {

			Niveau1 niv1 = hie.getNiv1();

			// permet de récuperer la longueur de l'identifiant du niveau le plus
			// élevé et le nombre de niveaux également
			int premierNiv = 1;
			int nbrMaxNiv = niv1.getNbniv();

			if (!domaine) {
				// Integer division gives 2 for a 6-character id. The domain view always starts at
				// 1.
				premierNiv = idNiv.length() / 3;
			}

			// Slot k (counting from 0) is filled only when premierNiv <= k + 1 <= nbniv. With
			// premierNiv 2 and nbniv 4, slots 1 to 3 get labels and the rest are null. Outside the
			// domain, a non-blank custom level name takes precedence over the ID_LIB_niveau
			// resource.
			if (premierNiv > 1 || nbrMaxNiv < 1) {
				labelColonnes[0] = null;
			} else {
				if (!domaine && niv1.getLibniv1() != null && !niv1.getLibniv1().trim().isEmpty()) {
					labelColonnes[0] = niv1.getLibniv1();
				} else {
					labelColonnes[0] = (String) msg.get("ID_LIB_niveau1");
				}
			}

			if (premierNiv > 2 || nbrMaxNiv < 2) {
				labelColonnes[1] = null;

			} else {
				if (!domaine && niv1.getLibniv2() != null && !niv1.getLibniv2().trim().isEmpty()) {
					labelColonnes[1] = niv1.getLibniv2();
				} else {
					labelColonnes[1] = (String) msg.get("ID_LIB_niveau2");
				}
			}

			if (premierNiv > 3 || nbrMaxNiv < 3) {
				labelColonnes[2] = null;

			} else {
				if (!domaine && niv1.getLibniv3() != null && !niv1.getLibniv3().trim().isEmpty()) {
					labelColonnes[2] = niv1.getLibniv3();
				} else {
					labelColonnes[2] = (String) msg.get("ID_LIB_niveau3");
				}
			}

			if (premierNiv > 4 || nbrMaxNiv < 4) {
				labelColonnes[3] = null;
			} else {
				if (!domaine && niv1.getLibniv4() != null && !niv1.getLibniv4().trim().isEmpty()) {
					labelColonnes[3] = niv1.getLibniv4();
				} else {
					labelColonnes[3] = (String) msg.get("ID_LIB_niveau4");
				}

			}

			if (premierNiv > 5 || nbrMaxNiv < 5) {
				labelColonnes[4] = null;
			} else {
				if (!domaine && niv1.getLibniv5() != null && !niv1.getLibniv5().trim().isEmpty()) {
					labelColonnes[4] = niv1.getLibniv5();
				} else {
					labelColonnes[4] = (String) msg.get("ID_LIB_niveau5");
				}

			}

			if (premierNiv > 6 || nbrMaxNiv < 6) {
				labelColonnes[5] = null;

			} else {
				if (!domaine && niv1.getLibniv6() != null && !niv1.getLibniv6().trim().isEmpty()) {
					labelColonnes[5] = niv1.getLibniv6();
				} else {
					labelColonnes[5] = (String) msg.get("ID_LIB_niveau6");
				}
			}

			if (premierNiv > 7 || nbrMaxNiv < 7) {
				labelColonnes[6] = null;

			} else {
				if (!domaine && niv1.getLibniv7() != null && !niv1.getLibniv7().trim().isEmpty()) {
					labelColonnes[6] = niv1.getLibniv7();
				} else {
					labelColonnes[6] = (String) msg.get("ID_LIB_niveau7");
				}
			}

			if (premierNiv > 8 || nbrMaxNiv < 8) {
				labelColonnes[7] = null;

			} else {
				if (!domaine && niv1.getLibniv8() != null && !niv1.getLibniv8().trim().isEmpty()) {
					labelColonnes[7] = niv1.getLibniv8();
				} else {
					labelColonnes[7] = (String) msg.get("ID_LIB_niveau8");
				}
			}

			if (premierNiv > 9 || nbrMaxNiv < 9) {
				labelColonnes[8] = null;

			} else {
				if (!domaine && niv1.getLibniv9() != null && !niv1.getLibniv9().trim().isEmpty()) {
					labelColonnes[8] = niv1.getLibniv9();
				} else {
					labelColonnes[8] = (String) msg.get("ID_LIB_niveau9");
				}
			}
		}
		return labelColonnes;
	}

	/**
	 * Permets de détérminer si l'on doit afficher la colone Ticket Brut
	 * si l'on se trouve en répartition par colonne
	 * 
	 * @param repartition
	 * @return true si la bonne colonne est trouvé et false si elle n'est pas
	 *         trouvé
	 */
	public boolean isColonneTicbrutRepartitionParColonne(int repartition) {
		// Repartition 1002 scans slots 0 to 2 for "BtnTicBrut", and anything below 1000 scans
		// nothing and returns false. A count above columns.length throws once the loop passes the
		// last slot without a match.
		int nbColRepa = repartition + 1 - 1000;
		String column;
		for (int i = 0; i < nbColRepa; i++) {

			column = columns[i];
			if ("BtnTicBrut".equals(column)) {
				return true;
			}
		}
		return false;
	}
}
