/*
 * Backs a JSF form that creates, edits or flags for purge one Abonnes record, with one component
 * binding per field and one selected node for each of nine hierarchy levels. getSelected reads the
 * idCle request parameter and either builds a default abonné or loads one by id. setSelected then
 * resolves its nine level keys into nodes, searched in the cached root set listeNiveaux1. The
 * niveaux getters build each combo from the node chosen one level up, and the niveauxNChange
 * listeners clear every level below a change. validerAbonnes copies the inputs back, checks them,
 * then saves or merges and reports through message and iconeUrl.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Fonction;
import com.torvavel.vtp.metier.stats.Frais;
import com.torvavel.vtp.metier.stats.Genre;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Langue;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.Site;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIGraphic;
import javax.faces.component.UIInput;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.springframework.dao.DataIntegrityViolationException;

/**
 * Classe de gestion du formulaire d'abonnés
 *
 */
public class AbonnesFormulaire {
    /**
     * The abonné being edited. Most methods here dereference it, so getSelected, setSelected or
     * ajouterAbonnes must have set it before the change listeners, the validation or the option
     * getters run.
     */
    private Abonnes selected;//Abonné courant
    /**
     * Gives access to the abonnés service and to the initCombosNiveaux and initDataGrid flags.
     * validerAbonnes and createDefaultAbonnes also look up the session bean "abonnesBean" on their
     * own and work on that reference as well.
     */
    private AbonnesController controller;//Controleur du module Abonnés
    /**
     * Supplies the root hierarchy set cached in listeNiveaux1. In validerAbonnes it also supplies
     * the Niveau1 whose source is copied onto a new abonné before saving.
     */
    private INiveauxService serviceNiveaux;//Service d'accès aux niveaux hiérarchiques
    /**
     * Source of the fonction, frais, langue, site and genre option lists. Each list is fetched
     * again on every call of its getter.
     */
    private IAnnexesService serviceAnnexes;
    /**
     * Used by createDefaultAbonnes to build the "source-libelle" label of a new abonné, either
     * from the source of its root node or from the principal source.
     */
    private ISourceacqService serviceSource;
    /**
     * Text pushed into messagesPanel. It is set to "" to clear the panel, to a bundle text on a
     * validation failure, or to an error string when a save fails.
     */
    private String message;//Message d'erreur ou d'information positionné.
    /**
     * Bound output whose value is copied from message after each change of state. getMessagesPanel
     * replaces it with a fresh component when RequestAnalyser.isProvenanceMenu() is true.
     */
    private UIOutput messagesPanel;//Panel de messages
    private UIOutput messages;
    /**
     * Bound image whose URL is copied from iconeUrl. It shows the modification icon, the creation
     * icon, or the exclamation icon after an error.
     */
    private UIGraphic iconeInfo;//Icône d'information
    /**
     * Starts as the modification icon. Methods first set this field and then copy it into
     * iconeInfo, so the two match only once that copy has run.
     */
    private String iconeUrl="/resources/images/modifabonne.png";
    /**
     * Icone correspondant à la modification d'un abonné
     */
    public static final String ICONE_MODIF_ABN="/resources/images/modifabonne.png";
    /**
     * Icone correspondant à l'ajout d'un nouvel abonné
     */
    public static final String ICONE_CREATE_ABN="/resources/images/ajoutabonne.png";
    /**
     * Node resolved from the abonné's idniv1. validerAbonnes and the getLibNiv getters cast it to
     * Niveau1, so only a root node may be stored here.
     */
    private Hierarchique niveau1Selected;
    /**
     * Levels 2 to 9 follow one pattern. Each field holds the node whose key matches that level's
     * idniv and feeds the options of the level below. Each is reset to null whenever a higher
     * level changes.
     */
    private Hierarchique niveau2Selected;
    private Hierarchique niveau3Selected;
    private Hierarchique niveau4Selected;
    private Hierarchique niveau5Selected;
    private Hierarchique niveau6Selected;
    private Hierarchique niveau7Selected;
    private Hierarchique niveau8Selected;
    private Hierarchique niveau9Selected;
    /**
     * Cached roots of the hierarchy. The children of each node come from getNiveauInf, so every
     * search starts here whatever the depth. It is reloaded only when null or when the
     * controller's initCombosNiveaux flag is set.
     */
    private Set<Hierarchique> listeNiveaux1; //Liste des niveaux1 (première hiérarchie)
    /**
     * Component bindings, one per form field. populateDataObject reads them into selected,
     * populateInput writes them from it, and initChamps clears them.
     */
    private UIInput poste;
    private UIInput nom;
    private UIInput prenom;
    private UIInput numsec;
    private UIInput numpart;
    private UIInput codecompl;
    private UIInput attribut;
    private UIInput attributmessage;
    private UIInput notes;
    private UIInput email;
    private UIInput typeabonne;
    private UIInput idsite;
    private UIInput idfonction;
    private UIInput idgenre;
    private UIInput idfrais;
    private UIInput idlangue;
    private UIInput libre1;
    private UIInput libre2;
    private UIInput libre3;
    private UIInput libre4;
    private UIInput libre5;
    private UIInput libre6;
    private UIInput libre7;
    private UIInput libre8;
    private UIInput message1;
    private UIInput message2;
    private UIInput clemessagerie;
    private UIInput attache;
    private UIInput filtre;
    private UIInput bat;
    private UIInput etage;
    private UIInput bureau;
    /**
     * Read by populateDataObject: checked stores purgeautorisee 1, unchecked stores 0.
     */
    private HtmlCheckBox purgeAutorisee;
    /**
     * Bindings of the nine level combos. initChamps clears one only when selected has no key at
     * that level, so levels preset by createDefaultAbonnes keep their value.
     */
    private UIInput niveau1;
    private UIInput niveau2;
    private UIInput niveau3;
    private UIInput niveau4;
    private UIInput niveau5;
    private UIInput niveau6;
    private UIInput niveau7;
    private UIInput niveau8;
    private UIInput niveau9;
    /**
     * Each flag is written by the matching getNiveauxN as "the built list is not empty". Its value
     * is therefore only current after that getter has run in the render.
     */
    private boolean existNiveaux2;
    private boolean existNiveaux3;
    private boolean existNiveaux4;
    private boolean existNiveaux5;
    private boolean existNiveaux6;
    private boolean existNiveaux7;
    private boolean existNiveaux8;
    private boolean existNiveaux9;
    /**
     * Phone inputs. populateDataObject strips every character other than digits and '+' from their
     * values before storing them.
     */
    private UIInput gsm1;
    private UIInput gsm2;
    private UIInput gsm3;

    public boolean isExistNiveaux2() {
        return existNiveaux2;
    }

    public Hierarchique getNiveau1Selected() {
        return niveau1Selected;
    }

    public void setNiveau1Selected(Hierarchique niveau1Selected) {
        this.niveau1Selected = niveau1Selected;
    }

    public INiveauxService getServiceNiveaux() {
        return serviceNiveaux;
    }

    public void setServiceNiveaux(INiveauxService serviceNiveaux) {
        this.serviceNiveaux = serviceNiveaux;
    }

    public void setExistNiveaux2(boolean existNiveaux2) {
        this.existNiveaux2 = existNiveaux2;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Adds the client ids of messages and iconeInfo to SmartRefreshManager so both are re-rendered
     * on a partial refresh, then clears the text and restores the modification icon. Both
     * components must already be bound, because their client ids are read first.
     */
    public void resetMessage(){
         SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
        this.message="";
        this.iconeInfo.setUrl(ICONE_MODIF_ABN);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isExistNiveaux3() {
        return existNiveaux3;
    }

    public void setExistNiveaux3(boolean existNiveaux3) {
        this.existNiveaux3 = existNiveaux3;
    }

    public String getIconeUrl() {
        return iconeUrl;
    }

    public void setIconeUrl(String iconeUrl) {
        this.iconeUrl = iconeUrl;
    }

    public boolean isExistNiveaux4() {
        return existNiveaux4;
    }

    public void setExistNiveaux4(boolean existNiveaux4) {
        this.existNiveaux4 = existNiveaux4;
    }

    public boolean isExistNiveaux5() {
        return existNiveaux5;
    }

    public void setExistNiveaux5(boolean existNiveaux5) {
        this.existNiveaux5 = existNiveaux5;
    }

    public boolean isExistNiveaux6() {
        return existNiveaux6;
    }

    public void setExistNiveaux6(boolean existNiveaux6) {
        this.existNiveaux6 = existNiveaux6;
    }

    public boolean isExistNiveaux7() {
        return existNiveaux7;
    }

    public void setExistNiveaux7(boolean existNiveaux7) {
        this.existNiveaux7 = existNiveaux7;
    }

    public boolean isExistNiveaux8() {
        return existNiveaux8;
    }

    public void setExistNiveaux8(boolean existNiveaux8) {
        this.existNiveaux8 = existNiveaux8;
    }

    public boolean isExistNiveaux9() {
        return existNiveaux9;
    }

    public void setExistNiveaux9(boolean existNiveaux9) {
        this.existNiveaux9 = existNiveaux9;
    }

    public UIInput getNiveau2() {
        return niveau2;
    }

    public void setNiveau2(UIInput niveau2) {
        this.niveau2 = niveau2;
    }

    public UIInput getNiveau3() {
        return niveau3;
    }

    public void setNiveau3(UIInput niveau3) {
        this.niveau3 = niveau3;
    }

    public UIInput getNiveau4() {
        return niveau4;
    }

    public void setNiveau4(UIInput niveau4) {
        this.niveau4 = niveau4;
    }

    public UIInput getNiveau5() {
        return niveau5;
    }

    public void setNiveau5(UIInput niveau5) {
        this.niveau5 = niveau5;
    }

    public UIInput getNiveau6() {
        return niveau6;
    }

    public void setNiveau6(UIInput niveau6) {
        this.niveau6 = niveau6;
    }

    public UIInput getNiveau7() {
        return niveau7;
    }

    public void setNiveau7(UIInput niveau7) {
        this.niveau7 = niveau7;
    }

    public UIInput getNiveau8() {
        return niveau8;
    }

    public void setNiveau8(UIInput niveau8) {
        this.niveau8 = niveau8;
    }

    public UIInput getNiveau9() {
        return niveau9;
    }

    public void setNiveau9(UIInput niveau9) {
        this.niveau9 = niveau9;
    }

   

    

    public UIInput getNiveau1() {
        return niveau1;
    }

    public void setNiveau1(UIInput niveau1) {
        this.niveau1 = niveau1;
    }

    public UIInput getBat() {
        return bat;
    }

    public void setBat(UIInput bat) {
        this.bat = bat;
    }

    public UIInput getEtage() {
        return etage;
    }

    public void setEtage(UIInput etage) {
        this.etage = etage;
    }

    public UIInput getBureau() {
        return bureau;
    }

    public void setBureau(UIInput bureau) {
        this.bureau = bureau;
    }
                
    /**
     * @return the message1
     */
    public UIInput getMessage1() {
        return message1;
    }

    /**
     * @param message1 the message1 to set
     */
    public void setMessage1(UIInput message1) {
        this.message1 = message1;
    }

    
     

    /**
     * Builds the level-1 options from the cached roots and keeps only those the logged-in user may
     * see. The cache is reused across calls, so changes to the hierarchy show only after the
     * controller raises initCombosNiveaux.
     */
    public List<SelectItem> getNiveaux1() {
        // Clearing the cache and the flag together means one reload per raise of the flag, not one
        // reload per getter call in the same render.
        if (controller.isInitCombosNiveaux()){
            listeNiveaux1=null;
            controller.setInitCombosNiveaux(false);
        }
        if (listeNiveaux1==null){
            // Loads the roots once into listeNiveaux1. setSelected and createDefaultAbonnes call
            // this getter just for this side effect.
            Set<Hierarchique> s = serviceNiveaux.getNiveaux1();
            listeNiveaux1=s;
        }
        List<SelectItem> retour = new ArrayList<SelectItem>();
        for (Iterator iterator = listeNiveaux1.iterator(); iterator.hasNext();) {
            Hierarchique hierarchique = (Hierarchique) iterator.next();
            Motpasse user = RequestAnalyser.getUserLogin();
            // A user whose idniv1 is "*" sees every root. Otherwise only the root whose key equals
            // the first three characters of the user's idnivx is kept: idnivx "123456" keeps root
            // "123" and drops "124". This branch assumes idnivx has at least three characters.
            if (user.getIdniv1().equals("*")) {
                retour.add(new SelectItem(hierarchique.getCle(), hierarchique.getLibelle()));
            }else if (user.getIdnivx().substring( 0,3).equals(hierarchique.getCle())) {
                retour.add(new SelectItem(hierarchique.getCle(), hierarchique.getLibelle()));
            }
        }
        return retour;
    }

    /**
     * Empty until a level-1 node is resolved. After that it lists that node's children through
     * createSelectItems and records in existNiveaux2 whether anything came back.
     */
    public List<SelectItem> getNiveaux2() {
        if (niveau1Selected!=null) {
            List<SelectItem> l =  createSelectItems(niveau1Selected,niveau2);
            // createSelectItems puts the "-1" placeholder first whenever the node has children.
            // The size is therefore above zero as soon as children exist, even if the user filter
            // keeps none of them.
            existNiveaux2=(l.size()>0);
            return l;
        }
        return new ArrayList<SelectItem>();
    }

    /**
     * Méthode permettant de retrouver un noeud Id de niveau l'objet dans le niveau
     * correspondant.
     * @param idNiv Id recherché
     * @param s set de la hiérarchie ou vont être chercher les enfants
     * @return un objet Hiérarchique dont l'id est passé en paramètre sinon null
     */
    private Hierarchique rechercheIdHierarchique(String idNiv,Set<Hierarchique>s) {
        // Depth-first search returning the first node whose key equals idNiv, in the set's
        // iteration order. It returns null for a null or empty set. A null idNiv also gives null
        // after the whole tree has been walked, since String.equals(null) is false.
        if ((s == null) || (s.size() == 0)) {
            return null;
        } else {
            for (Iterator iterator = s.iterator(); iterator.hasNext();) {
                Hierarchique hierarchique = (Hierarchique) iterator.next();
                if (hierarchique.getCle().equals(idNiv)) {
                    return hierarchique;
                }
                // Descends into the children of each node before moving to its next sibling, so a
                // key is found at any depth starting from the roots.
                Hierarchique hInf=rechercheIdHierarchique(idNiv,hierarchique.getNiveauInf());
                if (hInf != null) {
                    return hInf;
                }
            }
        }
        return null;    
    }
   
         

    /**
     * Levels 3 to 9 repeat getNiveaux2. Each reads the selection one level up and sets its own
     * existNiveaux flag, so the combos cascade one level at a time.
     */
    public List<SelectItem> getNiveaux3() {
        if (niveau2Selected!=null) {
            List<SelectItem> l = createSelectItems(niveau2Selected,niveau3);
            existNiveaux3=(l.size()>0);
            return l;
        }
        return new ArrayList<SelectItem>();
    }

    public List<SelectItem> getNiveaux4() {
        if (niveau3Selected!=null) {
            List<SelectItem> l = createSelectItems(niveau3Selected,niveau4);
            existNiveaux4=(l.size()>0);
            return l;
        }
        return new ArrayList<SelectItem>();
    }

    public List<SelectItem> getNiveaux5() {
        if (niveau4Selected!=null) {
            List<SelectItem> l = createSelectItems(niveau4Selected,niveau5);
            existNiveaux5=(l.size()>0);
            return l;
        }
        return new ArrayList<SelectItem>();
    }

    public List<SelectItem> getNiveaux6() {
        if (niveau5Selected!=null) {
            List<SelectItem> l = createSelectItems(niveau5Selected,niveau6);
            existNiveaux6=(l.size()>0);
            return l;
        }
         return new ArrayList<SelectItem>();
    }

     public List<SelectItem> getNiveaux7() {
        if (niveau6Selected!=null) {
            List<SelectItem> l = createSelectItems(niveau6Selected, niveau7);
            existNiveaux7=(l.size()>0);
            return l;
        }
         return new ArrayList<SelectItem>();
    }

     public List<SelectItem> getNiveaux8() {
        if (niveau7Selected!=null) {
            List<SelectItem> l = createSelectItems(niveau7Selected,niveau8);
            existNiveaux8=(l.size()>0);
            return l;
        }
        return new ArrayList<SelectItem>();
    }

     public List<SelectItem> getNiveaux9() {
        if (niveau8Selected!=null) {
            List<SelectItem> l = createSelectItems(niveau8Selected,niveau9);
            existNiveaux9=(l.size()>0);
            return l;
        }
        return new ArrayList<SelectItem>();
     }


    /**
     * Lists the children of node n as options, filtered against the logged-in user's idnivx. A
     * user whose idniv1 is "*" gets every child.
     */
    private List<SelectItem> createSelectItems(Hierarchique n,UIInput c) {
            List<SelectItem>retour = new ArrayList<SelectItem>();

            // Placeholder with value "-1" and the bundle label LABEL_ADEFINIR. The change
            // listeners later drop it, because "-1" never starts with a parent key.
            SelectItem itemNull= new SelectItem("-1",(String)refreshMsg().get("LABEL_ADEFINIR"));
            if (n.getNiveauInf().size()>0) {
                retour.add(itemNull);
            }
            Motpasse user = RequestAnalyser.getUserLogin();
            for (Iterator iterator = n.getNiveauInf().iterator(); iterator.hasNext();) {
                Hierarchique h = (Hierarchique) iterator.next();
                String nivCurCle = h.getCle();
                // Cuts the child key to the length of the user's idnivx and keeps the child when
                // idnivx starts with the result. With idnivx "123456": child "123456" passes,
                // "123456789" is cut to "123456" and passes, "123457" fails. With idnivx "123",
                // every child under root "123" passes.
                if (nivCurCle.length() > user.getIdnivx().length()) {
                    nivCurCle = nivCurCle.substring(0, user.getIdnivx().length());
                }
                if (user.getIdniv1().equals("*")) {
                    retour.add(new SelectItem(h.getCle(), h.getLibelle()));
                }else if (user.getIdnivx().startsWith(nivCurCle)) {
                    retour.add(new SelectItem(h.getCle(), h.getLibelle()));
                } 
            }
            return retour;
        }
      

    /**
     * @return the message2
     */
    public UIInput getMessage2() {
        return message2;
    }

    /**
     * @param message2 the message2 to set
     */
    public void setMessage2(UIInput message2) {
        this.message2 = message2;
    }

    /**
     * @return the clemessagerie
     */
    public UIInput getClemessagerie() {
        return clemessagerie;
    }

    /**
     * @param clemessagerie the clemessagerie to set
     */
    public void setClemessagerie(UIInput clemessagerie) {
        this.clemessagerie = clemessagerie;
    }

    /**
     * @return the attache
     */
    public UIInput getAttache() {
        return attache;
    }

    /**
     * @param attache the attache to set
     */
    public void setAttache(UIInput attache) {
        this.attache = attache;
    }

    /**
     * @return the filtre
     */
    public UIInput getFiltre() {
        return filtre;
    }

    /**
     * @param filtre the filtre to set
     */
    public void setFiltre(UIInput filtre) {
        this.filtre = filtre;
    }

    /**
     * @return the poste
     */
    public UIInput getPoste() {
        return poste;
    }

    /**
     * @param poste the poste to set
     */
    public void setPoste(UIInput poste) {
        this.poste = poste;
    }

    /**
     * @return the nom
     */
    public UIInput getNom() {
        return nom;
    }

    /**
     * @param nom the nom to set
     */
    public void setNom(UIInput nom) {
        this.nom = nom;
    }

    /**
     * @return the prenom
     */
    public UIInput getPrenom() {
        return prenom;
    }

    /**
     * @param prenom the prenom to set
     */
    public void setPrenom(UIInput prenom) {
        this.prenom = prenom;
    }

    /**
     * @return the numsec
     */
    public UIInput getNumsec() {
        return numsec;
    }

    /**
     * @param numsec the numsec to set
     */
    public void setNumsec(UIInput numsec) {
        this.numsec = numsec;
    }

    /**
     * @return the numpart
     */
    public UIInput getNumpart() {
        return numpart;
    }

    /**
     * @param numpart the numpart to set
     */
    public void setNumpart(UIInput numpart) {
        this.numpart = numpart;
    }

    /**
     * @return the codecompl
     */
    public UIInput getCodecompl() {
        return codecompl;
    }

    /**
     * @param codecompl the codecompl to set
     */
    public void setCodecompl(UIInput codecompl) {
        this.codecompl = codecompl;
    }

    /**
     * @return the attribut
     */
    public UIInput getAttribut() {
        return attribut;
    }

    /**
     * @param attribut the attribut to set
     */
    public void setAttribut(UIInput attribut) {
        this.attribut = attribut;
    }

    /**
     * @return the attributmessage
     */
    public UIInput getAttributmessage() {
        return attributmessage;
    }

    /**
     * @param attributmessage the attributmessage to set
     */
    public void setAttributmessage(UIInput attributmessage) {
        this.attributmessage = attributmessage;
    }

    /**
     * @return the notes
     */
    public UIInput getNotes() {
        return notes;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(UIInput notes) {
        this.notes = notes;
    }

    /**
     * @return the email
     */
    public UIInput getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(UIInput email) {
        this.email = email;
    }

    /**
     * @return the typeabonne
     */
    public UIInput getTypeabonne() {
        return typeabonne;
    }

    /**
     * @param typeabonne the typeabonne to set
     */
    public void setTypeabonne(UIInput typeabonne) {
        this.typeabonne = typeabonne;
    }

    /**
     * @return the idsite
     */
    public UIInput getIdsite() {
        return idsite;
    }

    /**
     * @param idsite the idsite to set
     */
    public void setIdsite(UIInput idsite) {
        this.idsite = idsite;
    }

    /**
     * @return the idfonction
     */
    public UIInput getIdfonction() {
        return idfonction;
    }

    /**
     * @param idfonction the idfonction to set
     */
    public void setIdfonction(UIInput idfonction) {
        this.idfonction = idfonction;
    }

    /**
     * @return the idgenre
     */
    public UIInput getIdgenre() {
        return idgenre;
    }

    /**
     * @param idgenre the idgenre to set
     */
    public void setIdgenre(UIInput idgenre) {
        this.idgenre = idgenre;
    }

    /**
     * @return the idfrais
     */
    public UIInput getIdfrais() {
        return idfrais;
    }

    /**
     * @param idfrais the idfrais to set
     */
    public void setIdfrais(UIInput idfrais) {
        this.idfrais = idfrais;
    }

    /**
     * @return the idlangue
     */
    public UIInput getIdlangue() {
        return idlangue;
    }

    /**
     * @param idlangue the idlangue to set
     */
    public void setIdlangue(UIInput idlangue) {
        this.idlangue = idlangue;
    }

    /**
     * @return the libre1
     */
    public UIInput getLibre1() {
        return libre1;
    }

    /**
     * @param libre1 the libre1 to set
     */
    public void setLibre1(UIInput libre1) {
        this.libre1 = libre1;
    }

    /**
     * @return the libre2
     */
    public UIInput getLibre2() {
        return libre2;
    }

    /**
     * @param libre2 the libre2 to set
     */
    public void setLibre2(UIInput libre2) {
        this.libre2 = libre2;
    }

    /**
     * @return the libre3
     */
    public UIInput getLibre3() {
        return libre3;
    }

    /**
     * @param libre3 the libre3 to set
     */
    public void setLibre3(UIInput libre3) {
        this.libre3 = libre3;
    }

    /**
     * @return the libre4
     */
    public UIInput getLibre4() {
        return libre4;
    }

    /**
     * @param libre4 the libre4 to set
     */
    public void setLibre4(UIInput libre4) {
        this.libre4 = libre4;
    }

    /**
     * @return the libre5
     */
    public UIInput getLibre5() {
        return libre5;
    }

    /**
     * @param libre5 the libre5 to set
     */
    public void setLibre5(UIInput libre5) {
        this.libre5 = libre5;
    }

    /**
     * @return the libre6
     */
    public UIInput getLibre6() {
        return libre6;
    }

    /**
     * @param libre6 the libre6 to set
     */
    public void setLibre6(UIInput libre6) {
        this.libre6 = libre6;
    }

    /**
     * @return the libre7
     */
    public UIInput getLibre7() {
        return libre7;
    }

    /**
     * @param libre7 the libre7 to set
     */
    public void setLibre7(UIInput libre7) {
        this.libre7 = libre7;
    }

    /**
     * @return the libre8
     */
    public UIInput getLibre8() {
        return libre8;
    }

    /**
     * @param libre8 the libre8 to set
     */
    public void setLibre8(UIInput libre8) {
        this.libre8 = libre8;
    }

    /**
     * @param selected the selected to set
     */
    public void setSelected(Abonnes selected) {
        // Stores the abonné and resolves its nine level keys into nodes. A null abonné leaves the
        // nine node fields exactly as they were.
        this.selected = selected;
        //On réinitialise les hiérarchies 
        
        this.getNiveaux1();
        if (selected!=null) {//la création ou la modif
            if (selected.getIdniv1()!=null) {
                // Every level is searched from the roots, so each key is found wherever it sits in
                // the tree. A key absent from the tree, or a null key, gives a null node.
                niveau1Selected=rechercheIdHierarchique(selected.getIdniv1(),listeNiveaux1);
            } else {
                niveau1Selected=null;
            }
            if (selected.getIdniv2()!=null) {
                niveau2Selected=rechercheIdHierarchique(selected.getIdniv2(),listeNiveaux1);
            } else {
                niveau2Selected=null;
            }
            if (selected.getIdniv3()!=null) {
                niveau3Selected=rechercheIdHierarchique(selected.getIdniv3(),listeNiveaux1);
            } else {
                niveau3Selected=null;
            }
            if (selected.getIdniv4()!=null) {
                niveau4Selected=rechercheIdHierarchique(selected.getIdniv4(),listeNiveaux1);
            } else {
                niveau4Selected=null;
            }
            if (selected.getIdniv5()!=null) {
                niveau5Selected=rechercheIdHierarchique(selected.getIdniv5(),listeNiveaux1);
            } else {
                niveau5Selected=null;
            }
            if (selected.getIdniv6()!=null) {
                niveau6Selected=rechercheIdHierarchique(selected.getIdniv6(),listeNiveaux1);
            } else {
                niveau6Selected=null;
            }
            if (selected.getIdniv7()!=null) {
                niveau7Selected=rechercheIdHierarchique(selected.getIdniv7(),listeNiveaux1);
            } else {
                niveau7Selected=null;
            }
            if (selected.getIdniv8()!=null) {
                niveau8Selected=rechercheIdHierarchique(selected.getIdniv8(),listeNiveaux1);
            } else {
                niveau8Selected=null;
            }
            if (selected.getIdniv9()!=null) {
                niveau9Selected=rechercheIdHierarchique(selected.getIdniv9(),listeNiveaux1);
            } else {
                niveau9Selected=null;
            }
        }   
    }

    /**
     * @return the controller
     */
    public AbonnesController getController() {
        return controller;
    }

    /**
     * @param controller the controller to set
     */
    public void setController(AbonnesController controller) {
        this.controller = controller;
    }

    /**
     * JSF may read this getter several times per request, and each read looks at the idCle request
     * parameter again. Without that parameter it just returns the current abonné.
     */
    public Abonnes getSelected() {
        String idCleString =RequestAnalyser.getParameterFromRequest("idCle");
        if (idCleString != null) {
            // "D" means a new abonné. The parameter is removed so that later reads in the same
            // request return this object instead of building another default.
            if (idCleString.equals("D")) { 
                setSelected(createDefaultAbonnes());
                RequestAnalyser.removeParameterFromRequest("idCle");
                setMessage("");
                setIconeUrl(ICONE_CREATE_ABN);
                messagesPanel.setValue(message);
                this.iconeInfo.setUrl(iconeUrl);
                
            } else {
                //On sélectionne l'abonné avec id demandé
                Integer id = Integer.valueOf(idCleString);
                setMessage("");
                setIconeUrl(ICONE_MODIF_ABN);
                messagesPanel.setValue(message);
                this.iconeInfo.setUrl(iconeUrl);
                setSelected(controller.getServiceAbonnes().getAbonnnesParId(id));
            }
        } 
        return selected;
    }

    /**
     * Copies the form into selected, checks it, then saves or merges it. It returns "modif" or
     * "create" on success and "erreur" after any failed check or exception, with the reason left
     * in message and the exclamation icon.
     */
    public String validerAbonnes() {
        //On retrouve le contrôleur de la vue abonnés dans le contexte de JSF
        AbonnesController ac =(AbonnesController) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("abonnesBean");
        ac.getView().setMessageAAfficher("");
        String retour;
        // A non-zero idcle is an existing abonné. An idcle of 0 still gives the outcome "create",
        // but being non-null it later goes to mergeAbonnes rather than saveAbonnes.
        if ((selected.getIdcle() != null) && (selected.getIdcle().intValue() != 0)) {
            retour = "modif";
            controller.setInitDataGrid(true);
            
        } else {
            retour = "create";
            setMessage("");
            setIconeUrl(ICONE_MODIF_ABN);
            messagesPanel.setValue(message);
            this.iconeInfo.setUrl(iconeUrl);
        }
        // Must run before the checks below, since they read poste and nom from selected. It runs
        // outside the try, so an exception it throws propagates instead of producing "erreur".
        populateDataObject();
        try {
            //On vérifie le niveau
            boolean ok = false;
            // Passes if any selected node from level 2 to 9 has terminal equal to 1; level 1 is
            // never examined. For example, a level-3 node with terminal 1 passes while levels 4 to
            // 9 are null. A null terminal never equals 1.
            if ((niveau9Selected!=null)&&(Integer.valueOf("1").equals(niveau9Selected.getTerminal()))) {
                ok=true;
            }
            if ((niveau8Selected!=null)&&(Integer.valueOf("1").equals(niveau8Selected.getTerminal()))) {
                ok=true;
            }
            if ((niveau7Selected!=null)&&(Integer.valueOf("1").equals(niveau7Selected.getTerminal()))) {
                ok=true;
            }
            if ((niveau6Selected!=null)&&(Integer.valueOf("1").equals(niveau6Selected.getTerminal()))) {
                ok=true;
            }
            if ((niveau5Selected!=null)&&(Integer.valueOf("1").equals(niveau5Selected.getTerminal()))) {
                ok=true;
            }
            if ((niveau4Selected!=null)&&(Integer.valueOf("1").equals(niveau4Selected.getTerminal()))) {
                ok=true;
            }
            if ((niveau3Selected!=null)&&(Integer.valueOf("1").equals(niveau3Selected.getTerminal()))) {
                ok=true;
            }
            if ((niveau2Selected!=null)&&(Integer.valueOf("1").equals(niveau2Selected.getTerminal()))) {
                ok=true;
            }
            if (!ok) {
                setMessage((String)refreshMsg().get("ERREUR_SELECTION_NIVEAU_TERMINAL"));
                setIconeUrl("/resources/images/Exclamation24.png");
                messagesPanel.setValue(message);
                this.iconeInfo.setUrl(iconeUrl);
                return "erreur";
            }
            //On vérifie que l'abonné ne change pas de source
            
            if (ok) {
                // The chosen root must have the same source as the abonné, which stops an abonné
                // moving to another source. With a null niveau1Selected this call throws inside
                // the try and ends in the generic "ERREUR:" branch.
                Niveau1 niv = (Niveau1) niveau1Selected;
                if (!(niv.getSourceacq().equals(selected.getSourceacq()))) {
                    setMessage((String)refreshMsg().get("ERREUR_DEPLACER_ABONNES_VERS_AUTRE_SOURCE"));
                    setIconeUrl("/resources/images/Exclamation24.png");
                    messagesPanel.setValue(message);
                    this.iconeInfo.setUrl(iconeUrl);
                    return "erreur";
                }
                // The root keyed "001" is refused as a destination, even though
                // createDefaultAbonnes uses it as the default root.
                if (ok && ((Niveau1) niveau1Selected).getIdniv1().equals("001")) {
                    setMessage((String)refreshMsg().get("ERREUR_DEPLACER_ABONNES_VERS_XXX"));
                    setIconeUrl("/resources/images/Exclamation24.png");
                    messagesPanel.setValue(message);
                    this.iconeInfo.setUrl(iconeUrl);
                    return "erreur";
                }
            }
            //On vérifie si le poste et le nom sont présents
            if ((selected.getPoste() == null)||(selected.getPoste().trim().equals(""))) {
                setMessage((String)refreshMsg().get("ERREUR_FORMULAIRE_ABONNES_CHAMPS_OBLIGATOIRES"));
                setIconeUrl("/resources/images/Exclamation24.png");
                messagesPanel.setValue(message);
                this.iconeInfo.setUrl(iconeUrl);
                return "erreur";
            }
            if ((selected.getNom() == null)||(selected.getNom().trim().equals(""))) {
                setMessage((String)refreshMsg().get("ERREUR_FORMULAIRE_ABONNES_CHAMPS_OBLIGATOIRES"));
                setIconeUrl("/resources/images/Exclamation24.png");
                messagesPanel.setValue(message);
                this.iconeInfo.setUrl(iconeUrl);
                return "erreur";
            }
            
            // A new abonné takes its source from the Niveau1 reloaded through serviceNiveaux by
            // the root key, then is saved. An existing one is merged with its source unchanged,
            // which the check above has already made equal to the root's source.
            if (selected.getIdcle() == null) {
                //On récupère la source rattachée au niveau1
                 
                Niveau1 n=serviceNiveaux.getNiveau1(niveau1Selected.getCle());
                selected.setSourceacq(n.getSourceacq());
                controller.getServiceAbonnes().saveAbonnes(selected);
                
            } else {
                //On ne peut pas changer de source
                
                controller.getServiceAbonnes().mergeAbonnes(selected);
            }

        } catch (Throwable t) {
            // A TorvavelException carries a bundle key as its message, and that key is looked up
            // to show the translated text. Any other failure falls to the next two branches.
            if (t instanceof TorvavelException) {
                String messageErreur = (String) getMsg().get(t.getMessage());
                setMessage(messageErreur);
                setIconeUrl("/resources/images/Exclamation24.png");

            } else if (t instanceof DataIntegrityViolationException) {
                String messageErreur = "Violation de contraintes";
                setMessage(messageErreur);
                setIconeUrl("/resources/images/Exclamation24.png");
    
            } else {
                setMessage("ERREUR:" + t.getMessage());
                setIconeUrl("/resources/images/Exclamation24.png");
            }
            this.messagesPanel.setValue(message);
            this.iconeInfo.setUrl(iconeUrl);
            return "erreur";
        }
        // Only the fields are updated here, not the bound components. Clearing the session view's
        // grid and raising initDataGrid makes the list be rebuilt from the service.
        setIconeUrl("/resources/images/User24.png");
        setMessage("");
        ac.getView().setGrid(null);
        ac.setInitDataGrid(true);
        return retour;
    }

    /**
     * Resolves the #{msg} expression on every call; it gives the same bundle as refreshMsg.
     */
    private JsfResourceBundle getMsg() {
        FacesContext fc = FacesContext.getCurrentInstance();
        JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
        return msg;
    }

    /**
     * Does nothing for a null or unsaved abonné and returns "arbre". Otherwise the record is
     * flagged and merged rather than deleted, and the form is reset to a new default.
     */
    public String supprimerAbonnes() {
        if ((selected != null) && (selected.getIdcle() != null)) {
            //On demande au contrôleur de supprimer le selected
            selected.setApurger(Integer.valueOf(1));
            try {
                controller.getServiceAbonnes().mergeAbonnes(selected);
                controller.setInitDataGrid(true);
            } catch (Throwable t) {
                if (t instanceof TorvavelException) {
                    String messageErreur = (String) getMsg().get(t.getMessage());
                    setMessage(messageErreur);
                    setIconeUrl("/resources/images/Exclamation24.png");
                   
                } else if (t instanceof DataIntegrityViolationException) {
                    String messageErreur = "Violation de contraintes";
                    setMessage(messageErreur);
                    setIconeUrl("/resources/images/Exclamation24.png");
                
                } else {
                    setMessage("ERREUR:" + t.getMessage());
                    setIconeUrl("/resources/images/Exclamation24.png");
                }
                this.messagesPanel.setValue(message);
                this.iconeInfo.setUrl(iconeUrl);
                return "erreur";
            }
            // Assigned directly rather than through setSelected, so the nine node fields keep the
            // nodes of the flagged abonné until the next setSelected or level change.
            selected = createDefaultAbonnes();
            initChamps();
            setMessage("");
            setIconeUrl("");
        }
        return "arbre";
    }

    /**
     * Listener that switches the form to creation. setSelected runs before initChamps so that the
     * level inputs preset by the new default are kept.
     */
    public void ajouterAbonnes(ValueChangeEvent e) {
        setSelected(createDefaultAbonnes());
        setMessage("");
        setIconeUrl(ICONE_CREATE_ABN);
        this.messagesPanel.setValue(message);
        this.iconeInfo.setUrl(iconeUrl);
        initChamps();
    }

    /**
     * Initialiser un abonnés par défaut.
     * Cela permet d'intialiser certains champs par défaut et de présélectionner
     * le noeud sélectionné dans l'arbre aux niveaux de hiérarchie correspondants
     */
    private Abonnes createDefaultAbonnes() {
        //On crée un objet domain et on initialise les valeurs par défaut
        Abonnes abonne = new Abonnes();
        // Purge not allowed by default; populateDataObject later overwrites it from the checkbox.
        abonne.setPurgeautorisee(Integer.valueOf(0));
        // The idNiv of the session controller is used as the tree node key. "racine" and values
        // starting with "domaine:" are not node keys and fall to the default branch.
        AbonnesController ac = (AbonnesController) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("abonnesBean");
        if (ac.getIdNiv()!=null && (!ac.getIdNiv().equals("racine"))&&(!ac.getIdNiv().startsWith("domaine:"))) {
            //On initialise les champs en fonction du noeud sélectionné (car différent de racine)
            getNiveaux1();
            // Requires idNiv to have at least three characters and a root matching its first
            // three, since n1 is read below without a null check.
            Niveau1 n1 = (Niveau1) rechercheIdHierarchique(ac.getIdNiv().substring(0,3), listeNiveaux1);
            // Each level key is a prefix of idNiv three characters longer than the last. With
            // idNiv "123456789" the levels are "123", "123456" and "123456789". An 8-character
            // idNiv sets only the first two levels, since 8 is below 9.
            abonne.setIdniv1(ac.getIdNiv().substring(0,3));
            if (ac.getIdNiv().length() >= 6) {
                abonne.setIdniv2(ac.getIdNiv().substring(0, 6));
            }
            if (ac.getIdNiv().length() >= 9) {
                abonne.setIdniv3(ac.getIdNiv().substring(0, 9));
            }
            if (ac.getIdNiv().length() >= 12) {
                abonne.setIdniv4(ac.getIdNiv().substring(0, 12));
            }
            if (ac.getIdNiv().length() >= 15) {
                abonne.setIdniv5(ac.getIdNiv().substring(0, 15));
            }
            if (ac.getIdNiv().length() >= 18) {
                abonne.setIdniv6(ac.getIdNiv().substring(0, 18));
            }
            if (ac.getIdNiv().length() >= 21) {
                abonne.setIdniv7(ac.getIdNiv().substring(0, 21));
            }
            if (ac.getIdNiv().length() >= 24) {
                abonne.setIdniv8(ac.getIdNiv().substring(0, 24));
            }
            if (ac.getIdNiv().length() >= 27) {
                abonne.setIdniv9(ac.getIdNiv().substring(0, 27));
            }
            // The source comes from the root node. Its label is set only when serviceSource finds
            // that source.
            abonne.setSourceacq(n1.getSourceacq());
            Sourceacq source = serviceSource.getSourceacqParId(abonne.getSourceacq());
            if (source != null) {
                abonne.setLibelleSource(source.getSourceacq() + "-" + source.getLibelle());
            }
        } else {
            // Default position when no node is selected in the tree: root "001" and its child
            // "001001", with source 0 and the principal source as label.
            abonne.setIdniv1("001");
            abonne.setIdniv2("001001");
            // The two combo bindings are set directly, because initChamps and the page read the
            // bound values rather than the abonné.
            this.getNiveau1().setValue("001");
            this.getNiveau2().setValue("001001");
            abonne.setSourceacq(0);
            Sourceacq source = serviceSource.getSourcePrincipal();
            abonne.setLibelleSource(source.getSourceacq()+"-"+source.getLibelle());
        }
        // Shared defaults. The zero ids match the value-0 "none" item each option getter puts
        // first.
        abonne.setTypeabonne(0);
        abonne.setAttribut("LA");
        abonne.setApurger(0);
        abonne.setIdfonction(0);
        abonne.setIdsite(0);
        abonne.setIdfrais(0);
        abonne.setIdgenre(0);
        abonne.setIdlangue(0);
        abonne.setFiltre(0);
        return abonne;
    }

    /**
     * Mirror of populateDataObject. Numeric ids are written as strings so they match the options,
     * and null ids leave their inputs untouched.
     */
    private void populateInput() {
        poste.setValue(selected.getPoste());
        attache.setValue(selected.getAttache());
        attribut.setValue(selected.getAttribut());
        attributmessage.setValue(selected.getAttributmessage());
        clemessagerie.setValue(selected.getClemessagerie());
        codecompl.setValue(selected.getClemessagerie());
        email.setValue(selected.getEmail());
        notes.setValue(selected.getNotes());
        filtre.setValue(selected.getFiltre());
        if (selected.getIdfonction() != null) {
            idfonction.setValue(selected.getIdfonction().toString());
        }
        if (selected.getIdfrais() != null) {
            idfrais.setValue(selected.getIdfrais().toString());
        }
        if (selected.getIdgenre() != null) {
            idgenre.setValue(selected.getIdgenre().toString());
        }
        if (selected.getIdsite() != null) {
            idsite.setValue(selected.getIdsite().toString());
        }
        if (selected.getIdlangue() != null) {
            idlangue.setValue(selected.getIdlangue().toString());
        }
        libre1.setValue(selected.getLibre1());
        libre2.setValue(selected.getLibre2());
        libre3.setValue(selected.getLibre3());
        libre4.setValue(selected.getLibre4());
        libre5.setValue(selected.getLibre5());
        libre6.setValue(selected.getLibre6());
        libre7.setValue(selected.getLibre7());
        libre8.setValue(selected.getLibre8());
        message1.setValue(selected.getMessage1());
        message2.setValue(selected.getMessage2());
        nom.setValue(selected.getNom());
        prenom.setValue(selected.getPrenom());
        bat.setValue(selected.getBat());
        etage.setValue(selected.getEtage());
        bureau.setValue(selected.getBureau());
        gsm1.setValue(selected.getGsm1());
        gsm2.setValue(selected.getGsm2());
        gsm3.setValue(selected.getGsm3());
        if (selected.getTypeabonne() != null) {
                typeabonne.setValue(selected.getTypeabonne().toString());
            }
    }

    /**
     * Copies every bound value into selected. Text fields may become null. Numeric fields keep
     * their old value when the input is null.
     */
    private void populateDataObject() {
        selected.setPoste((String) poste.getValue());
        selected.setAttache((String) attache.getValue());
        selected.setAttribut((String) attribut.getValue());
        selected.setAttributmessage((String) attributmessage.getValue());
        selected.setClemessagerie((String) clemessagerie.getValue());
        selected.setCodecompl((String) codecompl.getValue());
        selected.setEmail((String) email.getValue());
        // Notes are cut to their first 200 characters, so a 250-character note keeps characters 0
        // to 199.
        if ((notes.getValue() != null) && (((String) notes.getValue()).length() > 200)) {
            selected.setNotes(((String) notes.getValue()).substring(0, 200));
        } else {
            selected.setNotes((String) notes.getValue());
        }
        // A select may hold an Integer or a String depending on how it was filled: an Integer is
        // stored as is, a String is parsed and must be numeric, and null changes nothing.
        if (filtre.getValue() instanceof Integer) {
            selected.setFiltre((Integer) filtre.getValue());
        } else if ((filtre.getValue() != null)) {
            selected.setFiltre(Integer.valueOf((String) filtre.getValue()));
        }   
        if (idfonction.getValue() instanceof Integer) {
            selected.setIdfonction((Integer) idfonction.getValue());
        } else if (idfonction.getValue() != null) {
            selected.setIdfonction(Integer.valueOf((String) idfonction.getValue()));
        }
        if (idfrais.getValue() instanceof Integer) {
            selected.setIdfrais((Integer) idfrais.getValue());
        } else if (idfrais.getValue() != null) {
            selected.setIdfrais(Integer.valueOf((String) idfrais.getValue()));
        }
        if (idgenre.getValue() instanceof Integer) {
            selected.setIdgenre((Integer) idgenre.getValue());
        } else if (idgenre.getValue() != null) {
            selected.setIdgenre(Integer.valueOf((String) idgenre.getValue()));
        }
        if (idsite.getValue() instanceof Integer) {
            selected.setIdsite((Integer) idsite.getValue());
        } else if (idsite.getValue() != null) {
            selected.setIdsite(Integer.valueOf((String) idsite.getValue()));
        }
        if (idlangue.getValue() instanceof Integer) {
            selected.setIdlangue((Integer) idlangue.getValue());
        } else if (idlangue.getValue() != null) {
            selected.setIdlangue(Integer.valueOf((String) idlangue.getValue()));
        }
        selected.setLibre1((String) libre1.getValue());
        selected.setLibre2((String) libre2.getValue());
        selected.setLibre3((String) libre3.getValue());
        selected.setLibre4((String) libre4.getValue());
        selected.setLibre5((String) libre5.getValue());
        selected.setLibre6((String) libre6.getValue());
        selected.setLibre7((String) libre7.getValue());
        selected.setLibre8((String) libre8.getValue());
        selected.setMessage1((String) message1.getValue());
        selected.setMessage2((String) message2.getValue());
        selected.setNom((String) nom.getValue());
        selected.setPrenom((String) prenom.getValue());
        selected.setBat((String) bat.getValue());
        selected.setEtage((String) etage.getValue());
        selected.setBureau((String) bureau.getValue());
        //Normalisation du numéro de téléphone
        String champGsm1= (String) gsm1.getValue();
        String champGsm2= (String) gsm2.getValue();
        String  champGsm3= (String) gsm3.getValue();
        // Keeps only digits and '+', so "+12 (3) 45-67" becomes "+1234567" and an empty input
        // stays "".
        if (champGsm1!=null) champGsm1= champGsm1.replaceAll("[^0-9+]", "");
        if (champGsm2!=null) champGsm2= champGsm2.replaceAll("[^0-9+]", "");
        if (champGsm3!=null) champGsm3= champGsm3.replaceAll("[^0-9+]", "");
        selected.setGsm1(champGsm1);
        selected.setGsm2(champGsm2);
        selected.setGsm3(champGsm3);
        selected.setPurgeautorisee((purgeAutorisee.isChecked()?1:0));
        // A null or blank type leaves the abonné's current type unchanged; any other value must
        // parse as an Integer.
        if (typeabonne.getValue() != null && (!((String)typeabonne.getValue()).trim().equals(""))) {
                selected.setTypeabonne(Integer.valueOf((String) typeabonne.getValue()));
            }
    }

    /**
     * Flips the abonné's boolean purge flag whatever value the event carries, so it must fire
     * exactly once per user change.
     */
    public void checkerPurgeAutorisee(ValueChangeEvent event){

        if (selected.isPurgeAutorisee()){
            selected.setPurgeAutorisee(false);

        }else{
            selected.setPurgeAutorisee(true);
        }
    }

    /**
     * @return the typeAbonnes
     */
    public String getTypeAbonnes() {
        // String view of typeabonne for the page, giving "0" when unset.
        if (selected.getTypeabonne() != null) {
            return selected.getTypeabonne().toString();
        }
        return "0";
    }

    /**
     * @param value the typeAbonnes to set
     */
    public void setTypeAbonnes(String value) {
        // Null or blank input is ignored rather than clearing the type.
        if ((value != null)&& (!value.trim().equals(""))) {
            selected.setTypeabonne(Integer.valueOf(value));
        }
    }

    /**
     * @return the filtreStr
     */
    public String getFiltreStr() {
        // Same conversion for filtre: "0" when unset, and blank input ignored by the setter.
        if (selected.getFiltre()!=null) {
            return selected.getFiltre().toString();
        }
        return "0";
    }

    /**
     * @param value the filtreStr to set
     */
    public void setFiltreStr(String value) {
        if ((value != null)&& (!value.trim().equals(""))) {
            selected.setFiltre(Integer.valueOf(value));
        }
    }

    /**
     * Resets every field input for a new entry. Level combos that selected already fills are kept,
     * and the purge checkbox is not touched.
     */
    public void initChamps() {
        attache.setValue(null);
        attribut.setValue(null);
        attributmessage.setValue(null);
        clemessagerie.setValue(null);
        codecompl.setValue(null);
        email.setValue(null);
        // filtre gets 0 and idsite an empty string rather than null, unlike the other selects.
        filtre.setValue(0);
        idfonction.setValue(null);
        idfrais.setValue(null);
        idgenre.setValue(null);
        idlangue.setValue(null);
        idsite.setValue("");
        libre1.setValue(null);
        libre2.setValue(null);
        libre3.setValue(null);
        libre4.setValue(null);
        libre5.setValue(null);
        libre6.setValue(null);
        libre7.setValue(null);
        libre8.setValue(null);
        message1.setValue(null);
        message2.setValue(null);
        nom.setValue(null);
        notes.setValue(null);
        numpart.setValue(null);
        numsec.setValue(null);
        poste.setValue(null);
        prenom.setValue(null);
        typeabonne.setValue(null);
        // A level input is cleared only when the abonné has no key there, which keeps the preset
        // levels from createDefaultAbonnes visible.
        if ((selected==null) || (selected.getIdniv1()==null)) this.niveau1.setValue(null);
        if ((selected==null) || (selected.getIdniv2()==null)) this.niveau2.setValue(null);
        if ((selected==null) || (selected.getIdniv3()==null)) this.niveau3.setValue(null);
        if ((selected==null) || (selected.getIdniv4()==null)) this.niveau4.setValue(null);
        if ((selected==null) || (selected.getIdniv5()==null)) this.niveau5.setValue(null);
        if ((selected==null) || (selected.getIdniv6()==null)) this.niveau6.setValue(null);
        if ((selected==null) || (selected.getIdniv7()==null)) this.niveau7.setValue(null);
        if ((selected==null) || (selected.getIdniv8()==null)) this.niveau8.setValue(null);
        if ((selected==null) || (selected.getIdniv9()==null)) this.niveau9.setValue(null);
        bat.setValue(null);
        etage.setValue(null);
        bureau.setValue(null);
        gsm1.setValue(null);
        gsm2.setValue(null);
        gsm3.setValue(null);

    }

    /**
     * Fixed option lists come from ListSelectItemsUtil. getTypes and getFiltreItems pass the
     * bundle so the labels are translated.
     */
    public List<SelectItem> getAttributs() {
        return ListSelectItemsUtil.getAttributs();
    }

    public List<SelectItem> getTypes() {
        return ListSelectItemsUtil.getTypesAbonnes(refreshMsg());
    }

    public List<SelectItem> getFiltreItems() {
        return ListSelectItemsUtil.getFiltres(refreshMsg());
    }

    /**
     * Traitement de l'événement ValueChange de la combo
     * @param e
     */
    public void niveaux1Change(ValueChangeEvent e) {
        // Stores the new root and clears every lower node and key, so getNiveaux2 rebuilds from
        // the new root and the lower combos stay empty until chosen.
        selected.setIdniv1((String) e.getNewValue());
        niveau1Selected = rechercheIdHierarchique(selected.getIdniv1(), listeNiveaux1);
        niveau2Selected = null;
        niveau3Selected = null;
        niveau4Selected = null;
        niveau5Selected = null;
        niveau6Selected = null;
        niveau7Selected = null;
        niveau8Selected = null;
        niveau9Selected = null;
        selected.setIdniv2(null);
        selected.setIdniv3(null);
        selected.setIdniv4(null);
        selected.setIdniv5(null);
        selected.setIdniv6(null);
        selected.setIdniv7(null);
        selected.setIdniv8(null);
        selected.setIdniv9(null);
    }
    /**
     * Traitement de l'événement ValueChange de la combo
     * @param e
     */
    public void niveaux2Change(ValueChangeEvent e) {
        // Drops a key that does not start with the level-1 key. Under parent "123", "124001"
        // becomes null, and so does the "-1" placeholder.
        selected.setIdniv2((String) e.getNewValue());
        if ((selected.getIdniv2()!=null && niveau1Selected!=null && !selected.getIdniv2().startsWith(niveau1Selected.getCle()))) {
            selected.setIdniv2(null);
        }
        // A null key resolves to a null node, which empties the level-3 combo until another
        // choice.
        niveau2Selected = rechercheIdHierarchique(selected.getIdniv2(), listeNiveaux1);
        niveau3Selected = null;
        niveau4Selected = null;
        niveau5Selected = null;
        niveau6Selected = null;
        niveau7Selected = null;
        niveau8Selected = null;
        niveau9Selected = null;
        selected.setIdniv3(null);
        selected.setIdniv4(null);
        selected.setIdniv5(null);
        selected.setIdniv6(null);
        selected.setIdniv7(null);
        selected.setIdniv8(null);
        selected.setIdniv9(null);
    }

    /**
     * Traitement de l'événement ValueChange de la combo
     * @param e
     */
    public void niveaux3Change(ValueChangeEvent e) {
        // Levels 3 to 9 follow the same steps: store the key, drop it if it is not under the
        // parent, resolve it, then clear everything below.
        selected.setIdniv3((String) e.getNewValue());
        if ((selected.getIdniv3()!=null && niveau2Selected!=null && !selected.getIdniv3().startsWith(niveau2Selected.getCle()))) {
            selected.setIdniv3(null);
        }
      niveau3Selected = rechercheIdHierarchique(selected.getIdniv3(), listeNiveaux1);
        niveau4Selected = null;
        niveau5Selected = null;
        niveau6Selected = null;
        niveau7Selected = null;
        niveau8Selected = null;
        niveau9Selected = null;
        selected.setIdniv4(null);
        selected.setIdniv5(null);
        selected.setIdniv6(null);
        selected.setIdniv7(null);
        selected.setIdniv8(null);
        selected.setIdniv9(null);

    }

    /**
     * Traitement de l'événement ValueChange de la combo
     * @param e
     */
   public void niveaux4Change(ValueChangeEvent e) {
        selected.setIdniv4((String) e.getNewValue());
        if ((selected.getIdniv4()!=null && niveau3Selected!=null && !selected.getIdniv4().startsWith(niveau3Selected.getCle()))) {
            selected.setIdniv4(null);
        }
        niveau4Selected = rechercheIdHierarchique(selected.getIdniv4(), listeNiveaux1);
        niveau5Selected = null;
        niveau6Selected = null;
        niveau7Selected = null;
        niveau8Selected = null;
        niveau9Selected = null;
        selected.setIdniv5(null);
        selected.setIdniv6(null);
        selected.setIdniv7(null);
        selected.setIdniv8(null);
        selected.setIdniv9(null);
    }

    /**
     * Traitement de l'événement ValueChange de la combo
     * @param e
     */
    public void niveaux5Change(ValueChangeEvent e) {
        selected.setIdniv5((String) e.getNewValue());
        if ((selected.getIdniv5()!=null && niveau4Selected!=null && !selected.getIdniv5().startsWith(niveau4Selected.getCle()))) {
            selected.setIdniv5(null);
        }
        niveau5Selected = rechercheIdHierarchique(selected.getIdniv5(), listeNiveaux1);
        niveau6Selected = null;
        niveau7Selected = null;
        niveau8Selected = null;
        niveau9Selected = null;
        selected.setIdniv6(null);
        selected.setIdniv7(null);
        selected.setIdniv8(null);
        selected.setIdniv9(null);
    }
   /**
     * Traitement de l'événement ValueChange de la combo
     * @param e
     */
     public void niveaux6Change(ValueChangeEvent e) {
        selected.setIdniv6((String) e.getNewValue());
        if ((selected.getIdniv6()!=null &&  niveau5Selected!=null && !selected.getIdniv6().startsWith(niveau5Selected.getCle()))) {
            selected.setIdniv6(null);
        }
        niveau6Selected = rechercheIdHierarchique(selected.getIdniv6(), listeNiveaux1);
        niveau7Selected = null;
        niveau8Selected = null;
        niveau9Selected = null;
        selected.setIdniv7(null);
        selected.setIdniv8(null);
        selected.setIdniv9(null);
     }

    /**
     * Traitement de l'événement ValueChange de la combo
     * @param e
     */
    public void niveaux7Change(ValueChangeEvent e) {
        selected.setIdniv7((String) e.getNewValue());
        if ((selected.getIdniv7()!=null && niveau6Selected!=null && !selected.getIdniv7().startsWith(niveau6Selected.getCle()))) {
            selected.setIdniv7(null);
        }
        niveau7Selected = rechercheIdHierarchique(selected.getIdniv7(), listeNiveaux1);
        niveau8Selected = null;
        niveau9Selected = null;
        selected.setIdniv8(null);
        selected.setIdniv9(null);
    }

    /**
     * Traitement de l'événement ValueChange de la combo
     * @param e
     */
    public void niveaux8Change(ValueChangeEvent e) {
        selected.setIdniv8((String) e.getNewValue());
        if ((selected.getIdniv8()!=null && niveau7Selected!=null && !selected.getIdniv8().startsWith(niveau7Selected.getCle()))) {
            selected.setIdniv8(null);
        }
        niveau8Selected = rechercheIdHierarchique(selected.getIdniv8(), listeNiveaux1);
        niveau9Selected = null;
        // This handler also clears the level-9 combo binding itself, not only the stored key.
        niveau9.setValue(null);
        selected.setIdniv9(null);
    }

    /**
     * Traitement de l'événement ValueChange de la combo
     * @param e
     */
    public void niveaux9Change(ValueChangeEvent e) {
        selected.setIdniv9((String) e.getNewValue());
        if ((selected.getIdniv9()!=null && niveau8Selected!=null && !selected.getIdniv9().startsWith(niveau8Selected.getCle()))) {
            selected.setIdniv9(null);
        }
        // Last level, so there is nothing below to reset.
        niveau9Selected = rechercheIdHierarchique(selected.getIdniv9(), listeNiveaux1);
    }

    /**
     * Options from the fonctions of the abonné's source, led by a value-0 "none" item that matches
     * the default idfonction 0. selected must not be null.
     */
    public List<SelectItem> getFonctions() {
        List<Fonction> collection = serviceAnnexes.getFonctions(selected.getSourceacq());
        List<SelectItem> retour = new ArrayList<SelectItem>();
        String aucun = (String) refreshMsg().get("LABEL_AUCUNE");
        SelectItem zero = new SelectItem(Integer.valueOf(0), aucun);
        retour.add(zero);
        for (Iterator<Fonction> iterator = collection.iterator(); iterator.hasNext();) {
            Fonction type = iterator.next();
            SelectItem si = new SelectItem(type.getIdcle(), type.getLibelle());
            retour.add(si);
        }
        return retour;
    }

    public List<SelectItem> getFrais() {
        // Frais are fetched by the abonné's idniv1 rather than by its source, so they follow the
        // chosen root.
        List<Frais> collection = serviceAnnexes.getFraisParSociete(selected.getIdniv1());
        List<SelectItem> retour = new ArrayList<SelectItem>();
        String aucun = (String) refreshMsg().get("LABEL_AUCUN");
        SelectItem zero = new SelectItem(Integer.valueOf(0), aucun);
        retour.add(zero);
        for (Iterator<Frais> iterator = collection.iterator(); iterator.hasNext();) {
            Frais type = iterator.next();
            SelectItem si = new SelectItem(type.getIdcle(), type.getLibelle());
            retour.add(si);
        }
        return retour;
    }

    public List<SelectItem> getLangues() {
        // Langues, sites and genres are fetched by source like fonctions, each with its own "none"
        // label key.
        List<Langue> collection = serviceAnnexes.getLangues(selected.getSourceacq());
        List<SelectItem> retour = new ArrayList<SelectItem>();
        String aucun = (String) refreshMsg().get("LABEL_AUCUNE");
        SelectItem zero = new SelectItem(Integer.valueOf(0), aucun);
        retour.add(zero);
        for (Iterator<Langue> iterator = collection.iterator(); iterator.hasNext();) {
            Langue type = iterator.next();
            SelectItem si = new SelectItem(type.getIdcle(), type.getLibelle());
            retour.add(si);
        }
        return retour;
    }

    public List<SelectItem> getSites() {
        List<Site> collection = serviceAnnexes.getSites(selected.getSourceacq());
        List<SelectItem> retour = new ArrayList<SelectItem>();
        String aucun = (String) refreshMsg().get("LABEL_AUCUN");
        SelectItem zero = new SelectItem(Integer.valueOf(0), aucun);
        retour.add(zero);
        for (Iterator<Site> iterator = collection.iterator(); iterator.hasNext();) {
            Site type = iterator.next();
            SelectItem si = new SelectItem(type.getIdcle(), type.getLibelle());
            retour.add(si);
        }
        return retour;
    }

    public List<SelectItem> getGenres() {
        List<Genre> collection = serviceAnnexes.getGenres(selected.getSourceacq());
        List<SelectItem> retour = new ArrayList<SelectItem>();
        String aucun = (String) refreshMsg().get("LABEL_AUCUN");
        SelectItem zero = new SelectItem(Integer.valueOf(0), aucun);
        retour.add(zero);
        for (Iterator<Genre> iterator = collection.iterator(); iterator.hasNext();) {
            Genre type = iterator.next();
            SelectItem si = new SelectItem(type.getIdcle(), type.getLibelle());
            retour.add(si);
        }
        return retour;
    }

    /**
     * Public twin of getMsg: resolves #{msg} on each call, so the current bundle is used for
     * labels and errors.
     */
    public JsfResourceBundle refreshMsg() {
        FacesContext fc = FacesContext.getCurrentInstance();
        JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
        return msg;
    }

    /**
     * @return the serviceAnnexes
     */
    public IAnnexesService getServiceAnnexes() {
        return serviceAnnexes;
    }

    /**
     * @param serviceAnnexes the serviceAnnexes to set
     */
    public void setServiceAnnexes(IAnnexesService serviceAnnexes) {
        this.serviceAnnexes = serviceAnnexes;
    }

    /**
     * @return the messagesPanel
     */
    public UIOutput getMessagesPanel() {
        // When RequestAnalyser.isProvenanceMenu() is true, a fresh empty component replaces the
        // bound one and message is cleared, so no old message is shown on that request.
        if (RequestAnalyser.isProvenanceMenu()){
        this.messagesPanel=new UIOutput();
         message="";
         messagesPanel.setValue(message);
        }
        return messagesPanel;
    }

    /**
     * @param messagesPanel the messagesPanel to set
     */
    public void setMessagesPanel(UIOutput messagesPanel) {
        this.messagesPanel = messagesPanel;
    }

    /**
     * @return the iconeInfo
     */
    public UIGraphic getIconeInfo() {
        // On the same condition a new image is built: the creation icon when idCle is "D",
        // otherwise the modification icon.
        if (RequestAnalyser.isProvenanceMenu()){
            UIGraphic icone = new UIGraphic();
            icone.setUrl(ICONE_MODIF_ABN);
            this.iconeInfo=icone;
            String idCleString = RequestAnalyser.getParameterFromRequest("idCle");
            // Reads the same idCle parameter that getSelected removes in the "D" case, so the icon
            // depends on which getter the page evaluates first.
            if ("D".equals(idCleString)) {
                UIGraphic iconeCreation = new UIGraphic();
                iconeCreation.setUrl(ICONE_CREATE_ABN);
                this.iconeInfo=iconeCreation;
            }
        }
        
        return iconeInfo;
    }

    /**
     * @param iconeInfo the iconeInfo to set
     */
    public void setIconeInfo(UIGraphic iconeInfo) {
        this.iconeInfo = iconeInfo;
    }

    public UIOutput getMessages() {
        // Same reset as getMessagesPanel, but for the messages output.
        if (RequestAnalyser.isProvenanceMenu()){
        this.messages=new UIOutput();
         message="";
         messages.setValue(message);
        }
        return messages;
    }

    public void setMessages(UIOutput messages) {
        this.messages = messages;
    }
    

    public ISourceacqService getServiceSource() {
        return serviceSource;
    }

    public void setServiceSource(ISourceacqService serviceSource) {
        this.serviceSource = serviceSource;
    }

    public HtmlCheckBox getPurgeAutorisee() {
        return purgeAutorisee;
    }

    public void setPurgeAutorisee(HtmlCheckBox purgeAutorisee) {
        this.purgeAutorisee = purgeAutorisee;
    }

    public UIInput getGsm1() {
        return gsm1;
    }

    public void setGsm1(UIInput gsm1) {
        this.gsm1 = gsm1;
    }

    public UIInput getGsm2() {
        return gsm2;
    }

    public void setGsm2(UIInput gsm2) {
        this.gsm2 = gsm2;
    }

    public UIInput getGsm3() {
        return gsm3;
    }

    public void setGsm3(UIInput gsm3) {
        this.gsm3 = gsm3;
    }

   
    /**
     * Level label taken from the selected root, which can name each of its levels. With no root,
     * or no name for that level, the bundle key ID_LIB_abonnes_idniv1 is used.
     */
    public String getLibNiv1() {
        if (niveau1Selected !=null) {
            Niveau1 n = (Niveau1)niveau1Selected;
            if (n.getLibniv1()!=null) return n.getLibniv1();            
        }
        return (String) refreshMsg().get("ID_LIB_abonnes_idniv1");
    }
    /**
     * Levels 2 to 9 repeat this lookup with their own getLibnivN and bundle key. The label
     * therefore changes as soon as niveaux1Change resolves a new root.
     */
    public String getLibNiv2() {
        if (niveau1Selected !=null) {
            Niveau1 n = (Niveau1) niveau1Selected;
            if (n.getLibniv2()!=null) return n.getLibniv2();
        }
        return (String) refreshMsg().get("ID_LIB_abonnes_idniv2");
    }
    public String getLibNiv3() {
        if (niveau1Selected !=null) {
            Niveau1 n = (Niveau1) niveau1Selected;
            if (n.getLibniv3()!=null) return n.getLibniv3();
        }
        return (String) refreshMsg().get("ID_LIB_abonnes_idniv3");
    }

    public String getLibNiv4() {
        if (niveau1Selected !=null) {
            Niveau1 n = (Niveau1) niveau1Selected;
            if (n.getLibniv4()!=null) return n.getLibniv4();
        }
        return (String) refreshMsg().get("ID_LIB_abonnes_idniv4");
    }
    public String getLibNiv5() {
        if (niveau1Selected !=null) {
            Niveau1 n = (Niveau1) niveau1Selected;
            if (n.getLibniv5()!=null) return n.getLibniv5();
        }
        return (String) refreshMsg().get("ID_LIB_abonnes_idniv5");
    }
    public String getLibNiv6() {
        if (niveau1Selected !=null) {
            Niveau1 n = (Niveau1) niveau1Selected;
            if (n.getLibniv6() != null) return n.getLibniv6();
        }
        return (String) refreshMsg().get("ID_LIB_abonnes_idniv6");
    }

    public String getLibNiv7() {
        if (niveau1Selected !=null) {
            Niveau1 n = (Niveau1) niveau1Selected;
            if (n.getLibniv7()!=null) return n.getLibniv7();
        }
        return (String) refreshMsg().get("ID_LIB_abonnes_idniv7");
    }
    public String getLibNiv8() {
        if (niveau1Selected !=null) {
            Niveau1 n = (Niveau1) niveau1Selected;
            if (n.getLibniv8() != null) return n.getLibniv8();
        }
        return (String) refreshMsg().get("ID_LIB_abonnes_idniv8");
    }

    public String getLibNiv9() {
        if (niveau1Selected !=null) {
            Niveau1 n = (Niveau1) niveau1Selected;
            if (n.getLibniv9() != null) return n.getLibniv9();
        }
        return (String) refreshMsg().get("ID_LIB_abonnes_idniv9");
    }
}
