/*
 * Groups employees under a company and hands them to a JSF page as a DataModel. The employee list
 * is filled on the first getEmployees call from this company's own DAO instance and kept
 * afterwards. Each company is matched to employees by the last decimal digit of the two ids.
 */
package com.torvavel.web.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;

public class Company implements Serializable {

	private long id;
	private String name;
	private String country = null;
	private String city = null;
			
	private DAO dao = new DAO();
	private List employees;
	
	public Company() {
		
	}
	
	public Company(long id, String name, String country, String city) {
		this.id = id;
		this.name = name;
		this.country = country;
		this.city = city;
	}

	public String getCity() {
		return city;
	}
	
	public String getCountry() {
		return country;
	}
		
	/**
	 * A new ListDataModel wraps the cached list on every call, so row state is not kept between
	 * calls while the list itself is built only once.
	 */
	public DataModel getEmployees()	{
		if (this.employees == null)	{
			employees = initEmployees();
		}

		return new ListDataModel(employees);
	}

	public long getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	

	// Employees belong to this company when their id ends in the same digit as the company id
	private List initEmployees() {
		List result = new ArrayList();

		if (this.employees == null) {
			for (Iterator it = dao.getEmployees().iterator(); it.hasNext(); ) {
				Person aPerson = (Person)it.next();

				// Example: company 12 keeps persons 2, 12, 22 and so on, because 12 % 10 and 22 %
				// 10 both give 2.
				if (getId() % 10 == aPerson.getId() % 10) {
					result.add(aPerson);
				}
			}
			return result;

		} else {
			return result;

		}
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
