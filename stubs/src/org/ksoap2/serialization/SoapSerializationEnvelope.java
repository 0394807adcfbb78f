// Stand-in for the ksoap2-android SOAP client: see org.ksoap2.SoapEnvelope.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Parameters are written in the method's own namespace, as a .NET service expects. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The result of the call: the first element inside the method's response element (for an
     * ASMX service, MethodResult). A text element comes back as its text, an element holding
     * elements as a SoapObject; null when the response holds nothing.
     */
    public Object getResponse() {
        SoapObject response = (SoapObject) bodyIn;
        if (response == null || response.getPropertyCount() == 0) {
            return null;
        }
        return response.getProperty(0);
    }
}
