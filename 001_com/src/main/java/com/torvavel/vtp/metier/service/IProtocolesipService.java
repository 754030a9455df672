/*
 * Declares a single merge for Protocolesip, which declares TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import com.torvavel.vtp.metier.Protocolesip;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Protocoles SIP.
 */
public interface IProtocolesipService {

	void mergeProtocolesip(Protocolesip protocolesip) throws TorvavelException;

}
