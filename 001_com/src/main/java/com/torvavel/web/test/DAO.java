/*
 * Builds company and employee objects from the string tables in DataConstants and hands them out
 * as plain lists, as maps, or wrapped in a DataSource with metadata for a grid. Companies,
 * employees per city and the map view are each built on first use and kept in fields, so later
 * calls return the same list objects. The row index plus one becomes the id of every company and
 * person.
 */
package com.torvavel.web.test;

import com.torvavel.web.jsf.grid.DataSource;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DAO implements Serializable {

	private List cachedCompanies = null;
	private Map cachedEmployees = null;
	private Person person = new Person();
	private Date hireDate = null;
	private boolean married = false;
	private int age = -1;
	
	private List mapEmployees;
	
	public DAO()
	{
	}


	public DataSource getDataSourceCompanies() {
		return new DataSource(DataConstants.COMPANY_METADATA, getCompanies());
	}

	public DataSource getDataSourceEmployees() {
		return new DataSource(person.getMetaData(), getEmployees());
	}
	
	/**
	 * Built once per DAO and then shared; callers get the same list, not a copy.
	 */
	public List getCompanies() {
		if (this.cachedCompanies == null) {
	        cachedCompanies = buildCompanies();
		}
 
        return this.cachedCompanies;
	}
	
	private List buildCompanies() {
		List result = new ArrayList();
		String companies[][] = DataConstants.DAO_COMPANIES;

        for (int i = 0; i < companies.length; ++i)
        {
        	// Columns 0, 1 and 2 of each row feed name, country and city; ids start at 1.
        	Company company =
        	new Company(i + 1, companies[i][0], companies[i][1], companies[i][2]);
			result.add(company);
		}
		return result;
	}

	/**
	 * Expects the year at positions 0-3, the month at 5-6 and the day at 8-9, as in "2004-03-15",
	 * which gives year 104 (offset from 1900), month 2 (zero-based) and day 15; the time of day
	 * stays that of the current moment.
	 */
	private Date createDate(String date) {
		Date d = new Date();
		d.setMonth(Integer.parseInt(date.substring(5,7)) - 1);			
		d.setYear(Integer.parseInt(date.substring(0, 4)) - 1900);
		d.setDate(Integer.parseInt(date.substring(8, 10)));

		return d;
	}
	
	private List buildEmployees(String city) {
		List result = null;
		
		result = new ArrayList();
		String employees[][] = DataConstants.DAO_EMPLOYEES;

		for (int i = 0; i < employees.length; ++i)
        {
			// A null city takes every row; otherwise column 5 must match ignoring case.
			if ((city != null && city.equalsIgnoreCase(employees[i][5])) ||
				city == null) {
				// Table column 1 is passed before column 0, and columns 6 to 8 are parsed into a
				// date, a boolean and an int.
				Person employee = new Person(i + 1,
						employees[i][1],
						employees[i][0],
						employees[i][2],
						employees[i][3],
						employees[i][4],
						employees[i][5],
						createDate(employees[i][6]),
						new Boolean(employees[i][7]).booleanValue(),
						new Integer(employees[i][8]).intValue());
				
				result.add(employee);
			}
		}

		return result;
	}
	
	/**
	 * The cache key is the city exactly as given, with null meaning all employees; matching
	 * ignores case but the key does not, so "Paris" and "paris" build and keep two equal lists.
	 */
	private List getCachedEmployees(String city) {
		List result = null;
		if (this.cachedEmployees == null) {
			this.cachedEmployees = new HashMap();
		}
		result = (List)cachedEmployees.get(city);
		if (result == null) {
			result = buildEmployees(city);
			cachedEmployees.put(city, result);
		}
		return result;
	}
		
	public List getEmployees() {
		return getCachedEmployees(null);
	}

	/**
	 * Each map copies the person's properties under bean-style keys, with age and married boxed so
	 * the map holds objects. If an exception is thrown, it is printed and the list as filled so
	 * far is returned.
	 */
	public List getMapEmployees() {
		try {
			if (mapEmployees == null)
			{
				mapEmployees = new ArrayList();
					for (Iterator it = getEmployees().iterator(); it.hasNext();) {
						// employee is Person
						Person employee = (Person)it.next();

						Map map = new HashMap();
						map.put("city", employee.getCity());
						map.put("country", employee.getCountry());
						map.put("email", employee.getEmail());
						map.put("firstName", employee.getFirstName());
						map.put("hireDate", employee.getHireDate());
						map.put("lastName", employee.getLastName());
						map.put("phoneNumber", employee.getPhoneNumber());
						map.put("age", new Integer(employee.getAge()));
						map.put("married", new Boolean (employee.getMarried()));
						mapEmployees.add(map);
					}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return mapEmployees;

	}
	
	public List getEmployeesPerCity(String city) {
		return getCachedEmployees(city);
	}
 }
