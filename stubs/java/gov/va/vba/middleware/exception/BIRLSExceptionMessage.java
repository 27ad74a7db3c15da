// Stand-in for the VBA middleware framework (not available here): only the members this service calls.
package gov.va.vba.middleware.exception;

public enum BIRLSExceptionMessage {
	InputUserException("BIRLS rejected the user"),
	InputException("BIRLS needs an SSN or a last name"),
	OutputParseException("BIRLS answer could not be parsed");

	public final String exceptionMessage;

	BIRLSExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}
}
