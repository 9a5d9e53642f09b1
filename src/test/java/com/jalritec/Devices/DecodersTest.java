/*
 * Drives the device decoders with hand-built frames. feed writes a checksum into a frame, loads it
 * into the protocol's receive buffer and runs the decoder. Each test then reads the decoded fields
 * back from the device object, or calls one decoder directly.
 */
package com.jalritec.Devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalritec.iProtocol.iProtocol;

import org.junit.Test;

public class DecodersTest {

    /** Puts the sum of bytes 0..at-1 in byte at and hands the frame to the decoder. */
    private static void feed(iProtocol protocol, int at, int... frame) {
        int cs = 0;
        for (int i = 0; i < at; i++) {
            cs += frame[i];
        }
        // Only the low byte of the sum is kept. For the thermometer frame, bytes 0..17 sum to 809,
        // so byte 18 becomes 41 in place of the placeholder 0.
        frame[at] = cs & 0xFF;
        System.arraycopy(frame, 0, protocol.byteFFF0Rx, 0, frame.length);
        protocol.nFFF0RxSize = frame.length;
        protocol.decodeFFF0RxData();
    }

    @Test
    public void aThermometerFrameDecodesItsAlarmValuesAndVapourPressure() {
        iProtocol protocol = new iProtocol();
        // MS-WIT02, °C, alarm high and low flags, RH: 25.0 °C at 50.0 %, alarm high 40, low 10
        feed(protocol, 18, 0xB4, 0x0D, 0, 0x12, 0x01, 0, 0x30, 0x04, 0, 250, 0x01, 0xF4,
                0, 0, 0, 40, 0, 10, 0, 0xFF);
        Meet_iThermo thermo = protocol.iThermo_t;
        assertEquals("AH40", thermo.strLabel03);
        assertEquals("AL10", thermo.strLabel04);
        assertTrue(thermo.strLabel05, thermo.strLabel05.endsWith("/VP:15.8"));
    }

    @Test
    public void fileInfoRepliesAfterAFileCountSetTheFileIndex() {
        iProtocol protocol = new iProtocol();
        feed(protocol, 18, 0xB6, 0x14, iProtocol.LOGGER_CMD_GET_FILECOUNT, 0, 3,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0xFF);
        // The indexes are fed 2 then 1, so the expected 1 is the index of the latest reply, not
        // the largest.
        for (int index = 2; index >= 1; index--) {
            feed(protocol, 19, 0x1B, 26, 1, 2, 3, 4, 5, 0, 0, 26, 1, 2, 4, 5, 6, 0, 9, 0, index, 0);
        }
        assertEquals(1, protocol.nFileCurReadCount);
    }

    @Test
    public void aGasMetersHumidityAlarmSettingsAreKept() {
        Meet_iGas gas = new Meet_iGas();
        // slot 2, low and high on, 30.0 .. 80.0
        gas.decodeAlarmData(new int[]{0xB5, 0x30, 0x00, 0, 2, 3, 0x01, 0x2C, 1, 0x03, 0x20, 1}, 12);
        assertEquals(" RH%  Settings", gas.strAlarm2Mode);
        assertEquals(30.0f, gas.fAlarm2L, 0);
        assertEquals(80.0f, gas.fAlarm2H, 0);
        assertTrue(gas.isAlarm2L && gas.isAlarm2H);
    }
}
