// Stand-in for the VBA middleware framework (not available here): only the members this service calls.
package gov.va.vba.middleware.service.input;

import gov.va.vba.common.data.User;
import gov.va.vba.middleware.service.util.Service;
import gov.va.vba.middleware.service.util.ServiceOperation;

public class Facade {

	private SearchCriteria searchCriteria;
	private Service businessService;
	private ServiceOperation serviceOperation;
	private User user;
	private String clientAuthenticationKey;

	public SearchCriteria getSearchCriteria() {
		return searchCriteria;
	}

	public void setSearchCriteria(SearchCriteria searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	public void setBusinessService(Service businessService) {
		this.businessService = businessService;
	}

	public void setServiceOperation(ServiceOperation serviceOperation) {
		this.serviceOperation = serviceOperation;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setClientAuthenticationKey(String clientAuthenticationKey) {
		this.clientAuthenticationKey = clientAuthenticationKey;
	}
}
