/*
 * REST resource under /abonnescumul that returns cumulative SIP call-quality figures per station,
 * either as a plain JSON array or as DataTables JSON. Each endpoint resolves a QoS profile from
 * the idprofil parameter and gets an analysis and a period, then asks the ticket service for the
 * rows. getTickets and getDataTable read the analysis and period from the request. The three
 * per-pair endpoints read them back through RequestSipUtil's session getters, which getDataTable
 * writes. initAnalysesip fills in the objects that the analysis references by id before any
 * service query, and the five services are injected through the setters.
 */
package com.torvavel.web.rest;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.Entitesip;
import com.torvavel.vtp.metier.Parsip;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.service.IEntitesipService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.cumul.AbonnesCumulSip;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.vtp.metier.stats.service.ITicketsipService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 *
 * Ressource rest pour les abonnees et tickets SIP.
 */
@Path("/abonnescumul")
public class AbonnesCumulSipResources {
	 
	/**
	 * Row cap passed to getCumulParRepartitionAvecLimit by getDataTable. The other endpoints call
	 * service methods without it.
	 */
	private static final int LIMIT_POSTE=1000;

	/**
	 * One sort term is a column name made of word characters and dots, then optionally ASC or
	 * DESC, then optionally NULLS FIRST or NULLS LAST, for example "t.mos desc nulls last".
	 */
	private static final String TRI_COLONNE = "[\\w.]+(\\s+(ASC|DESC))?(\\s+NULLS\\s+(FIRST|LAST))?";

	/**
	 * The whole orderby value must be one term or a comma-separated list of terms, with optional
	 * whitespace around them, matched case-insensitively. "MOS DESC, nom" matches. "MOS; nom" does
	 * not, because ';' is not allowed.
	 */
	private static final Pattern TRI_PATTERN = Pattern.compile(
			"\\s*" + TRI_COLONNE + "(\\s*,\\s*" + TRI_COLONNE + ")*\\s*", Pattern.CASE_INSENSITIVE);
	
	/**
	 * The service fields are set only through the setters at the end of the class. The endpoints
	 * call them without null checks, so they must be set before any request is served.
	 */
	private ITicketsipService serviceTicketsip;

	private IProfilqosService serviceProfil;

    private IEntitesipService serviceEntitesip;

    private IParsipService serviceParsip;

    private IAbonnesService serviceAbonnes;


	/**
	 * These keys match the JSON field names "0" to "7" that the row builders write in order:
	 * poste, nom, prenom, MOS, transit, gigue, perte, signal.
	 */
	private static final String COL_POSTE = "0";
	private static final String COL_NOM = "1";
    private static final String COL_PRENOM = "2";
	private static final String COL_MOS = "3";
	private static final String COL_TRANSIT = "4";
	private static final String COL_GIGUE = "5";
	private static final String COL_PERTE = "6";
	private static final String COL_SIGNAL = "7";


    /**
     * GET /abonnescumul/{idniv}. When the request carries no analysis, the result is an empty JSON
     * array; otherwise the rows come sorted by the fixed clause " order by MOS DESC", and the
     * orderby parameter is not read here.
     */
    @GET
    @Path("/{idniv}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getTickets(@Context HttpServletRequest req, @PathParam("idniv") String idniv) {
        Profilqos profil = getProfilQosFromRequest(req);
        Analysesip analysesip = RequestMapperUtil.getAnalysesipFromRequest(req);
        Periode periode =   RequestMapperUtil.getPeriodeFromRequest(req);
        List<AbonnesCumulSip>abs = new ArrayList<AbonnesCumulSip>();
        if(analysesip!=null){
        	analysesip = initAnalysesip(analysesip);
        	abs = serviceTicketsip.getCumulParRepartition(profil,analysesip,periode,-1,-1,"", " order by MOS DESC ");
        }
        return  Response.ok(abs.toArray(new AbonnesCumulSip[abs.size()])).build();
    }
    
    /**
     * A missing or blank idprofil (for example "  ") falls back to profile id 1. Otherwise the
     * untrimmed value goes to Integer.valueOf, so "7 " or "abc" throws NumberFormatException.
     */
    private Profilqos getProfilQosFromRequest(HttpServletRequest req) {
        String idProfilStr = req.getParameter("idprofil");
        Profilqos profil = null;
        if(idProfilStr!=null && idProfilStr.trim().length()>0){
		      profil = serviceProfil.getProfilqosParId(Integer.valueOf(idProfilStr));
			}else{
		      profil = serviceProfil.getProfilqosParId(1);
			}

        return profil;
    }
    
    /**
     * Service supportant la dataTable pour la consultation des tickets Sip.
     */
    @GET
    @Path("/dataTable")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getDataTable(@Context HttpServletRequest req, @PathParam("idniv") String idniv) {
        System.out.println(req.getQueryString());
        String orderParam = req.getParameter("orderby");
        // tri limité à une liste de noms de colonnes, chacun suivi éventuellement d'un sens de tri
        if (orderParam == null || !TRI_PATTERN.matcher(orderParam).matches()) {
            // A missing orderby, or one that fails TRI_PATTERN, is replaced by the default sort
            // rather than rejected.
            orderParam = "MOS DESC";
        }
        // With the default, orderBy becomes " order by MOS DESC". Only strings that TRI_PATTERN
        // has accepted reach this concatenation.
        String orderBy = new StringBuilder(" order by ").append(orderParam).toString();
        // Creates the HTTP session if there is none yet; the returned session is not kept.
        req.getSession();
        Profilqos profil = getProfilQosFromRequest(req);
        List<AbonnesCumulSip>abs = new ArrayList<AbonnesCumulSip>();
        Analysesip analysesip = RequestMapperUtil.getAnalysesipFromRequest(req);
        Periode periode =   RequestMapperUtil.getPeriodeFromRequest(req);
        if(analysesip!=null){
        	// Session state is written only when an analysis is present. The two ...Prec saves run
        	// before the new analysis and period are saved.
        	RequestSipUtil.saveAnalysesipPrec(req);
        	RequestSipUtil.savePeriodePrec(req);
        	RequestSipUtil.saveAnalysesip(analysesip, req);
        	RequestSipUtil.savePeriode(periode, req);
        	analysesip = initAnalysesip(analysesip);
        	// At most LIMIT_POSTE rows are requested, ordered by the validated clause.
        	abs = serviceTicketsip.getCumulParRepartitionAvecLimit(profil,analysesip,periode,LIMIT_POSTE,orderBy);
        }
        // When no analysis was given, abs stays empty, and the JSON reports 0 records with an
        // empty data array.
        return Response.ok(construitSimpleDataTableJson(abs,idniv,analysesip,periode,req), MediaType.APPLICATION_JSON).build();
    }

    
    /**
     * Resolves referenced objects in place and returns the same instance. For identitesip1,
     * identitesip2, idtrunksip and idparsip, a null, -1 or 0 id means "none" and leaves the target
     * field untouched. For example, identitesip1 = 5 loads entity 5 into entitesip1.
     */
    private Analysesip initAnalysesip(Analysesip analysesip){
    	if(analysesip.getIdentitesip1()!=null &&
    		analysesip.getIdentitesip1()!=-1 &&
    		analysesip.getIdentitesip1()!=0){
    		Entitesip e = serviceEntitesip.getEntitesipParId(analysesip.getIdentitesip1());
    		analysesip.setEntitesip1(e);
    	}
    	
    	if(analysesip.getIdentitesip2()!=null &&
        		analysesip.getIdentitesip2()!=-1 &&
        		analysesip.getIdentitesip2()!=0){
        		Entitesip e = serviceEntitesip.getEntitesipParId(analysesip.getIdentitesip2());
        		analysesip.setEntitesip2(e);
        }
    	
    	if(analysesip.getIdtrunksip()!=null &&
        		analysesip.getIdtrunksip()!=-1 &&
        		analysesip.getIdtrunksip()!=0){
        		Entitesip e = serviceEntitesip.getEntitesipParId(analysesip.getIdtrunksip());
        		analysesip.setTrunk(e);
        }
    	
    	if(analysesip.getIdparsip()!=null &&
        		analysesip.getIdparsip()!=-1 &&
        		analysesip.getIdparsip()!=0){
    		Parsip p = serviceParsip.getParsipParId(analysesip.getIdparsip());
    		analysesip.setParsip(p);
        }
    	
    	// Here only null and 0 are skipped, not -1, and poste is copied only if a subscriber is
    	// found for the id.
    	if(analysesip.getIdcle1()!=null && analysesip.getIdcle1()!=0){
    		Abonnes a = serviceAbonnes.getAbonnnesParId(analysesip.getIdcle1());
    		if(a!=null) analysesip.setPoste(a.getPoste());
    	}
    	
    	return analysesip;
    	
    }
    
    
	/**
	 * Builds the older DataTables format (sEcho, iTotalRecords, aaData). Its total is cached in
	 * the session under COUNT_ABONNE_CUMUL, so a recount happens only when the filters change.
	 */
	private String construitDataTableJson(List<AbonnesCumulSip> list,
			int sEcho, String idniv, int iDisplayLength,
			Analysesip analysesip, Periode periode, String search,
			int updateAteliersip, HttpServletRequest req) {
		int count = 0;
		HttpSession session = req.getSession();
		String searchPrec = RequestSipUtil.getSearchFromSession(req);
		Analysesip prec = RequestSipUtil.getAnalysesipPrecFromSession(req);
		Periode periodePrec = RequestSipUtil.getPeriodePrecFromSession(req);
		// A recount needs a non-null analysis plus one of these: no previous analysis, a different
		// analysis SQL condition, a non-null search that differs from the previous one, or a
		// missing or different previous period. A null search alone never forces a recount.
		if( analysesip != null
				&& (  
						prec == null 
						|| !analysesip.getConditionSql("", false, false, true).equals(prec.getConditionSql("", false, false, true))
						|| ( search!=null && !search.equals(searchPrec) )
                		|| (periodePrec == null || !periode.getConditionPostgreSql().equals(periodePrec.getConditionPostgreSql()))
					)		
			) {
            count = serviceTicketsip.getCountCumulParRepartition(idniv,analysesip,periode,search);
			session.setAttribute("COUNT_ABONNE_CUMUL", count);
		} else {
			// When nothing changed, the cached count is reused, and it is 0 if the session holds
			// none yet.
			Integer c = (Integer) session.getAttribute("COUNT_ABONNE_CUMUL");
			if (c != null)
				count = c;
		}
		StringBuilder json = new StringBuilder("{");
		json.append(new StringBuilder("\"sEcho\":").append(sEcho).append(",").toString());
		// Both totals carry the same count, so the table shows no separate filtered total.
		json.append(new StringBuilder("\"iTotalRecords\":").append(count).append(",").toString());
		json.append(new StringBuilder("\"iTotalDisplayRecords\":").append(count).toString());
		boolean first = true;
		json.append(",\"aaData\":[");
		// A default DecimalFormat follows the default locale's pattern, with at most three
		// fraction digits. In an English locale, 3.14159 becomes "3.142", and grouping and decimal
		// separators change with the locale.
		DecimalFormat dfs = new DecimalFormat();
		for (AbonnesCumulSip a : list) {
			if (first)
				first = false;
			else
				json.append(",");
			// A positive idcle becomes a numeric row id. Otherwise the id is the string "poste/"
			// plus the station, for example "poste/1234", which matches the /abonnes/poste/{poste}
			// path.
			if(a.getIdcle()!=null && a.getIdcle()>0){
				json.append(new StringBuilder("{\"DT_RowId\":").append(a.getIdcle()).append(",").toString());
			}
			else{
				//Cas du poste avec un ticket SIP qui a un org qui pointe sur un autre poste
				json.append(new StringBuilder("{\"DT_RowId\":\"poste/").append(a.getPoste()).append("\",").toString());
			}
			json.append("\"DT_RowClass\":\"dataTables_line\",");
			//Poste
			json.append(new StringBuilder("\"0\":\"").append(a.getPoste()).append("\",").toString());
			if(a.getNom()!=null){
				json.append(new StringBuilder("\"1\":\"").append(a.getNom()).append("\",").toString());
			}else{
                json.append("\"1\":\"\",");
			}
            if(a.getPrenom()!=null){
                json.append(new StringBuilder("\"2\":\"").append(a.getPrenom()).append("\",").toString());
            }else{
                json.append("\"2\":\"\",");
            }
			json.append(new StringBuilder("\"3\":\"").append(dfs.format(a.getMos())).append("\",").toString());
			json.append(new StringBuilder("\"4\":\"").append(dfs.format(a.getTransit())).append("\",").toString());
			json.append(new StringBuilder("\"5\":\"").append(dfs.format(a.getGigue())).append("\",").toString());
			json.append(new StringBuilder("\"6\":\"").append(dfs.format(a.getPerte())).append("\",").toString());
			json.append(new StringBuilder("\"7\":\"").append(dfs.format(a.getSignal())).append("\"}").toString());
		}
			json.append("]");
		json.append("}");
		// The search is saved as the previous one only after the comparison above, so the next
		// call compares against this call's value.
		RequestSipUtil.saveSearchPrec(search, req);
		return json.toString();
	}
	
	/**
	 * Builds the newer DataTables format. draw is always 1, and recordsTotal, length and
	 * recordsFiltered all equal the list size, so at most LIMIT_POSTE rows can be reported. Text
	 * fields pass through TicketSipResource.echapperJson before being quoted.
	 */
	private String construitSimpleDataTableJson(List<AbonnesCumulSip> list, String idniv,  Analysesip analysesip,
            Periode periode,  HttpServletRequest req) {
		req.getSession();
		StringBuilder json = new StringBuilder("{");
		boolean first = true;
		json.append("\"draw\": 1,");
		json.append(new StringBuilder("\"recordsTotal\":").append(list.size()).append(",").toString());
		json.append(new StringBuilder("\"length\":").append(list.size()).append(",").toString());
		json.append(new StringBuilder("\"recordsFiltered\":").append(list.size()).append(",").toString());
		json.append("\"data\":[");
		DecimalFormat dfs = new DecimalFormat();
		for (AbonnesCumulSip a : list) {
			if (first)
				first = false;
			else
				json.append(",");
			// For example, idcle 42 gives "DT_RowId":42, while a null idcle with poste 1234 gives
			// "DT_RowId":"poste/1234".
			if(a.getIdcle()!=null && a.getIdcle()>0){
				json.append(new StringBuilder("{\"DT_RowId\":").append(a.getIdcle()).append(",").toString());
			}
			else{
				//Cas du poste avec un ticket SIP qui a un org qui pointe sur un autre poste
				json.append(new StringBuilder("{\"DT_RowId\":\"poste/").append(TicketSipResource.echapperJson(a.getPoste())).append("\",").toString());
			}
			json.append("\"DT_RowClass\":\"dataTables_line\",");
			//Poste
			json.append(new StringBuilder("\"0\":\"").append(TicketSipResource.echapperJson(a.getPoste())).append("\",").toString());
			if(a.getNom()!=null){
				json.append(new StringBuilder("\"1\":\"").append(TicketSipResource.echapperJson(a.getNom())).append("\",").toString());
			}else{
                json.append("\"1\":\"\",");
			}
            if(a.getPrenom()!=null){
                json.append(new StringBuilder("\"2\":\"").append(TicketSipResource.echapperJson(a.getPrenom())).append("\",").toString());
            }else{
                json.append("\"2\":\"\",");
            }
			// The measures are written as formatted strings, not JSON numbers, using the
			// locale-dependent format above.
			json.append(new StringBuilder("\"3\":\"").append(dfs.format(a.getMos())).append("\",").toString());
			json.append(new StringBuilder("\"4\":\"").append(dfs.format(a.getTransit())).append("\",").toString());
			json.append(new StringBuilder("\"5\":\"").append(dfs.format(a.getGigue())).append("\",").toString());
			json.append(new StringBuilder("\"6\":\"").append(dfs.format(a.getPerte())).append("\",").toString());
			json.append(new StringBuilder("\"7\":\"").append(dfs.format(a.getSignal())).append("\"}").toString());
		}
			json.append("]");
		json.append("}");
		return json.toString();
	} 
	
	
	/**
	 * Peer breakdown for one subscriber id. The period and analysis come from the session, so they
	 * reflect what getDataTable last stored.
	 */
	@GET
    @Path("/abonnes/{idcle}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getCumulPosteAPoste(@Context HttpServletRequest req, @PathParam("idcle") Integer idcle) {
        Profilqos profil = getProfilQosFromRequest(req);
		Periode periode = RequestSipUtil.getPeriodeFromSession(req);
        Analysesip analysesip = RequestSipUtil.getAnalysesipFromSession(req);
        List<AbonnesCumulSip>abs =  serviceTicketsip.getCumulIdCleParPair(profil,idcle,periode,analysesip);
		return Response.ok(abs.toArray(new AbonnesCumulSip[abs.size()])).build();
	}
	
	/**
	 * Overload with the same Java name, told apart by its path. Here an IP address selects the
	 * rows instead of a subscriber id.
	 */
	@GET
    @Path("/localAdress/{ip}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getCumulPosteAPoste(@Context HttpServletRequest req, @PathParam("ip") String ip) {
        Profilqos profil = getProfilQosFromRequest(req);
		Periode periode = RequestSipUtil.getPeriodeFromSession(req);
        Analysesip analysesip = RequestSipUtil.getAnalysesipFromSession(req);
        List<AbonnesCumulSip>abs =  serviceTicketsip.getCumulParIPParPair(profil,ip,periode,analysesip);
		return Response.ok(abs.toArray(new AbonnesCumulSip[abs.size()])).build();
	}
	
	/**
	 * Same as the idcle variant but keyed by the station string, which is the target of the
	 * "poste/" row ids built above.
	 */
	@GET
    @Path("/abonnes/poste/{poste}")
    @Produces(MediaType.APPLICATION_JSON)
	public Response getCumulPosteAPosteParPoste(@Context HttpServletRequest req, @PathParam("poste") String poste) {
        Profilqos profil = getProfilQosFromRequest(req);
		Periode periode = RequestSipUtil.getPeriodeFromSession(req);
        Analysesip analysesip = RequestSipUtil.getAnalysesipFromSession(req);
        List<AbonnesCumulSip>abs =  serviceTicketsip.getCumulParPosteParPair(profil,poste,periode,analysesip);
		return Response.ok(abs.toArray(new AbonnesCumulSip[abs.size()])).build();
	}

	/**
	 * These setters are the only way the services are assigned.
	 */
	public ITicketsipService getServiceTicketsip() {
		return serviceTicketsip;
	}

	public void setServiceTicketsip(ITicketsipService serviceTicketsip) {
		this.serviceTicketsip = serviceTicketsip;
	}

	public IProfilqosService getServiceProfil() {
		return serviceProfil;
	}

	public void setServiceProfil(IProfilqosService serviceProfil) {
		this.serviceProfil = serviceProfil;
	}

    public IEntitesipService getServiceEntitesip() {
        return serviceEntitesip;
    }

    public void setServiceEntitesip(IEntitesipService serviceEntitesip) {
        this.serviceEntitesip = serviceEntitesip;
    }

    public IParsipService getServiceParsip() {
        return serviceParsip;
    }

    public void setServiceParsip(IParsipService serviceParsip) {
        this.serviceParsip = serviceParsip;
    }

    public IAbonnesService getServiceAbonnes() {
        return serviceAbonnes;
    }

    public void setServiceAbonnes(IAbonnesService serviceAbonnes) {
        this.serviceAbonnes = serviceAbonnes;
    }
}
