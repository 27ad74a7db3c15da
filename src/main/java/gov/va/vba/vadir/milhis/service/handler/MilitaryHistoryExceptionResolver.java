/*
 * Fills in the SOAP fault that Spring's SimpleSoapExceptionResolver builds when an endpoint
 * throws. customizeFault sets the fault string from a value stored earlier on the current HTTP
 * request. It then adds a single "Message" detail element, whose text getFaultInfo takes from the
 * service's own exception types. Any failure while customizing is logged and swallowed, so the
 * fault still goes out with whatever had been set before the error.
 */
package gov.va.vba.vadir.milhis.service.handler;

import gov.va.vba.vadir.milhis.service.MilitaryHistoryService;
import gov.va.vba.vadir.milhis.services.MultiplePeopleFoundinBIRLS;
import gov.va.vba.vadir.milhis.services.MultiplePeopleFoundinVADIR;
import gov.va.vba.vadir.milhis.services.NoDataFound;
import gov.va.vba.vadir.milhis.services.NoPersonFound;
import gov.va.vba.vadir.milhis.services.ServiceFault;
import gov.va.vba.vadir.milhis.services.ServiceNotAvaialbleBIRLS;
import gov.va.vba.vadir.milhis.services.ServiceNotAvaialbleVADIR;
import gov.va.vba.vadir.milhis.util.MilitaryHistoryConstants;
import gov.va.vba.vadir.milhis.util.MilitaryHistoryUtil;

import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.MessageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;
import org.springframework.ws.soap.SoapFaultDetailElement;
import org.springframework.ws.soap.saaj.SaajSoapMessage;
import org.springframework.ws.soap.server.endpoint.SimpleSoapExceptionResolver;

public class MilitaryHistoryExceptionResolver extends SimpleSoapExceptionResolver {

	private static final Logger logger = LoggerFactory.getLogger("vadir.ws.logger");

	protected boolean resolveExceptionInternal(MessageContext messageContext, Object endpoint, Exception ex) {
		return true;
	}
	
	@Override
	protected void customizeFault(org.springframework.ws.context.MessageContext messageContext, Object endpoint, Exception ex, SoapFault fault) {
	    try {
		    // The response is cast to the SAAJ implementation so the DOM-level fault can be read.
		    // The fault code is read only for its namespace prefix, which the detail element below
		    // reuses so both share one prefix.
		    SaajSoapMessage msg = (SaajSoapMessage) messageContext.getResponse();
			SOAPMessage soapMsg = msg.getSaajMessage();
			SOAPBody body = soapMsg.getSOAPBody();
			SOAPFault flt = body.getFault();
			QName qName = flt.getFaultCodeAsQName();
			HttpServletRequest request = MilitaryHistoryUtil.getHttpServletRequest();
			
			// This class never sets this request attribute, so the value must be stored on the
			// request before the fault is built. If no servlet request is bound, the call throws
			// and the catch below logs it.
			String faultString =  (String)request.getAttribute(MilitaryHistoryConstants.FAULT_STRING);
			flt.setFaultString(faultString);
			
		    SoapFaultDetail detail = fault.addFaultDetail();
		    SoapFaultDetailElement exceptionElement =
		        detail.addFaultDetailElement(new QName(MilitaryHistoryService.NAMESPACE_URI, "Message", qName.getPrefix()));
		    exceptionElement.addNamespaceDeclaration("xmlns", MilitaryHistoryService.SCHEMA_NAMESPACE_URI);
		    // The detail text is the exception's fault info for the known service faults, or its
		    // message for anything else.
		    exceptionElement.addText(getFaultInfo(ex));
	    }catch(Exception e) {
	    	logger.error("Error in Exception Resolver ",e);
	    }
	    
	  }

	/**
	 * Tests the exception against the seven service fault types in turn and returns getFaultInfo()
	 * of the first match. Any other exception falls through to getMessage(), which may be null.
	 */
	private String getFaultInfo(Exception ex) {
		
    	if (ex instanceof ServiceFault) {
    		ServiceFault fault = (ServiceFault) ex;
    		return fault.getFaultInfo();
		}else if (ex instanceof MultiplePeopleFoundinBIRLS) {
			MultiplePeopleFoundinBIRLS  fault = (MultiplePeopleFoundinBIRLS) ex;
	  		return fault.getFaultInfo();
		}else if (ex instanceof ServiceNotAvaialbleBIRLS) {
			ServiceNotAvaialbleBIRLS  fault = (ServiceNotAvaialbleBIRLS) ex;
	  		return fault.getFaultInfo();
		}else if (ex instanceof ServiceNotAvaialbleVADIR) {
			ServiceNotAvaialbleVADIR  fault = (ServiceNotAvaialbleVADIR) ex;
	  		return fault.getFaultInfo();
		}else if (ex instanceof MultiplePeopleFoundinVADIR) {
			MultiplePeopleFoundinVADIR  fault = (MultiplePeopleFoundinVADIR) ex;
	  		return fault.getFaultInfo();
		}else if (ex instanceof NoDataFound) {
			NoDataFound  fault = (NoDataFound) ex;
	  		return fault.getFaultInfo();
		}else if (ex instanceof NoPersonFound) {
			NoPersonFound  fault = (NoPersonFound) ex;
	  		return fault.getFaultInfo();
		}
    	return ex.getMessage();
	}

	
}
