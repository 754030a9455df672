/*
 * Builds arrays of grid column descriptions (ColumnMetaData) either from the keys of a resource
 * bundle or from the selections of a Formattype. Each dotted property path is resolved to a field
 * type by retrieveType, which walks declared fields up the class hierarchy. Paths that cannot be
 * resolved are printed and skipped, so the array can be shorter than the input.
 */
package com.torvavel.web.jsf.grid;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.stats.Formatselection;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.util.FileUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Simple ColumnMetaData factory for quick-generation of
 * ColumnMetaData definitions
 *
 */
public class ColumnMetaDataFactory {

    
	public static ColumnMetaData[] createColumnMetaData(
			final ResourceBundle r, final Class type) {

		Enumeration<String> enu = r.getKeys();
		String name;
		String displayName;
		List<ColumnMetaData> temp = new ArrayList<ColumnMetaData>();
		while (enu.hasMoreElements()) {
			name = enu.nextElement();
			displayName = r.getString(name);
			try {
				// Each segment is looked up on the type found for the previous one, so "a.b" ends
				// with the type of field b declared on the type of field a.
				String[] nomCompose = name.split("\\.");
				Class typeFinal = type;
				for (int i = 0; i < nomCompose.length; i++) {
					typeFinal = retrieveType(nomCompose[i], typeFinal);
				}
				temp.add( new ColumnMetaData(name, displayName, typeFinal));
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}

		// The array keeps the order of the resolved columns.
		ColumnMetaData[] retour = new ColumnMetaData[temp.size()];
		int k = 0;

		for (ColumnMetaData columnMetaData : temp) {
			retour[k] = columnMetaData;
			k++;
		}
		return retour;
	}
	
    
	public static ColumnMetaData[] createColumnMetaDataFromFormat(
			final Formattype format, final Class type, final JsfResourceBundle msg, String[] colonnes) {

		String name;
		String displayName;
		List<ColumnMetaData> temp = new ArrayList<ColumnMetaData>();
		for (Formatselection column : format.getSelections()) {
			
			name = column.getChamp();
			// For example, "postetic.nomniv2" gives "ID_LIB_postetic_nomniv2". The field "ncomp"
			// in an entrant format becomes "ID_LIB_ncompE", and "postetic" in a locaux format also
			// uses "ID_LIB_ncompE".
			String cleMsg = "ID_LIB_" + column.getChamp().replaceAll("\\.", "_");
			if (column.getChamp().equals("ncomp") && format.isEntrant()) {
				cleMsg += "E";
			} else if (column.getChamp().equals("postetic") && format.isLocaux()) {
				cleMsg = "ID_LIB_ncompE";
			}
			displayName = (String)msg.get(cleMsg);
			
			if (colonnes != null && name.startsWith("colonne")) {
				// The index comes from the last character only, so "colonne3" reads colonnes[2].
				int numCol = Integer.parseInt(name.charAt(name.length() - 1) + "");
				numCol--; //tableau
				String col = colonnes[numCol];
				// A dotted column such as "Postetic.Nomniv2" becomes "postetic_nomniv2" before the
				// "ID_LIB_" lookup. Its label is then appended in parentheses to the display name.
				if (col.contains(".")) {
					String[] props = col.split("\\.");
			        col = "";
			        boolean loopOne = true;
					for (String prop : props) {
						prop = FileUtil.minuscule1erLettre(prop);
						if (loopOne) {
							loopOne = false;
							col = col + prop;
						} else {
							col = col + "_" + prop;
						}
					}
					
				} else {
					col = FileUtil.minuscule1erLettre(col);
				}
				if (col.equals("ncomp") && format.isEntrant()) {
					col = (String)msg.get("ID_LIB_ncompE");
				} else if (col.equals("postetic") && format.isLocaux()) {
					col = (String)msg.get("ID_LIB_ncompE");
				} else {
					col = (String)msg.get("ID_LIB_" + col);
				}
				displayName = displayName + " (" +col+ ")";
			}
			
			try {
				String[] nomCompose = name.split("\\.");
				Class typeFinal = type;
				for (int i = 0; i < nomCompose.length; i++) {
					typeFinal = retrieveType(nomCompose[i], typeFinal);
				}
				ColumnMetaData col = new ColumnMetaData(name, displayName, typeFinal);
				// Only columns built from a format are marked resizable here.
				col.setResizable(true);
				temp.add(col);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}

		ColumnMetaData[] retour = new ColumnMetaData[temp.size()];
		int k = 0;

		for (ColumnMetaData columnMetaData : temp) {
			retour[k] = columnMetaData;
			k++;
		}
		return retour;
	}
	
    /**
     * Type du champ, déclaré par la classe ou l'une de ses classes mères.
     */
    private static Class retrieveType(String nameSimple, Class type) throws SecurityException, NoSuchFieldException {
    	// The loop stops before a class with no superclass, so fields of Object are never
    	// searched. The nearest declaring class wins, so a subclass field hides a parent field of
    	// the same name.
    	for (Class c = type; c.getSuperclass() != null; c = c.getSuperclass()) {
    		try {
    			return c.getDeclaredField(nameSimple).getType();
    		} catch (NoSuchFieldException e) {
    			// champ d'une classe mère
    		}
    	}
    	// Both factory methods catch this exception and drop the key.
    	throw new NoSuchFieldException(nameSimple);
    }
    
    
    public static void main(String[] args) {
		ResourceBundle r = ResourceBundle.getBundle("resources.formats.grid.Ticket");
		ColumnMetaData[] result = createColumnMetaData(r, Motpasse.class);
		
		for (int i = 0; i < result.length; i++) {
			
		}
	}
}
