/*
 * Checks incoming military history requests and reports an invalid SSN by recording status
 * attributes on the current servlet request, then throwing a ServiceFault.
 */
package gov.va.vba.vadir.milhis.validation;

import static gov.va.vba.vadir.milhis.util.MilitaryHistoryConstants.*;

import gov.va.vba.vadir.milhis.services.GetMilitaryHistory;
import gov.va.vba.vadir.milhis.services.SearchCriteria;
import gov.va.vba.vadir.milhis.services.ServiceFault;
import gov.va.vba.vadir.milhis.util.MilitaryHistoryUtil;

import javax.servlet.http.HttpServletRequest;

public final class MilitaryHistoryServiceValidator {

	private MilitaryHistoryServiceValidator() {
	}

	public static void validateRequest(GetMilitaryHistory request) throws ServiceFault {
		SearchCriteria criteria = request.getCriteria();
		// Only a non-blank SSN is checked, and it must be exactly nine digits. For example,
		// "12345678" (eight digits) and "123-45-6789" both fail, while null criteria or a blank
		// SSN pass.
		if (criteria != null && !MilitaryHistoryUtil.isNull(criteria.getSSN()) && !criteria.getSSN().matches("\\d{9}")) {
			HttpServletRequest req = MilitaryHistoryUtil.getHttpServletRequest();
			// The attributes are set before the throw so that the code handling the request can
			// read the outcome even though the method exits by exception.
			req.setAttribute(RETURN_STATUS, SERVICE_FAULT + "::" + "Invalid SSN");
			req.setAttribute(FAULT_STRING, SERVICE_FAULT);
			throw new ServiceFault(SERVICE_FAULT, "SSN must be nine digits");
		}
	}

	public static boolean criteriaEmpty(SearchCriteria criteria) {
		// Returns true only when both the SSN and the last name are blank. The criteria object
		// must not be null.
		return MilitaryHistoryUtil.isNull(criteria.getSSN()) && MilitaryHistoryUtil.isNull(criteria.getLastName());
	}
}
