/*
 * REST resource under /niveaux that serves level hierarchies as JSON trees whose nodes have key,
 * title and, when non-empty, isFolder and children. Two endpoints turn service sets into JSON
 * through the recursive construitJson, and the sourceacq variant leaves out the top-level node
 * keyed "001". The repartition endpoint takes a JSON string from the ticket service and adds a
 * "libelle" label, looked up in the levels service, to its root and to each entry of its nivInf
 * array. Both services are assigned through setters.
 */
package com.torvavel.web.rest;

import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Set;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Resource pour récupérer les différentes hierarchies de niveaux des ticket
 */
@Path("/niveaux")
public class NiveauxResource {
	
	/**
	 * These fields are set only by the setters and are used without null checks.
	 */
	private INiveauxService serviceNiveaux;
	private ITicketService serviceTicket;
	

	/**
	 * Chargement de l'arborescence des niveaux 1 de la base.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response getNiveaux1()
	{
		Set<Hierarchique>nivs = serviceNiveaux.getNiveaux1();
		return Response.ok(construitJsonPourHierarchique(nivs), MediaType.APPLICATION_JSON).build();
	}
	
	
	@GET
	@Path("/{sourceacq}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getNiveaux1(@PathParam("sourceacq") int sourceacq)
	{
		// Only the top-level node with key "001" is dropped, via construitJsonSansXXX; its
		// children are not filtered.
		Set<Niveau1>nivs = serviceNiveaux.getNiveau1ParSourceacq(sourceacq);
		return Response.ok(construitJsonSansXXX(nivs), MediaType.APPLICATION_JSON).build();
	}
	
	@GET
	@Path("/repartition/{idniv}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getReparitionParNivInf(@PathParam("idniv") String idniv)
	{
		// The service string is expected to be a JSON object with an "idNiv" string and a "nivInf"
		// array of objects, each with its own "idNiv".
		String jsonStr = serviceTicket.getRepartitionParSousNiveau(idniv);
		
		JsonParser parser = new JsonParser();
		JsonElement jsonA = parser.parse(jsonStr);
		
		
		
		// For example, {"idNiv":"12","nivInf":[{"idNiv":"121"}]} comes back with a "libelle"
		// property added to the root and to the "121" entry.
		String idNiv = jsonA.getAsJsonObject().get("idNiv").getAsString();
		Hierarchique hie = serviceNiveaux.getHierarchique(idNiv);
		
		jsonA.getAsJsonObject().addProperty("libelle", hie.getLibelle());
		
		JsonArray array = jsonA.getAsJsonObject().get("nivInf").getAsJsonArray();
		for (JsonElement jsonElement : array) {
			String idNivInf = jsonElement.getAsJsonObject().get("idNiv").getAsString();
			hie = serviceNiveaux.getHierarchique(idNivInf);
			jsonElement.getAsJsonObject().addProperty("libelle", hie.getLibelle());
		}
		
		return Response.ok(jsonA.toString(), MediaType.APPLICATION_JSON).build();
	}
	
	
	
	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}
	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}
	
	private String construitJsonPourHierarchique(Set<Hierarchique>s){
		StringBuilder json = new StringBuilder("[");
		
		boolean first = true;
		for (Hierarchique h : s) {
			if(first){
				first = false;
			}
			else{
				json.append(",");
			}
			json.append(construitJson(h));
		}
		
		json.append("]");
		return json.toString();
	}
	
	private String construitJsonSansXXX(Set<Niveau1>s){
		StringBuilder json = new StringBuilder("[");
		
		boolean first = true;
		// The first flag only changes once a node is actually written, so skipping "001" as the
		// first element leaves no leading comma.
		for (Hierarchique h : s) {
			// le niveau de clé "001" est exclu
			if(!h.getCle().equals("001")){
				if(first){
					first = false;
				}
				else{
					json.append(",");
				}
				json.append(construitJson(h));
			}
		}
		
		json.append("]");
		return json.toString();
	}
	
	/**
	 * Recurses through getNiveauInf. For example, key "1" titled "A" with one child "11" titled
	 * "B" gives {"key":"1", "title":"A", "isFolder": "true", "children":[{"key":"11",
	 * "title":"B"}]}, and isFolder is the string "true", not a boolean.
	 */
	private String construitJson(Hierarchique h){
		StringBuilder json = new StringBuilder();
		json.append("{");
		json.append(new StringBuilder("\"key\":\"").append(h.getCle()).append("\", \"title\":\"").append(h.getLibelle()).append("\"").toString());
		if(h.getNiveauInf()!=null && h.getNiveauInf().size()>0){
			json.append(", \"isFolder\": \"true\"");
			json.append(", \"children\":[");
			boolean first = true;
			for (Hierarchique hinf : h.getNiveauInf()) {
				if(first){
					first = false;
				}
				else{
					json.append(",");
				}
				json.append(construitJson(hinf));
			}
			json.append("]");
		}
		
		json.append("}");
		return json.toString();
	}


	public ITicketService getServiceTicket() {
		return serviceTicket;
	}


	public void setServiceTicket(ITicketService serviceTicket) {
		this.serviceTicket = serviceTicket;
	}
}
