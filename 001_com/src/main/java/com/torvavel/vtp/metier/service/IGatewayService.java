/*
 * Declares gateways: the full list, a list per site source sorted by a named property in either
 * direction, save and delete.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Gateway;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Passerelles.
 */
public interface IGatewayService {

	void deleteGateway(Gateway gateway);

	List<Gateway> getGateway() throws TorvavelException;

	List<Gateway> getGatewayParSourceacqSiteOrderBy(int sourceacqsite, String orderBy, boolean asc);

	void saveGateway(Gateway gateway) throws TorvavelException;

}
