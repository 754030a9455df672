/*
 * Logs requests to standard output. OPTIONS logs the context path; GET also prints every parameter
 * name followed by each of its values. Neither writes anything to the response.
 */
package com.torvavel.web.jsf.controller;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HL7Servlet extends HttpServlet {

	@Override
	protected void doOptions(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		System.out.println("OPTIONS -->" + req.getContextPath());
	}
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		System.out.println("GET -->" + req.getContextPath());
		Iterator<String> i = req.getParameterMap().keySet().iterator();
		while(i.hasNext()){
			// An exception while reading one parameter is dropped and the loop moves on to the
			// next key.
			try {
				String key = i.next();
				String[] values = req.getParameterMap().get(key);
				System.out.println("\n[" + key + "]");
				if(values != null){
					for(String value : values){
						System.out.println("> " + value);
					}
				}
			} catch (Exception e) {
				
			}
		}
	}
	
}
