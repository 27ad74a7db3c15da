// Stand-in for the VBA middleware framework (not available here): only the members this service calls, plus the fields its records file fills.
package gov.va.vba.vadir.data;

import gov.va.vba.vadir.common.data.ServicePeriod;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class VADIRData {

	private String ssn;
	private String firstName;
	private String lastName;
	private Date deathDate;
	private String deathIndicator;
	private String oefOifIndicator;
	private String retirementStatusIndicator;
	private String dodEdiPnId;
	private List<ServicePeriod> servicePeriod = new ArrayList<ServicePeriod>();

	public String getSsn() {
		return ssn;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public Date getDeathDate() {
		return deathDate;
	}

	public String getDeathIndicator() {
		return deathIndicator;
	}

	public String getOefOifIndicator() {
		return oefOifIndicator;
	}

	public String getRetirementStatusIndicator() {
		return retirementStatusIndicator;
	}

	public String getDodEdiPnId() {
		return dodEdiPnId;
	}

	public List<ServicePeriod> getServicePeriod() {
		return servicePeriod;
	}
}
