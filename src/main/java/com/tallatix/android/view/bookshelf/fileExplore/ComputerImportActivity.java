/*
 * Runs a one-client-at-a-time HTTP upload server for as long as the screen lives. onCreate builds
 * the view, shows the address and starts a background thread that executes run(). run() accepts
 * connections in a loop and passes each one to handle(). handle() answers any request with the
 * form; for a POST it first reads the body, cuts out the first file part with saveUpload() and
 * adds that file to the shelf. onDestroy closes the server socket, which ends the loop, and the
 * destroyed flag covers a destroy that lands before the socket exists.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.customControls.TDToolbarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;

/**
 * WiFi传书: while the screen is open a small web server on port 8080 of the phone's Wi-Fi address
 * serves an upload form; an uploaded txt/epub file is saved to the file directory and put on the
 * shelf.
 */
public class ComputerImportActivity extends BaseActivity implements Runnable {

    /**
     * The same constant goes into the address text shown to the user, so the two always agree.
     */
    private static final int PORT = 8080;
    /**
     * The form has no action attribute, so the browser posts back to the same URL, which handle()
     * treats like any other request.
     */
    private static final String FORM = "<html><head><meta charset=\"utf-8\"></head><body>"
            + "<form method=\"post\" enctype=\"multipart/form-data\"><input type=\"file\" name=\"book\"/>"
            + "<input type=\"submit\" value=\"上传\"/></form></body></html>";

    /**
     * Both fields are volatile because onDestroy writes them on the main thread while the server
     * thread reads them.
     */
    private volatile ServerSocket serverSocket;
    private volatile boolean destroyed;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TDToolbarView toolbar = new TDToolbarView(this);
        toolbar.setTitleText("WiFi传书");
        root.addView(toolbar);
        statusText = new TextView(this);
        statusText.setGravity(Gravity.CENTER);
        root.addView(statusText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        statusText.setText("请在电脑浏览器中打开 http://" + ScreenUtils.getLocalIpAddress(this) + ":" + PORT);
        // The blocking accept() runs on this thread rather than the UI thread.
        new Thread(this, "wifi-import").start();
    }

    @Override
    public void run() {
        try {
            serverSocket = new ServerSocket(PORT);
            // If onDestroy ran before the socket was assigned, it found null and closed nothing;
            // closing here keeps the loop below from starting.
            if (destroyed) {
                serverSocket.close();
            }
            // After onDestroy closes the socket, the blocked accept() throws, the inner catch logs
            // it, and this check then ends the loop.
            while (!serverSocket.isClosed()) {
                // Each connection is closed after its single response, which matches the
                // "Connection: close" header that handle() sends.
                try (Socket socket = serverSocket.accept()) {
                    handle(socket);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void handle(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        // The header is read up to the blank line, so the body bytes are still in the stream.
        String header = readHeader(in);
        String message = FORM;
        if (header.startsWith("POST")) {
            // A request with no Content-Length gives length 0, an empty body, and saveUpload then
            // finds no file.
            int length = Integer.parseInt(headerValue(header, "content-length", "0"));
            byte[] body = new byte[length];
            int read = 0;
            // The loop is needed because read() may return fewer bytes than asked; a stream that
            // ends early throws, so a partial upload is never saved.
            while (read < length) {
                int n = in.read(body, read, length - read);
                if (n < 0) {
                    throw new IOException("incomplete request body");
                }
                read += n;
            }
            File file = saveUpload(headerValue(header, "content-type", ""), body);
            if (file != null) {
                BookshelfManager.getInstance().addBook(BookshelfManager.createBookInfo(file));
                // For example, a saved "a.txt" yields a page that shows "a.txt 已上传" just above the
                // form.
                message = FORM.replace("<form", "<p>" + file.getName() + " 已上传</p><form");
            }
        }
        byte[] page = message.getBytes("UTF-8");
        OutputStream out = socket.getOutputStream();
        // Content-Length is the UTF-8 byte count of the page, not its character count, because
        // each Chinese character takes three bytes.
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + page.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(page);
        out.flush();
    }

    /**
     * Reads one byte at a time so that no body bytes are consumed, and stops after four CR/LF
     * bytes in a row ("\r\n\r\n") or at end of stream; the terminator stays in the returned text.
     */
    private static String readHeader(InputStream in) throws IOException {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while (matched < 4 && (b = in.read()) != -1) {
            header.write(b);
            // Any other byte resets the run, so only consecutive line-break bytes count.
            matched = (b == '\r' || b == '\n') ? matched + 1 : 0;
        }
        return header.toString("UTF-8");
    }

    /**
     * Matches the text before each line's first colon without regard to case and returns the first
     * match, trimmed; "Content-Length: 1234" gives "1234". The request line has no colon, so it is
     * skipped.
     */
    private static String headerValue(String header, String name, String fallback) {
        for (String line : header.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return fallback;
    }

    /** Takes the first file part of a multipart/form-data body; only txt and epub are kept. */
    private static File saveUpload(String contentType, byte[] body) throws IOException {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        // Inside the body a boundary follows CRLF and "--". For "boundary=X" the search pattern is
        // "\r\n--X", and 9 is the length of "boundary=".
        byte[] boundary = ("\r\n--" + contentType.substring(b + 9).replace("\"", "")).getBytes("UTF-8");
        // The filename is looked for only in the first 2048 bytes, where the part headers sit.
        String head = new String(body, 0, Math.min(body.length, 2048), "UTF-8");
        int nameStart = head.indexOf("filename=\"");
        // The first blank line ends the first part's headers; the file data begins 4 bytes later.
        int partStart = indexOf(body, "\r\n\r\n".getBytes("UTF-8"), 0);
        if (nameStart < 0 || partStart < 0) {
            return null;
        }
        String fileName = head.substring(nameStart + 10, head.indexOf('"', nameStart + 10));
        // Only the last path segment is kept, so "C:\books\a.txt" becomes "a.txt" and the file
        // lands directly in dir.
        fileName = new File(fileName.replace('\\', '/')).getName();
        String lower = fileName.toLowerCase(Locale.US);
        if (!lower.endsWith(".txt") && !lower.endsWith(".epub")) {
            return null;
        }
        partStart += 4;
        // With no closing boundary, everything to the end of the body is kept.
        int partEnd = indexOf(body, boundary, partStart);
        if (partEnd < 0) {
            partEnd = body.length;
        }
        File dir = new File(AppConstants.getFileDir());
        dir.mkdirs();
        // A file with the same name is overwritten.
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body, partStart, partEnd - partStart);
        }
        return file;
    }

    /**
     * Naive search for the first match at or after from; it returns -1 when none is found or when
     * the pattern is longer than the remaining data.
     */
    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the close so that run() sees it if it opens the socket later.
        destroyed = true;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
