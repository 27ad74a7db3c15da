// Stand-in for the VBA middleware framework (not available here): only the members this service calls.
package gov.va.vba.middleware.service.input;

import java.util.Date;

public class SearchCriteria {

	private String ssn;
	private int socialSecurityNumberSrchTyp;
	private String firstName;
	private String lastName;
	private int lastNameSrchTyp;
	private Date dateOfBirth;
	private String auditICN;
	private String queryId;
	private String gender;

	public String getSsn() {
		return ssn;
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
	}

	public void setSocialSecurityNumberSrchTyp(int socialSecurityNumberSrchTyp) {
		this.socialSecurityNumberSrchTyp = socialSecurityNumberSrchTyp;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setLastNameSrchTyp(int lastNameSrchTyp) {
		this.lastNameSrchTyp = lastNameSrchTyp;
	}

	public Date getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(Date dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public void setAuditICN(String auditICN) {
		this.auditICN = auditICN;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
