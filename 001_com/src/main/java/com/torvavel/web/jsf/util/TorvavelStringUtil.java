/*
 * Fills a message with parameters through MessageFormatTorvavel, returning msg untouched when
 * params is null or empty.
 */
package com.torvavel.web.jsf.util;

import com.torvavel.vtp.metier.util.MessageFormatTorvavel;

public class TorvavelStringUtil 
{

	public static String getMessageParametre(String msg, Object[] params)
	{
		String msgReturn = msg;
        if ((params != null) && (params.length > 0))
        { 
             msgReturn = MessageFormatTorvavel.format(msg, params);
        }

        return msgReturn;
	}
}
