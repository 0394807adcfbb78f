// Stand-in for the ksoap2-android SOAP client: see org.ksoap2.SoapEnvelope.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Posts a SOAP 1.1 envelope to one URL and reads the reply body into the envelope. */
public class HttpTransportSE {
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final String url;
    /**
     * This flag is never read here, so no request or reply text is kept; in ksoap2, setting debug
     * makes call keep them in requestDump and responseDump.
     */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = writeRequest((SoapObject) envelope.bodyOut).getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        OutputStream out = connection.getOutputStream();
        out.write(request);
        out.close();
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            throw new IOException("HTTP " + status);
        }
        byte[] reply = readAll(in);
        if (status >= 400 && status != 500) {
            throw new IOException("HTTP " + status);
        }
        envelope.bodyIn = readBody(new String(reply, "UTF-8"));
    }

    private static String writeRequest(SoapObject body) {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENV).append("\"")
                .append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        xml.append("<soap:Body><").append(body.getName()).append(" xmlns=\"")
                .append(escape(body.getNamespace())).append("\">");
        for (int i = 0; i < body.getPropertyCount(); i++) {
            String name = body.getPropertyName(i);
            Object value = body.getProperty(i);
            if (value == null) {
                xml.append('<').append(name).append(" xsi:nil=\"true\" />");
            } else {
                xml.append('<').append(name).append('>').append(escape(value.toString()))
                        .append("</").append(name).append('>');
            }
        }
        xml.append("</").append(body.getName()).append("></soap:Body></soap:Envelope>");
        return xml.toString();
    }

    /** The element inside soap:Body, read as a SoapObject; a soap:Fault is an error. */
    private static SoapObject readBody(String reply) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(reply));
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())
                    && SOAP_ENV.equals(parser.getNamespace())) {
                parser.nextTag();
                if ("Fault".equals(parser.getName())) {
                    // A fault makes call itself throw this IOException with the fault's contents;
                    // in ksoap2, the fault is instead stored in bodyIn as a SoapFault (an
                    // IOException), and getResponse throws it.
                    throw new IOException("SOAP fault: " + readElement(parser));
                }
                SoapObject response = new SoapObject(parser.getNamespace(), parser.getName());
                readChildren(parser, response);
                return response;
            }
        }
        throw new XmlPullParserException("no SOAP body in the reply");
    }

    /** Reads the current element: its text, or a SoapObject when it holds elements. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String nil = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        String text = readChildren(parser, object);
        if ("true".equals(nil)) {
            return null;
        }
        if (object.getPropertyCount() > 0 || text.length() == 0) {
            return object;
        }
        return text;
    }

    private static String readChildren(XmlPullParser parser, SoapObject into)
            throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                into.addProperty(name, readElement(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return text.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
