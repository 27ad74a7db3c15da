// Stand-in for the VBA middleware framework (not available here): only the members this service calls.
package gov.va.vba.middleware.data.service;

import gov.va.vba.birls.data.BIRLSData;
import gov.va.vba.middleware.exception.BIRLSServiceException;
import gov.va.vba.middleware.exception.VADIRServiceException;
import gov.va.vba.middleware.service.input.Facade;
import gov.va.vba.vadir.data.VADIRData;

import java.util.List;

public interface IDataService {

	BIRLSData getBIRLSData(Facade facade) throws BIRLSServiceException;

	List<VADIRData> getVADIRData(Facade facade) throws VADIRServiceException;
}
