/*
 * Exposes a JAX-RS GET endpoint at /profilQOS/all that returns, as JSON, every Profilqos object
 * given by the service injected through the setter.
 */
package com.torvavel.web.rest;

import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/profilQOS")
public class ProfilQosResources {
	
	private IProfilqosService serviceProfil;
	
	@GET
	@Path("/all")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getProfils(){
		// The service field is set only through setServiceProfil, so it must be injected before
		// the first request reaches this method.
		List<Profilqos> profils = this.serviceProfil.getProfilqos();
		// The list becomes a correctly sized array before being wrapped, so the JSON body is an
		// array of profiles.
		return Response.ok(profils.toArray(new Profilqos[profils.size()])).build();
	}

	public IProfilqosService getServiceProfil() {
		return serviceProfil;
	}

	public void setServiceProfil(IProfilqosService serviceProfil) {
		this.serviceProfil = serviceProfil;
	}
	
	
}
