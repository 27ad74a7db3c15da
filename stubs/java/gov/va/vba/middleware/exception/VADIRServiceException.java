// Stand-in for the VBA middleware framework (not available here): only the members this service calls.
package gov.va.vba.middleware.exception;

public class VADIRServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public VADIRServiceException(String message) {
		super(message);
	}
}
