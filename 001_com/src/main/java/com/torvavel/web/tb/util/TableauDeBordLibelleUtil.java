/*
 * Turns a numeric dashboard type code into display text from a JSF resource bundle.
 * getThemeParType sorts codes into a few theme keys, while getLibelleTypeParType gives the
 * specific label for each code. The two methods cover different sets of codes: the theme returns
 * an empty string for any unlisted code, while the label falls back to a key built from the
 * number.
 */
package com.torvavel.web.tb.util;

import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

/**
 * Only static methods, and no state. The bundle is supplied by the caller on each call.
 */
public class TableauDeBordLibelleUtil {

    /**
     * Méthode générique pour définir les libellés
     * par type de tableau de bord
     */
    public static String getThemeParType(int type,JsfResourceBundle msg) {
        // Stays empty for any code that has no case below.
        String result = "";

        // Groups of codes: 1–6, 9 and 10 are standard. 20–28 are groupement. 41–43, 46–49 and 51
        // are poste. 60–69, 90, 93 and 94 are analyse. 70, 81, 82, 92 and 500 are consommation.
        // 100–105 are SIP. 200–205 are favoris. 240–245 use the CHAMBRE key.
        switch (type) {
            // Each bundle lookup is cast to String. A bundle value of another type would fail with
            // a ClassCastException here, and no case catches it.
            case 1:
                result = (String) msg.get("LIB_TB_STANDARD");
                break;
            case 2:
                result = (String) msg.get("LIB_TB_STANDARD");
                break;
            case 3:
                result = (String) msg.get("LIB_TB_STANDARD");
                break;
            case 4:
                result = (String) msg.get("LIB_TB_STANDARD");
                break;
            case 5:
                result = (String) msg.get("LIB_TB_STANDARD");
                break;
            case 6:
                result = (String) msg.get("LIB_TB_STANDARD");
                break;
            // Codes 7 and 8 have no case, so they fall to the default and produce an empty theme.
            case 9:
                result = (String) msg.get("LIB_TB_STANDARD");
                break;
            case 10:
                result = (String) msg.get("LIB_TB_STANDARD");
                break;
            case 20:
                result = (String) msg.get("LIB_TB_GROUPEMENT");
                break;
            case 21:
                result = (String) msg.get("LIB_TB_GROUPEMENT");
                break;
            case 22:
                result = (String) msg.get("LIB_TB_GROUPEMENT");
                break;
            case 23:
                result = (String) msg.get("LIB_TB_GROUPEMENT");
                break;
            case 24:
                result = (String) msg.get("LIB_TB_GROUPEMENT");
                break;
            case 25:
                result = (String) msg.get("LIB_TB_GROUPEMENT");
                break;
            case 26:
                result = (String) msg.get("LIB_TB_GROUPEMENT");
                break;
            case 27:
                result = (String) msg.get("LIB_TB_GROUPEMENT");
                break;
            case 28:
                result = (String) msg.get("LIB_TB_GROUPEMENT");
                break;
            // The poste group includes 49 and 51, which have no explicit case in
            // getLibelleTypeParType and get their label from its default branch instead.
            case 41:
                result = (String) msg.get("LIB_TB_POSTE");
                break;
            case 42:
                result = (String) msg.get("LIB_TB_POSTE");
                break;
            case 43:
                result = (String) msg.get("LIB_TB_POSTE");
                break;
            case 46:
                result = (String) msg.get("LIB_TB_POSTE");
                break;
            case 47:
                result = (String) msg.get("LIB_TB_POSTE");
                break;
            case 48:
                result = (String) msg.get("LIB_TB_POSTE");
                break;
            case 49:
                result = (String) msg.get("LIB_TB_POSTE");
                break;
            case 51:
                result = (String) msg.get("LIB_TB_POSTE");
                break;
            // The analyse range ends at 69, but 90, 93 and 94 further down also map to the analyse
            // key.
            case 60:
                result = (String) msg.get("LIB_TB_ANALYSE");
                break;
            case 61:
                result = (String) msg.get("LIB_TB_ANALYSE");
                break;
            case 62:
                result = (String) msg.get("LIB_TB_ANALYSE");
                break;
            case 63:
                result = (String) msg.get("LIB_TB_ANALYSE");
                break;
            case 64:
                result = (String) msg.get("LIB_TB_ANALYSE");
                break;
            case 65:
                result = (String) msg.get("LIB_TB_ANALYSE");
                break;
            case 66:
                result = (String) msg.get("LIB_TB_ANALYSE");
                break;
            case 67:
                result = (String) msg.get("LIB_TB_ANALYSE");
                break;
            case 68:
                result = (String) msg.get("LIB_TB_ANALYSE");
                break;
            case 69:
                result = (String) msg.get("LIB_TB_ANALYSE");
                break;
            // 70 is the only consommation code in this stretch. 81, 82, 92 and 500 appear lower
            // down.
            case 70:
                result = (String) msg.get("LIB_TB_CONSOMMATION");
                break;
            case 81:
                result = (String) msg.get("LIB_TB_CONSOMMATION");
                break;
            case 82:
                result = (String) msg.get("LIB_TB_CONSOMMATION");
                break;
            case 90:
                result = (String) msg.get("LIB_TB_ANALYSE");
                break;
            case 92:
                result = (String) msg.get("LIB_TB_CONSOMMATION");
                break;
            case 93:
                result = (String) msg.get("LIB_TB_ANALYSE");
                break;
            case 94:
                result = (String) msg.get("LIB_TB_ANALYSE");
                break;
            case 100:
                result = (String) msg.get("LIB_TB_SIP");
                break;
            case 101:
                result = (String) msg.get("LIB_TB_SIP");
                break;
            case 102:
                result = (String) msg.get("LIB_TB_SIP");
                break;
            case 103:
                result = (String) msg.get("LIB_TB_SIP");
                break;
            case 104:
                result = (String) msg.get("LIB_TB_SIP");
                break;
            case 105:
                result = (String) msg.get("LIB_TB_SIP");
                break;
            case 200:
                result = (String) msg.get("LIB_TB_FAVORIS");
                break;
            case 201:
                result = (String) msg.get("LIB_TB_FAVORIS");
                break;
            case 202:
                result = (String) msg.get("LIB_TB_FAVORIS");
                break;
            case 203:
                result = (String) msg.get("LIB_TB_FAVORIS");
                break;
            case 204:
                result = (String) msg.get("LIB_TB_FAVORIS");
                break;
            case 205:
                result = (String) msg.get("LIB_TB_FAVORIS");
                break;
            // Codes 240–245 take their theme from CHAMBRE_LIBELLE_MAJ rather than a LIB_TB_ key.
            case 240:
                result = (String) msg.get("CHAMBRE_LIBELLE_MAJ");
                break;
            case 241:
                result = (String) msg.get("CHAMBRE_LIBELLE_MAJ");
                break;
            case 242:
                result = (String) msg.get("CHAMBRE_LIBELLE_MAJ");
                break;
            case 243:
                result = (String) msg.get("CHAMBRE_LIBELLE_MAJ");
                break;
            case 244:
                result = (String) msg.get("CHAMBRE_LIBELLE_MAJ");
                break;
            case 245:
                result = (String) msg.get("CHAMBRE_LIBELLE_MAJ");
                break;
            case 500:
                result = (String) msg.get("LIB_TB_CONSOMMATION");
                break;
            // Any other code, including negative ones, gives "" without touching the bundle. A new
            // dashboard type therefore needs its own case here to get a theme.
            default:
                result = "";
                break;
        }
        // The result is "" only through the default branch. In the listed cases it is whatever the
        // bundle returns.
        return result;
    }

    /**
     * Méthode générique pour définir les libellés
     * par type de tableau de bord
     */
    public static String getLibelleTypeParType(int type,JsfResourceBundle msg) {
        // Kept as "" if the default branch's lookup throws.
        String result = "";

        // Most cases ask for "ID_TB_LIB_" followed by the code, the same key the default branch
        // would build. The explicit cases differ in that they do not catch exceptions.
        switch (type) {
            case 1:
                result = (String) msg.get("ID_TB_LIB_1");
                break;
            case 2:
                result = (String) msg.get("ID_TB_LIB_2");
                break;
            case 3:
                result = (String) msg.get("ID_TB_LIB_3");
                break;
            case 4:
                result = (String) msg.get("ID_TB_LIB_4");
                break;
            case 5:
                result = (String) msg.get("ID_TB_LIB_5");
                break;
            case 6:
                result = (String) msg.get("ID_TB_LIB_6");
                break;
            // There are no cases for 7 and 8. They reach the default and ask for ID_TB_LIB_7 and
            // ID_TB_LIB_8, even though their theme is empty.
            case 9:
                result = (String) msg.get("ID_TB_LIB_9");
                break;
            case 10:
                result = (String) msg.get("ID_TB_LIB_10");
                break;
            case 20:
                result = (String) msg.get("ID_TB_LIB_20");
                break;
            case 21:
                result = (String) msg.get("ID_TB_LIB_21");
                break;
            case 22:
                result = (String) msg.get("ID_TB_LIB_22");
                break;
            case 23:
                result = (String) msg.get("ID_TB_LIB_23");
                break;
            case 24:
                result = (String) msg.get("ID_TB_LIB_24");
                break;
            case 25:
                result = (String) msg.get("ID_TB_LIB_25");
                break;
            case 26:
                result = (String) msg.get("ID_TB_LIB_26");
                break;
            case 27:
                result = (String) msg.get("ID_TB_LIB_27");
                break;
            case 28:
                result = (String) msg.get("ID_TB_LIB_28");
                break;
            case 41:
                result = (String) msg.get("ID_TB_LIB_41");
                break;
            case 42:
                result = (String) msg.get("ID_TB_LIB_42");
                break;
            case 43:
                result = (String) msg.get("ID_TB_LIB_43");
                break;
            case 46:
                result = (String) msg.get("ID_TB_LIB_46");
                break;
            case 47:
                result = (String) msg.get("ID_TB_LIB_47");
                break;
            case 48:
                result = (String) msg.get("ID_TB_LIB_48");
                break;
            // Code 62 is skipped here. It reaches the default and still asks for ID_TB_LIB_62, as
            // do 49, 51, 69 and 94.
            case 60:
                result = (String) msg.get("ID_TB_LIB_60");
                break;
            case 61:
                result = (String) msg.get("ID_TB_LIB_61");
                break;
            case 63:
                result = (String) msg.get("ID_TB_LIB_63");
                break;
            case 64:
                result = (String) msg.get("ID_TB_LIB_64");
                break;
            case 65:
                result = (String) msg.get("ID_TB_LIB_65");
                break;
            case 66:
                result = (String) msg.get("ID_TB_LIB_66");
                break;
            case 67:
                result = (String) msg.get("ID_TB_LIB_67");
                break;
            case 68:
                result = (String) msg.get("ID_TB_LIB_68");
                break;
            case 70:
                result = (String) msg.get("ID_TB_LIB_70");
                break;
            case 81:
                result = (String) msg.get("ID_TB_LIB_81");
                break;
            case 82:
                result = (String) msg.get("ID_TB_LIB_82");
                break;
            case 90:
                result = (String) msg.get("ID_TB_LIB_90");
                break;
            case 92:
                result = (String) msg.get("ID_TB_LIB_92");
                break;
            case 93:
                result = (String) msg.get("ID_TB_LIB_93");
                break;
            case 100:
                result = (String) msg.get("ID_TB_LIB_100");
                break;
            case 101:
                result = (String) msg.get("ID_TB_LIB_101");
                break;
            case 102:
                result = (String) msg.get("ID_TB_LIB_102");
                break;
            case 103:
                result = (String) msg.get("ID_TB_LIB_103");
                break;
            case 104:
                result = (String) msg.get("ID_TB_LIB_104");
                break;
            case 105:
                result = (String) msg.get("ID_TB_LIB_105");
                break;
            // The favoris codes break the numeric pattern. 200 and 203 map to SORTANTS, 201 and
            // 204 to ENTRANTS, and 202 and 205 to LOCAUX, so each pair shares a label.
            case 200:
                result = (String) msg.get("SORTANTS");
                break;
            case 201:
                result = (String) msg.get("ENTRANTS");
                break;
            case 202:
                result = (String) msg.get("LOCAUX");
                break;
            case 203:
                result = (String) msg.get("SORTANTS");
                break;
            case 204:
                result = (String) msg.get("ENTRANTS");
                break;
            case 205:
                result = (String) msg.get("LOCAUX");
                break;
            // Codes 240–245 return to numeric keys, with 240 giving ID_TB_LIB_240.
            case 240:
                result = (String) msg.get("ID_TB_LIB_240");
                break;
            case 241:
                result = (String) msg.get("ID_TB_LIB_241");
                break;
            case 242:
                result = (String) msg.get("ID_TB_LIB_242");
                break;
            case 243:
                result = (String) msg.get("ID_TB_LIB_243");
                break;
            case 244:
                result = (String) msg.get("ID_TB_LIB_244");
                break;
            case 245:
                result = (String) msg.get("ID_TB_LIB_245");
                break;
            case 500:
                result = (String) msg.get("ID_TB_LIB_500");
                break;
            // Any code without its own case builds its key from the number, so 999 asks for
            // ID_TB_LIB_999. A new type therefore gets a label without needing a new case.
            default:
                // Any exception from the lookup or the String cast is ignored and the empty string
                // is kept. This makes the default the only branch that cannot throw.
                try{
                    result = (String) msg.get("ID_TB_LIB_"+type);
                }catch(Exception e){}
                break;
        }
        // Either a bundle value or "", and "" only when the default lookup failed.
        return result;
    }
}
