package com.garlevel.miniframework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.jupiter.api.Test;

public class UtilTest {

    @Test
    void intsKeepTheirWidthAndStringsRoundTrip() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Util.writeInt(bos, 200, 1);
        Util.writeInt(bos, 65000, 2);
        Util.writeInt(bos, -123456789, 4);
        Util.writeInt(bos, Integer.MIN_VALUE, 4);
        Util.writeString(bos, "Effect Créater ✓");
        Util.writeString(bos, null);
        Util.writeString(bos, "");
        byte[] data = bos.toByteArray();
        // big-endian: 65000 = 0xFDE8
        assertEquals((byte) 0xFD, data[1]);
        assertEquals((byte) 0xE8, data[2]);

        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        assertEquals(200, Util.readInt(bis, 1));
        assertEquals(65000, Util.readInt(bis, 2));
        assertEquals(-123456789, Util.readInt(bis, 4));
        assertEquals(Integer.MIN_VALUE, Util.readInt(bis, 4));
        assertEquals("Effect Créater ✓", Util.readString(bis));
        assertEquals("", Util.readString(bis));
        assertEquals("", Util.readString(bis));
        // a short stream is an error, not a made-up value
        assertThrows(EOFException.class, () -> Util.readInt(bis, 1));
    }
}
