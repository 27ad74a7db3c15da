// Stand-in for the VBA middleware framework (not available here): only the members this service calls, plus the fields its records file fills.
package gov.va.vba.vadir.common.data;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Activation {

	private String characterOfService;
	private Date startDate;
	private Date endDate;
	private String terminationRsn;

	public String getCharacterOfService() {
		return characterOfService;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getTerminationRsn() {
		return terminationRsn;
	}
}
