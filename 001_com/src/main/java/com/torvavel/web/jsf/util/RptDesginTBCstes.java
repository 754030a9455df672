/*
 * Maps numeric report codes, held as strings, to BIRT report design file names through one public
 * static HashMap. The static block fills the map once, when the class is first loaded. Callers
 * look a design up by exact key, so a code with a leading zero, extra spaces or an unlisted value
 * gets null from get rather than a file name. Keys are grouped by family, and within most families
 * the last digit or digits pick the same sequence of design variants.
 */
package com.torvavel.web.jsf.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instances or methods; all state is the static map, so every caller in the JVM reads the
 * same entries.
 */
public class RptDesginTBCstes {
	// report code -> BIRT design file
	public static final Map<String, String> rptDesign = new HashMap<String, String>();
	static {
		// In every family ending in these eight names, suffix digits 1 to 8 keep one order: Dates,
		// TJS, TJM, TM, TS, TH, H2, H4. For example, get("425") is prefix 42 plus 5 and returns
		// TB42_TS.rptdesign.
		rptDesign.put("421", "TB42_Dates.rptdesign");
		rptDesign.put("422", "TB42_TJS.rptdesign");
		rptDesign.put("423", "TB42_TJM.rptdesign");
		rptDesign.put("424", "TB42_TM.rptdesign");
		rptDesign.put("425", "TB42_TS.rptdesign");
		rptDesign.put("426", "TB42_TH.rptdesign");
		rptDesign.put("427", "TB42_H2.rptdesign");
		rptDesign.put("428", "TB42_H4.rptdesign");
		rptDesign.put("221", "TB22_Dates.rptdesign");
		rptDesign.put("222", "TB22_TJS.rptdesign");
		rptDesign.put("223", "TB22_TJM.rptdesign");
		rptDesign.put("224", "TB22_TM.rptdesign");
		rptDesign.put("225", "TB22_TS.rptdesign");
		rptDesign.put("226", "TB22_TH.rptdesign");
		rptDesign.put("227", "TB22_H2.rptdesign");
		rptDesign.put("228", "TB22_H4.rptdesign");
		rptDesign.put("211", "TB21_Dates.rptdesign");
		rptDesign.put("212", "TB21_TJS.rptdesign");
		rptDesign.put("213", "TB21_TJM.rptdesign");
		rptDesign.put("214", "TB21_TM.rptdesign");
		rptDesign.put("215", "TB21_TS.rptdesign");
		rptDesign.put("216", "TB21_TH.rptdesign");
		rptDesign.put("217", "TB21_H2.rptdesign");
		rptDesign.put("218", "TB21_H4.rptdesign");
		// The two-digit TB2 keys reuse the same suffix digits, so "21" and "211" differ only by
		// the extra prefix digit, and lookups must pass the full code string.
		rptDesign.put("21", "TB2_Dates.rptdesign");
		rptDesign.put("22", "TB2_TJS.rptdesign");
		rptDesign.put("23", "TB2_TJM.rptdesign");
		rptDesign.put("24", "TB2_TM.rptdesign");
		rptDesign.put("25", "TB2_TS.rptdesign");
		rptDesign.put("26", "TB2_TH.rptdesign");
		rptDesign.put("27", "TB2_H2.rptdesign");
		rptDesign.put("28", "TB2_H4.rptdesign");
		rptDesign.put("31", "TB3_Dates.rptdesign");
		rptDesign.put("32", "TB3_TJS.rptdesign");
		rptDesign.put("33", "TB3_TJM.rptdesign");
		rptDesign.put("34", "TB3_TM.rptdesign");
		rptDesign.put("35", "TB3_TS.rptdesign");
		rptDesign.put("36", "TB3_TH.rptdesign");
		rptDesign.put("37", "TB3_H2.rptdesign");
		rptDesign.put("38", "TB3_H4.rptdesign");
		// sortant
		rptDesign.put("2001", "Sortant_Dates.rptdesign");
		// Sortant codes start with 200, entrant codes with 201 and interne codes with 202, each
		// followed by the same suffix digits, so 2005, 2015 and 2025 all pick a TS design.
		rptDesign.put("2002", "Sortant_TJS.rptdesign");
		rptDesign.put("2003", "Sortant_TJM.rptdesign");
		rptDesign.put("2004", "Sortant_TM.rptdesign");
		rptDesign.put("2005", "Sortant_TS.rptdesign");
		rptDesign.put("2006", "Sortant_TH.rptdesign");
		rptDesign.put("2007", "Sortant_H2.rptdesign");
		rptDesign.put("2008", "Sortant_H4.rptdesign");
		rptDesign.put("2009", "Sortant_Zone.rptdesign");
		// 20010 has no entrant or interne counterpart; 20111 and 20211 are their Poste entries,
		// matching 20011.
		rptDesign.put("20010", "Sortant_Operateur.rptdesign");
		rptDesign.put("20011", "Sortant_Poste.rptdesign");
		rptDesign.put("20012", "Sortant_Poste_3000.rptdesign");
		rptDesign.put("20013", "Sortant_Niveau.rptdesign");
		rptDesign.put("20017", "Sortant_niveaux.rptdesign");
		rptDesign.put("20018", "Sortant_Poste_Niveaux.rptdesign");
		// Column codes append 000 to 003 to the family's Dates key for Colonne1 to Colonne4, so
		// 2001 plus 002 gives Sortant_Colonne3.rptdesign.
		rptDesign.put("2001000", "Sortant_Colonne1.rptdesign");
		rptDesign.put("2001001", "Sortant_Colonne2.rptdesign");
		rptDesign.put("2001002", "Sortant_Colonne3.rptdesign");
		rptDesign.put("2001003", "Sortant_Colonne4.rptdesign");
		// entrant
		rptDesign.put("2011", "Entrant_Dates.rptdesign");
		rptDesign.put("2012", "Entrant_TJS.rptdesign");
		rptDesign.put("2013", "Entrant_TJM.rptdesign");
		rptDesign.put("2014", "Entrant_TM.rptdesign");
		rptDesign.put("2015", "Entrant_TS.rptdesign");
		rptDesign.put("2016", "Entrant_TH.rptdesign");
		rptDesign.put("2017", "Entrant_H2.rptdesign");
		rptDesign.put("2018", "Entrant_H4.rptdesign");
		rptDesign.put("20111", "Entrant_Poste.rptdesign");
		rptDesign.put("20112", "Entrant_Poste_3000.rptdesign");
		rptDesign.put("20113", "Entrant_Niveau.rptdesign");
		rptDesign.put("20117", "Entrant_niveaux.rptdesign");
		rptDesign.put("20118", "Entrant_Poste_Niveaux.rptdesign");
		rptDesign.put("2011000", "Entrant_Colonne1.rptdesign");
		rptDesign.put("2011001", "Entrant_Colonne2.rptdesign");
		rptDesign.put("2011002", "Entrant_Colonne3.rptdesign");
		rptDesign.put("2011003", "Entrant_Colonne4.rptdesign");
		// interne
		rptDesign.put("2021", "Interne_Dates.rptdesign");
		rptDesign.put("2022", "Interne_TJS.rptdesign");
		rptDesign.put("2023", "Interne_TJM.rptdesign");
		rptDesign.put("2024", "Interne_TM.rptdesign");
		rptDesign.put("2025", "Interne_TS.rptdesign");
		rptDesign.put("2026", "Interne_TH.rptdesign");
		rptDesign.put("2027", "Interne_H2.rptdesign");
		rptDesign.put("2028", "Interne_H4.rptdesign");
		rptDesign.put("20211", "Interne_Poste.rptdesign");
		rptDesign.put("20212", "Interne_Poste_3000.rptdesign");
		rptDesign.put("20213", "Interne_Niveau.rptdesign");
		rptDesign.put("20217", "Interne_niveaux.rptdesign");
		rptDesign.put("20218", "Interne_Poste_Niveaux.rptdesign");
		rptDesign.put("2021000", "Interne_Colonne1.rptdesign");
		rptDesign.put("2021001", "Interne_Colonne2.rptdesign");
		rptDesign.put("2021002", "Interne_Colonne3.rptdesign");
		rptDesign.put("2021003", "Interne_Colonne4.rptdesign");

		// sortant
		rptDesign.put("20021", "G_Sortant_TM.rptdesign");
		// G_ codes keep the middle-digit rule, with 2002x for sortant, 2012x for entrant and 2022x
		// for interne; only sortant has a third entry, 20023.
		rptDesign.put("20022", "G_Sortant_TT.rptdesign");
		rptDesign.put("20023", "G_Sortant_Poste.rptdesign");
		// entrant
		rptDesign.put("20121", "G_Entrant_TM.rptdesign");
		rptDesign.put("20122", "G_Entrant_TT.rptdesign");
		// interne
		rptDesign.put("20221", "G_Interne_TM.rptdesign");
		rptDesign.put("20222", "G_Interne_TT.rptdesign");
		// poste 3000
		rptDesign.put("20032", "G_Sortant_Poste_3000.rptdesign");
		// Poste 3000 G_ codes end in 32 and niveau codes in 33 and 37, with the same 200, 201 or
		// 202 prefix, so 20132 is the entrant Poste 3000 design.
		rptDesign.put("20132", "G_Entrant_Poste_3000.rptdesign");
		rptDesign.put("20232", "G_Interne_Poste_3000.rptdesign");
		// niveaux
		rptDesign.put("20033", "G_Sortant_Niveau.rptdesign");
		rptDesign.put("20133", "G_Entrant_Niveau.rptdesign");
		rptDesign.put("20233", "G_Interne_Niveau.rptdesign");

		rptDesign.put("20037", "G_Sortant_niveaux.rptdesign");
		rptDesign.put("20137", "G_Entrant_niveaux.rptdesign");
		rptDesign.put("20237", "G_Interne_niveaux.rptdesign");

		// Suffixes 1 to 8 select N2_1 to N2_8, and 9 selects the N2_T design.
		rptDesign.put("701", "TB70_N2_1.rptdesign");
		rptDesign.put("702", "TB70_N2_2.rptdesign");
		rptDesign.put("703", "TB70_N2_3.rptdesign");
		rptDesign.put("704", "TB70_N2_4.rptdesign");
		rptDesign.put("705", "TB70_N2_5.rptdesign");
		rptDesign.put("706", "TB70_N2_6.rptdesign");
		rptDesign.put("707", "TB70_N2_7.rptdesign");
		rptDesign.put("708", "TB70_N2_8.rptdesign");
		rptDesign.put("709", "TB70_N2_T.rptdesign");

		// par zone
		rptDesign.put("819", "TB81_Zone.rptdesign");

		// par destination
		rptDesign.put("8110", "TB81_Destination.rptdesign");

		// Uses the same digit scheme as the TB70 block, with prefix 63 in place of 70, so 639
		// gives TB63_N2_T.rptdesign.
		rptDesign.put("631", "TB63_N2_1.rptdesign");
		rptDesign.put("632", "TB63_N2_2.rptdesign");
		rptDesign.put("633", "TB63_N2_3.rptdesign");
		rptDesign.put("634", "TB63_N2_4.rptdesign");
		rptDesign.put("635", "TB63_N2_5.rptdesign");
		rptDesign.put("636", "TB63_N2_6.rptdesign");
		rptDesign.put("637", "TB63_N2_7.rptdesign");
		rptDesign.put("638", "TB63_N2_8.rptdesign");
		rptDesign.put("639", "TB63_N2_T.rptdesign");

		// G_ column codes add 020 to 023 instead of 000 to 003, so 2001021 gives
		// G_Sortant_Colonne2.rptdesign while 2001001 gives Sortant_Colonne2.rptdesign.
		rptDesign.put("2001020", "G_Sortant_Colonne1.rptdesign");
		rptDesign.put("2001021", "G_Sortant_Colonne2.rptdesign");
		rptDesign.put("2001022", "G_Sortant_Colonne3.rptdesign");
		rptDesign.put("2001023", "G_Sortant_Colonne4.rptdesign");

		rptDesign.put("2011020", "G_Entrant_Colonne1.rptdesign");
		rptDesign.put("2011021", "G_Entrant_Colonne2.rptdesign");
		rptDesign.put("2011022", "G_Entrant_Colonne3.rptdesign");
		rptDesign.put("2011023", "G_Entrant_Colonne4.rptdesign");

		rptDesign.put("2021020", "G_Interne_Colonne1.rptdesign");
		rptDesign.put("2021021", "G_Interne_Colonne2.rptdesign");
		rptDesign.put("2021022", "G_Interne_Colonne3.rptdesign");
		// HashMap.put replaces any earlier value for the same key, so a new entry must use an
		// unused code or it silently changes the design an existing code resolves to.
		rptDesign.put("2021023", "G_Interne_Colonne4.rptdesign");

	}
}
