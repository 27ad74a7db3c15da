/*
 * Holds the shared status codes, their caller-facing messages and the request attribute names
 * under which a status is recorded. The validator in this code stores SERVICE_FAULT under
 * RETURN_STATUS and FAULT_STRING before it throws.
 */
package gov.va.vba.vadir.milhis.util;

public final class MilitaryHistoryConstants {

	// return status codes: the returnStatus or faultstring that a caller reads
	public static final String SUCCESS = "SUCCESS";
	public static final String PERSON_NOT_FOUND_BIRLS = "PERSON_NOT_FOUND_BIRLS";
	public static final String NO_DATA_FOUND_BIRLS = "NO_DATA_FOUND_BIRLS";
	public static final String MULTIPLE_RECORDS_FOUND_BIRLS = "MULTIPLE_RECORDS_FOUND_BIRLS";
	/**
	 * Message texts pair with the code of the same name minus the _MSG suffix, for example
	 * MULTIPLE_RECORDS_FOUND_BIRLS with this one.
	 */
	public static final String MULTIPLE_RECORDS_FOUND_BIRLS_MSG = "Multiple people found in BIRLS for the search criteria";
	public static final String UNHANDLED_RETURN_CODE = "UNHANDLED_RETURN_CODE";
	public static final String SERVICE_NOT_AVAILABLE_BIRLS = "SERVICE_NOT_AVAILABLE_BIRLS";
	public static final String NO_PERSON_FOUND = "NO_PERSON_FOUND";
	public static final String NO_PERSON_FOUND_MSG = "No person found in BIRLS or VADIR for the search criteria";
	public static final String NO_PERSON_FOUND_VADIR = "NO_PERSON_FOUND_VADIR";
	public static final String MULTIPLE_RECORDS_FOUND_VADIR = "MULTIPLE_RECORDS_FOUND_VADIR";
	public static final String MULTIPLE_RECORDS_FOUND_VADIR_MSG = "Multiple people found in VADIR for the search criteria";
	public static final String SERVICE_NOT_AVAILABLE_VADIR = "SERVICE_NOT_AVAILABLE_VADIR";
	public static final String SERVICE_NOT_AVAILABLE_VADIR_MSG = "VADIR service is not available, please try again later";
	public static final String SERVICE_FAULT = "SERVICE_FAULT";

	// request attribute names
	public static final String FAULT_STRING = "faultString";
	/**
	 * The validator stores a composite value here in the form code, then "::", then detail, while
	 * FAULT_STRING gets the bare code.
	 */
	public static final String RETURN_STATUS = "returnStatus";
	public static final String INPUT_PARAMETERS = "inputParameters";
	public static final String USER_ID = "userId";

	/**
	 * A private constructor keeps this a holder of constants only.
	 */
	private MilitaryHistoryConstants() {
	}
}
