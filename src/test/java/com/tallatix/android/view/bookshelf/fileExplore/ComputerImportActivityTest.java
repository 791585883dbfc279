/*
 * Starts the main screen and the WiFi import page, reads the http address the import page shows,
 * and sends books to it over real sockets. upload posts a multipart form with HttpURLConnection
 * and retries while the page's server does not yet accept connections. A book counts as landed
 * once its name appears in the main activity's visible text. The second test writes a partial
 * upload over a raw socket and cuts it short, then checks that a following whole upload still
 * lands while the partial book never appears.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import static com.tallatix.mitaoread.AppStartTest.visibleText;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** WiFi传书: a .txt sent from a computer's browser to the address the page shows lands on the shelf (a screen tall enough for its row under the shelf banner); an upload cut short lands nowhere. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class, qualifiers = "w360dp-h900dp")
public class ComputerImportActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void txtUploadedToTheShownAddressLandsOnTheShelf() throws Exception {
        TDMainActivity main = ServerDevice.startMain();
        ComputerImportActivity wifi = Robolectric.buildActivity(ComputerImportActivity.class).setup().get();
        Matcher address = Pattern.compile("http://(\\d+\\.\\d+\\.\\d+\\.\\d+):\\d+").matcher(String.join("\n", visibleText(wifi)));
        assertTrue(visibleText(wifi).toString(), address.find() && !address.group(1).equals("0.0.0.0"));

        String reply = upload(address.group(), "海边书店.txt", "第一章 海边\n潮水涨了。");
        assertTrue(reply, reply.contains("海边书店.txt 已上传"));
        // The shelf is updated after the upload's reply, so the name is awaited before the
        // assertion.
        waitFor(() -> visibleText(main).contains("海边书店"));
        assertTrue(visibleText(main).toString(), visibleText(main).contains("海边书店"));
    }

    @Test
    public void anUploadCutShortPutsNoBookOnTheShelf() throws Exception {
        TDMainActivity main = ServerDevice.startMain();
        ComputerImportActivity wifi = Robolectric.buildActivity(ComputerImportActivity.class).setup().get();
        // This pattern adds a second group for the port, which the raw socket below needs.
        Matcher address = Pattern.compile("http://(\\d+\\.\\d+\\.\\d+\\.\\d+):(\\d+)").matcher(String.join("\n", visibleText(wifi)));
        assertTrue(visibleText(wifi).toString(), address.find());
        // A whole upload is posted first so that upload's retries wait until the server accepts
        // connections, because the raw socket below connects without retrying.
        upload(address.group(), "山间小屋.txt", "第一章 山间\n雾散了。");   // the page's server listens
        byte[] part = ("--b\r\nContent-Disposition: form-data; name=\"book\"; filename=\"半截书.txt\"\r\nContent-Type: text/plain\r\n\r\n第一章")
                .getBytes(StandardCharsets.UTF_8);
        try (Socket browser = new Socket(address.group(1), Integer.parseInt(address.group(2)))) {
            // Content-Length declares 500 more bytes than are ever sent, so the server gets a body
            // that stops short of its declared length and has no closing boundary.
            browser.getOutputStream().write(("POST / HTTP/1.1\r\nContent-Type: multipart/form-data; boundary=b\r\nContent-Length: "
                    + (part.length + 500) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            browser.getOutputStream().write(part);
            browser.shutdownOutput();   // the browser's upload is cancelled
            // Reads one byte, which blocks until the server answers or closes, so the cut upload
            // is handled before the next one is sent.
            browser.getInputStream().read();
        }
        // A whole upload after the cut one shows the server still accepts books. Its title is
        // awaited, and 半截书 must be absent.
        upload(address.group(), "海港灯火.txt", "第一章 海港\n灯亮了。");
        waitFor(() -> visibleText(main).contains("海港灯火"));
        assertTrue(visibleText(main).toString(), visibleText(main).contains("海港灯火") && !visibleText(main).contains("半截书"));
    }

    /** Posts the file as a browser's upload form does, once the page's server listens. */
    static String upload(String url, String name, String text) throws Exception {
        // The fixed boundary b frames a single part named book that carries the file name, and
        // --b-- closes the form.
        byte[] body = ("--b\r\nContent-Disposition: form-data; name=\"book\"; filename=\"" + name + "\"\r\nContent-Type: text/plain\r\n\r\n"
                + text + "\r\n--b--\r\n").getBytes(StandardCharsets.UTF_8);
        // Retries only on ConnectException, every 100 ms, and gives up after 52 attempts (attempt
        // 0 through 51). Any other I/O error propagates at once.
        for (int attempt = 0; ; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                try (InputStream in = connection.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                    // The \A delimiter makes next return the whole response body as one token.
                    return all.next();
                }
            } catch (java.net.ConnectException e) {
                if (attempt > 50) throw e;
                Thread.sleep(100);
            }
        }
    }
}
