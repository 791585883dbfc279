/*
 * Reads a file with a fixed binary header followed by gzip data, and returns the inflated text as
 * chars. readCompressedText skips the header, sizes its buffer from a header length field and
 * inflates the rest into memory; bytesToChars then pairs the bytes, low byte first. Any exception
 * becomes a PageLoadException.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import com.tallatix.android.view.reader.font.PageLoadException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipTextLoader {
    public static char[] readCompressedText(File file) throws PageLoadException {
        InputStream inputStream=null;
        GZIPInputStream gzipInputStream = null;
        try {
            // 跳过不用的，读取text
            inputStream = new FileInputStream(file);
            // Skips two 4-byte fields; the first two bytes of the next 8-byte field give the
            // length of the version block skipped after it.
            inputStream .read(new byte[4], 0, 4);
            inputStream .read(new byte[4], 0, 4);
            byte[] headerBuf = new byte[8];
            inputStream .read(headerBuf, 0, 8);
            int versionLength = readLittleEndianInt(headerBuf);
            inputStream .read(new byte[versionLength], 0, versionLength);
            // Skips another 8-byte field; the next one only sizes the buffer.
            inputStream .read(new byte[8], 0, 8);
            byte[] lengthBuf = new byte[8];
            inputStream .read(lengthBuf, 0, 8);
            gzipInputStream = new GZIPInputStream(inputStream );
            // Math.max keeps a zero length from giving an empty buffer, which would read 0 forever
            // and never reach -1.
            byte[] bufSmall = new byte[Math.max(1, readLittleEndianInt(lengthBuf))];
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int readLong;
            while ((readLong = gzipInputStream.read(bufSmall)) != -1) {
                byteArrayOutputStream.write(bufSmall, 0, readLong);
            }
            byteArrayOutputStream.close();
            final char[] charAry = bytesToChars(byteArrayOutputStream.toByteArray());
            return charAry;
        } catch (Exception e) {
            throw new PageLoadException("文件破损");
        } finally {
            // Separate tries let a null stream or a throwing close pass without skipping the other
            // close.
            try {
                inputStream.close();
            } catch (Exception e) {
            }
            try {
                gzipInputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 将前2个字节按照little-endian顺序转换成int值。
     *
     * @param buf 要转换的字节。
     * @return int值。
     */
    private static int readLittleEndianInt(byte[] buf) {
        // Example: bytes 0x10, 0x01 give 16 + 256 = 272; the other six bytes are ignored.
        int result = 0;
        for (int i = 0; i < 2; i++) {
            int tmp;
            // Adding 256 maps a negative byte to 0..255, e.g. -1 to 255.
            if (buf[i] < 0) {
                tmp = buf[i] + 256;
            } else {
                tmp = buf[i];
            }
            result += (tmp << (8 * i));
        }
        return result;
    }

    /**
     * bytes to char[]
     */
    private static char[] bytesToChars(byte[] bytes) {
        final char[] charAry = new char[bytes.length / 2];
        try {
            if (bytes == null || bytes.length == 0) {
                return charAry;
            }
            final int length = bytes.length / 2;
            for (int index = 0; index < length; index++) {

                byte hb;// 高位字符
                byte lb;

                lb = bytes[2 * index];
                hb = bytes[2 * index + 1];

                if (lb == (byte) 0xFF && hb == (byte) 0xFE) {
                    charAry[index] = (char) ' ';
                } else if (lb == (byte) 0x0D && hb == (byte) 0x00) {
                    charAry[index] = (char) ' ';
                } else {
                    // Example: lb 0x41, hb 0x00 give char 0x0041; an odd trailing byte is dropped
                    // by the halving.
                    charAry[index] = (char) ((hb << 8 & 0xff00) | (lb & 0xff));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return charAry;
    }
}
