/*
 * Service that only updates Protocolesip rows, merging the given object into the current Hibernate
 * session inside the Spring transaction.
 */
package com.torvavel.vtp.metier.service.impl;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Protocolesip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IProtocolesipService;

/**
 * Protocoles de réception des tickets SIP (vtp_config.protocolesip) : serveur UDP ou relève FTP.
 */
@Service("protocolesipService")
@Transactional
public class ProtocolesipService implements IProtocolesipService {

	@Autowired
	private SessionFactory sessionFactory;

	@Override
	public void mergeProtocolesip(Protocolesip protocolesip) throws TorvavelException {
		// The managed copy returned by merge is not kept, so the argument stays detached after the
		// call.
		sessionFactory.getCurrentSession().merge(protocolesip);
	}
}
