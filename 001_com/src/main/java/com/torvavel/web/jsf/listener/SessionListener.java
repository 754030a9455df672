/*
 * Tracks HTTP sessions in a static synchronized map keyed by session id and logs each creation and
 * destruction to standard output. On creation, the session's details are printed, the session is
 * added to sessions, and the sizes of both maps are printed. On destruction, the details are
 * printed first, then the session is removed from both maps before the sizes are printed. This
 * listener never adds to sessionsUsers; it only removes from it, so an entry there is dropped when
 * its session ends. Single put and remove calls are synchronized by the map wrappers, but
 * iterating either map needs a block synchronized on that map.
 */
package com.torvavel.web.jsf.listener;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener {

    // session de base
    public static Map<String, HttpSession> sessions = Collections
            .synchronizedMap(new HashMap<String, HttpSession>());

    // session avec un utilisateur
    public static Map<String, HttpSession> sessionsUsers = Collections
            .synchronizedMap(new HashMap<String, HttpSession>());

    /**
     * Default constructor.
     */
    public SessionListener() {

    }

    /**
     * @see HttpSessionListener#sessionCreated(HttpSessionEvent)
     */
    public void sessionCreated(HttpSessionEvent hse) {
        HttpSession session=hse.getSession();
        System.out.println("Une session vient d'\ufffdtre cr\ufffd\ufffde");

        detailsSession(session);

        sessions.put(session.getId(), session);

        detailsSessions();

    }

    /**
     * @see HttpSessionListener#sessionDestroyed(HttpSessionEvent)
     */
    public void sessionDestroyed(HttpSessionEvent hse) {
        HttpSession session=hse.getSession();
        System.out.println("Une session vient d'\ufffdtre d\ufffdtruite ");

        detailsSession(session);

        sessions.remove(session.getId());
        sessionsUsers.remove(session.getId());

        detailsSessions();
    }

    /**
     * Prints the id, context path, context name and every attribute name of the session; attribute
     * values are not printed.
     */
    public void detailsSession(HttpSession session){
        Enumeration e=session.getAttributeNames();
        String sessionId = session.getId();
        String servletContextName=session.getServletContext().getServletContextName();
        String ctxPath=session.getServletContext().getContextPath();

        System.out.println("Session ID="+sessionId);
        System.out.println("ctxPath="+ctxPath);
        System.out.println("servletContextName = "+servletContextName);

        while(e.hasMoreElements()){
            String attrName=(String)e.nextElement();

            System.out.println("attrName="+attrName);
        }

    }

    public void detailsSessions(){
        System.out.println("nb session = "+sessions.size());
        System.out.println("nb session users = "+sessionsUsers.size());

    }



}
