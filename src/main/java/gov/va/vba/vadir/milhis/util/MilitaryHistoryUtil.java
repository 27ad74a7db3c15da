/*
 * Static helpers for the web service layer. They fetch the current servlet request from the
 * Spring-WS transport context, format search criteria for logging, convert between java.util.Date
 * and XML dates, test strings for blankness and read the WS-Security user name from a SOAP header.
 * A single DatatypeFactory is created when the class loads and is reused for every XML date
 * conversion.
 */
package gov.va.vba.vadir.milhis.util;

import gov.va.vba.vadir.milhis.services.SearchCriteria;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.soap.SOAPHeader;

import org.apache.commons.lang.StringUtils;
import org.springframework.ws.transport.context.TransportContext;
import org.springframework.ws.transport.context.TransportContextHolder;
import org.springframework.ws.transport.http.HttpServletConnection;
import org.w3c.dom.NodeList;

public final class MilitaryHistoryUtil {

	private static final String WSSE_NAMESPACE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";

	private static final DatatypeFactory datatypeFactory;

	static {
		try {
			datatypeFactory = DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	private MilitaryHistoryUtil() {
	}

	public static HttpServletRequest getHttpServletRequest() {
		TransportContext context = TransportContextHolder.getTransportContext();
		// The result is null outside a Spring-WS call or when the transport is not servlet based,
		// so callers must handle null.
		if (context == null || !(context.getConnection() instanceof HttpServletConnection)) {
			return null;
		}
		return ((HttpServletConnection) context.getConnection()).getHttpServletRequest();
	}

	public static String getSearchCriteriaInputString(SearchCriteria criteria) {
		if (criteria == null) {
			return "";
		}
		// Each criteria field is concatenated as is, so a null field appears as the text "null" in
		// the output.
		return "SSN=" + criteria.getSSN() + ", firstName=" + criteria.getFirstName() + ", lastName="
				+ criteria.getLastName() + ", dateOfBirth=" + criteria.getDateOfBirth() + ", gender="
				+ criteria.getGender() + ", ICN=" + criteria.getICN() + ", queryId=" + criteria.getQueryId();
	}

	public static Date convertDateFromXML(XMLGregorianCalendar date) {
		return (date == null) ? null : date.toGregorianCalendar().getTime();
	}

	/**
	 * The result carries only year, month and day, with no time and no timezone offset, taken in
	 * the JVM default timezone.
	 */
	public static XMLGregorianCalendar convertToXMLDate(Date date) {
		if (date == null) {
			return null;
		}
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return datatypeFactory.newXMLGregorianCalendarDate(calendar.get(GregorianCalendar.YEAR),
				calendar.get(GregorianCalendar.MONTH) + 1, calendar.get(GregorianCalendar.DAY_OF_MONTH),
				DatatypeConstants.FIELD_UNDEFINED);
	}

	public static boolean isNull(String value) {
		// Returns true for null, empty and whitespace-only strings alike, so a value of "   "
		// counts as missing.
		return StringUtils.isBlank(value);
	}

	public static String getUserNameFromHeader(SOAPHeader header) {
		if (header == null) {
			return "";
		}
		// Matches Username elements in the WS-Security secext namespace anywhere under the header.
		// Only the first match is used, with surrounding whitespace trimmed, and the result is an
		// empty string when there is none.
		NodeList userNames = header.getElementsByTagNameNS(WSSE_NAMESPACE, "Username");
		return (userNames.getLength() == 0) ? "" : userNames.item(0).getTextContent().trim();
	}
}
