// Stand-in for the VBA middleware framework (not available here): only the members this service calls.
package gov.va.vba.middleware.exception;

public enum VADIRExceptionMessage {
	No_Data_Found("VADIR has no data for the criteria"),
	MultipleRecordsFoundException("VADIR has several people for the criteria"),
	Invalid_Input_argument("VADIR needs an SSN or a last name"),
	InvalidInputException("VADIR rejected the input");

	public final String exceptionMessage;

	VADIRExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}
}
