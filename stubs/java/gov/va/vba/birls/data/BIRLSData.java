// Stand-in for the VBA middleware framework (not available here): only the members this service calls, plus the fields its records file fills.
package gov.va.vba.birls.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class BIRLSData {

	private String ssn;
	private String firstName;
	private String lastName;
	private String birlsReturnCode;
	private String disabilityInd;
	private String medalOfHonorInd;
	private String purpleHeartInd;
	private String vadsInd;
	private String verifiedServiceDataInd;
	private Date dateOfBirth;
	private String gender;
	private List<ServicePeriod> servicePeriod = new ArrayList<ServicePeriod>();

	public BIRLSData() {
	}

	public BIRLSData(String birlsReturnCode) {
		this.birlsReturnCode = birlsReturnCode;
	}

	public String getSsn() {
		return ssn;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getBirlsReturnCode() {
		return birlsReturnCode;
	}

	public String getDisabilityInd() {
		return disabilityInd;
	}

	public String getMedalOfHonorInd() {
		return medalOfHonorInd;
	}

	public String getPurpleHeartInd() {
		return purpleHeartInd;
	}

	public String getVadsInd() {
		return vadsInd;
	}

	public String getVerifiedServiceDataInd() {
		return verifiedServiceDataInd;
	}

	public Date getDateOfBirth() {
		return dateOfBirth;
	}

	public String getGender() {
		return gender;
	}

	public List<ServicePeriod> getServicePeriod() {
		return servicePeriod;
	}
}
