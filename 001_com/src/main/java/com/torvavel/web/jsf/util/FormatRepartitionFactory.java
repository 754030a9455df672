/*
 * Builds Formattype descriptors that list, in display order, which fields of the object named
 * "com.torvavel.vtp.metier.stats.cumul.AbonnesCumul" are shown as columns for a given call type
 * and repartition code, and trims the hierarchy-level columns of such a descriptor afterwards.
 * Each of the two public lookup methods maps a (typeAppel, repartition) pair to a fixed array of
 * field names. It hands that array to the private builder, which creates the Formattype and one
 * Formatselection per name, and then sets the call type on the result. Any pair that matches no
 * branch yields null, so callers must check the result before using it. filtreFormatTousNiveaux
 * works on a descriptor that is already built, such as one from repartitions 17 or 18, which carry
 * niveau1 to niveau9, and removes "niveauN" selections from it in place.
 */
package com.torvavel.web.jsf.util;

import com.torvavel.vtp.metier.stats.Formatselection;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.Hierarchique;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * classe permettant d'obtenir l'objet formatType équivalent au type de répartition
 */
public class FormatRepartitionFactory {

    /**
     * Picks the column set for the detailed repartitions through three separate if-chains, one
     * each for typeAppel 0, 1 and 2. The typeAppel tests exclude each other, so at most one branch
     * ever assigns format. typeAppel 0 lists cost fields (coutFormate and its variants), while 1
     * and 2 list answered, unanswered and ringing fields instead. typeAnnuaire is read only for
     * typeAppel 1 with repartition 11 or 12. Any other typeAppel, or a repartition not listed for
     * that typeAppel (for example typeAppel 0 with repartition 14), leaves format null, and null
     * is returned.
     */
    public static Formattype getFormatTypeParTypeDeRepartition(int repartition, int typeAppel, int typeAnnuaire) {

        // Stays null unless a branch matches; no default descriptor is built.
        Formattype format = null;

        // Repartitions 1 to 10 for typeAppel 0 share one layout: a leading field that differs per
        // code, then comm and six cost and duration fields, including the max ones. Only the first
        // name changes, e.g. 3 gives "tjm" and 2 gives "tjs".
        if (typeAppel == 0 && repartition == 3) {
            format = construitFormatTypeAbonnesCumul(new String[]{"tjm", "comm", "coutFormate", "coutmaxFormate", "coutmoyFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            // The builder does not set typeappel, so every branch sets it right after building; a
            // new branch must do the same.
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 2) {
            format = construitFormatTypeAbonnesCumul(new String[]{"tjs", "comm", "coutFormate", "coutmaxFormate", "coutmoyFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 4) {
            format = construitFormatTypeAbonnesCumul(new String[]{"tm", "comm", "coutFormate", "coutmaxFormate", "coutmoyFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 5) {
            format = construitFormatTypeAbonnesCumul(new String[]{"ts", "comm", "coutFormate", "coutmaxFormate", "coutmoyFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 1) {
            format = construitFormatTypeAbonnesCumul(new String[]{"td", "comm", "coutFormate", "coutmaxFormate", "coutmoyFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 6) {
            format = construitFormatTypeAbonnesCumul(new String[]{"thFormate", "comm", "coutFormate", "coutmaxFormate", "coutmoyFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 7) {
            format = construitFormatTypeAbonnesCumul(new String[]{"h2Formate", "comm", "coutFormate", "coutmaxFormate", "coutmoyFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 8) {
            format = construitFormatTypeAbonnesCumul(new String[]{"h4Formate", "comm", "coutFormate", "coutmaxFormate", "coutmoyFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 9) {
            format = construitFormatTypeAbonnesCumul(new String[]{"zone", "comm", "coutFormate", "coutmaxFormate", "coutmoyFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 10) {
            format = construitFormatTypeAbonnesCumul(new String[]{"operateur", "comm", "coutFormate", "coutmaxFormate", "coutmoyFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 11) {
            // Repartitions 11 and 12 give the same eight columns here: poste, nom and prenom
            // replace the single leading field, and the max cost and max duration fields are left
            // out.
            format = construitFormatTypeAbonnesCumul(new String[]{"poste", "nom", "prenom", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 12) {
            format = construitFormatTypeAbonnesCumul(new String[]{"poste", "nom", "prenom", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 1000) {
            // Repartitions 1000 to 1003 carry (repartition minus 999) generic columns: 1000 gives
            // colonne1 only, 1003 gives colonne1 to colonne4. Each is followed by the same five
            // measure fields.
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 1001) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 1002) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "colonne3", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 1003) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "colonne3", "colonne4", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);

        /**
         * REPARTITIONS PAR NIVEAU
         */
        } else if (typeAppel == 0 && repartition == 13) {
            // Repartition 13 uses the single "niveau" field, which filtreFormatTousNiveaux never
            // removes because it only matches the exact names niveau1 to niveau9.
            format = construitFormatTypeAbonnesCumul(new String[]{"niveau", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 17) {
            // Repartition 17 lists all nine level fields. filtreFormatTousNiveaux can later drop
            // those beyond the hierarchy depth and those above the selected level.
            format = construitFormatTypeAbonnesCumul(new String[]{"niveau1", "niveau2", "niveau3", "niveau4", "niveau5", "niveau6", "niveau7", "niveau8", "niveau9", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 18) {
            // Repartition 18 puts poste, nom and prenom in front of the nine level fields, giving
            // 17 fields in total for typeAppel 0.
            format = construitFormatTypeAbonnesCumul(new String[]{"poste", "nom", "prenom", "niveau1", "niveau2", "niveau3", "niveau4", "niveau5", "niveau6", "niveau7", "niveau8", "niveau9", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        }


        // This is a new if, not an else-if of the typeAppel 0 chain. It still cannot overwrite a
        // format set above, because typeAppel cannot be both 0 and 1. For repartitions 1 to 8 the
        // layout is a leading field, comm, repondus, nonrep, three ringing fields and three
        // duration fields, ten in all. Codes 9 and 10, which exist for typeAppel 0, have no branch
        // here and return null.
        if (typeAppel == 1 && repartition == 1) {
            format = construitFormatTypeAbonnesCumul(new String[]{"td", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 2) {
            format = construitFormatTypeAbonnesCumul(new String[]{"tjs", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 3) {
            format = construitFormatTypeAbonnesCumul(new String[]{"tjm", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 4) {
            format = construitFormatTypeAbonnesCumul(new String[]{"tm", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 5) {
            format = construitFormatTypeAbonnesCumul(new String[]{"ts", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 6) {
            format = construitFormatTypeAbonnesCumul(new String[]{"thFormate", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 7) {
            format = construitFormatTypeAbonnesCumul(new String[]{"h2Formate", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 8) {
            format = construitFormatTypeAbonnesCumul(new String[]{"h4Formate", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 11) {
            // A typeAnnuaire of 1 swaps the leading "poste" field for "ncomp"; any other value,
            // including 0, keeps "poste". The other eight columns are identical in both cases.
            if (typeAnnuaire == 1) {
                format = construitFormatTypeAbonnesCumul(new String[]{"ncomp", "nom", "prenom", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            } else {
                format = construitFormatTypeAbonnesCumul(new String[]{"poste", "nom", "prenom", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});

            }
            // Placed after the inner if/else so that whichever list was built gets the call type.
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 12) {
            if (typeAnnuaire == 1) {
                format = construitFormatTypeAbonnesCumul(new String[]{"ncomp", "nom", "prenom", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            } else {
                format = construitFormatTypeAbonnesCumul(new String[]{"poste", "nom", "prenom", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            }
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 1000) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 1001) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 1002) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "colonne3", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 1003) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "colonne3", "colonne4", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);

        /**
         * REPARTITIONS PAR NIVEAU
         */
        } else if (typeAppel == 1 && repartition == 13) {
            // For repartition 13 the ringing fields come in the order total, max, average, while
            // repartitions 1 to 8 use total, average, max. The selection set keeps insertion
            // order, so this order carries into the descriptor.
            format = construitFormatTypeAbonnesCumul(new String[]{"niveau", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemaxFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 17) {
            // This list has no "nonrep" field and no max ringing or duration fields, 15 fields in
            // all. The typeAppel 2 branch for the same repartition does include "nonrep".
            format = construitFormatTypeAbonnesCumul(new String[]{"niveau1", "niveau2", "niveau3", "niveau4", "niveau5", "niveau6", "niveau7", "niveau8", "niveau9", "comm", "repondus", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 18) {
            // Same fields as repartition 17 for this call type, with poste, nom and prenom in
            // front, 18 fields in all, again without "nonrep".
            format = construitFormatTypeAbonnesCumul(new String[]{"poste", "nom", "prenom", "niveau1", "niveau2", "niveau3", "niveau4", "niveau5", "niveau6", "niveau7", "niveau8", "niveau9", "comm", "repondus", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        }



        // typeAppel 2 repeats the typeAppel 1 lists for repartitions 1 to 8, 13 and 1000 to 1003.
        // It has no typeAnnuaire switch for 11 and 12, so those always start with "poste".
        if (typeAppel == 2 && repartition == 1) {
            format = construitFormatTypeAbonnesCumul(new String[]{"td", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 2) {
            format = construitFormatTypeAbonnesCumul(new String[]{"tjs", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 3) {
            format = construitFormatTypeAbonnesCumul(new String[]{"tjm", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 4) {
            format = construitFormatTypeAbonnesCumul(new String[]{"tm", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 5) {
            format = construitFormatTypeAbonnesCumul(new String[]{"ts", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 6) {
            format = construitFormatTypeAbonnesCumul(new String[]{"thFormate", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 7) {
            format = construitFormatTypeAbonnesCumul(new String[]{"h2Formate", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 8) {
            format = construitFormatTypeAbonnesCumul(new String[]{"h4Formate", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "sonneriemaxFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 11) {
            format = construitFormatTypeAbonnesCumul(new String[]{"poste", "nom", "prenom", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 12) {
            format = construitFormatTypeAbonnesCumul(new String[]{"poste", "nom", "prenom", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 1000) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 1001) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 1002) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "colonne3", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 1003) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "colonne3", "colonne4", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);

        /**
         * REPARTITIONS PAR NIVEAU
         */
        } else if (typeAppel == 2 && repartition == 13) {
            format = construitFormatTypeAbonnesCumul(new String[]{"niveau", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemaxFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemaxFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 17) {
            // Unlike the typeAppel 1 branch for repartition 17, this list keeps "nonrep", giving
            // 16 fields.
            format = construitFormatTypeAbonnesCumul(new String[]{"niveau1", "niveau2", "niveau3", "niveau4", "niveau5", "niveau6", "niveau7", "niveau8", "niveau9", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 18) {
            // Three identity fields, nine levels and seven measures make 19 fields.
            format = construitFormatTypeAbonnesCumul(new String[]{"poste", "nom", "prenom", "niveau1", "niveau2", "niveau3", "niveau4", "niveau5", "niveau6", "niveau7", "niveau8", "niveau9", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        }


        // Null when no branch matched, e.g. typeAppel 3, or typeAppel 1 with repartition 9.
        return format;
    }

    /**
     * Applies the same mapping idea to the cumulative base views, with fewer repartition codes, no
     * typeAnnuaire argument and no max fields in any list. All branches form one if-else chain
     * whose conditions are disjoint, so their order does not change the result. Codes 1 and 2 pick
     * different first fields here than in getFormatTypeParTypeDeRepartition: 1 gives "tm" and 2
     * gives "tt". Pairs that are not listed return null.
     */
    public static Formattype getFormatTypeBaseCumuleeParTypeDeRepartition(int repartition, int typeAppel) {

        // Remains null when the pair is not listed below.
        Formattype format = null;

        // BASE AGENT
        if (typeAppel == 0 && repartition == 1) {
            format = construitFormatTypeAbonnesCumul(new String[]{"tm", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 2) {
            format = construitFormatTypeAbonnesCumul(new String[]{"tt", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 3) {
            // Repartitions 3 and 12 give the same eight columns for typeAppel 0. typeAppel 1 and 2
            // have no branch for 3, so that code returns null for them.
            format = construitFormatTypeAbonnesCumul(new String[]{"poste", "nom", "prenom", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 12) {
            format = construitFormatTypeAbonnesCumul(new String[]{"poste", "nom", "prenom", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);

        /**
         * REPARTITIONS PAR NIVEAU
         */
        } else if (typeAppel == 0 && repartition == 13) {
            // The single "niveau" field for code 13; code 17 below lists niveau1 to niveau9. This
            // method has no branch for repartition 18.
            format = construitFormatTypeAbonnesCumul(new String[]{"niveau", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 17) {
            format = construitFormatTypeAbonnesCumul(new String[]{"niveau1", "niveau2", "niveau3", "niveau4", "niveau5", "niveau6", "niveau7", "niveau8", "niveau9", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        }


        // STATS LIBRE
        else if (typeAppel == 0 && repartition == 1000) {
            // Code 1000 gives colonne1 and each following code adds one more, up to colonne1 to
            // colonne4 for 1003, before the five cost and duration measures.
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 1001) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 1002) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "colonne3", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 0 && repartition == 1003) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "colonne3", "colonne4", "comm", "coutFormate", "coutmoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);

        }
        // BASE AGENT
        else if (typeAppel == 1 && repartition == 1) {
            // For typeAppel 1 and 2, codes 1 and 2 give eight fields: the leading field, comm,
            // repondus, nonrep, the total and average ringing fields, and the total and average
            // durations.
            format = construitFormatTypeAbonnesCumul(new String[]{"tm", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 2) {
            format = construitFormatTypeAbonnesCumul(new String[]{"tt", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 12) {
            format = construitFormatTypeAbonnesCumul(new String[]{"poste", "nom", "prenom", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);

        /**
         * REPARTITIONS PAR NIVEAU
         */
        } else if (typeAppel == 1 && repartition == 13) {
            format = construitFormatTypeAbonnesCumul(new String[]{"niveau", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 1 && repartition == 17) {
            // As in the detailed method, typeAppel 1 with repartition 17 omits "nonrep", while the
            // typeAppel 2 branch keeps it.
            format = construitFormatTypeAbonnesCumul(new String[]{"niveau1", "niveau2", "niveau3", "niveau4", "niveau5", "niveau6", "niveau7", "niveau8", "niveau9", "comm", "repondus", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        }

        // BASE AGENT
        else if (typeAppel == 2 && repartition == 1) {
            // Repeats the typeAppel 1 lists for codes 1, 2, 12 and 13.
            format = construitFormatTypeAbonnesCumul(new String[]{"tm", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 2) {
            format = construitFormatTypeAbonnesCumul(new String[]{"tt", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 12) {
            format = construitFormatTypeAbonnesCumul(new String[]{"poste", "nom", "prenom", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);

        /**
         * REPARTITIONS PAR NIVEAU
         */
        } else if (typeAppel == 2 && repartition == 13) {
            format = construitFormatTypeAbonnesCumul(new String[]{"niveau", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if (typeAppel == 2 && repartition == 17) {
            format = construitFormatTypeAbonnesCumul(new String[]{"niveau1", "niveau2", "niveau3", "niveau4", "niveau5", "niveau6", "niveau7", "niveau8", "niveau9", "comm", "repondus", "nonrep", "sonnerieFormate", "sonneriemoyFormate", "dureeconvFormate", "dureemoyFormate"});
            format.setTypeappel(typeAppel);
        }

        // STATS LIBRE
        else if ((typeAppel == 1 || typeAppel == 2) && repartition == 1000) {
            // One branch serves both typeAppel 1 and 2 for the generic columns. The explicit test
            // on 1 or 2 keeps typeAppel 0, which matched its own 1000 to 1003 branches earlier,
            // and any other value out.
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if ((typeAppel == 1 || typeAppel == 2) && repartition == 1001) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if ((typeAppel == 1 || typeAppel == 2) && repartition == 1002) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "colonne3", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);
        } else if ((typeAppel == 1 || typeAppel == 2) && repartition == 1003) {
            format = construitFormatTypeAbonnesCumul(new String[]{"colonne1", "colonne2", "colonne3", "colonne4", "comm", "repondus", "nonrep", "dureeconvFormate", "dureemoyFormate", "sonneriemoyFormate"});
            format.setTypeappel(typeAppel);
        }

        // Null for any pair that matched no branch.
        return format;
    }

    /**
     * Méthode permettant de construire le typeFormat pour les cumulées agent
     */
    private static Formattype construitFormatTypeAbonnesCumul(String[] champs) {

        // A new descriptor and a new selection set are created on every call, so changing one
        // result (for instance with filtreFormatTousNiveaux) does not affect any other.
        Formattype format = new Formattype();
        // The target object is given as a fully qualified class name string, the same for every
        // descriptor built here, so the lookups differ only in their field lists.
        format.setObjet("com.torvavel.vtp.metier.stats.cumul.AbonnesCumul");
        String chps;

        // LinkedHashSet keeps insertion order, so selections come out in the order of the champs
        // array, which is the column order the lookup methods spell out. Whether two selections
        // with the same champ collapse into one depends on Formatselection's equals and hashCode.
        Set<Formatselection> sels = new LinkedHashSet<Formatselection>();
        // An empty array gives a descriptor with an empty selection set; a null array throws
        // NullPointerException at champs.length.
        for (int i = 0; i < champs.length; i++) {
            chps = champs[i];
            Formatselection sel = new Formatselection();
            // Each selection is linked back to its owning descriptor before it is added to the
            // set.
            sel.setFormat(format);
            sel.setChamp(chps);
            sels.add(sel);
        }
        format.setSelections(sels);
        return format;
    }

    /**
     * Removes level columns from a descriptor in place, in two independent passes. The first pass
     * uses the number of levels in the hierarchy, nbrNiveaux, and drops niveau(nbrNiveaux+1) to
     * niveau9; e.g. 4 levels remove niveau5 to niveau9. The second pass runs only when domaine is
     * false and drops the levels above the selected one; e.g. a 9-character idNivSelect gives
     * level 3 and removes niveau1 and niveau2. A null hie leaves the descriptor unchanged. Fields
     * other than niveau1 to niveau9, including "niveau", are never touched.
     */
    public static void filtreFormatTousNiveaux(Formattype format, Hierarchique hie, String idNivSelect, boolean domaine) {
        if (hie != null) {
            // The depth is read from the first-level entry of the hierarchy; if getNiv1() returned
            // null, calling getNbniv() on it would throw NullPointerException.
            int nbrNiveaux = hie.getNiv1().getNbniv();
            // retire les colonnes des niveaux absents de la hiérarchie
            if (nbrNiveaux < 9) {
                // i starts one past the last existing level. With 9 or more levels the whole pass
                // is skipped; with 0 levels it removes niveau1 to niveau9.
                for (int i = nbrNiveaux + 1; i <= 9; i++) {
                    // The whole selection set is scanned once per level number, up to nine scans.
                    // Removal goes through Iterator.remove because removing from a fail-fast
                    // collection such as LinkedHashSet while iterating over it throws
                    // ConcurrentModificationException.
                    for (Iterator it = format.getSelections().iterator(); it.hasNext();) {
                        Formatselection sels = (Formatselection) it.next();
                        // Exact string match on "niveau" + i: a null champ would throw here, and
                        // "niveau" alone or names with other suffixes never match.
                        if (sels.getChamp().equals("niveau" + i)) {
                            it.remove();
                        }
                    }
                }
            }
            // When domaine is true the second pass is skipped and every level column left by the
            // first pass stays. idNivSelect is then never read and may be null.
            if (!domaine) {
                // profondeur du niveau sélectionné : 3 caractères par niveau dans l'identifiant
                int nivSelected = idNivSelect.length() / 3;
                // Levels 0 and 1 have nothing above them, so identifiers shorter than 6 characters
                // remove nothing.
                if (nivSelected > 1) {
                    // retire les colonnes des niveaux supérieurs au niveau sélectionné
                    for (int i = 1; i < nivSelected; i++) {
                        // Runs for i from 1 to nivSelected - 1; with nivSelected 3, niveau1 and
                        // niveau2 go and niveau3 stays. Names already removed by the first pass
                        // are simply not found again.
                        for (Iterator it = format.getSelections().iterator(); it.hasNext();) {
                            Formatselection sels = (Formatselection) it.next();
                            if (sels.getChamp().equals("niveau" + i)) {
                                it.remove();
                            }
                        }
                    }
                }
            }
        }
    }
}
