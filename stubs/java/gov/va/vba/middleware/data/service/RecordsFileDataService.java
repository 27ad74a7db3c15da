// Stand-in for the VBA middleware framework (not available here): answers BIRLS and VADIR look-ups
// by searching the records file middleware-records.xml (stubs/resources) instead of the real systems.
package gov.va.vba.middleware.data.service;

import gov.va.vba.birls.data.BIRLSData;
import gov.va.vba.middleware.exception.BIRLSExceptionMessage;
import gov.va.vba.middleware.exception.BIRLSServiceException;
import gov.va.vba.middleware.exception.VADIRExceptionMessage;
import gov.va.vba.middleware.exception.VADIRServiceException;
import gov.va.vba.middleware.service.input.Facade;
import gov.va.vba.middleware.service.input.SearchCriteria;
import gov.va.vba.vadir.data.VADIRData;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.StringUtils;

public class RecordsFileDataService implements IDataService {

	private static final String BIRLS_NOT_FOUND = "BPNQ0101";
	private static final String BIRLS_MULTIPLE_FOUND = "BPNQ0901";

	private final Records records = JAXB.unmarshal(getClass().getResource("/middleware-records.xml"), Records.class);

	@Override
	public BIRLSData getBIRLSData(Facade facade) throws BIRLSServiceException {
		SearchCriteria criteria = facade.getSearchCriteria();
		if (!sufficient(criteria)) {
			throw new BIRLSServiceException(BIRLSExceptionMessage.InputException.exceptionMessage);
		}
		List<BIRLSData> found = records.birls.stream()
				.filter(b -> matches(criteria, b.getSsn(), b.getFirstName(), b.getLastName())).collect(Collectors.toList());
		if (found.isEmpty()) {
			return new BIRLSData(BIRLS_NOT_FOUND);
		}
		return (found.size() == 1) ? found.get(0) : new BIRLSData(BIRLS_MULTIPLE_FOUND);
	}

	@Override
	public List<VADIRData> getVADIRData(Facade facade) throws VADIRServiceException {
		SearchCriteria criteria = facade.getSearchCriteria();
		if (!sufficient(criteria)) {
			throw new VADIRServiceException(VADIRExceptionMessage.Invalid_Input_argument.exceptionMessage);
		}
		List<VADIRData> found = records.vadir.stream()
				.filter(v -> matches(criteria, v.getSsn(), v.getFirstName(), v.getLastName())).collect(Collectors.toList());
		if (found.isEmpty()) {
			throw new VADIRServiceException(VADIRExceptionMessage.No_Data_Found.exceptionMessage);
		}
		if (found.size() > 1) {
			throw new VADIRServiceException(VADIRExceptionMessage.MultipleRecordsFoundException.exceptionMessage);
		}
		return found;
	}

	private static boolean sufficient(SearchCriteria criteria) {
		return !StringUtils.isBlank(criteria.getSsn()) || !StringUtils.isBlank(criteria.getLastName());
	}

	// by SSN when one is given, else by last name and, when given, first name, ignoring case
	private static boolean matches(SearchCriteria criteria, String ssn, String firstName, String lastName) {
		if (!StringUtils.isBlank(criteria.getSsn())) {
			return criteria.getSsn().equals(ssn);
		}
		return criteria.getLastName().equalsIgnoreCase(lastName)
				&& (StringUtils.isBlank(criteria.getFirstName()) || criteria.getFirstName().equalsIgnoreCase(firstName));
	}

	@XmlRootElement(name = "records")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Records {
		private List<BIRLSData> birls = new ArrayList<BIRLSData>();
		private List<VADIRData> vadir = new ArrayList<VADIRData>();
	}
}
