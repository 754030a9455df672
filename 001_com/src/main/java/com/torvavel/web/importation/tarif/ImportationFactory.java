package com.torvavel.web.importation.tarif;

/**
 * Construit une importation propre à chaque table de tarif.
 * 
 */
public class ImportationFactory {
    public static int TABLE_MARGUERITE_NAT = 0;
    public static int TABLE_MARGUERITE_INT = 1;
    public static int TABLE_TARIF_NAT = 2;
    public static int TABLE_TARIF_INT = 3;
    public static int TABLE_NUM_COURT_MINITEL = 4;
    public static int TABLE_NUM_PRIVE = 6;
    public static int TABLE_ZAPBQ_LOCAL = 5;
    private static ImportationFactory instance;

    static {
        instance = new ImportationFactory();
    }

    private ImportationFactory() {
        super();
    }

    /**
     * Retourne l'unique instance.
     * 
     * @return L'unique instance.
     */
    public static ImportationFactory getInstance() {
        return instance;
    }

    /**
     * Créé une importation adaptée au type de table tarifaire.
     * 
     * @param table type de table.
     * @param idOperateur Identifiant de l'opérateur.
     * @param sourceSiteId Identifiant de la source.
     * @return Le service
     */
    public Importation createTarifImport(Integer table,
        Integer idOperateur,
        Integer sourceSiteId,
        Integer zonet,
        String zabpq,
        boolean supprimer) {
        if (table == TABLE_MARGUERITE_NAT) {
            return new MargueriteNatImportation(idOperateur, sourceSiteId, zonet, supprimer);
        } else if (table == TABLE_MARGUERITE_INT) {
            return new MargIntImportation(idOperateur, sourceSiteId, zonet, supprimer);
        } else if (table == TABLE_NUM_COURT_MINITEL) {
            return new MargCourtImportation(idOperateur, zonet, supprimer);
        } else if (table == TABLE_TARIF_NAT) {
            return new TarifNatImportation(idOperateur, supprimer);
        } else if (table == TABLE_TARIF_INT) {
            return new TarifIntImportation(idOperateur, supprimer);
        } else if (table == TABLE_ZAPBQ_LOCAL) {
            return new ZABPQImportation(idOperateur, sourceSiteId, zonet, zabpq, supprimer);
        }
        return null;
    }
}
