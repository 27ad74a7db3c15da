// Stand-in for the VBA middleware framework (not available here): only the members this service calls, plus the fields its records file fills.
package gov.va.vba.vadir.common.data;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class MilitaryPay {

	private String combatServiceLocation;
	private Date startDate;
	private Date endDate;
	private String payType;

	public String getCombatServiceLocation() {
		return combatServiceLocation;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getPayType() {
		return payType;
	}
}
