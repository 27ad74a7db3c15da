// Stand-in for the VBA middleware framework (not available here): only the members this service calls.
package gov.va.vba.middleware.service.util;

public enum ServiceOperation {
	getESRMilitaryHistory
}
