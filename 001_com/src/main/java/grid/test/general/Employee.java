/*
 * Holds one demo employee row, fixed at construction: there are no setters, so every field keeps
 * the value given to the constructor.
 */
package grid.test.general;

/**
 * One demo employee row of EmployeeDAO.
 */
public class Employee {

	private int id;
	private String firstName;
	private String lastName;
	private String email;
	private String phoneNumber;
	private String country;

	/**
	 * Arguments are stored as given, with no check for null or empty strings.
	 */
	public Employee(int id, String firstName, String lastName, String email,
			String phoneNumber, String country) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.phoneNumber = phoneNumber;
		this.country = country;
	}

	public int getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getCountry() {
		return country;
	}

}
