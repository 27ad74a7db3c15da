// Stand-in for the VBA middleware framework (not available here): only the members this service calls.
package gov.va.vba.middleware.exception;

public class BIRLSServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public BIRLSServiceException(String message) {
		super(message);
	}
}
