/*
 * JAX-RS resource under /abonnes that returns subscriber lists as JSON and leaves every lookup to
 * an injected service. One endpoint returns level "002" and lets the JAX-RS provider serialize it.
 * The other filters by the level in the path plus a "term" query parameter, caps the result at 50,
 * and builds the JSON text by hand. The service must be set through the setter before any request
 * is served.
 */
package com.torvavel.web.rest;

import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/abonnes")
public class AbonnesResources {


	private IAbonnesService serviceAbonnes;

	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response getAbonnesJson() {
		// The level code is fixed, so no request input changes which subscribers come back.
		List<Abonnes> l = serviceAbonnes.getAbonnesParNiveau("002");

		// The anonymous subclass keeps the List<Abonnes> type argument at runtime, which lets the
		// JSON provider pick a writer for the element type.
		GenericEntity<List<Abonnes>> entity = new GenericEntity<List<Abonnes>>(l) {
		};

		return Response.ok(entity).build();
	}

	@GET
	@Path("/{idniv}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getAbonnesParRecherchePosteOuNom(@Context HttpServletRequest req, @PathParam("idniv") String idniv) {

		// This is null when the request has no term parameter, and it is passed to the service
		// unchanged.
		String query = req.getParameter("term");

		List<Abonnes> l = serviceAbonnes.getAbonnesParNiveauEtNomOuPoste(idniv, query, 50);

		Iterator<Abonnes> iterator = l.iterator();

		StringBuilder sb = new StringBuilder();
		sb.append("[");
		while (iterator.hasNext()) {
			Abonnes abo = iterator.next();
			sb.append("{");
			sb.append("\"id\":");
			// There is no null guard here, so a null idcle is written as the quoted text "null".
			sb.append(new StringBuilder("\"").append(abo.getIdcle()).append("\"").toString());
			sb.append(",");
			sb.append("\"label\":");
			// For example, poste "12", nom "A" and a null prenom give the label "12-A ", with a
			// trailing space.
			sb.append(new StringBuilder("\"").append(abo.getPoste()).append("-")
					.append(abo.getNom() != null ? abo.getNom() : "").append(" ")
					.append(abo.getPrenom() != null ? abo.getPrenom() : "").append("\"").toString());
			sb.append(",");
			sb.append("\"value\":");
			sb.append(new StringBuilder("\"").append(abo.getNom() != null ? abo.getNom() : "").append("\"").toString());
			sb.append(",");
			sb.append("\"email\":");
			sb.append(new StringBuilder("\"").append(abo.getEmail() != null ? abo.getEmail() : "").append("\"")
					.toString());
			sb.append(",");
			sb.append("\"poste\":");
			sb.append(new StringBuilder("\"").append(abo.getPoste() != null ? abo.getPoste() : "").append("\"")
					.toString());
			sb.append(",");
			sb.append("\"prenom\":");
			sb.append(new StringBuilder("\"").append(abo.getPrenom() != null ? abo.getPrenom() : "").append("\"")
					.toString());
			sb.append("}");
			// Commas go only between objects, so an empty result yields "[]".
			if (iterator.hasNext()) {
				sb.append(",");
			}
		}
		sb.append("]");
		return Response.ok(sb.toString()).build();
	}


	public IAbonnesService getServiceAbonnes() {
		return serviceAbonnes;
	}

	public void setServiceAbonnes(IAbonnesService serviceAbonnes) {
		this.serviceAbonnes = serviceAbonnes;
	}

}
