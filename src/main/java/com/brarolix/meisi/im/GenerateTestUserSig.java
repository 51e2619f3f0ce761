/*
 * Builds the signature string for one user id from the current time in seconds. genTestUserSig
 * puts the TLS fields into a JSON document, and hmacsha256 signs a newline-joined text of the same
 * identifier, app id, time and expire values. The finished document is then deflated and turned
 * into text by base64UrlEncode. Both the document and the signed text use the same currTime and
 * constants, so they agree on every field.
 */
package com.brarolix.meisi.im;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the UserSig that the IM login asks for: an HMAC-SHA256 over the user, the app id and the time, signed with
 * the app's key, compressed and base64-encoded in a url-safe way.
 */
public class GenerateTestUserSig {

    /**
     * Public, so other code can read the same app id that goes into both the document and the
     * signed text.
     */
    public static final int SDKAPPID = 1400000000;

    /**
     * Sent as TLS.expire and also signed, so changing it changes both the document and the digest.
     */
    private static final int EXPIRETIME = 604800;

    private static final String SECRETKEY = "meisi-im-secret-key";

    public static String genTestUserSig(String userId) {
        // Milliseconds divided by 1000 give whole seconds; for example, 12345678 ms becomes 12345.
        long currTime = System.currentTimeMillis() / 1000;
        try {
            JSONObject sigDoc = new JSONObject();
            sigDoc.put("TLS.ver", "2.0");
            sigDoc.put("TLS.identifier", userId);
            sigDoc.put("TLS.sdkappid", SDKAPPID);
            sigDoc.put("TLS.expire", EXPIRETIME);
            sigDoc.put("TLS.time", currTime);
            // The signature is computed from the same userId and currTime placed in the document
            // above.
            sigDoc.put("TLS.sig", hmacsha256(userId, currTime));
            byte[] json = sigDoc.toString().getBytes(StandardCharsets.UTF_8);
            // A default Deflater writes zlib-format output, and finish() marks the input as
            // complete so that one deflate call can emit it.
            Deflater deflater = new Deflater();
            deflater.setInput(json);
            deflater.finish();
            byte[] buffer = new byte[2048];
            // deflate returns how many bytes it wrote, and copyOfRange keeps exactly those; for
            // example, 180 written bytes give a 180-byte array.
            int length = deflater.deflate(buffer);
            // end() frees the Deflater's native memory; the bytes already in buffer stay valid.
            deflater.end();
            return base64UrlEncode(Arrays.copyOfRange(buffer, 0, length));
        } catch (JSONException e) {
            return "";
        }
    }

    private static String hmacsha256(String identifier, long currTime) {
        // The four lines keep this order and each ends in a newline; any change in spelling, order
        // or spacing changes the digest.
        String content = "TLS.identifier:" + identifier + "\n"
                + "TLS.sdkappid:" + SDKAPPID + "\n"
                + "TLS.time:" + currTime + "\n"
                + "TLS.expire:" + EXPIRETIME + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // The 32-byte HMAC is base64-encoded without line breaks before it goes into the JSON
            // as TLS.sig.
            return Base64.encodeToString(sig, Base64.NO_WRAP);
        } catch (Exception e) {
            // A failure to get or initialise the Mac leaves TLS.sig as an empty string instead of
            // throwing.
            return "";
        }
    }

    private static String base64UrlEncode(byte[] input) {
        String base64 = Base64.encodeToString(input, Base64.NO_WRAP);
        // Turns standard base64 into the url-safe form by mapping three characters; for example,
        // "ab+/==" becomes "ab*-__".
        return base64.replace('+', '*').replace('/', '-').replace('=', '_');
    }
}
