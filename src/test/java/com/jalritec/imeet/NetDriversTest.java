/*
 * Drives the app's two network paths against local peers: a key press sent over UDP, and readings
 * published and messages received over MQTT. It also checks the MAC signature helper. Each network
 * test builds an AppHarness, connects it to a meter and feeds it hex frames. Replies arrive on
 * other threads, so the test polls the main screen's network line through waitForNet. The UDP
 * tests open UdpPeerStandIn in try-with-resources, so its socket closes even when an assertion
 * fails.
 */
package com.jalritec.imeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalritec.UdpDriver.UdpDriver;
import com.jalritec.mqtt_driver.MacSignature;
import com.jalritec.stubs.MeterStandIn;
import com.jalritec.stubs.UdpPeerStandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** UDP against the stand-in peer on 127.0.0.1:8888, MQTT against mosquitto on 127.0.0.1:1883. */
@RunWith(RobolectricTestRunner.class)
public class NetDriversTest {
    // a meter of its own: clients the other tests leave behind share the plain meter's client id
    private static final String TOPIC = "Meter-DMM(00:11:22:33:44:66)";

    /** Waits for the main screen's network line to show a text starting with the given one. */
    private static boolean waitForNet(AppHarness h, String text) throws Exception {
        // Checks the line up to 50 times, with waitFor(100) between checks, and stops as soon as
        // the prefix shows. The check on the return line gives the result, so a timeout returns
        // false instead of throwing.
        for (int i = 0; i < 50 && !AppHarness.text(h.main, R.id.tv_main_net).startsWith(text); i++) {
            h.waitFor(100);
        }
        return AppHarness.text(h.main, R.id.tv_main_net).startsWith(text);
    }

    @Test
    public void whileTheSocketIsEnabledAKeyGoesAsHexTextOverUdpAndTheOkIsShown() throws Exception {
        try (UdpPeerStandIn peer = new UdpPeerStandIn()) {
            AppHarness h = new AppHarness().connect();
            h.send(AppHarness.DMM_1234_V);
            h.send("B8 05 01 BE FF");
            // Counts what the meter has received so far. The check after the tap then proves the
            // key went only over UDP and added no request to the meter.
            int nBle = h.meter.requests().size();
            h.tap(h.main, R.id.bt_main_btn01);
            assertTrue(waitForNet(h, "UDP: OK"));
            // The expected datagram is the key's command bytes written as one run of hex digits
            // with the spaces removed. get(0) requires this key press to be the first datagram the
            // peer saw.
            assertEquals("B5 01 00 60 12 00 00 00 00 00 00 00 00 00 00 00 00 00 00 28".replace(" ", ""),
                    peer.received().get(0));
            assertEquals(nBle, h.meter.requests().size());
        }
    }

    @Test
    public void aSendThatFailsLosesOnlyItsOwnCommand() throws Exception {
        try (UdpPeerStandIn peer = new UdpPeerStandIn()) {
            AppHarness h = new AppHarness().connect();
            h.send(AppHarness.DMM_1234_V);
            h.send("B8 05 01 BE FF");
            // a datagram over 64 KB cannot be sent
            UdpDriver udp = ReflectionHelpers.getField(h.main, "pUdpDriver");
            // The char array starts filled with '\0', and replace turns each of the 70000 into
            // '0'. The test then checks that the next command still arrives, so one failed send
            // must not stop later ones.
            udp.sendCmd(new String(new char[70000]).replace('\0', '0'));
            h.waitFor(200);
            h.tap(h.main, R.id.bt_main_btn01);
            // Polls until the peer holds any datagram. If none ever arrives, get(0) below throws
            // instead of failing an assertion.
            for (int i = 0; i < 50 && peer.received().isEmpty(); i++) {
                h.waitFor(100);
            }
            assertEquals("B5 01 00 60 12 00 00 00 00 00 00 00 00 00 00 00 00 00 00 28".replace(" ", ""),
                    peer.received().get(0));
        }
    }

    @Test
    public void readingsGoToTheMeterTopicAndMessagesThereAreShown() throws Exception {
        List<String> rows = new CopyOnWriteArrayList<>();
        // A second client with its own client id listens on the meter's topic. rows is
        // copy-on-write because the callback adds to it from the client's thread while the test
        // reads it.
        MqttClient other = new MqttClient("tcp://127.0.0.1:1883", "NetDriversTest", new MemoryPersistence());
        other.connect();
        other.subscribe(TOPIC, (topic, message) -> rows.add(new String(message.getPayload())));
        try {
            AppHarness h = new AppHarness(new MeterStandIn("Meter-DMM", "00:11:22:33:44:66")).connect();
            // the app connects on its own thread: readings before that are not published
            for (int i = 0; i < 50 && rows.isEmpty(); i++) {
                // Resends the reading each round until the listener has a row, for at most 50
                // rounds.
                h.send(AppHarness.DMM_1234_V);
                h.waitFor(100);
            }
            // A row is date, time, function, value, the unit padded with spaces and the model
            // name, then anything. The first ten characters, used below, are the date part.
            assertTrue(rows.get(0).matches("\\d{4}/\\d\\d/\\d\\d,\\d\\d:\\d\\d:\\d\\d,DCV,1\\.234, V ,MS-W5DMMD20,.*"));
            // the app gets its own row back through its subscription
            assertTrue(waitForNet(h, "MQTT " + TOPIC + ": " + rows.get(0).substring(0, 10) + ","));
            // A message from the other client must reach the app and take over the network line,
            // which waitForNet matches by prefix.
            other.publish(TOPIC, "2024/01/02,03:04:05,DCV,9.876".getBytes(), 0, false);
            assertTrue(waitForNet(h, "MQTT " + TOPIC + ": 2024/01/02,03:04:05,DCV,9.876"));
        } finally {
            // Runs in finally, so the listener's client id is freed even when an assertion fails.
            other.disconnect();
        }
    }

    /**
     * The message is the first argument and the key the second. The result is the HMAC-SHA1 digest
     * encoded in Base64.
     */
    @Test
    public void theSignatureIsHmacSha1InBase64() throws Exception {
        // RFC 2202 test case 2: HMAC-SHA1 effcdf6ae5eb2fa2d27416d5f184df9c259a7c79
        assertEquals("7/zfauXrL6LSdBbV8YTfnCWafHk=", MacSignature.macSignature("what do ya want for nothing?", "Jefe"));
    }
}
