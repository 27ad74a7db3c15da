// Stand-in for the VBA middleware framework (not available here): only the members this service calls.
package gov.va.vba.common.data;

public class User {

	private String ipAddress;
	private String externalId;
	private String externalKey;

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public void setExternalKey(String externalKey) {
		this.externalKey = externalKey;
	}
}
