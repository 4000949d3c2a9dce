package com.efs.sdk.net.compress;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class GunzipOutputStreamTest {

    @Test
    public void writesTheOriginalBytesOfTheGzipWrittenIntoIt() throws IOException {
        byte[] original = "晴 12° weather ".repeat(400).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(gzip)) {
            zip.write(original);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        GunzipOutputStream stream = GunzipOutputStream.wrap(out);
        stream.write(gzip.toByteArray());
        stream.close();

        assertArrayEquals(original, out.toByteArray());
    }

    @Test(expected = IOException.class)
    public void closeReportsBytesThatAreNotGzip() throws IOException {
        GunzipOutputStream stream = GunzipOutputStream.wrap(new ByteArrayOutputStream());
        stream.write("not gzip".getBytes(StandardCharsets.UTF_8));
        stream.close();
    }

    @Test(expected = IOException.class, timeout = 10000)
    public void moreBytesThanThePipeHoldsThatAreNotGzipFailInsteadOfBlocking() throws IOException {
        GunzipOutputStream stream = GunzipOutputStream.wrap(new ByteArrayOutputStream());
        stream.write("not gzip ".repeat(1000).getBytes(StandardCharsets.UTF_8));
        stream.close();
    }
}
