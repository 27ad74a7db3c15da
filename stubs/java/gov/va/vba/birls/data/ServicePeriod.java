// Stand-in for the VBA middleware framework (not available here): only the members this service calls, plus the fields its records file fills.
package gov.va.vba.birls.data;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "birlsServicePeriod")
public class ServicePeriod {

	private String branchOfService;
	private String charOfService;
	private String separationReasonCode;
	private Date ead;
	private Date rad;

	public String getBranchOfService() {
		return branchOfService;
	}

	public String getCharOfService() {
		return charOfService;
	}

	public String getSeparationReasonCode() {
		return separationReasonCode;
	}

	public Date getEad() {
		return ead;
	}

	public Date getRad() {
		return rad;
	}
}
