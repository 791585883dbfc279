/*
 * Payment XML helpers for building a signed request and reading the reply. signAndEncodeXml hashes
 * text with MD5, encrypts the digest with a private key loaded from a PKCS12 stream
 * (openAssetStream can supply one from the app assets), and encodes the bytes with ByteCodec.
 * buildPayXml puts that signature, the merchant id, the order id and the order time into the
 * request XML. checkPayResult and parsePayResult walk the reply's child elements and show toasts.
 * paySuccess is a static flag shared with PayResultHandler.
 */
package com.tallatix.android.common.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.CallBackInterface;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

import javax.crypto.Cipher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class PayXmlUtils {
    /**
     * Written by PayResultHandler from checkPayResult's result, and reset to false after a
     * successful callback.
     */
    static boolean paySuccess = false;

    final public static void parsePayResult(Intent intent) {
        try {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                // If the extras or the "xml" entry are absent, the resulting exception is caught
                // and only printed, so no toast appears.
                byte[] byteArray = extras.getByteArray("xml");
                String str = new String(byteArray, "utf-8");
                XmlPullParser newPullParser = XmlPullParserFactory.newInstance().newPullParser();
                newPullParser.setInput(new InputStreamReader(new ByteArrayInputStream(str.getBytes())));
                // Moves onto the root element. The loop then visits each direct child until the
                // root's END_TAG (3) comes back.
                newPullParser.nextTag();
                while (newPullParser.nextTag() != 3) {
                    // require demands a START_TAG (2). nextText reads the element's text and
                    // leaves the parser on that element's end tag, so a nested element throws and
                    // ends the parse.
                    newPullParser.require(2, null, null);
                    String name = newPullParser.getName();
                    String str2 = new String(newPullParser.nextText().getBytes("utf-8"));
                    // Only respDesc is acted on: its trimmed text becomes the toast, or the
                    // generic failure toast is shown when it is blank. Several respDesc elements
                    // produce several toasts.
                    if (name.equals("respDesc")) {
                        String trim = str2.trim();
                        if (trim.length() == 0) {
                            AppUtils2.showToast("支付失败", true);
                        } else {
                            AppUtils2.showToast(trim, true);
                        }
                    }
                }
            } else {
                // A null intent shows "payment failed".
                AppUtils2.showToast("支付失败", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an asset by name through the application's AssetManager. It returns null after
     * printing the error when the asset cannot be opened, and the caller must close the stream.
     */
    public static InputStream openAssetStream(String str) {
        InputStream inputStream = null;
        try {
            inputStream = ApplicationData.instance.getAssets().open(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    // MD5 digest of the text, encrypted with the PKCS12 private key, then encoded
    public static String signAndEncodeXml(String str, String str2, String str3, InputStream inputStream) {
        try {
            // str is the text to sign, str2 the key alias, str3 the store and key password, and
            // inputStream the PKCS12 data. Any exception in the chain is printed and null is
            // returned.
            return new String(ByteCodec.encode(rsaEncrypt(md5Bytes(str), str2, str3, inputStream)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Values are inserted as given: str is the sign, str2 the merchant id, str3 the order id and
     * str4 the order time.
     */
    public static String buildPayXml(String str, String str2, String str3, String str4) {
        return "<?xml version='1.0' encoding='UTF-8' ?><upomp  application='LanchPay.Req' version='1.0.0' ><merchantId>" + str2 + "</merchantId><merchantOrderId>" + str3 + "</merchantOrderId>" + "<merchantOrderTime>" + str4 + "</merchantOrderTime><sign>" + str + "</sign></upomp>";
    }

    /**
     * Returns the 16-byte MD5 digest of the UTF-8 bytes, or null if the algorithm or the charset
     * is unavailable.
     */
    static byte[] md5Bytes(String str) {
        byte[] bArr = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes("utf-8"));
            bArr = instance.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        return bArr;
    }

    /**
     * Loads the PKCS12 store with str2 as the password and closes the stream the caller passed in.
     * It then fetches the key under alias str with the same password and encrypts bArr with
     * RSA/ECB/PKCS1Padding in ENCRYPT_MODE (1). Any failure returns null.
     */
    static byte[] rsaEncrypt(byte[] bArr, String str, String str2, InputStream inputStream) {
        byte[] bArr2 = null;
        try {
            KeyStore instance = KeyStore.getInstance("PKCS12");
            instance.load(inputStream, str2.toCharArray());
            inputStream.close();
            PrivateKey privateKey = (PrivateKey) instance.getKey(str, str2.toCharArray());
            Cipher instance2 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            instance2.init(1, privateKey);
            bArr2 = instance2.doFinal(bArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bArr2;
    }

    /**
     * Returns true at the first respCode whose trimmed text is "0000", after a success toast. Any
     * other respCode shows a failure toast and parsing goes on, so a later "0000" can still
     * succeed. Empty input, a parse error or no match returns false.
     */
    public static boolean checkPayResult(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                XmlPullParser newPullParser = XmlPullParserFactory.newInstance().newPullParser();
                newPullParser.setInput(new InputStreamReader(new ByteArrayInputStream(str.getBytes())));
                newPullParser.nextTag();
                while (newPullParser.nextTag() != 3) {
                    newPullParser.require(2, null, null);
                    String name = newPullParser.getName();
                    String str2 = new String(newPullParser.nextText().getBytes("utf-8"));
                    if (name.equals("respCode")) {
                        if (str2.trim().equals("0000")) {
                            AppUtils2.showToast("支付成功", true);
                            return true;
                        }
                        AppUtils2.showToast("支付失败", true);
                    }
                }
            } else {
                AppUtils2.showToast("支付失败", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The new handler binds to the calling thread's Looper, so this must be called on a thread
     * that has one. The reply bytes are expected in message.obj.
     */
    public static Handler createPayResultHandler(CallBackInterface callBackInterface, String str) {
        return new PayResultHandler(callBackInterface, str);
    }
}
