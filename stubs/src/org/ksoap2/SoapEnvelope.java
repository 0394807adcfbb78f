// Stand-in for the ksoap2-android SOAP client (not served by any registry the build reaches):
// only the members the app calls, doing a real SOAP 1.1 exchange over HTTP.
package org.ksoap2;

/** A SOAP envelope: the request body going out and the reply body coming in. */
public class SoapEnvelope {
    public static final int VER11 = 110;

    public Object bodyOut;
    public Object bodyIn;
    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
