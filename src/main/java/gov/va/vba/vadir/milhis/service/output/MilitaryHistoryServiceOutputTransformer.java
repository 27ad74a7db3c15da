/*
 * Converts lookup results from two sources into the web service's response types, pairing each
 * result with a status constant. transformVADIRPersonOutput maps exactly one record field by field
 * and reports empty or multiple results by status alone. transformBIRLSPersonOutput sorts the
 * record's return code against three code lists. For a found person it also checks date of birth
 * and gender against the caller's search criteria before mapping. The lists are static, filled
 * once by the static initializer and only read afterwards, and each returned entry holds a status
 * key plus either a populated object or null.
 */
package gov.va.vba.vadir.milhis.service.output;

import gov.va.vba.birls.data.BIRLSData;
import gov.va.vba.middleware.service.input.Facade;
import gov.va.vba.vadir.common.data.Activation;
import gov.va.vba.vadir.common.data.Deployment;
import gov.va.vba.vadir.common.data.MilitaryPay;
import gov.va.vba.vadir.common.data.ServicePeriod;
import gov.va.vba.vadir.data.VADIRData;
import gov.va.vba.vadir.milhis.services.BIRLS;
import gov.va.vba.vadir.milhis.services.PeriodOfService;
import gov.va.vba.vadir.milhis.services.VADIR;
import gov.va.vba.vadir.milhis.util.MilitaryHistoryConstants;
import gov.va.vba.vadir.milhis.util.MilitaryHistoryUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MilitaryHistoryServiceOutputTransformer {

	private static final Logger logger = LoggerFactory.getLogger("vadir.ws.logger");

	/**
	 * Holds complete return codes, which isPersonFound matches as whole strings.
	 */
	private static Collection<String> personFoundList = new ArrayList<String>();

	/**
	 * Holds six-character prefixes, compared against the first six characters of a return code;
	 * multiplePersonsFoundList below works the same way.
	 */
	private static Collection<String> personNotFoundList = new ArrayList<String>();

	private static Collection<String> multiplePersonsFoundList = new ArrayList<String>();

	static {
		populateReturnCodes();
	}

	/**
	 * Returns NO_PERSON_FOUND_VADIR for null or empty input and MULTIPLE_RECORDS_FOUND_VADIR for
	 * two or more records, both with a null value. Exactly one record returns SUCCESS with the
	 * mapped VADIR object.
	 */
	public static AbstractMap.SimpleEntry<String, VADIR> transformVADIRPersonOutput(List<VADIRData> vadirData) {
		AbstractMap.SimpleEntry<String, VADIR> results = null;
		if (vadirData != null && !vadirData.isEmpty()) {
			if (vadirData != null && vadirData.size() > 1) {
				results = new AbstractMap.SimpleEntry<String, VADIR>(MilitaryHistoryConstants.MULTIPLE_RECORDS_FOUND_VADIR, null);
			} else if (vadirData != null && vadirData.size() == 1) {
				VADIRData vData = vadirData.get(0);
				VADIR vadir = new VADIR();
				vadir.setDeathDate(MilitaryHistoryUtil.convertToXMLDate(vData.getDeathDate()));
				vadir.setDeathIndicator(vData.getDeathIndicator());
				vadir.setOefOifIndicator(vData.getOefOifIndicator());
				vadir.setRetirementStatusIndicator(vData.getRetirementStatusIndicator());
				vadir.setVaId(vData.getDodEdiPnId());
				// The for-each loops over service periods and their activations, deployments and
				// payments need each of these lists to be non-null. A period is added even when
				// all of its nested lists are empty.
				for (ServicePeriod vPeriod : vData.getServicePeriod()) {
					gov.va.vba.vadir.milhis.services.ServicePeriod sPeriod = new gov.va.vba.vadir.milhis.services.ServicePeriod();
					sPeriod.setBranchOfService(vPeriod.getBranchOfService());
					sPeriod.setCharacterOfService(vPeriod.getCharacterOfService());
					sPeriod.setEndDate(MilitaryHistoryUtil.convertToXMLDate(vPeriod.getEndDate()));
					sPeriod.setPersonnelCategory(vPeriod.getPersonnelCategory());
					sPeriod.setStartDate(MilitaryHistoryUtil.convertToXMLDate(vPeriod.getStartDate()));

					List<Activation> activations = vPeriod.getActivePeriods();
					for (Activation act : activations) {
						gov.va.vba.vadir.milhis.services.Activation activation = new gov.va.vba.vadir.milhis.services.Activation();
						// defaultIfEmpty turns empty strings into null, so blank source values are
						// sent as absent rather than as empty elements.
						activation.setCharacterOfService(StringUtils.defaultIfEmpty(act.getCharacterOfService(), null));
						activation.setEndDate(MilitaryHistoryUtil.convertToXMLDate(act.getEndDate()));
						activation.setStartDate(MilitaryHistoryUtil.convertToXMLDate(act.getStartDate()));
						activation.setTerminationRsn(StringUtils.defaultIfEmpty(act.getTerminationRsn(), null));

						CollectionUtils.addIgnoreNull(sPeriod.getActivations(), activation);
					}

					List<Deployment> deployments = vPeriod.getDeploymentData();
					for (Deployment dep : deployments) {
						gov.va.vba.vadir.milhis.services.Deployment deployment = new gov.va.vba.vadir.milhis.services.Deployment();
						deployment.setEndDate(MilitaryHistoryUtil.convertToXMLDate(dep.getEndDate()));
						deployment.setLocation(StringUtils.defaultIfEmpty(dep.getLocation(), null));
						deployment.setSpecialOperation(StringUtils.defaultIfEmpty(dep.getSpecialOperation(), null));
						deployment.setStartDate(MilitaryHistoryUtil.convertToXMLDate(dep.getStartDate()));
						deployment.setTerminationRsn(StringUtils.defaultIfEmpty(dep.getTerminationRsn(), null));

						CollectionUtils.addIgnoreNull(sPeriod.getDeployments(), deployment);
					}

					List<MilitaryPay> payments = vPeriod.getMilitaryPayData();
					for (MilitaryPay pay : payments) {
						gov.va.vba.vadir.milhis.services.MilitaryPay payment = new gov.va.vba.vadir.milhis.services.MilitaryPay();
						payment.setCombatServiceLocation(StringUtils.defaultIfEmpty(pay.getCombatServiceLocation(), null));
						payment.setEndDate(MilitaryHistoryUtil.convertToXMLDate(pay.getEndDate()));
						payment.setPayType(StringUtils.defaultIfEmpty(pay.getPayType(), null));
						payment.setStartDate(MilitaryHistoryUtil.convertToXMLDate(pay.getStartDate()));

						CollectionUtils.addIgnoreNull(sPeriod.getMilitaryPayments(), payment);
					}

					vadir.getServicePeriods().add(sPeriod);
				}
				results = new AbstractMap.SimpleEntry<String, VADIR>(MilitaryHistoryConstants.SUCCESS, vadir);
			}
		} else {
			results = new AbstractMap.SimpleEntry<String, VADIR>(MilitaryHistoryConstants.NO_PERSON_FOUND_VADIR, null);
		}
		return results;
	}

	public static AbstractMap.SimpleEntry<String, BIRLS> transformBIRLSPersonOutput(BIRLSData birlsData, Facade facade) {
		AbstractMap.SimpleEntry<String, BIRLS> results = null;

		System.out.println("In transformBIRLSPersonOutput");
		System.out.println("birlsData.getBirlsReturnCode()="+(birlsData != null ? birlsData.getBirlsReturnCode() : null));
		// Checks run in a fixed order: null data, then not-found prefixes, then multiple-person
		// prefixes, then exact found codes. A null return code fails all three code checks and
		// ends in UNHANDLED_RETURN_CODE.
		if (birlsData == null) {
			results = new AbstractMap.SimpleEntry<String, BIRLS>(MilitaryHistoryConstants.NO_DATA_FOUND_BIRLS, null);
		} else if (isPersonNotFound(birlsData.getBirlsReturnCode())) {
			results = new AbstractMap.SimpleEntry<String, BIRLS>(MilitaryHistoryConstants.PERSON_NOT_FOUND_BIRLS, null);
		} else if (isMultiplePersonsFound(birlsData.getBirlsReturnCode())) {
			results = new AbstractMap.SimpleEntry<String, BIRLS>(MilitaryHistoryConstants.MULTIPLE_RECORDS_FOUND_BIRLS, null);
		} else if (isPersonFound(birlsData.getBirlsReturnCode())) {
			// A found record that contradicts the caller's date of birth or gender gets
			// PERSON_NOT_FOUND_BIRLS, the same status as a lookup miss.
			if(!dateOfBirthGenderMatching(birlsData, facade))
				results = new AbstractMap.SimpleEntry<String, BIRLS>(MilitaryHistoryConstants.PERSON_NOT_FOUND_BIRLS, null);
			else {
				BIRLS birls = new BIRLS();
				birls.setDisabilityInd(StringUtils.defaultIfEmpty(birlsData.getDisabilityInd(), null));
				birls.setMedalOfHonorInd(StringUtils.defaultIfEmpty(birlsData.getMedalOfHonorInd(), null));
				birls.setPurpleHeartInd(StringUtils.defaultIfEmpty(birlsData.getPurpleHeartInd(), null));
				birls.setVADSInd(StringUtils.defaultIfEmpty(birlsData.getVadsInd(), null));
				birls.setVerifiedSvcDataInd(StringUtils.defaultIfEmpty(birlsData.getVerifiedServiceDataInd(), null));
				for (gov.va.vba.birls.data.ServicePeriod bPeriod : birlsData.getServicePeriod()) {
					// A period is skipped when every text field passes MilitaryHistoryUtil.isNull
					// and both dates are null, so empty slots in the source list produce no
					// PeriodOfService.
					if(MilitaryHistoryUtil.isNull(bPeriod.getBranchOfService()) && MilitaryHistoryUtil.isNull(bPeriod.getCharOfService()) && MilitaryHistoryUtil.isNull(bPeriod.getSeparationReasonCode()) &&  bPeriod.getEad() == null && bPeriod.getRad() == null) {
						continue;
					} else {
						PeriodOfService sPeriod = new PeriodOfService();
						sPeriod.setBranchOfService(StringUtils.defaultIfEmpty(bPeriod.getBranchOfService(), null));
						sPeriod.setCharacterOfService(StringUtils.defaultIfEmpty(bPeriod.getCharOfService(), null));
						sPeriod.setEnteredOnDutyDate(MilitaryHistoryUtil.convertToXMLDate(bPeriod.getEad()));
						sPeriod.setReleasedActiveDutyDate(MilitaryHistoryUtil.convertToXMLDate(bPeriod.getRad()));
						sPeriod.setSeparationReason(StringUtils.defaultIfEmpty(bPeriod.getSeparationReasonCode(), null));

						birls.getPeriodOfService().add(sPeriod);
					}
				}
				results = new AbstractMap.SimpleEntry<String, BIRLS>(MilitaryHistoryConstants.SUCCESS, birls);
			}
		} else {
			// Return codes in none of the three lists end here.
			results = new AbstractMap.SimpleEntry<String, BIRLS>(MilitaryHistoryConstants.UNHANDLED_RETURN_CODE, null);
		}
		return results;
	}

	/**
	 * Only criteria the caller supplied are checked. A supplied date of birth must equal the
	 * record's, and a supplied gender must match ignoring case, so a search for "M" against a
	 * record with "m" passes. A supplied criterion that the record lacks fails, and with neither
	 * supplied the result is true. The facade's search criteria must be non-null.
	 */
	private static boolean dateOfBirthGenderMatching(BIRLSData birlsData, Facade facade) {
		boolean matching = true;
		if(facade.getSearchCriteria().getDateOfBirth() != null) {
			if(birlsData.getDateOfBirth() == null) return false;
			if(!birlsData.getDateOfBirth().equals(facade.getSearchCriteria().getDateOfBirth())) return false;
		}
		if(!MilitaryHistoryUtil.isNull(facade.getSearchCriteria().getGender())) {
			if(MilitaryHistoryUtil.isNull(birlsData.getGender())) return false;
			if(!birlsData.getGender().equalsIgnoreCase(facade.getSearchCriteria().getGender())) return false;
		}
		return matching;
	}

	/**
	 * Compares the whole return code, unlike the two prefix checks below.
	 */
	private static boolean isPersonFound(String returnCode) {
		if (returnCode == null) {
			return false;
		}
		if (personFoundList.contains(returnCode)) {
			return true;
		}
		return false;
	}

	private static boolean isPersonNotFound(String returnCode) {
		if (returnCode == null) {
			return false;
		}
		// Only the first six characters are compared. The code must be at least six characters
		// long, or substring throws StringIndexOutOfBoundsException.
		returnCode = returnCode.substring(0, 6);
		if (personNotFoundList.contains(returnCode)) {
			return true;
		}
		return false;
	}

	private static boolean isMultiplePersonsFound(String returnCode) {
		if (returnCode == null) {
			return false;
		}
		// Same six-character prefix rule as isPersonNotFound.
		returnCode = returnCode.substring(0, 6);
		if (multiplePersonsFoundList.contains(returnCode)) {
			return true;
		}
		return false;
	}

	/**
	 * The found list holds full eight-character codes, while the other two lists hold
	 * six-character prefixes, to match how each predicate compares. No found code begins with a
	 * prefix from either other list, so checking those lists first never hides a found code.
	 */
	private static void populateReturnCodes() {
		personFoundList.add("BPNQ0301");
		personFoundList.add("BPNQ0401");
		personFoundList.add("BPNQ1901");
		personFoundList.add("BPNQ2001");

		personNotFoundList.add("BPNQ01");
		personNotFoundList.add("BPNQ02");
		personNotFoundList.add("BPNQ05");
		personNotFoundList.add("BPNQ06");
		personNotFoundList.add("BPNQ07");
		personNotFoundList.add("BPNQ08");
		personNotFoundList.add("BPNQ10");
		personNotFoundList.add("BPNQ13");
		personNotFoundList.add("BPNQ15");
		personNotFoundList.add("BPNQ16");
		personNotFoundList.add("BPNQ17");
		personNotFoundList.add("BPNQ18");
		personNotFoundList.add("BPNQ22");
		personNotFoundList.add("BPNQ23");
		personNotFoundList.add("BPNQ24");
		personNotFoundList.add("BPNQ25");
		personNotFoundList.add("BPNQ26");
		personNotFoundList.add("BPNQ27");
		personNotFoundList.add("BPNQ28");
		personNotFoundList.add("BPNQ29");
		personNotFoundList.add("BPNQ30");
		personNotFoundList.add("BPNQ31");
		personNotFoundList.add("BPNQ32");
		personNotFoundList.add("BPNQ33");

		multiplePersonsFoundList.add("BPNQ09");
		multiplePersonsFoundList.add("BPNQ11");
		multiplePersonsFoundList.add("BPNQ12");
		multiplePersonsFoundList.add("BPNQ14");
		multiplePersonsFoundList.add("BPNQ21");
	}

}
