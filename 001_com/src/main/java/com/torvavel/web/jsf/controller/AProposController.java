/*
 * Backs an "about" page with text and HTML fragments that describe the installed product, its
 * licence, demo status and enabled options. Most getters read the first General record and the
 * licence, token and demo checks from generalService, then build their output from localized
 * messages held in msg. msg is resolved in the constructor, so the controller must be created
 * while a FacesContext is active. generalService, and serviceTicket for the FIFO part of
 * getOptions, must be injected before the page reads any getter. getInfoLicence combines the three
 * banner getters and returns only one of them, by a fixed priority.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.stats.service.ITicketsipService;
import com.torvavel.vtp.metier.util.Crypt;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.sql.Timestamp;

import javax.faces.context.FacesContext;

/**
 * Controleur permettant de récupérer les informations à stocker dans le about de la VTP
 * */
public class AProposController
{
    /**
     * Gives the General record and the licence, token and demo checks used by most getters. A null
     * here fails on the first getter call.
     */
    private IGeneralService generalService;
    private ITicketsipService serviceTicketsip;
    /**
     * Read only by getOptions, to get the oldest and newest ticket dates when a FIFO month count
     * is set.
     */
    private ITicketService serviceTicket;
    private String          numSerie;
    private String          version;
    private String          options;
    private String          options2;
    private String          repertoireTravail;
    /**
     * Bound once from the #{msg} expression in the constructor. getInfoCopyright looks up its own
     * bundle instead of using this field.
     */
    private JsfResourceBundle       msg;
    private String                  infoCopyright;
    private String                  contacterRevendeur;
    private String nomProduit;

    /**
     * Any exception from computing the provisional code ends the method early with the
     * ERREUR_MACADRESS_NULL message, before the licence checks run. Otherwise it returns
     * LICENCE_NON_VALIDE when either the licence or the token check fails, and an empty string
     * when both pass.
     */
    public String getContacterRevendeur()
    {
        String message = "";
        try
        {
            // The returned code is discarded. The call only tells whether it throws.
            Crypt.getCodeProvisoire(generalService.getFisrtGeneral());
        }
        catch (Exception e)
        {
            return (String) msg.get("ERREUR_MACADRESS_NULL");
        }
        
        if(! generalService.verifieLicence()
            || ! generalService.verifieJeton())
        {
            message = (String) msg.get("LICENCE_NON_VALIDE");
        }
        return message;
    }
    
    /**
     * Returns LICENCE_VALIDE only when both the licence and the token checks pass, which is the
     * opposite condition to the message branch of getContacterRevendeur.
     */
    public String getLicenceValide()
    {
        String message = "";
        
        if(generalService.verifieLicence()
                && generalService.verifieJeton())
        {
            message = (String) msg.get("LICENCE_VALIDE");
        }
        
        return message;
    }
    
    /**
     * The link is rendered only for a valid licence and token. The onclick sets
     * window.top.location, so the whole browser window navigates even when the page sits in a
     * frame.
     */
    public String getBoutonAcceuil()
    {
        String bouton = "";
        
        if(generalService.verifieLicence()
                && generalService.verifieJeton())
        {
            bouton = new StringBuilder()
                .append("<span id=\"grpLienAccueil\" class=\"aProposLiens\">")
                .append("<a id=\"lienAccueil\" href=\"#\" onclick=\"window.top.location='/VisualTaxeWeb'\" >")
                .append(" >>> ").append((String) msg.get("A_PROPOS_RETOUR_ACCUEIL")).append(" <<< ")
                .append("</a>")
                .append("</span>")
                .toString();
        }
        
        return bouton;
    }
    
    /**
     * All three banners are computed on every call, which means the subscriber count query runs
     * each time. The end-of-demo banner wins, then the over-limit anomaly, then the plain demo
     * notice. For example, an expired demo that is also over its line limit shows only the
     * end-of-demo banner.
     */
    public String getInfoLicence()
    {
        String anomalie = getInfoLicenceAnomalie();
        String demo     = getInfoLicenceDemo();
        String finDemo  = getInfoFinLicenceDemo();
        
        if(!"".equals(finDemo))
        {
            return finDemo;
        }
        else if(!"".equals(anomalie))
        {
            return anomalie;
        }
        else if(!"".equals(demo))
        {
            return demo;
        }
        else
        {
            return "";
        }
    }
    
    public String getInfoLicenceDemo()
    {
        General g   = generalService.getFisrtGeneral();
        StringBuilder sb   = new StringBuilder();
        
        // getFisrtGeneral must return a record here, because g is dereferenced without a check.
        if(g.isProduitDemo())
        {
            sb.append("<div class=\"zoneInfoDemo\">");
            sb.append((String) msg.get("A_PROPOS_INFO_DEMO"));
            sb.append("</div>");
        }
        return sb.toString();
    }
    
    public String getInfoFinLicenceDemo()
    {
        General g   = generalService.getFisrtGeneral();
        StringBuilder sb   = new StringBuilder();
        
        // The banner appears only for a demo product whose demo check has failed. A licensed
        // product never shows it.
        if(g.isProduitDemo()
                && ! generalService.verifieDemo())
        {
            String arg = "";
            String message = (String) msg.get("A_PROPOS_INFO_FIN_DEMO");
            message = MessageFormatTorvavel.format(message, new Object[]{});
            
            sb.append("<div class=\"zoneInfoDemo\">");
            sb.append(message);
            sb.append("</div>");
        }
        return sb.toString();
    }
    
    public static Thread tNbPosteSIP = null;
    private static long nombrePostesip = 0;
    
    /**
     * The subscriber service is fetched from the Spring context on each call instead of being
     * injected. It returns a banner when the number of subscribers stored exceeds the General line
     * limit, and an empty string otherwise.
     */
    public String getInfoLicenceAnomalie()
    {
        General g   = generalService.getFisrtGeneral();
        StringBuilder sb   = new StringBuilder();
        
        IAbonnesService abonnesService = (IAbonnesService) RequestAnalyser.getBeanFromSpringContext("abonnesService");
        
        long nbAbonnesBase = abonnesService.getNombreAbonnesEnBase();
        int  limitePoste   = g.getLimiteposte();
        
        if(nbAbonnesBase > (long)limitePoste)
        {
            String msgInfo     = (String) msg.get("A_PROPOS_INFO_LICENCE_ANOMALIE");

            // The message takes the limit and the excess. For example, a limit of 100 with 120
            // subscribers in the database formats the message with {100, 20}.
            msgInfo = MessageFormatTorvavel.format(msgInfo, new Object[]{limitePoste, nbAbonnesBase - (long)limitePoste});
            
            sb.append("<div class=\"zoneInfoDemo\">");
            sb.append(msgInfo);
            sb.append("</div>");

        }
        else
        {
            String msgErreur = "";
            g.isQos();
        }
        return sb.toString();
    }

    public void setContacterRevendeur(String contacterRevendeur) {
        this.contacterRevendeur = contacterRevendeur;
    }
    
    /****************************************/
    /* Constructeur                         */
    /****************************************/
    public AProposController()
    {
        // Requires a current FacesContext, so the bean can only be built during a JSF request.
        FacesContext fc = FacesContext.getCurrentInstance();
        msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
    }
    
    public IGeneralService getGeneralService() 
    {
        return generalService;
    }

    public void setGeneralService(IGeneralService generalService)
    {
        this.generalService = generalService;
    }

    public String getNumSerie()
    {
        // Read from the General record on every call, so the value stored by setNumSerie is not
        // what this returns.
        return this.generalService.getFisrtGeneral().getSerie();
    }

    public void setNumSerie(String numSerie)
    {
        this.numSerie = numSerie;
    }

    /**
     * Also stores the product name in nomProduit as a side effect.
     */
    public String getVersion()
    {
        General g = generalService.getFisrtGeneral();
        nomProduit = g.getProduit();
        // The first three characters of the literal give the short version shown in normal colour.
        // For example, "4.80E" becomes "4.8", and the full literal followed by "01" goes in silver
        // after it.
        String versionAastra = "4.80E".substring(0,3);
        StringBuilder chaine = new StringBuilder();  
        chaine.append(" ")
              .append("<span>")
              .append(versionAastra)
              .append("</span>")
              .append("<span style=\"color:silver\">")
              .append(" (")
              .append("4.80E")
              .append("01")
              .append(")")
              .append("</span>")
              .append(" ")
              .append((String)msg.get("ID_LAB_DU"))
              .append(" ")
              .append("04/05/2022")
              .append(" - ")
              .append(g.getJustifs())
              .append(" ")
              .append((String) msg.get("A_PROPOS_TICKETS"))
              .append(" - ")
              .append(g.getLimiteposte())
              .append(" ")
              .append((String) msg.get("A_PROPOS_ABONNES"));
        return chaine.toString();
    }

    public void setVersion(String version) 
    {
        this.version = version;
    }

    /**
     * charAt(0) throws if the General options string is empty. Digits '0' to '7' map to traffic
     * labels, and any other first character gives an empty label, shown as "Trafic ()".
     */
    public String getOptions()
    {
        General g = generalService.getFisrtGeneral();
        //Formatage de la chaine d'option de la version
        char cTrafic = g.getOptions().charAt(0);
        String trafic = null;
        switch(cTrafic)
        {
            case '0':
                trafic = "S";
                break;
            case '1':
                trafic = "E";
                break;
            case '2':
                trafic = "L";
                break;
            case '3':
                trafic = "S+E";
                break;
            case '4':
                trafic = "S+L";
                break;
            case '5':
                trafic = "E+L";
                break;
            case '6':
                trafic = "S+E+L";
                break;
            
            case '7':
                trafic = "SIP";
                break;
            default:
                trafic = "";
                break;
        }
        
        StringBuilder chaine = new StringBuilder();
        // The stored operator and source values are displayed plus one. For example, a stored 0
        // shows as "+ 1" followed by the operator label.
        chaine.append("+ ")
              .append(g.getOperateur().intValue()+1)
              .append(" ");
        chaine.append((String) msg.get("A_PROPOS_OPERATEURS"));
        chaine.append(" + ")
              .append(g.getSourceacq().intValue()+1)
              .append(" ");
        chaine.append((String) msg.get("A_PROPOS_SOURCES"));
        chaine.append(" + ")
              .append(" Trafic")
              .append(" (")
              .append(trafic)
              .append(")");
        
        // Options pour la gestion de chambres GDC
        if(g.isChambresOption())
        {
            // The room count comes from getLimiteposteChambre. SDA is appended only inside this
            // branch, so it never appears without the rooms option.
            chaine.append(" + ");
            chaine.append((String) msg.get("A_PROPOS_GDC"));
            chaine.append(" (");
            chaine.append(g.getLimiteposteChambre());
            chaine.append(")");
            if(g.isSDAOption())
            {
                chaine.append(" + ");
                chaine.append("SDA");
            }
        }
        if(g.isSimulation())
        {
            chaine.append(" + ").append("Sim.");
        }
        if(g.isPhreaking())
        {
            chaine.append(" + ").append("Phreaking");
        }
        if(g.isFrontOffice())
        {
            chaine.append(" + ").append("Front off.");
        }
        if(g.isInteractiviteAnnuaire())
        {
            chaine.append(" + ").append("IA");
        }
        if(g.isTv())
        {
            chaine.append(" + ").append("TV");
        }
        if(g.isWifi())
        {
            chaine.append(" + ").append("WiFi");
        }
        if(g.isQos())
        {
            chaine.append(" + ").append("SIP");
        }
        if(g.isTBSpecifiques())
        {
            chaine.append(" + ").append("Report");
        }
        if(g.getFIFOmois().intValue() != 0)
        {
            // Both dates come from the ticket service. If either is null, the else branch shows a
            // span of zero days.
            Timestamp datedeb = serviceTicket.getDatePlusVieuxTicket();
            Timestamp datefin   = serviceTicket.getDatePlusJeuneTicket();

            if(datedeb != null && datefin != null)
            {
                // 1000 * 3600 * 24 = 86,400,000 ms per day.
                long DURATION_OF_DAY = 1000 * 3600 * 24;
                long diff = 0;
                // Math.abs makes the result independent of the order of the dates. Integer
                // division truncates: a 10.5-day gap shows as "(10)".
                diff = Math.abs(datefin.getTime() - datedeb.getTime());
                long nbJours = diff/DURATION_OF_DAY;
                chaine.append(" + ").append("FiFo-"+g.getFIFOmois())
                       .append(" (" + nbJours + ")");
            }
            else
            {
                chaine.append(" + ").append("FiFo-"+g.getFIFOmois())
                       .append(" (0)");
            }
        }
        if(g.isNightAudit())
        {
            chaine.append(" + ").append("Night-Audit");
        }
        return chaine.toString();
    }
    
    public String getOptions2()
    {
        // Reset on every call, so no text from an earlier call is ever returned when the upgrade
        // date is now missing or empty.
        options2 = "";
        General g = generalService.getFisrtGeneral();
        
        String dateUpgrade = g.getDateupgrade();
        
        if(dateUpgrade != null
                && !dateUpgrade.isEmpty())
        {
            if(g.isProduitDemo())
            {
                StringBuilder sb = new StringBuilder();
                sb.append((String) msg.get("A_PROPOS_CONTRAT_DEMO"))
                  .append(" ")
                  .append(dateUpgrade);
                sb.append(" / ");
                // The demo branch shows the expired message when there are zero or fewer days
                // left. For example, 5 days left formats A_PROPOS_CONTRAT_DEMO_EXPIRE_DANS with
                // {5}.
                int jr = generalService.getJoursRestantDemo();
                
                if(jr <= 0)
                {
                    sb.append((String) msg.get("A_PROPOS_CONTRAT_DEMO_EXPIRE"));
                }
                else
                {
                    String msgJr = (String) msg.get("A_PROPOS_CONTRAT_DEMO_EXPIRE_DANS");
                    msgJr = MessageFormatTorvavel.format(msgJr, new Object[]{jr});
                    sb.append(msgJr);
                }
                options2 = sb.toString();
            }
            else
            {
                options2 = new StringBuilder((String) msg.get("A_PROPOS_CONTRAT"))
                              .append(" ")
                              .append(dateUpgrade)
                              .toString();
            }
        }
        return options2;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getRepertoireTravail() 
    {
        // Read from the General record on every call, like the serial number.
        return this.generalService.getFisrtGeneral().getCheminapplication();
    }

    public void setRepertoireTravail(String repertoireTravail) 
    {
        this.repertoireTravail = repertoireTravail;
    }

    public String getInfoCopyright()
    {
        // A local bundle created through RequestAnalyser hides the msg field inside this method.
        JsfResourceBundle msg = (JsfResourceBundle) RequestAnalyser.createBeanFromFacesContext("msg");
        return (String) msg.get("ID_LOI_COPYRIGHT");
    }

    public void setInfoCopyright(String infoCopyright) {
        this.infoCopyright = infoCopyright;
    }

    public void setOptions2(String options2) {
        this.options2 = options2;
    }

    public String getNomProduit() {
        // Re-read on every call and cached in nomProduit, the same field that getVersion
        // overwrites.
        General g = generalService.getFisrtGeneral();
        nomProduit = g.getProduit();
        return nomProduit;
    }

    public void setNomProduit(String nomProduit) {
        this.nomProduit = nomProduit;
    }
    
    public ITicketsipService getServiceTicketsip() {
        return serviceTicketsip;
    }

    public void setServiceTicketsip(ITicketsipService serviceTicketsip) {
        this.serviceTicketsip = serviceTicketsip;
    }

    public ITicketService getServiceTicket() {
        return serviceTicket;
    }

    public void setServiceTicket(ITicketService serviceTicket) {
        this.serviceTicket = serviceTicket;
    }
}
