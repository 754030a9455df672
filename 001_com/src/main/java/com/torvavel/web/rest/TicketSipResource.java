/*
 * Serves the SIP call-ticket screens over JAX-RS under /ticketsip: small JSON lists of entities,
 * parameter sets and acquisition sources, the oldest and newest ticket dates, single tickets,
 * paged table data and CSV exports. The analysis and period filters never come from the URL;
 * RequestSipUtil reads them from the HTTP session on each call. The two paged table endpoints also
 * store the client's search string, sort column and direction in the session, and the two
 * per-subscriber CSV exports read them back, so an export follows the last table view shown in
 * that session. Sorting goes through getOrderBy, rows are rendered in the same 0-33 column order
 * by construitDataTableJson or construitCSV, and text placed in hand-built JSON passes through
 * echapperJson.
 */
package com.torvavel.web.rest;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.Entitesip;
import com.torvavel.vtp.metier.Parsip;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.service.IEntitesipService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Ticketsip;
import com.torvavel.vtp.metier.stats.service.ITicketsipService;
import com.torvavel.vtp.metier.util.CadrageUtils;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;

/**
 * Literal paths such as /sources, /dateDeb and /dateFin win over the /{id} template, because
 * JAX-RS matching prefers templates with more literal characters; /datatable/abonnes/csv/... and
 * /datatable/abonnes/poste/... have the same segment count and are told apart by their literal
 * segment.
 */
@Path("/ticketsip")
public class TicketSipResource {

	/**
	 * The four services are filled only through the setters at the end of the class; every
	 * endpoint except getLibellePeriode dereferences at least one of them without a null check.
	 */
	private ITicketsipService serviceTicketsip;
	private ISourceacqService serviceSource;
	private IEntitesipService serviceEntite;
	private IParsipService serviceParsip;

	/**
	 * Column indexes as sent by the client table in iSortCol_0; the same numbers are the keys "0"
	 * to "33" of each row object in construitDataTableJson and the column order of construitCSV.
	 * They are not declared in numeric order here, so check the value, not the position, when
	 * adding one.
	 */
	private static final String COL_POSTE="0";
	private static final String COL_NCOMP="1";
	private static final String COL_Date="2";
	private static final String COL_Duree="3";
	private static final String COL_MOSLQ ="4";
	private static final String COL_MOSCQ ="5";
	private static final String COL_RLQ ="6";
	private static final String COL_RCQ ="7";
	private static final String COL_RTD ="8";
	private static final String COL_ESD ="9";
	private static final String COL_JBR ="13";
	private static final String COL_JBN ="14";
	private static final String COL_JBM ="15";
	private static final String COL_JBX ="16";
	private static final String COL_NLR ="18";
	private static final String COL_JDR ="19";
	private static final String COL_BLD ="20";
	private static final String COL_GLD ="21";
	private static final String COL_SL ="25";
	private static final String COL_NL ="26";
	private static final String COL_BD ="24";
	private static final String COL_SOWD ="10";
	private static final String COL_IAJ ="11";
	private static final String COL_MAJ ="12";
	private static final String COL_JBA ="17";
	private static final String COL_GD ="22";
	private static final String COL_GMIN ="23";
	private static final String COL_RERL ="27";
	private static final String COL_ES ="28";
	private static final String COL_FLUX ="29";
	private static final String COL_ncomplib ="30";
	private static final String COL_Local_Address ="31";
	private static final String COL_Remote_Address ="32";
	private static final String COL_PD ="33";

	    /**
	     * Returns the trunk entities of one acquisition source as a hand-built JSON array of
	     * {compteur, libelle} objects; compteur is written unquoted, so it must render as a JSON
	     * number, while libelle goes through echapperJson.
	     */
	    @GET
	    @Path("/trunksip/{sourceacq}")
	    @Produces({"application/json"})
	    public Response getTrunksip(@PathParam("sourceacq") int sourceacq) {

	        List<Entitesip> l = serviceEntite.getEntitesipAvecTrunkEtSourceacq(sourceacq);

	        StringBuilder sb = new StringBuilder();

	        sb.append("[");

	        // A comma is written only when another element follows, so an empty list yields [] and
	        // a single entity yields one object with no trailing comma.
	        for(Iterator<Entitesip> iterator = l.iterator();iterator.hasNext();){
	        	Entitesip entitesip =iterator.next();

				sb.append("{\"compteur\":"+entitesip.getCompteur()+",\"libelle\":\""+echapperJson(entitesip.getLibelle())+"\"}");

				if(iterator.hasNext()) sb.append(",");
			}

			sb.append("]");

	        return Response.ok(sb.toString()).build();

	    }

	    /**
	     * Returns the readable label of the session's period, localized with the request locale
	     * through the Torvavel resource bundle.
	     */
	    @GET
	    @Path("/periodeLibelle")
	    @Produces({"text/plain"})
	    public Response getLibellePeriode(@Context HttpServletRequest req) {

	    	Periode periode =RequestSipUtil.getPeriodeFromSession(req);
	    	Locale locale = RequestAnalyser.getLocaleOnRequest(req);
	    	ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);

	        // With no period in the session the answer is an empty text body with status 200, not
	        // an error.
	        if(periode!=null){

	        	String libelle = TableauDeBordGenerator.getLibellePeriode(periode, msg, locale);

	        return Response.ok(libelle).build();
	        }else{
	            return Response.ok("").build();
	        }
	    }

	    /**
	     * Same array format as getTrunksip, but lists what getEntitesipSansTrunkEtSourceacq
	     * returns for the source.
	     */
	    @GET
	    @Path("/entitesip/{sourceacq}")
	    @Produces({"application/json"})
	    public Response getEntitesip(@PathParam("sourceacq") int sourceacq) {

	        List<Entitesip> l = serviceEntite.getEntitesipSansTrunkEtSourceacq(sourceacq);

	        StringBuilder sb = new StringBuilder();

	        sb.append("[");

	        for(Iterator<Entitesip> iterator = l.iterator();iterator.hasNext();){
	        	Entitesip entitesip =iterator.next();

				sb.append("{\"compteur\":"+entitesip.getCompteur()+",\"libelle\":\""+echapperJson(entitesip.getLibelle())+"\"}");

				if(iterator.hasNext()) sb.append(",");
			}

			sb.append("]");

	        return Response.ok(sb.toString()).build();

	    }

	    /**
	     * Same {compteur, libelle} array format, for the parameter sets attached to the
	     * acquisition source.
	     */
	    @GET
	    @Path("/parsip/{sourceacq}")
	    @Produces({"application/json"})
	    public Response getParsip(@PathParam("sourceacq") int sourceacq) {

	        List<Parsip> l = serviceParsip.getParsipParSourceacqId(sourceacq);

	        StringBuilder sb = new StringBuilder();

	        sb.append("[");

	        for(Iterator<Parsip> iterator = l.iterator();iterator.hasNext();){
	        	Parsip parsip =iterator.next();

				sb.append("{\"compteur\":"+parsip.getCompteur()+",\"libelle\":\""+echapperJson(parsip.getLibelle())+"\"}");

				if(iterator.hasNext()) sb.append(",");
			}

			sb.append("]");

	        return Response.ok(sb.toString()).build();

	    }


	    /**
	     * Unlike the list endpoints above, this array is handed to the JAX-RS entity provider for
	     * serialization instead of being written by hand.
	     */
	    @GET
	    @Path("/sources")
	    @Produces({"application/json"})
	    public Response getSources() {

	        List<Sourceacq> l = serviceSource.getSourceacq();

	        return Response.ok(l.toArray(new Sourceacq[l.size()])).build();
	    }
	    /**
	     * Returns {"date": n}, where n is the oldest ticket's date1 in milliseconds since the
	     * epoch.
	     */
	    @GET
	    @Path("/dateDeb")
	    @Produces({"application/json"})
	    public Response getDatePlusVieuxTicket() {

	    		Ticketsip t=serviceTicketsip.getPlusVieuxTicketsip();

	    		if(t!=null){
	    			return Response.ok("{\"date\":"+t.getDate1().getTime()+"}").build();
	    		}
	        // With no ticket at all the current time is returned, so the client always receives a
	        // number it can use as a date.
	        return Response.ok("{\"date\":"+new Date().getTime()+"}").build();
	    }
	    /**
	     * Mirror of getDatePlusVieuxTicket for the newest ticket, with the same fallback to the
	     * current time.
	     */
	    @GET
	    @Path("/dateFin")
	    @Produces({"application/json"})
	    public Response getDatePlusRecentTicket() {

	    		Ticketsip t=serviceTicketsip.getPlusRecentTicketsip();

	    		if(t!=null){

	    			return Response.ok("{\"date\":"+t.getDate1().getTime()+"}").build();
	    		}else{
	    			 return Response.ok("{\"date\":"+new Date().getTime()+"}").build();
	    		}


	    }

	    /**
	     * Returns the ticket with this id as serialized by the JAX-RS provider, passing on
	     * whatever the service returns.
	     */
	    @GET
	    @Path("/{id}")
	    @Produces({"application/json"})
	    public Response get(@PathParam("id") int id) {
	        // Extraire le ticket en fonction de son identifiant
	        Ticketsip t=serviceTicketsip.getTicketsipParId(id);
	        return Response.ok(t).build();
	    }


	    /**
	     * Serves one page of a subscriber's tickets using DataTables' legacy server-side
	     * parameters, filtered by idcle, ncomp and the session's analysis and period.
	     */
	    @GET
	    @Path("/datatable/abonnes/{idcle}/{ncomp}")
	    @Produces({"application/json"})
	    public Response getTicketsAbonnesDataTable(@Context HttpServletRequest req, @PathParam("idcle") int idcle,@PathParam("ncomp") String ncomp) {

	    		HttpSession session = req.getSession();

	    		Analysesip analysesip = RequestSipUtil.getAnalysesipFromSession(req);

	    		Periode periode =RequestSipUtil.getPeriodeFromSession(req);

	        // iDisplayStart, iDisplayLength and sEcho are parsed with Integer.valueOf, so a
	        // missing or non-numeric value throws NumberFormatException before any query runs.
	        int iDisplayStart = Integer.valueOf(req.getParameter("iDisplayStart"));   // Point de départ d'affichage

	        int iDisplayLength = Integer.valueOf(req.getParameter("iDisplayLength")); // Taille page

	        int sEcho = Integer.valueOf(req.getParameter("sEcho"));                   // Numéro d'appel

	        String search = req.getParameter("sSearch");							// Chaine de recherche sur tous les champs.

	        String sortCols = req.getParameter("iSortCol_0");							// colonne de tri saisie par l'utilisateur

	        String orderType = req.getParameter("sSortDir_0");							// asc ou desc
	    		String orderBy="";

	        // Storing search and sort here is what lets getTicketsAbonnesCSV export the same
	        // filtered, sorted set later in this session; sEcho is stored too, but nothing in this
	        // class reads it back.
	        session.setAttribute("sEcho", sEcho);
	        session.setAttribute("sSearch", search);
	        session.setAttribute("iSortCol_0", sortCols);
	        session.setAttribute("sSortDir_0", orderType);

	    		boolean asc = true;

	    		// A blank or absent sort column falls back to date1 ascending; otherwise only the
	    		// exact string "desc" gives descending order, and any other or missing direction
	    		// is ascending.
	    		if(sortCols!=null && !sortCols.trim().equals("")){
	    			orderBy = getOrderBy(sortCols);

	    			//Recherche si l'ordre est descendant ou ascendant.
	    			if("desc".equals(orderType)){
	    				asc = false;
	    			}else{
	    				asc = true;
	    			}

	    		}else{
	    			//Par défaut
	    			orderBy = "date1";
	    			asc=true;
	    		}

	    		//Cherche les Tickets;
	        List<Ticketsip> tickets = serviceTicketsip.getTicketParAbonnesIdNcomp(idcle, ncomp, analysesip, periode,iDisplayLength, iDisplayStart, search,orderBy, asc);

	        // The total count is computed separately in construitDataTableJson; passing a non-null
	        // idcle makes it count by subscriber, but idcle 0 switches it to the poste count with
	        // a null poste.
	        return Response.ok(construitDataTableJson(idcle,null,ncomp,tickets,sEcho,iDisplayLength,analysesip,periode,search, req),"application/json").build();
	    }


	    /**
	     * Same paging, sorting and session bookkeeping as getTicketsAbonnesDataTable, but tickets
	     * are selected by the poste path value instead of a subscriber id.
	     */
	    @GET
	    @Path("/datatable/abonnes/poste/{poste}/{ncomp}")
	    @Produces({"application/json"})
	    public Response getTicketsAbonnesPosteDataTable(@Context HttpServletRequest req, @PathParam("poste") String poste,@PathParam("ncomp") String ncomp) {

	    		HttpSession session = req.getSession();

	    		Analysesip analysesip = RequestSipUtil.getAnalysesipFromSession(req);

	    		Periode periode =RequestSipUtil.getPeriodeFromSession(req);

	        int iDisplayStart = Integer.valueOf(req.getParameter("iDisplayStart"));   // Point de départ d'affichage

	        int iDisplayLength = Integer.valueOf(req.getParameter("iDisplayLength")); // Taille page

	        int sEcho = Integer.valueOf(req.getParameter("sEcho"));                   // Numéro d'appel

	        String search = req.getParameter("sSearch");							// Chaine de recherche sur tous les champs.

	        String sortCols = req.getParameter("iSortCol_0");							// colonne de tri saisie par l'utilisateur

	        String orderType = req.getParameter("sSortDir_0");							// asc ou desc

	    		// The poste CSV export reads these session values back, so this table call must
	    		// come first for the export to reuse its search and sort.
	    		session.setAttribute("sEcho", sEcho);
	        session.setAttribute("sSearch", search);
	        session.setAttribute("iSortCol_0", sortCols);
	        session.setAttribute("sSortDir_0", orderType);

	    		String orderBy="";
	    		boolean asc = true;

	    		if(sortCols!=null && !sortCols.trim().equals("")){
	    			orderBy = getOrderBy(sortCols);

	    			//Recherche si l'ordre est descendant ou ascendant.
	    			if("desc".equals(orderType)){
	    				asc = false;
	    			}else{
	    				asc = true;
	    			}

	    		}else{
	    			//Par défaut
	    			orderBy = "date1";
	    			asc=true;
	    		}

	    		//Cherche tous les Ticketsip correspondants au poste saisie.
	        List<Ticketsip> tickets = serviceTicketsip.getTicketParAbonnesPosteNcomp(poste,ncomp,analysesip,periode,iDisplayLength, iDisplayStart, search,orderBy, asc);


	        // idcle is passed as null so that construitDataTableJson counts by poste.
	        return Response.ok(construitDataTableJson(null,poste,ncomp,tickets,sEcho,iDisplayLength,analysesip,periode,search, req),"application/json").build();
	    }

	    /**
	     * Exporte en CSV les tickets dont les identifiants sont passés dans le paramètre "ids", séparés par des virgules.
	     * @param req
	     * @return
	     */
	    @GET
		@Path("/datatable/comparator/csv")
		@Produces({"text/csv;charset=UTF-8",})
		public Response getTicketsComparatorCSV(@Context HttpServletRequest req) {

	    		// Starts empty, so a missing or blank ids parameter still yields a CSV holding
	    		// only the header row.
	    		List<Ticketsip> tickets = new ArrayList<Ticketsip>();

	  		// Called only for its side effect of creating the HTTP session if none exists yet.
	  		req.getSession();

	          String id = req.getParameter("ids");

	          	if(id!=null && id.trim().length()>0){
	          		 // Each comma-separated piece is parsed exactly as given, without trimming:
	          		 // "3,7" works, but "3, 7" or "3,,7" throws NumberFormatException.
	          		 String[] idsStr = id.split(",");

	          		 Integer[] ids=new Integer[idsStr.length];

	          		 int i=0;

	          		 for(String k : idsStr){
	          			 ids[i]=Integer.valueOf(k);
	          			 i++;
	          		 }

	          		tickets = serviceTicketsip.getTicketParIds(ids);
	          	}
		        // The leading U+FEFF byte order mark lets spreadsheet programs recognize the body
		        // as UTF-8 before they read the localized headers.
		        ResponseBuilder respBuilder = Response.ok(new StringBuilder().append('\ufeff').append(construitCSV(tickets,req)).toString(), new MediaType("text", "csv"));
				// The file name here is fixed, unlike the per-subscriber exports, which build it
				// from ncomp.
				respBuilder.header("Content-Disposition",  "attachment; filename=\""+"export.csv"+"\"");
				respBuilder.header("charset",  "UTF-8");
		        return respBuilder.build();
		}

	    /**
	     * Exporte en CSV les tickets de l'abonné idcle et du ncomp saisis.
	     * @param req
	     * @param idcle
	     * @param ncomp
	     * @return
	     */
	    @GET
		@Path("/datatable/abonnes/csv/{idcle}/{ncomp}")
		@Produces({"text/csv"})
		public Response getTicketsAbonnesCSV(@Context HttpServletRequest req, @PathParam("idcle") int idcle,@PathParam("ncomp") String ncomp) {

	  		// Exports every matching ticket instead of one page; search and sort come from the
	  		// session values written by getTicketsAbonnesDataTable.
	  		HttpSession session = req.getSession();

	    		Analysesip analysesip = RequestSipUtil.getAnalysesipFromSession(req);

	    		Periode periode =RequestSipUtil.getPeriodeFromSession(req);

	          // Start and length are fixed at 0 and -1 rather than read from the request, and that
	          // pair is what reaches the service.
	          int iDisplayStart =0;   // Point de départ d'affichage

	          int iDisplayLength =-1; // Taille page

	          // Before any table call in the session these attributes are null, so search is
	          // passed as null and the sort falls back to date1 ascending below.
	          String search = (String) session.getAttribute("sSearch");							// Chaine de recherche sur tous les champs.

	          String sortCols = (String) session.getAttribute("iSortCol_0");							// colonne de tri saisie par l'utilisateur

	          String orderType = (String) session.getAttribute("sSortDir_0");							// asc ou desc


	    		String orderBy="";
	    		boolean asc = true;

	    		if(sortCols!=null && !sortCols.trim().equals("")){
	    			orderBy = getOrderBy(sortCols);

	    			//Recherche si l'ordre est descendant ou ascendant.
	    			if("desc".equals(orderType)){
	    				asc = false;
	    			}else{
	    				asc = true;
	    			}

	    		}else{
	    			//Par défaut
	    			orderBy = "date1";
	    			asc=true;
	    		}

	          List<Ticketsip> tickets = serviceTicketsip.getTicketParAbonnesIdNcomp(idcle, ncomp, analysesip, periode,iDisplayLength, iDisplayStart, search,orderBy, asc);

	          ResponseBuilder respBuilder = Response.ok(new StringBuilder().append('\ufeff').append(construitCSV(tickets,req)).toString(), new MediaType("text", "csv"));
				// ncomp goes through nomFichierEntete so it cannot break out of the quoted
				// filename; for example, ncomp 12"4 gives 12_4.csv.
				respBuilder.header("Content-Disposition",  "attachment; filename=\""+nomFichierEntete(ncomp)+".csv"+"\"");
				respBuilder.header("charset",  "UTF-8");
	        return respBuilder.build();
		}


	    /**
	     * Exporte en CSV les tickets du poste et du ncomp saisis.
	     * @param req
	     * @param poste
	     * @param ncomp
	     * @return
	     */
	    @GET
		@Path("/datatable/abonnes/csv/poste/{poste}/{ncomp}")
		@Produces({"text/csv"})
		public Response getTicketsAbonnesCSV(@Context HttpServletRequest req, @PathParam("poste") String poste,@PathParam("ncomp") String ncomp) {

	  		// Same as the subscriber export but selects by poste; both table endpoints write the
	  		// same attribute names, so this reuses whichever table view ran last in the session.
	  		HttpSession session = req.getSession();

	    		Analysesip analysesip = RequestSipUtil.getAnalysesipFromSession(req);

	    		Periode periode =RequestSipUtil.getPeriodeFromSession(req);

	          int iDisplayStart =0;   // Point de départ d'affichage

	          int iDisplayLength =-1; // Taille page

	          String search = (String) session.getAttribute("sSearch");							// Chaine de recherche sur tous les champs.

	          String sortCols = (String) session.getAttribute("iSortCol_0");							// colonne de tri saisie par l'utilisateur

	          String orderType = (String) session.getAttribute("sSortDir_0");							// asc ou desc



	    		String orderBy="";
	    		boolean asc = true;

	    		if(sortCols!=null && !sortCols.trim().equals("")){
	    			orderBy = getOrderBy(sortCols);

	    			//Recherche si l'ordre est descendant ou ascendant.
	    			if("desc".equals(orderType)){
	    				asc = false;
	    			}else{
	    				asc = true;
	    			}

	    		}else{
	    			//Par défaut
	    			orderBy = "date1";
	    			asc=true;
	    		}

	          List<Ticketsip> tickets = serviceTicketsip.getTicketParAbonnesPosteNcomp(poste,ncomp,analysesip,periode,iDisplayLength, iDisplayStart, search,orderBy, asc);

				ResponseBuilder respBuilder = Response.ok(new StringBuilder().append('\ufeff').append(construitCSV(tickets,req)).toString(), new MediaType("text", "csv"));
				respBuilder.header("Content-Disposition",  "attachment; filename=\""+nomFichierEntete(ncomp)+".csv"+"\"");
				respBuilder.header("charset",  "UTF-8");
		        return respBuilder.build();
		}

	    /**
	     * Convertit la colonne sélectionnée côté client en argument utilisable pour
	     * trier les résultats de la requête SQL.
	     * @param sortCols
	     * @return
	     */
	    private String getOrderBy(String sortCols) {

	    		// Maps each known index to its sort field, e.g. "3" gives conversation and "31"
	    		// gives localaddr; any other value, such as "34" or "abc", falls back to date1, so
	    		// the result always comes from this fixed set and never from the client's raw
	    		// string.
	    		String orderBy="";

	    		if(COL_POSTE.equals(sortCols)){
	    			orderBy=" POSTESIP ";
	    		}else if(COL_NCOMP.equals(sortCols)){
	    			orderBy="ncomp";
	    		}else if(COL_Date.equals(sortCols)){
	    			orderBy="date1";
	    		}else if(COL_Duree.equals(sortCols)){
	    			orderBy="conversation";
	    		}else if(COL_MOSLQ.equals(sortCols)){
	    			orderBy="moslq";
	    		}else if(COL_MOSCQ.equals(sortCols)){
	    			orderBy="moscq";
	    		}else if(COL_RLQ.equals(sortCols)){
	    			orderBy="rlq";
	    		}else if(COL_RCQ.equals(sortCols)){
	    			orderBy="rcq";
	    		}else if(COL_RTD.equals(sortCols)){
	    			orderBy="rtd";
	    		}else if(COL_ESD.equals(sortCols)){
	    			orderBy="esd";
	    		}else if(COL_JBR.equals(sortCols)){
	    			orderBy="jbr";
	    		}else if(COL_JBN.equals(sortCols)){
	    			orderBy="jbn";
	    		}else if(COL_JBM.equals(sortCols)){
	    			orderBy="jbm";
	    		}else if(COL_JBX.equals(sortCols)){
	    			orderBy="jbx";
	    		}else if(COL_NLR.equals(sortCols)){
	    			orderBy="nlr";
	    		}else if(COL_JDR.equals(sortCols)){
	    			orderBy="jdr";
	    		}else if(COL_BLD.equals(sortCols)){
	    			orderBy="bld";
	    		}else if(COL_GLD.equals(sortCols)){
	    			orderBy="gld";
	    		}else if(COL_SL.equals(sortCols)){
	    			orderBy="sl";
	    		}else if(COL_NL.equals(sortCols)){
	    			orderBy="nl";
	    		}else if(COL_BD.equals(sortCols)){
	    			orderBy="bd";
	    		}else if(COL_SOWD.equals(sortCols)){
	    			orderBy="sowd";
	    		}else if(COL_IAJ.equals(sortCols)){
	    			orderBy="iaj";
	    		}else if(COL_MAJ.equals(sortCols)){
	    			orderBy="maj";
	    		}else if(COL_JBA.equals(sortCols)){
	    			orderBy="jba";
	    		}else if(COL_GD.equals(sortCols)){
	    			orderBy="gd";
	    		}else if(COL_GMIN.equals(sortCols)){
	    			orderBy="gmin";
	    		}else if(COL_RERL.equals(sortCols)){
	    			orderBy="rerl";
	    		}else if(COL_ES.equals(sortCols)){
	    			orderBy="es";
	    		}else if(COL_FLUX.equals(sortCols)){
	    			orderBy="flux";
	    		}else if(COL_ncomplib.equals(sortCols)){
	    			orderBy="ncomplib";
	    		}else if(COL_Local_Address.equals(sortCols)){
	    			orderBy="localaddr";
	    		}else if(COL_Remote_Address.equals(sortCols)){
	    			orderBy="remoteaddr";
	    		}else if(COL_PD.equals(sortCols)){
	    			orderBy="pd";
	    		}else{
	    			orderBy="date1";
	    		}
			return orderBy;
		}

	    /**
	     * Construit un fichier CSV avec les tickets saisies en argument.
	     * @param list
	     * @return
	     */
	    private String construitCSV(List<Ticketsip> list, HttpServletRequest req) {

	    		// The locale comes from the request, with the JVM default as the fallback when
	    		// none is found; it drives both the bundle labels and the date and time formats.
	    		Locale locale = RequestAnalyser.getLocaleOnRequest(req);

	    		if(locale==null)locale=Locale.getDefault();

	    	  	ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);

	        StringBuilder csv = new StringBuilder("");
	        boolean first = true;

	        // Header order matches the 0-33 column indexes of the table JSON; poste, ncomp, date,
	        // duration, flux, libelle and the two address headers are localized bundle keys, and
	        // the metric abbreviations are fixed text. Every header, the last included, ends with
	        // ";".
	        csv.append(msg.getString("ID_TIC_poste")+";");
	        csv.append(msg.getString("ID_LIB_ncomp")+";");
	        csv.append(msg.getString("DATE_HEURE")+";");
	        csv.append(msg.getString("ID_LAB_R_DUREE")+";");
	        csv.append("MOSLQ;");
	        csv.append("MOSCQ;");
	        csv.append("RLQ;");
	        csv.append("RCQ;");
	        csv.append("RTD;");
	        csv.append("ESD;");
	        csv.append("SOWD;");
	        csv.append("IAJ;");
	        csv.append("MAJ;");
	        csv.append("JBR;");
	        csv.append("JBN;");
	        csv.append("JBM;");
	        csv.append("JBX;");
	        csv.append("JBA;");
	        csv.append("NLR;");
	        csv.append("JDR;");
	        csv.append("BLD;");
	        csv.append("GLD;");
	        csv.append("GD;");
	        csv.append("GMIN;");
	        csv.append("BD;");
	        csv.append("SL;");
	        csv.append("NL;");
	        csv.append("RERL;");
	        csv.append("ES;");
	        csv.append(msg.getString("LABEL_TYPE_FLUX")+";");
			  csv.append(msg.getString("LIBELLE")+";");
			  csv.append(msg.getString("LOCAL_ADDRESS")+";");
			  csv.append(msg.getString("REMOTE_ADDRESS")+";");
			  csv.append("PD;");
			  // The platform line separator ends the header line; rows are then separated by it,
			  // with none after the last row.
			  csv.append(System.getProperty("line.separator"));

		    	// Uses the JVM default locale and its default number pattern, not the request
		    	// locale, so decimal and grouping separators may differ from the locale of the
		    	// dates in the same row.
		    	DecimalFormat dfs=new DecimalFormat();
		    	DateFormat datef = DateFormat.getDateInstance(DateFormat.SHORT,locale);
		    	DateFormat timef = DateFormat.getTimeInstance(DateFormat.SHORT,locale);

			    for(Ticketsip t : list){

			    	 // The first flag puts the separator before every row except the first; with
			    	 // an empty list the output is the header line alone.
			    	 if(first){
			    		 first=false;
			    	 }else{
			    		 csv.append(System.getProperty("line.separator"));
			    	}

			    	csv.append(t.getPostesip()+";");
			    	csv.append(t.getNcomp()+";");
			    	// Date and time come from two fields, date1 and heure, each formatted in the
			    	// locale's SHORT style and joined by a space.
			    	csv.append(datef.format(t.getDate1())+" "+timef.format(t.getHeure())+";");
			    	csv.append(t.getConversation()+";");

			    	// A missing nullable metric is written as the text null rather than left
			    	// empty, the same marker the table JSON uses.
			    	if(t.getMoslq()!=null){
			    		csv.append(dfs.format(t.getMoslq())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	if(t.getMoscq()!=null){
			    		csv.append(dfs.format(t.getMoscq())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	if(t.getRlq()!=null){
			    		csv.append(dfs.format(t.getRlq())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	if(t.getRcq()!=null){
			    		csv.append(dfs.format(t.getRcq())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	// These metrics are concatenated directly, so any value prints through its
			    	// string conversion, null included, without number formatting.
			    	csv.append(t.getRtd()+";");
			    	csv.append(t.getEsd()+";");
			    	csv.append(t.getSowd()+";");
			    	csv.append(t.getIaj()+";");
			    	csv.append(t.getMaj()+";");
			    	csv.append(t.getJbr()+";");
			    	csv.append(t.getJbn()+";");
			    	csv.append(t.getJbm()+";");
			    	csv.append(t.getJbx()+";");
			    	csv.append(t.getJba()+";");

			    	if(t.getNlr()!=null){
			    		csv.append(dfs.format(t.getNlr())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	if(t.getJdr()!=null){
			    		csv.append(dfs.format(t.getJdr())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	if(t.getBld()!=null){
			    		csv.append(dfs.format(t.getBld())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	if(t.getGld()!=null){
			    		csv.append(dfs.format(t.getGld())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	if(t.getGd()!=null){
			    		csv.append(dfs.format(t.getGd())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	if(t.getGmin()!=null){
			    		csv.append(dfs.format(t.getGmin())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	if(t.getBd()!=null){
			    		csv.append(dfs.format(t.getBd())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	if(t.getSl()!=null){
			    		csv.append(dfs.format(t.getSl())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	if(t.getNl()!=null){
			    		csv.append(dfs.format(t.getNl())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	if(t.getRerl()!=null){
			    		csv.append(dfs.format(t.getRerl())+";");
			    	}else{
			    		csv.append("null;");
			    	}

			    	csv.append(t.getEs()+";");

				  	csv.append(t.getFlux()+";");

					  // A missing libelle gives an empty cell, whereas missing metrics give null.
					  if(t.getNcomplib()!=null){
						  csv.append(t.getNcomplib()+";");
					  }else{
						  csv.append(";");
					  }

					  // Addresses are reformatted for display by CadrageUtils before being
					  // written.
					  csv.append(CadrageUtils.formaterIpPourAffichage(t.getLocaladdr())+";");
					  csv.append(CadrageUtils.formaterIpPourAffichage(t.getRemoteaddr())+";");
					  csv.append(t.getPd()+";");

			    }
			    try {
									return csv.toString();
				} catch (Exception e) {
					return csv.toString();
				}
		}

	    /**
	     * Construit le JSON attendu par le datatable à partir d'une page de tickets.
	     * @param list	Tickets de la page à afficher.
	     * @return Un String contenant une chaine JSON avec le nombre total de tickets et les lignes à envoyer au datatable.
	     */
	    private String construitDataTableJson(Integer idcle, String poste,String ncomp, List<Ticketsip> list, int sEcho, int iDisplayLength, Analysesip analysesip, Periode periode, String search, HttpServletRequest req) {

	    		// count stays 0 when the session holds no analysis, so both totals then report 0
	    		// whatever the list contains.
	    		int count=0;

	    	  	if(analysesip!=null){

		    	  	// A null or zero idcle selects the poste count, so the subscriber endpoint
		    	  	// counts by subscriber only for a non-zero id.
		    	  	if(idcle !=null && idcle!=0){
		            	count = serviceTicketsip.getCountTicketParIdcleNcomp(idcle,ncomp,analysesip,periode, search);
		    	  	}else{
		    	  		count = serviceTicketsip.getCountTicketParPosteNcomp(poste,ncomp,analysesip,periode, search);
		    	  	}

	    	  	}

	    	  	StringBuilder json = new StringBuilder("{");
	    	  	// sEcho is sent back unchanged so the client can match this reply to its request;
	    	  	// both totals carry the same figure, which is computed with the search string.
	    	  	json.append("\"sEcho\":"+sEcho+",");
	    	    json.append("\"iTotalRecords\":"+count+",");
	    	    json.append("\"iTotalDisplayRecords\":"+count);

	  	    boolean first = true;
	  	    json.append(",\"aaData\":[");

	  	    DecimalFormat dfs=new DecimalFormat();
	  	    DateFormat datef = DateFormat.getDateInstance(DateFormat.SHORT,RequestAnalyser.getLocaleOnRequest(req));
	  	    DateFormat timef = DateFormat.getTimeInstance(DateFormat.SHORT,RequestAnalyser.getLocaleOnRequest(req));

	  	    for(Ticketsip t : list){

	  	    		if(first){
	  	    			first=false;
	  			}else{
	  				json.append(",");
	  			}

	  	    		// DT_RowId carries the ticket's compteur unquoted, and DT_RowClass gives every
	  	    		// row the same CSS class in the client table.
	  	    		json.append("{\"DT_RowId\":"+t.getCompteur()+",");
	  	    		json.append("\"DT_RowClass\":\"dataTablesTickets_line\",");
	  	        // Free-text and formatted values go through echapperJson; the metric columns 4 to
	  	        // 27 are written without it.
	  	        json.append("\"0\":\""+echapperJson(t.getPostesip())+"\",");
	  		    json.append("\"1\":\""+echapperJson(t.getNcomp())+"\",");
	  		    json.append("\"2\":\""+echapperJson(datef.format(t.getDate1())+" "+timef.format(t.getHeure()))+"\",");
	  		    json.append("\"3\":\""+echapperJson(t.getConversation())+"\",");

		    		// A missing metric is sent as the string "null", not JSON null, so the client
		    		// receives text in that cell.
		    		if(t.getMoslq()!=null){
		    			json.append("\"4\":\""+dfs.format(t.getMoslq())+"\",");
		    		}else{
		    			json.append("\"4\":\"null\",");
		    		}

		    		if(t.getMoscq()!=null){
		    			json.append("\"5\":\""+dfs.format(t.getMoscq())+"\",");
		    		}else{
		    			json.append("\"5\":\"null\",");
		    		}

		    		if(t.getRlq()!=null){
		    			json.append("\"6\":\""+dfs.format(t.getRlq())+"\",");
		    		}else{
		    			json.append("\"6\":\"null\",");
		    		}

		    		if(t.getRcq()!=null){
		    			json.append("\"7\":\""+dfs.format(t.getRcq())+"\",");
		    		}else{
		    			json.append("\"7\":\"null\",");
		    		}


		    		// Columns 8 to 17 are concatenated directly, so a null value also shows as
		    		// "null" and no number formatting is applied.
		    		json.append("\"8\":\""+t.getRtd()+"\",");
		    		json.append("\"9\":\""+t.getEsd()+"\",");
		    		json.append("\"10\":\""+t.getSowd()+"\",");
		    		json.append("\"11\":\""+t.getIaj()+"\",");
		    		json.append("\"12\":\""+t.getMaj()+"\",");
		    		json.append("\"13\":\""+t.getJbr()+"\",");
		    		json.append("\"14\":\""+t.getJbn()+"\",");
		    		json.append("\"15\":\""+t.getJbm()+"\",");
		    		json.append("\"16\":\""+t.getJbx()+"\",");
		    		json.append("\"17\":\""+t.getJba()+"\",");


		    		if(t.getNlr()!=null){
		    			json.append("\"18\":\""+dfs.format(t.getNlr())+"\",");
		    		}else{
		    			json.append("\"18\":\"null\",");
		    		}

		    		if(t.getJdr()!=null){
		    			json.append("\"19\":\""+dfs.format(t.getJdr())+"\",");
		    		}else{
		    			json.append("\"19\":\"null\",");
		    		}

		    		if(t.getBld()!=null){
		    			json.append("\"20\":\""+dfs.format(t.getBld())+"\",");
		    		}else{
		    			json.append("\"20\":\"null\",");
		    		}

		    		if(t.getGld()!=null){
		    			json.append("\"21\":\""+dfs.format(t.getGld())+"\",");
		    		}else{
		    			json.append("\"21\":\"null\",");
		    		}

		    		if(t.getGd()!=null){
		    			json.append("\"22\":\""+dfs.format(t.getGd())+"\",");
		    		}else{
		    			json.append("\"22\":\"null\",");
		    		}

		    		if(t.getGmin()!=null){
		    			json.append("\"23\":\""+dfs.format(t.getGmin())+"\",");
		    		}else{
		    			json.append("\"23\":\"null\",");
		    		}

		    		if(t.getBd()!=null){
		    			json.append("\"24\":\""+dfs.format(t.getBd())+"\",");
		    		}else{
		    			json.append("\"24\":\"null\",");
		    		}

		    		if(t.getSl()!=null){
		    			json.append("\"25\":\""+dfs.format(t.getSl())+"\",");
		    		}else{
		    			json.append("\"25\":\"null\",");
		    		}
		    		if(t.getNl()!=null){
		    			json.append("\"26\":\""+dfs.format(t.getNl())+"\",");
		    		}else{
		    			json.append("\"26\":\"null\",");
		    		}
		    		if(t.getRerl()!=null){
		    			json.append("\"27\":\""+dfs.format(t.getRerl())+"\",");
		    		}else{
		    			json.append("\"27\":\"null\",");
		    		}

				  	json.append("\"28\":\""+echapperJson(t.getEs())+"\",");
				  	json.append("\"29\":\""+echapperJson(t.getFlux())+"\",");

				  	  // A missing libelle becomes an empty string, unlike the metrics.
				  	  if(t.getNcomplib()!=null){
				  		json.append("\"30\":\""+echapperJson(t.getNcomplib())+"\",");
					  }else{
						  json.append("\"30\":\"\",");
					  }

					  json.append("\"31\":\""+echapperJson(CadrageUtils.formaterIpPourAffichage(t.getLocaladdr()))+"\",");
					  json.append("\"32\":\""+echapperJson(CadrageUtils.formaterIpPourAffichage(t.getRemoteaddr()))+"\",");

					  // The last key closes the row object, so no comma comes before the closing
					  // brace.
					  json.append("\"33\":\""+echapperJson(t.getPd())+"\"}");

	  	    }

	  	    // Closes aaData and the outer object; an empty list yields "aaData":[].
	  	    json.append("]");
	  	    json.append("}");
	        return json.toString();
	     }

	    /**
	     * Echappe une valeur pour l'inclure dans une chaine JSON.
	     * @param valeur
	     * @return
	     */
	    public static String echapperJson(Object valeur) {
	    	// String.valueOf turns null into the four characters null, so a null field is sent as
	    	// that text instead of failing.
	    	String s = String.valueOf(valeur);
	    	StringBuilder sb = new StringBuilder(s.length());
	    	for (int i = 0; i < s.length(); i++) {
	    		char c = s.charAt(i);
	    		switch (c) {
	    			// Quote, backslash and the three common whitespace controls get their short
	    			// JSON escapes; every other character is handled by the default branch.
	    			case '"': sb.append("\\\""); break;
	    			case '\\': sb.append("\\\\"); break;
	    			case '\n': sb.append("\\n"); break;
	    			case '\r': sb.append("\\r"); break;
	    			case '\t': sb.append("\\t"); break;
	    			default:
	    				if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
	    					sb.append(String.format("\\u%04x", (int) c));
	    				} else {
	    					sb.append(c);
	    				}
	    		}
	    	}
	    	return sb.toString();
	    }

	    /**
	     * Prépare un nom de fichier pour l'entête Content-Disposition.
	     * @param nom
	     * @return
	     */
	    private static String nomFichierEntete(String nom) {
	    	// Control characters, DEL, double quote and backslash become underscores so the name
	    	// can sit inside the quoted filename parameter; a null ncomp yields the name null.
	    	String s = String.valueOf(nom);
	    	StringBuilder sb = new StringBuilder(s.length());
	    	for (int i = 0; i < s.length(); i++) {
	    		char c = s.charAt(i);
	    		if (c < 0x20 || c == 0x7f || c == '"' || c == '\\') {
	    			sb.append('_');
	    		} else {
	    			sb.append(c);
	    		}
	    	}
	    	return sb.toString();
	    }


	    /**
	     * Récuperation des tickets de l'abonné idcle sur la période et l'analyse en session.
	     * @param idcle
	     * @return
	     */
	    @GET
	    @Path("/abonnes/{idcle}")
	    @Produces({"application/json"})
	    public Response getTickets(@Context HttpServletRequest req, @PathParam("idcle") int idcle) {

	    		// Returns all of the subscriber's tickets for the session's period and analysis as
	    		// one unpaged array, serialized by the JAX-RS provider.
	    		Analysesip analysesip = RequestSipUtil.getAnalysesipFromSession(req);

	    		Periode periode =RequestSipUtil.getPeriodeFromSession(req);

	        List<Ticketsip> tickets = serviceTicketsip.getTicketParAbonnesId(idcle, periode, analysesip);

	        return Response.ok(tickets.toArray(new Ticketsip[tickets.size()])).build();
	    }

	    /**
	     * Récuperation des tickets correspondants au poste saisi.
	     * @param poste
	     * @return
	     */
	    @GET
	    @Path("/abonnes/poste/{poste}")
	    @Produces({"application/json"})
	    public Response getTicketsParPostesip(@Context HttpServletRequest req, @PathParam("poste") String poste) {

	    		// Same as the subscriber lookup above, but selects by the poste value from the
	    		// path.
	    		Analysesip analysesip = RequestSipUtil.getAnalysesipFromSession(req);

	    		Periode periode =RequestSipUtil.getPeriodeFromSession(req);

	        List<Ticketsip> tickets = serviceTicketsip.getTicketParPostesip(poste, periode, analysesip);

	        return Response.ok(tickets.toArray(new Ticketsip[tickets.size()])).build();
	    }

	    /**
	     * Récuperation des tickets correspondants à l'adresse locale saisie.
	     * @param ip
	     * @return
	     */
	    @GET
	    @Path("/localaddress/{localaddress}")
	    @Produces({"application/json"})
	    public Response getTickets(@Context HttpServletRequest req, @PathParam("localaddress") String ip) {

	    		// Selects by the local address exactly as given in the path, with no reformatting
	    		// before the service call.
	    		Analysesip analysesip = RequestSipUtil.getAnalysesipFromSession(req);

	    		Periode periode =RequestSipUtil.getPeriodeFromSession(req);

	        List<Ticketsip> tickets = serviceTicketsip.getTicketParLocalAddress(ip, periode, analysesip);

	        return Response.ok(tickets.toArray(new Ticketsip[tickets.size()])).build();
	    }

	    /**
	     * These getters and setters are the only way the four services get set; the class declares
	     * no constructor that fills them.
	     */
	    public ITicketsipService getServiceTicketsip() {
			return serviceTicketsip;
		}

		public void setServiceTicketsip(ITicketsipService serviceTicketsip) {
			this.serviceTicketsip = serviceTicketsip;
		}

		public ISourceacqService getServiceSource() {
			return serviceSource;
		}

		public void setServiceSource(ISourceacqService serviceSource) {
			this.serviceSource = serviceSource;
		}

		public IEntitesipService getServiceEntite() {
			return serviceEntite;
		}

		public void setServiceEntite(IEntitesipService serviceEntite) {
			this.serviceEntite = serviceEntite;
		}



		public IParsipService getServiceParsip() {
			return serviceParsip;
		}



		public void setServiceParsip(IParsipService serviceParsip) {
			this.serviceParsip = serviceParsip;
		}


}
