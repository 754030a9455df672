/*
 * Builds and caches the rows of the directory-parameter data table for one acquisition source, and
 * enriches each row before display. getDataGrid fetches the rows once and replaces each of the
 * three directory type references with a reloaded entity or a "Aucun(e)" placeholder. It also sets
 * a level-1 label through a service taken from the Spring context, falling back to a translated
 * "none" label. The cached list is kept until initDataGrid clears it, and sorting requests are
 * ignored.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Annuairetype;
import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.service.IAnnuaireSelectionService;
import com.torvavel.vtp.metier.service.IParaiService;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Gestion du modèle de l'écran web des paramètres d'annuaire. (En vue) MVC
 *
 */
public class ParaiModel implements Model {

    /**
     * data table des paramètres d'annuaire
     */
    private List<Parai> dataGrid;

    /**
     * When the list is already cached it is returned as is, so sourceacq, the services and msg
     * only matter on the first call after a reset; a different sourceacq passed later still gets
     * the old rows.
     */
    public List getDataGrid(IParaiService paraiService, Integer sourceacq,
            IAnnuaireSelectionService annuaireSelectionService, JsfResourceBundle msg) {

        if (dataGrid == null) {

            // The levels service is not passed in but looked up by bean name from the Spring
            // context, once per rebuild.
            final INiveauxService niveauxService = (INiveauxService) RequestAnalyser.getBeanFromSpringContext("niveauxService");

            final List<Parai> parais = paraiService.getParaiParSource(sourceacq);
            // The list is created before the loop, so an empty result from the service yields an
            // empty, non-null grid that stays cached.
            dataGrid = new ArrayList<>();

            for (Parai p : parais) {

                // Si un type d'annuaire est nul, on y met une entité Annuairetype bidon ;
                // sinon on recharge le type d'annuaire par son identifiant

                if (p.getAnnuaireTypeInterne() == null) {
                    // The placeholder has no identifier and only carries a display label, so the
                    // column shows text instead of failing on a null type.
                    final Annuairetype annuaireTypeInterneBidon = new Annuairetype();
                    annuaireTypeInterneBidon.setLibelle("Aucun(e)");
                    p.setAnnuaireTypeInterne(annuaireTypeInterneBidon);
                } else {
                    // The type held by the row is only used for its counter; the full entity is
                    // reloaded and set back on the row object returned by the service, which is
                    // modified in place.
                    final Annuairetype aInterne = annuaireSelectionService.getAnnuaireTypeParId(p.getAnnuaireTypeInterne().getCompteur());
                    p.setAnnuaireTypeInterne(aInterne);

                }

                if (p.getAnnuaireTypeExterne() == null) {
                    final Annuairetype annuaireTypeExterneBidon = new Annuairetype();
                    annuaireTypeExterneBidon.setLibelle("Aucun(e)");
                    p.setAnnuaireTypeExterne(annuaireTypeExterneBidon);
                } else {
                    final Annuairetype aExterne = annuaireSelectionService.getAnnuaireTypeParId(p.getAnnuaireTypeExterne().getCompteur());
                    p.setAnnuaireTypeExterne(aExterne);
                }

                if (p.getAnnuaireTypeFrais() == null) {
                    final Annuairetype annuaireTypeFraisBidon = new Annuairetype();
                    annuaireTypeFraisBidon.setLibelle("Aucun(e)");
                    p.setAnnuaireTypeFrais(annuaireTypeFraisBidon);
                } else {
                    final Annuairetype aFrais = annuaireSelectionService.getAnnuaireTypeParId(p.getAnnuaireTypeFrais().getCompteur());
                    p.setAnnuaireTypeFrais(aFrais);
                }

                final String idniv1 = p.getNiv1();

                // A null or whitespace-only identifier (for example "  ") skips the lookup and
                // goes straight to the "none" label.
                if (idniv1 != null && !idniv1.trim().isEmpty()) {
                    Niveau1 niveau1 = null;
                    try {
                        // Any exception from the lookup is caught and leaves niveau1 null, so a
                        // failed lookup shows the same "none" label as an unknown identifier.
                        niveau1 = niveauxService.getNiveau1(idniv1);
                    } catch (Exception e) {
                    }
                    if (niveau1 != null) {
                        p.setNiv1Libelle(niveau1.getLibelle());
                    } else {
                        p.setNiv1Libelle((String) msg.get("LABEL_AUCUN_AUCUNE"));
                    }
                } else {
                    p.setNiv1Libelle((String) msg.get("LABEL_AUCUN_AUCUNE"));
                }

                dataGrid.add(p);

            }

        }
        return dataGrid;

    }

    /**
     * Réinitialisation de la liste affichée dans la data table.
     */
    public void initDataGrid() {
        // The next getDataGrid call reloads and re-enriches every row.
        dataGrid = null;
    }

    /**
     * Both sort setters do nothing, so rows keep the order returned by the service.
     */
    @Override
    public void setAscendingSort(boolean asc) {
    }

    @Override
    public void setOrderBy(String orderBy) {
    }

    /**
     * Retour de la liste des paramètres pour l'affichage dans un combo.
     */
    private List<SelectItem> dataPPP = null;

    /**
     * Built once from the bundle passed on the first call; later calls ignore msg until nothing
     * resets dataPPP.
     */
    public List<SelectItem> getConnexionPPPListeData(JsfResourceBundle msg) {
        if (dataPPP == null) {
            dataPPP = ListSelectItemsUtil.getConnexionPPPListeData(msg);
        }
        return dataPPP;
    }
}
