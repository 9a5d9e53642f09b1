/*
 * Checks the iDMMD capacitance minimum and maximum by feeding three readings in two units through
 * the protocol decoder.
 */
package com.jalritec.Devices;

import static org.junit.Assert.assertEquals;

import com.jalritec.iProtocol.iProtocol;

import org.junit.Test;

public class Meet_iDMMDTest {

    /** A 20-byte iDMMD capacitance frame: unit byte 12 (12 nF, 13 µF), decimals, raw value. */
    private static void feed(iProtocol protocol, int unit, int decimals, int value) {
        int[] frame = {0xB4, 0x10, 0, 0, 0x01, 0, 0, 0x01, 0, 0, 5, 0x01, unit, decimals,
                value & 0xFF, (value >> 8) & 0xFF, 0, 0, 0, 0xFF};
        int cs = 0;
        // This checksum sums bytes 1..17 and leaves out the 0xB4 header. The raw value goes
        // little-endian into bytes 14 and 15, so 5000 (0x1388) becomes 0x88, 0x13.
        for (int i = 1; i < 18; i++) {
            cs += frame[i];
        }
        frame[18] = cs & 0xFF;
        System.arraycopy(frame, 0, protocol.byteFFF0Rx, 0, 20);
        protocol.nFFF0RxSize = 20;
        protocol.decodeFFF0RxData();
    }

    @Test
    public void capacitanceMinAndMaxCompareNanoAndMicroFaradsInOneUnit() {
        iProtocol protocol = new iProtocol();
        feed(protocol, 12, 1, 5000);   // 500.0 nF
        feed(protocol, 13, 3, 1000);   // 1.000 µF
        feed(protocol, 12, 1, 2000);   // 200.0 nF
        Meet_iDMMD dmm = protocol.iDMMD_t;
        // By raw number, 500.0 would be the largest. Getting 1.000 µF as the maximum shows the
        // units are brought together before comparing.
        assertEquals("200.0", dmm.strValue01);
        assertEquals("nF ", dmm.strUnit01);
        assertEquals("1.000", dmm.strValue02);
        assertEquals("\u03bcF ", dmm.strUnit02);
    }
}
