/*
 * Writes one audit line per SOAP call. handleRequest runs first and stores the user name from the
 * SOAP header as a request attribute. afterCompletion runs once the call has finished, with or
 * without a fault. It joins that user id with the payload root element's name and namespace, the
 * input parameters and the return status, all read from the current HTTP request. Every boolean
 * callback returns true, so the interceptor never halts the chain, and errors while logging are
 * caught rather than passed to the caller.
 */
package gov.va.vba.vadir.milhis.service.handler;

import gov.va.vba.vadir.milhis.util.MilitaryHistoryConstants;
import gov.va.vba.vadir.milhis.util.MilitaryHistoryUtil;

import javax.servlet.http.HttpServletRequest;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.dom.DOMSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.EndpointInterceptor;
import org.springframework.ws.soap.saaj.SaajSoapMessage;
import org.w3c.dom.Node;

public class MilitaryHistoryServiceHandler implements EndpointInterceptor {
	private static final Logger auditLogger = LoggerFactory.getLogger("vadir.ws.audit.logger");

	private static final Logger logger = LoggerFactory.getLogger("vadir.ws.logger");

	@Override
	public void afterCompletion(MessageContext msgContext, Object endpoint, Exception e) throws Exception {
		try {
			SaajSoapMessage msg = (SaajSoapMessage) msgContext.getRequest();
			// The payload source is cast to DOMSource. Its root node's local name and namespace
			// become the service name and URI in the audit line.
			DOMSource source = (DOMSource) msg.getPayloadSource();
			Node node = source.getNode();
			String serviceName = node.getLocalName();
			String serviceUri = node.getNamespaceURI();
			HttpServletRequest request = MilitaryHistoryUtil.getHttpServletRequest();
			// When no servlet request is bound, input parameters and user id fall back to empty
			// strings. getReturnCode covers the same case through its own catch.
			String inputParams = (request != null) ? (String) request.getAttribute(MilitaryHistoryConstants.INPUT_PARAMETERS) : "";
			String userId = (request != null) ? (String) request.getAttribute(MilitaryHistoryConstants.USER_ID) : "";
			String returnCode = getReturnCode();
			// With user u1, service S in namespace N, parameters P and status R, the line reads "
			// | u1 | N | S | P | R". A missing attribute is concatenated as the text "null".
			String auditMessage = " | " + userId + " | " + serviceUri + " | " + serviceName + " | " + inputParams + " | " + returnCode;

			auditLogger.info(auditMessage);

		} catch (Exception ex) {
			logger.error("Error while audit logging afterCompletion method : ", ex);
		}
	}

	private String getReturnCode() {
		String returnCode = "";
		try {
			HttpServletRequest request = MilitaryHistoryUtil.getHttpServletRequest();
			// A null request makes getAttribute throw. The exception is logged and the empty
			// string is returned instead.
			returnCode = (String) request.getAttribute(MilitaryHistoryConstants.RETURN_STATUS);
		} catch (Exception ex) {
			logger.error("Error while audit logging handleFault method : ", ex);
		}
		return returnCode;
	}

	@Override
	public boolean handleFault(MessageContext msgContext, Object endpoint) throws Exception {

		return true;
	}

	@Override
	public boolean handleRequest(MessageContext msgContext, Object endpoint) throws Exception {
		try {
			SaajSoapMessage msg = (SaajSoapMessage) msgContext.getRequest();
			SOAPMessage soapMsg = msg.getSaajMessage();
			SOAPHeader header = soapMsg.getSOAPHeader();
			// Any error while reading the header is ignored, so a request without a readable user
			// name still proceeds, and this method then leaves USER_ID unset.
			String userId = MilitaryHistoryUtil.getUserNameFromHeader(header);
			HttpServletRequest request = MilitaryHistoryUtil.getHttpServletRequest();
			if (request != null)
				request.setAttribute(MilitaryHistoryConstants.USER_ID, userId);
		} catch (Exception ex) {
			//ignore
		}
		return true;
	}

	@Override
	public boolean handleResponse(MessageContext msgContext, Object endpoint) throws Exception {

		return true;
	}
	
}
