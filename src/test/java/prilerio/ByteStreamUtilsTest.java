package prilerio;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.util.Random;

import org.junit.Test;

public class ByteStreamUtilsTest {
    @Test
    public void toByteArrayReadsTheWholeStream() throws Exception {
        byte[] data = new byte[300_000];
        new Random(7).nextBytes(data);
        assertArrayEquals(data, ByteStreamUtils.toByteArray(new ByteArrayInputStream(data)));
        assertArrayEquals(new byte[0], ByteStreamUtils.toByteArray(new ByteArrayInputStream(new byte[0])));
    }
}
