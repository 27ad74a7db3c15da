/*
 * Serves the getMilitaryHistory SOAP operation by joining two lookups of one person into a single
 * MilitaryHistory answer. A request is validated and turned into an ESR Facade. The injected data
 * service is then queried for BIRLS data and after that for VADIR data, and each result is stored
 * on the shared MilitaryHistory held by the response. Failures in the helpers become typed SOAP
 * faults. Before each fault is thrown, the fault name and a return status are written as
 * attributes on the current HTTP request, which all three helpers share. BIRLS must run first,
 * because its return code decides how a VADIR "no data" result is reported.
 */
package gov.va.vba.vadir.milhis.service;

import static gov.va.vba.vadir.milhis.util.MilitaryHistoryConstants.*;

import gov.va.vba.birls.data.BIRLSData;
import gov.va.vba.common.data.User;
import gov.va.vba.middleware.data.service.IDataService;
import gov.va.vba.middleware.exception.BIRLSExceptionMessage;
import gov.va.vba.middleware.exception.BIRLSServiceException;
import gov.va.vba.middleware.exception.VADIRExceptionMessage;
import gov.va.vba.middleware.exception.VADIRServiceException;
import gov.va.vba.middleware.service.input.Facade;
import gov.va.vba.middleware.service.input.SearchCriteria;
import gov.va.vba.middleware.service.util.Service;
import gov.va.vba.middleware.service.util.ServiceOperation;
import gov.va.vba.vadir.data.VADIRData;
import gov.va.vba.vadir.milhis.service.output.MilitaryHistoryServiceOutputTransformer;
import gov.va.vba.vadir.milhis.services.BIRLS;
import gov.va.vba.vadir.milhis.services.GetMilitaryHistory;
import gov.va.vba.vadir.milhis.services.GetMilitaryHistoryResponse;
import gov.va.vba.vadir.milhis.services.MilitaryHistory;
import gov.va.vba.vadir.milhis.services.MultiplePeopleFoundinBIRLS;
import gov.va.vba.vadir.milhis.services.MultiplePeopleFoundinVADIR;
import gov.va.vba.vadir.milhis.services.NoDataFound;
import gov.va.vba.vadir.milhis.services.NoPersonFound;
import gov.va.vba.vadir.milhis.services.ServiceFault;
import gov.va.vba.vadir.milhis.services.ServiceNotAvaialbleBIRLS;
import gov.va.vba.vadir.milhis.services.ServiceNotAvaialbleVADIR;
import gov.va.vba.vadir.milhis.services.VADIR;
import gov.va.vba.vadir.milhis.util.MilitaryHistoryConstants;
import gov.va.vba.vadir.milhis.util.MilitaryHistoryUtil;
import gov.va.vba.vadir.milhis.util.PropertyLoader;
import gov.va.vba.vadir.milhis.validation.MilitaryHistoryServiceValidator;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.server.endpoint.annotation.RequestPayload;
import org.springframework.ws.server.endpoint.annotation.ResponsePayload;

/**
 * Spring WS endpoint: incoming payloads are dispatched here by the PayloadRoot mapping below, not
 * by a URL.
 */
@Endpoint
public class MilitaryHistoryService {

	/**
	 * The logger is looked up by a fixed name rather than by class, so its output goes wherever
	 * that named logger is configured.
	 */
	private static final Logger logger = LoggerFactory.getLogger("vadir.ws.logger");
	public static final String NAMESPACE_URI = "http://www.va.gov/schema/MilitaryHistoryService";
	public static final String SCHEMA_NAMESPACE_URI = "http://www.va.gov/schema/MilitaryHistory";
	public static final String GET_MILITARY_HISTORY = "getMilitaryHistory";

	@Autowired
	private IDataService frameworkService;

	/**
	 * Not read anywhere in this class; getFacade takes the client key from PropertyLoader instead.
	 */
	private String clientAuthentication;

	/**
	 * Matches messages whose root element is getMilitaryHistory in NAMESPACE_URI; the declared
	 * faults are the typed SOAP faults that the helpers below throw.
	 */
	@PayloadRoot(localPart = GET_MILITARY_HISTORY, namespace = NAMESPACE_URI)
	public @ResponsePayload GetMilitaryHistoryResponse getMilitaryHistory(@RequestPayload GetMilitaryHistory request)
			throws ServiceFault, MultiplePeopleFoundinBIRLS, ServiceNotAvaialbleBIRLS, ServiceNotAvaialbleVADIR,
			MultiplePeopleFoundinVADIR, NoDataFound, NoPersonFound {

		HttpServletRequest req = MilitaryHistoryUtil.getHttpServletRequest();

		// The input string is recorded before validation, so a request that is then rejected still
		// has its input attached to the HTTP request.
		req.setAttribute(MilitaryHistoryConstants.INPUT_PARAMETERS,
				MilitaryHistoryUtil.getSearchCriteriaInputString(request.getCriteria()));

		MilitaryHistoryServiceValidator.validateRequest(request);

		// getFacade throws ServiceFault on null or empty criteria, so the getCriteria() calls
		// below always see a non-null value.
		Facade facade = getFacade(request, req);

		GetMilitaryHistoryResponse response = new GetMilitaryHistoryResponse();
		MilitaryHistory milhisReturn = new MilitaryHistory();
		milhisReturn.setICN(request.getCriteria().getICN());
		milhisReturn.setQueryId(request.getCriteria().getQueryId());
		// The response wraps the same milhisReturn that the helpers fill in, so it has to be built
		// before the fetches.
		response.setGetMilitaryHistoryReturn(milhisReturn);

		// get BIRLS data.
		AbstractMap.SimpleEntry<String, BIRLS> birlsResults = getBIRLSData(facade, milhisReturn, req);

		// the BIRLS return code decides how a missing VADIR record is reported
		getVadirData(facade, milhisReturn, birlsResults.getKey(), req);

		// By this point getVadirData has set the return status; any fault has already left the
		// method by throwing.
		return response;
	}

	private void getVadirData(Facade facade, MilitaryHistory milhisReturn, String birlsReturnCode,
			HttpServletRequest req) throws ServiceFault, NoPersonFound, MultiplePeopleFoundinVADIR,
			ServiceNotAvaialbleVADIR {
		// The overall status starts as the BIRLS code, so a VADIR success keeps it. For example,
		// if BIRLS gives PERSON_NOT_FOUND_BIRLS and VADIR finds the person, the status stays
		// PERSON_NOT_FOUND_BIRLS.
		String returnStatus = birlsReturnCode;
		AbstractMap.SimpleEntry<String, VADIR> results = null;
		List<VADIRData> vadirData = new ArrayList<VADIRData>();
		try {

			vadirData = frameworkService.getVADIRData(facade);
			results = MilitaryHistoryServiceOutputTransformer.transformVADIRPersonOutput(vadirData);

			// Any key other than SUCCESS leaves the VADIR section empty, and the status still
			// comes from BIRLS.
			if (results.getKey().equals(SUCCESS)) {
				milhisReturn.setVADIR(results.getValue());
			}

		} catch (VADIRServiceException vse) {

			// Exception messages are matched by substring in this order, so a message that
			// contains several known texts takes the first matching branch.
			if (vse.getMessage() != null && vse.getMessage().contains(VADIRExceptionMessage.No_Data_Found.exceptionMessage)) {
				logger.error("No Data Found Error while calling VADIR Service for  ESR ", vse);
				// If neither BIRLS nor VADIR knows the person, the request fails as a whole with
				// NoPersonFound.
				if (birlsReturnCode.equals(PERSON_NOT_FOUND_BIRLS) || birlsReturnCode.equals(NO_DATA_FOUND_BIRLS)) {
					req.setAttribute(FAULT_STRING, NO_PERSON_FOUND);
					req.setAttribute(RETURN_STATUS, NO_PERSON_FOUND);
					throw new NoPersonFound(NO_PERSON_FOUND, NO_PERSON_FOUND_MSG);
				}
				// If only VADIR lacks data, no fault is thrown: the response goes back with
				// whatever BIRLS gave and status NO_PERSON_FOUND_VADIR.
				req.setAttribute(FAULT_STRING, NO_PERSON_FOUND_VADIR);
				req.setAttribute(RETURN_STATUS, NO_PERSON_FOUND_VADIR);
				returnStatus = NO_PERSON_FOUND_VADIR;
			} else if (vse.getMessage() != null
					&& vse.getMessage().contains(VADIRExceptionMessage.MultipleRecordsFoundException.exceptionMessage)) {
				logger.error("Multiple Person Found  Found Error while calling VADIR Service for  ESR ", vse);
				req.setAttribute(FAULT_STRING, MULTIPLE_RECORDS_FOUND_VADIR);
				req.setAttribute(RETURN_STATUS, MULTIPLE_RECORDS_FOUND_VADIR);
				throw new MultiplePeopleFoundinVADIR(MULTIPLE_RECORDS_FOUND_VADIR, MULTIPLE_RECORDS_FOUND_VADIR_MSG);
			} else if (vse.getMessage() != null
					&& (vse.getMessage().contains(VADIRExceptionMessage.Invalid_Input_argument.exceptionMessage)
					|| vse.getMessage().contains(VADIRExceptionMessage.InvalidInputException.exceptionMessage))) {
				logger.error("Input Error while calling VADIR Service for  ESR ", vse);
				req.setAttribute(FAULT_STRING, SERVICE_FAULT);
				req.setAttribute(RETURN_STATUS, SERVICE_FAULT);
				throw new ServiceFault(SERVICE_FAULT, "Bad Response , Invalid Argument");
			} else {
				logger.error("Error while calling VADIR Service for  ESR ", vse);
				req.setAttribute(FAULT_STRING, SERVICE_NOT_AVAILABLE_VADIR);
				req.setAttribute(RETURN_STATUS, SERVICE_NOT_AVAILABLE_VADIR);
				throw new ServiceNotAvaialbleVADIR(SERVICE_NOT_AVAILABLE_VADIR, SERVICE_NOT_AVAILABLE_VADIR_MSG);
			}
		} catch (Exception e) {
			logger.error("Error while calling VADIR Service for  ESR ", e);
			req.setAttribute(FAULT_STRING, SERVICE_FAULT);
			req.setAttribute(RETURN_STATUS, SERVICE_FAULT);
			throw new ServiceFault(SERVICE_FAULT, "Please contact service administrator");
		}
		// Reached only on VADIR success or on the VADIR-only no-data case, and both set the status
		// on the HTTP request and on the payload.
		req.setAttribute(RETURN_STATUS, returnStatus);
		milhisReturn.setReturnStatus(returnStatus);
	}

	/**
	 * Returns the BIRLS return code paired with the transformed BIRLS data, and attaches that data
	 * to milhisReturn only when the code is SUCCESS.
	 */
	private AbstractMap.SimpleEntry<String, BIRLS> getBIRLSData(Facade facade,
			MilitaryHistory milhisReturn, HttpServletRequest req) throws ServiceFault, MultiplePeopleFoundinBIRLS,
			ServiceNotAvaialbleBIRLS {
		AbstractMap.SimpleEntry<String, BIRLS> results = null;
		try {
			System.out.println("About to fetch BIRLS data");
			BIRLSData data = frameworkService.getBIRLSData(facade);

			results = MilitaryHistoryServiceOutputTransformer.transformBIRLSPersonOutput(data, facade);
			if (results.getKey().equals(SUCCESS)) {
				milhisReturn.setBIRLS(results.getValue());
			}
		} catch (BIRLSServiceException bse) {
			System.out.println("in BIRLSServiceException catch block");
			// For recognised input or parse errors, RETURN_STATUS joins the BIRLS-unavailable code
			// with the matched message, using "::" between them; FAULT_STRING stays the plain
			// code.
			if (bse.getMessage() != null && bse.getMessage().contains(BIRLSExceptionMessage.InputUserException.exceptionMessage)) {
				logger.error("Input Error in BIRLS Service ", bse);
				req.setAttribute(RETURN_STATUS, SERVICE_NOT_AVAILABLE_BIRLS + "::" + BIRLSExceptionMessage.InputUserException.exceptionMessage);
			} else if (bse.getMessage() != null && bse.getMessage().contains(BIRLSExceptionMessage.InputException.exceptionMessage)) {
				logger.error("Input Error in BIRLS Service ", bse);
				req.setAttribute(RETURN_STATUS, SERVICE_NOT_AVAILABLE_BIRLS + "::" + BIRLSExceptionMessage.InputException.exceptionMessage);
			} else if (bse.getMessage() != null && bse.getMessage().contains(BIRLSExceptionMessage.OutputParseException.exceptionMessage)) {
				logger.error("Output Parse Error in BIRLS Service ", bse);
				req.setAttribute(RETURN_STATUS, SERVICE_NOT_AVAILABLE_BIRLS + "::" + BIRLSExceptionMessage.OutputParseException.exceptionMessage);
			} else {
				req.setAttribute(RETURN_STATUS, SERVICE_NOT_AVAILABLE_BIRLS);
			}

			// Every BIRLSServiceException branch ends in the same ServiceNotAvaialbleBIRLS fault,
			// which carries the original exception message.
			req.setAttribute(FAULT_STRING, SERVICE_NOT_AVAILABLE_BIRLS);
			throw new ServiceNotAvaialbleBIRLS(SERVICE_NOT_AVAILABLE_BIRLS, bse.getMessage());
		} catch (Exception e) {
			System.out.println("in Exception catch block");
			logger.error("BIRLS Error while calling BIRLS Service ", e);
			req.setAttribute(FAULT_STRING, SERVICE_NOT_AVAILABLE_BIRLS);
			req.setAttribute(RETURN_STATUS, SERVICE_NOT_AVAILABLE_BIRLS);
			throw new ServiceNotAvaialbleBIRLS(SERVICE_NOT_AVAILABLE_BIRLS, e.getMessage());
		}

		// Only the two codes below are faults. Any other code, including the not-found codes that
		// getVadirData checks, passes through to the VADIR step.
		String returnCode = results.getKey();

		if (returnCode.equals(MULTIPLE_RECORDS_FOUND_BIRLS)) {
			req.setAttribute(FAULT_STRING, MULTIPLE_RECORDS_FOUND_BIRLS);
			// returnCode equals the constant here, so the status reads as the multiple-records
			// code, then "::", then that same code again.
			req.setAttribute(RETURN_STATUS, MULTIPLE_RECORDS_FOUND_BIRLS + "::" + returnCode);
			throw new MultiplePeopleFoundinBIRLS(MULTIPLE_RECORDS_FOUND_BIRLS, MULTIPLE_RECORDS_FOUND_BIRLS_MSG);
		} else if (returnCode.equals(UNHANDLED_RETURN_CODE)) {
			req.setAttribute(FAULT_STRING, SERVICE_FAULT);
			req.setAttribute(RETURN_STATUS, UNHANDLED_RETURN_CODE + "::" + returnCode);
			throw new ServiceFault(SERVICE_FAULT,
					"General service fault during BIRLS operation.  Please contact service administrator. "
							+ "Return Code= " + returnCode);
		}

		return results;

	}

	/**
	 * Builds the Facade for the ESR military history operation from the SOAP criteria, the
	 * caller's IP address and a configured client key; it throws ServiceFault, with the request
	 * attributes set, when the criteria are missing or empty.
	 */
	private Facade getFacade(GetMilitaryHistory request, HttpServletRequest httpReq) throws ServiceFault {
		Facade facade = null;
		SearchCriteria criteria = null;

		gov.va.vba.vadir.milhis.services.SearchCriteria rCriteria = request.getCriteria();

		if (rCriteria == null || MilitaryHistoryServiceValidator.criteriaEmpty(rCriteria)) {
			logger.error("Invalid Input getMilitaryHistory Service ");
			httpReq.setAttribute(RETURN_STATUS, SERVICE_FAULT + "::" + "Insufficient Criteria");
			httpReq.setAttribute(FAULT_STRING, SERVICE_FAULT);
			throw new ServiceFault(SERVICE_FAULT, "Search Criteria is not sufficient");
		}

		facade = new Facade();
		criteria = new SearchCriteria();

		facade.setBusinessService(Service.ESR);
		facade.setServiceOperation(ServiceOperation.getESRMilitaryHistory);

		criteria.setSsn(rCriteria.getSSN());
		// The SSN and last-name search types are fixed at 0 for every request.
		criteria.setSocialSecurityNumberSrchTyp(0);
		criteria.setFirstName(rCriteria.getFirstName());
		criteria.setLastName(rCriteria.getLastName());
		criteria.setLastNameSrchTyp(0);

		// Date of birth is optional; when it is absent the criteria field is left unset rather
		// than converted.
		if (rCriteria.getDateOfBirth() != null) {
			criteria.setDateOfBirth(MilitaryHistoryUtil.convertDateFromXML(rCriteria.getDateOfBirth()));
		}

		criteria.setAuditICN(rCriteria.getICN());
		criteria.setQueryId(rCriteria.getQueryId());
		criteria.setGender(rCriteria.getGender());

		// The caller is identified to the data service by remote IP address, with the query id as
		// external id and a fixed external key.
		User user = new User();
		user.setIpAddress(httpReq.getRemoteAddr());
		user.setExternalId(rCriteria.getQueryId());
		user.setExternalKey("ESR");

		facade.setUser(user);
		// The key is read through PropertyLoader on every call; the clientAuthentication field
		// plays no part in it.
		facade.setClientAuthenticationKey(PropertyLoader.getPropertyValue("client.auth.key"));

		facade.setSearchCriteria(criteria);

		return facade;
	}

	/**
	 * Accessors let the data service be supplied without relying on autowiring.
	 */
	public IDataService getFrameworkService() {
		return frameworkService;
	}

	public void setFrameworkService(IDataService frameworkService) {
		this.frameworkService = frameworkService;
	}

	public String getClientAuthentication() {
		return clientAuthentication;
	}

	public void setClientAuthentication(String clientAuthentication) {
		this.clientAuthentication = clientAuthentication;
	}
}
