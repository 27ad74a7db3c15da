// Stand-in for the VBA middleware framework (not available here): only the members this service calls, plus the fields its records file fills.
package gov.va.vba.vadir.common.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ServicePeriod {

	private String branchOfService;
	private String characterOfService;
	private Date startDate;
	private Date endDate;
	private String personnelCategory;
	private List<Activation> activePeriods = new ArrayList<Activation>();
	private List<Deployment> deploymentData = new ArrayList<Deployment>();
	private List<MilitaryPay> militaryPayData = new ArrayList<MilitaryPay>();

	public String getBranchOfService() {
		return branchOfService;
	}

	public String getCharacterOfService() {
		return characterOfService;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getPersonnelCategory() {
		return personnelCategory;
	}

	public List<Activation> getActivePeriods() {
		return activePeriods;
	}

	public List<Deployment> getDeploymentData() {
		return deploymentData;
	}

	public List<MilitaryPay> getMilitaryPayData() {
		return militaryPayData;
	}
}
