/*
 * Runs the service's SOAP endpoint in-process and checks its answers end to end. startServlet
 * builds one MessageDispatcherServlet before any test runs, and every test shares it. Each test
 * passes a criteria fragment, and optionally a security header, to call. call wraps them in an
 * envelope, posts it as a mock HTTP request and parses the reply into a DOM that all, text and
 * assertFault search by local name. The audit test also captures System.err and drives
 * MilitaryHistoryServiceHandler directly, checking that overlapping requests keep their own users.
 */
package gov.va.vba.vadir.milhis.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.ws.context.DefaultMessageContext;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.saaj.SaajSoapMessageFactory;
import org.springframework.ws.transport.context.DefaultTransportContext;
import org.springframework.ws.transport.context.TransportContextHolder;
import org.springframework.ws.transport.http.HttpServletConnection;
import org.springframework.ws.transport.http.MessageDispatcherServlet;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import gov.va.vba.vadir.milhis.service.handler.MilitaryHistoryServiceHandler;

/** Posts SOAP requests to the real MessageDispatcherServlet, configured by WEB-INF, over the stand-in's records file. */
public class MilitaryHistoryServiceTest {

	/**
	 * Created once by startServlet and reused by every test, so a test sees whatever state earlier
	 * calls left in the servlet's application context.
	 */
	private static MessageDispatcherServlet servlet;

	@BeforeClass
	public static void startServlet() throws Exception {
		servlet = new MessageDispatcherServlet();
		// With no init parameters, the servlet is named "spring-ws" and so loads
		// /WEB-INF/spring-ws-servlet.xml by Spring's naming convention. FileSystemResourceLoader
		// resolves "src/main/webapp" against the working directory, so the tests must run from the
		// project root.
		servlet.init(new MockServletConfig(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()), "spring-ws"));
	}

	/**
	 * Inserts criteria and header verbatim, with no escaping, so callers must pass well-formed
	 * fragments that use the mh and wsse prefixes. The mh prefix is declared on the Envelope.
	 */
	private static String envelope(String criteria, String header) {
		return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:ms=\"http://www.va.gov/schema/MilitaryHistoryService\" xmlns:mh=\"http://www.va.gov/schema/MilitaryHistory\">"
				+ "<soapenv:Header>" + header + "</soapenv:Header><soapenv:Body><ms:getMilitaryHistory><ms:criteria>" + criteria
				+ "</ms:criteria></ms:getMilitaryHistory></soapenv:Body></soapenv:Envelope>";
	}

	/**
	 * Builds a WS-Security UsernameToken that carries only a username and no password. The user
	 * value is inserted unescaped.
	 */
	private static String usernameHeader(String user) {
		return "<wsse:Security xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"
				+ "<wsse:UsernameToken><wsse:Username>" + user + "</wsse:Username></wsse:UsernameToken></wsse:Security>";
	}

	/**
	 * Sends the envelope as a SOAP 1.1 POST and parses the reply body whatever its HTTP status, so
	 * faults are returned as documents just like successes.
	 */
	private static Document call(String criteria, String header) throws Exception {
		String envelope = envelope(criteria, header);
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/MilitaryHistoryService");
		request.setContentType("text/xml; charset=UTF-8");
		// SOAPAction is sent as the empty quoted string "".
		request.addHeader("SOAPAction", "\"\"");
		request.setContent(envelope.getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is required: without it, elements get no local name and
		// getElementsByTagNameNS finds nothing.
		factory.setNamespaceAware(true);
		// An empty or non-XML reply makes parse throw, so a misconfigured servlet fails the test
		// with an exception rather than an assertion.
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(response.getContentAsByteArray()));
	}

	private static Document call(String criteria) throws Exception {
		// An empty header string leaves soapenv:Header with no children, so no user is supplied.
		return call(criteria, "");
	}

	private static NodeList all(Document doc, String localName) {
		// The wildcard "*" matches the local name in any namespace, so tests do not depend on the
		// prefixes the reply uses. Items come back in document order.
		return doc.getElementsByTagNameNS("*", localName);
	}

	private static String text(Document doc, String localName) {
		NodeList nodes = all(doc, localName);
		// Returns the text of the first match, or null when the element is absent. Tests use that
		// null with assertNull to show that a whole part of the answer is missing.
		return (nodes.getLength() == 0) ? null : nodes.item(0).getTextContent();
	}

	/**
	 * Checks a SOAP 1.1 fault. The whole faultstring must equal faultString, and the first Message
	 * element must be in the service namespace.
	 */
	private static void assertFault(Document doc, String faultString, String message) {
		assertEquals(faultString, text(doc, "faultstring"));
		assertEquals("http://www.va.gov/schema/MilitaryHistoryService", all(doc, "Message").item(0).getNamespaceURI());
		// Message is compared only by its start, so "SSN must be nine digits" passes whatever
		// detail follows. The actual text is the assertion message on failure.
		assertTrue(text(doc, "Message"), text(doc, "Message").startsWith(message));
	}

	@Test
	public void lookupAnswersBirlsAndVadirHistory() throws Exception {
		// Sends every criterion that matches the known record, so both the BIRLS and VADIR parts
		// are expected in full.
		Document doc = call("<mh:SSN>101010101</mh:SSN><mh:dateOfBirth>1975-04-12</mh:dateOfBirth><mh:gender>F</mh:gender>"
				+ "<mh:ICN>1012345678V123456</mh:ICN><mh:queryId>Q1</mh:queryId>");
		assertEquals("SUCCESS", text(doc, "returnStatus"));
		// ICN and queryId are expected to be echoed back from the request.
		assertEquals("1012345678V123456", text(doc, "ICN"));
		assertEquals("Q1", text(doc, "queryId"));
		// Expects exactly one periodOfService and one servicePeriods element for this person.
		assertEquals(1, all(doc, "periodOfService").getLength());
		assertEquals("1994-06-01", text(doc, "enteredOnDutyDate"));
		assertEquals("1000000001", text(doc, "vaId"));
		assertEquals(1, all(doc, "servicePeriods").getLength());
		// text reads the first element of each name, which here comes from the single service
		// period's nested entries.
		assertEquals("C", text(doc, "terminationRsn"));
		assertEquals("AFG", text(doc, "location"));
		assertEquals("HFP", text(doc, "payType"));
	}

	@Test
	public void unknownPersonAnswersNoPersonFoundFault() throws Exception {
		// An SSN found in neither source is a fault, not a returnStatus.
		assertFault(call("<mh:SSN>999999999</mh:SSN>"), "NO_PERSON_FOUND", "No person found in BIRLS or VADIR");
	}

	@Test
	public void everyCallWritesOneAuditLine() throws Exception {
		String header = usernameHeader("auditor");
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush makes each log line reach the buffer as soon as it is written. The original
		// stream is restored in finally so later tests log normally.
		System.setErr(new PrintStream(log, true));
		try {
			// One call succeeds and one faults; each is expected to write exactly one audit line.
			call("<mh:SSN>101010101</mh:SSN>", header);
			call("<mh:SSN>12345</mh:SSN>", header);
			// the one interceptor serves concurrent calls: the second call's request must not change the first call's user
			SaajSoapMessageFactory messageFactory = new SaajSoapMessageFactory(MessageFactory.newInstance());
			MessageContext[] contexts = new MessageContext[2];
			DefaultTransportContext[] transports = new DefaultTransportContext[2];
			// A handler created directly, so the two requests below overlap on one instance
			// without going through the servlet.
			MilitaryHistoryServiceHandler handler = new MilitaryHistoryServiceHandler();
			for (int i = 0; i < 2; i++) {
				contexts[i] = new DefaultMessageContext(messageFactory.createWebServiceMessage(new ByteArrayInputStream(
						envelope("<mh:SSN>101010101</mh:SSN>", usernameHeader("user" + i)).getBytes(StandardCharsets.UTF_8))), messageFactory);
				transports[i] = new DefaultTransportContext(new HttpServletConnection(new MockHttpServletRequest(), new MockHttpServletResponse()) {});
				// Each request is handled with its own transport context in the thread-local
				// holder, as the servlet would do. Both requests are handled before either
				// completes.
				TransportContextHolder.setTransportContext(transports[i]);
				handler.handleRequest(contexts[i], null);
			}
			// Only the first request is completed, with its own transport context restored. Its
			// audit line must still name user0 even though user1 was handled later.
			TransportContextHolder.setTransportContext(transports[0]);
			handler.afterCompletion(contexts[0], null, null);
			// Clears the thread-local so the last mock connection does not carry over into later
			// calls on this thread.
			TransportContextHolder.setTransportContext(null);
		} finally {
			System.setErr(err);
		}
		// Keeps only audit lines: two from the servlet calls and one from the direct
		// afterCompletion, so three in all.
		String[] lines = log.toString().lines().filter(l -> l.contains("vadir.ws.audit.logger")).toArray(String[]::new);
		assertEquals(3, lines.length);
		// Audit fields are user, namespace, operation, criteria and outcome, separated by " | ".
		String prefix = " | auditor | http://www.va.gov/schema/MilitaryHistoryService | getMilitaryHistory | ";
		// Criteria that were not sent are printed as null, and a success ends with "| SUCCESS".
		assertTrue(lines[0], lines[0].endsWith(prefix + "SSN=101010101, firstName=null, lastName=null, dateOfBirth=null,"
				+ " gender=null, ICN=null, queryId=null | SUCCESS"));
		assertTrue(lines[1], lines[1].contains(prefix + "SSN=12345,"));
		// A fault is logged as faultstring::message.
		assertTrue(lines[1], lines[1].endsWith("| SERVICE_FAULT::Invalid SSN"));
		assertTrue(lines[2], lines[2].contains(" | user0 | "));
	}

	@Test
	public void personOnlyInBirlsGetsBirlsPartAndNoPersonFoundVadir() throws Exception {
		// A person known only to BIRLS still gets a normal answer, with the BIRLS part and a
		// status instead of a fault.
		Document doc = call("<mh:SSN>202020202</mh:SSN>");
		assertEquals("NO_PERSON_FOUND_VADIR", text(doc, "returnStatus"));
		assertEquals("NAVY", text(doc, "branchOfService"));
		assertNull(text(doc, "VADIR"));
	}

	@Test
	public void birlsRecordWhoseDateOfBirthOrGenderDiffersIsNotFound() throws Exception {
		// The same SSN as the full lookup, but with a birth date one day later (1975-04-13 for
		// 1975-04-12), or gender M for F.
		for (String criteria : new String[] { "<mh:dateOfBirth>1975-04-13</mh:dateOfBirth>", "<mh:gender>M</mh:gender>" }) {
			Document doc = call("<mh:SSN>101010101</mh:SSN>" + criteria);
			// The mismatch drops only the BIRLS part. vaId shows the VADIR part is still returned.
			assertEquals("PERSON_NOT_FOUND_BIRLS", text(doc, "returnStatus"));
			assertNull(text(doc, "BIRLS"));
			assertEquals("1000000001", text(doc, "vaId"));
		}
	}

	@Test
	public void severalPeopleFoundAnswerTheirFaults() throws Exception {
		// The lower-case "carter" is expected to match several BIRLS people, which gives a fault
		// rather than a pick.
		assertFault(call("<mh:lastName>carter</mh:lastName>"), "MULTIPLE_RECORDS_FOUND_BIRLS", "Multiple people found in BIRLS");
		assertFault(call("<mh:SSN>404040404</mh:SSN>"), "MULTIPLE_RECORDS_FOUND_VADIR", "Multiple people found in VADIR");
	}

	@Test
	public void badInputAndUnhandledReturnCodeAnswerServiceFault() throws Exception {
		// A first name alone is not enough criteria.
		assertFault(call("<mh:firstName>Maria</mh:firstName>"), "SERVICE_FAULT", "Search Criteria is not sufficient");
		// A five-digit SSN is rejected before any lookup.
		assertFault(call("<mh:SSN>12345</mh:SSN>"), "SERVICE_FAULT", "SSN must be nine digits");
		// This SSN is expected to give a BIRLS result that the service answers with its general
		// BIRLS fault.
		assertFault(call("<mh:SSN>505050505</mh:SSN>"), "SERVICE_FAULT", "General service fault during BIRLS operation");
	}
}
