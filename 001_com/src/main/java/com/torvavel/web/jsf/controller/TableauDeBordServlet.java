/*
 * Handles a GET request that builds the dashboard whose id arrives in the idTB request parameter.
 * On each request the servlet fetches every service it needs from the Spring context by bean name.
 * It then passes them all to TableauDeBordGenerator.genereTableauDeBord, together with the servlet
 * context, the first general settings record, the current database type and connection URL, and
 * the default locale. The generator does all the work, and the servlet itself writes nothing to
 * the response.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.service.IDeffaisceauService;
import com.torvavel.vtp.metier.service.IJdbcService;
import com.torvavel.vtp.metier.service.IMailService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParfaisceauService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.ITableau51ExportService;
import com.torvavel.vtp.metier.service.ITableauExportService;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IEmailprofilService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.stats.service.IGlobalticService;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.vtp.metier.stats.service.ITBTrafficService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TableauDeBordServlet extends HttpServlet{

    private static final long serialVersionUID = 1L;

    /**
     * The services are fetched on every request and not kept in fields, so the servlet holds no
     * state of its own between calls. Each lookup casts the bean to its interface, so a bean name
     * bound to another type throws ClassCastException before generation starts.
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        IAteliertbService service = (IAteliertbService)SpringContextManager.getBean("ateliertbService");
        IAtelierService serviceA = (IAtelierService)SpringContextManager.getBean("atelierService");
        ITicketService serviceT = (ITicketService)SpringContextManager.getBean("ticketService");
        INiveauxService serviceNiv = (INiveauxService)SpringContextManager.getBean("niveauxService");
        IAbonnesService serviceAbonnes = (IAbonnesService)SpringContextManager.getBean("abonnesService");
        IGeneralService serviceGeneral = (IGeneralService)SpringContextManager.getBean("generalService");
        IEmailprofilService serviceEmailProfil = (IEmailprofilService)SpringContextManager.getBean("emailprofilService");
        IMailService serviceEmail = (IMailService)SpringContextManager.getBean("mailService");
        IOperateursService serviceOp = (IOperateursService)SpringContextManager.getBean("operateursService");
        IGlobalticService serviceGlobalTic = (IGlobalticService)SpringContextManager.getBean("globalticService");
        IParfaisceauService serviceParfaisceau = (IParfaisceauService)SpringContextManager.getBean("parfaisceauService");
        IDeffaisceauService serviceDeffaisceaux = (IDeffaisceauService)SpringContextManager.getBean("deffaisceauService");
        IParsiteService serviceParsite = (IParsiteService)SpringContextManager.getBean("parsiteService");
        IEtablissementService serviceEtablissement = (IEtablissementService)SpringContextManager.getBean("etablissementService");
        IAutocommandeService serviceAutoco = (IAutocommandeService)SpringContextManager.getBean("autocommandeService");
        IParplageService serviceParplage = (IParplageService)SpringContextManager.getBean("parplageService");
        IPargenService servicePargen = (IPargenService)SpringContextManager.getBean("pargenService");
        // The same "ateliertbService" bean fetched into service above is fetched again here. The
        // generator receives both variables, each in its own argument position.
        IAteliertbService serviceAteliertb = (IAteliertbService)SpringContextManager.getBean("ateliertbService");
        IFormattypeService serviceFormat = (IFormattypeService)SpringContextManager.getBean("formattypeService");
        IIntersitesService serviceIntersites = (IIntersitesService)SpringContextManager.getBean("intersitesService");
        ITableauExportService serviceExport = (ITableauExportService)SpringContextManager.getBean("tableauExportService");
        IProfilqosService serviceProfilqos = (IProfilqosService)SpringContextManager.getBean("profilqosService");
        ISourceacqService serviceSource = (ISourceacqService)SpringContextManager.getBean("sourceacqService");
        IParsipService serviceParsip = (IParsipService)SpringContextManager.getBean("parsipService");
        IAnalysesipService analysesipService = (IAnalysesipService)SpringContextManager.getBean("analysesipService");
        IJdbcService serviceJdbc = (IJdbcService)SpringContextManager.getBean("jdbcService");
        ITableau51ExportService serviceExport51 = (ITableau51ExportService)SpringContextManager.getBean("tableau51ExportService");
        ITBTrafficService tbService = (ITBTrafficService)SpringContextManager.getBean("tbTrafficService");
        // If idTB is missing or not numeric, Integer.valueOf below throws NumberFormatException,
        // so the request fails before any generation.
        String id = req.getParameter("idTB");

        // The argument order must match the generator's signature exactly; the first and twelfth
        // arguments are both true. getFisrtGeneral runs here, so the general settings record is
        // read again on each request. BDDType.COURANTE and BDDContextHolder.getUrlConnexion()
        // direct generation to the current database connection. Locale.getDefault() is the server
        // JVM's locale, not the requesting client's.
        TableauDeBordGenerator.genereTableauDeBord(true,service,getServletContext(),Integer.valueOf(id), serviceT,  serviceNiv, serviceAbonnes, serviceA, serviceEmailProfil, serviceEmail, serviceGeneral.getFisrtGeneral(),true, serviceOp, serviceGlobalTic, BDDType.COURANTE,BDDContextHolder.getUrlConnexion(),serviceParfaisceau,serviceDeffaisceaux,serviceParsite,serviceEtablissement,serviceAutoco, serviceParplage, servicePargen, serviceAteliertb, serviceFormat, serviceIntersites, serviceExport, serviceExport51, serviceProfilqos, serviceSource, serviceParsip, analysesipService, serviceJdbc, tbService,Locale.getDefault());
    }

}
