/*
 * Stand-in for a real BLE meter, not part of the app.
 *
 * It sits behind Robolectric's Bluetooth shadows, as a meter sits behind the phone's Bluetooth
 * stack:
 *  - scan: the constructor makes a BluetoothDevice (ShadowBluetoothDevice.newInstance + setName)
 *    and hands the LE scanner a ScanResult for it (ShadowBluetoothLeScanner.addScanResult). The
 *    shadow scanner only delivers stored results when startScan is called, so a scan that is
 *    already running is also told directly (advertise()).
 *  - connect: connectGatt on the shadow device only makes a gatt and stores the app's callback;
 *    it never reports a connection. The device's gatt connection interceptor is where the stand-in
 *    takes over each new gatt: it gives it the FFF0 service (addDiscoverableService, so that
 *    discoverServices calls onServicesDiscovered), allows notifications of the NOTIFY
 *    characteristic, and then, posted to the main looper like a real connection event,
 *    notifyConnection(address), which calls the app's onConnectionStateChange(STATE_CONNECTED).
 *  - write: the shadow's writeCharacteristic calls the gatt callback's onCharacteristicWrite and
 *    keeps only the latest bytes. To see every request, the stand-in puts a relay callback
 *    between the gatt and the app's callback (ShadowBluetoothGatt.setGattCallback): the relay
 *    forwards everything to the app and keeps each written request in requests(), then answer()
 *    runs on the main looper.
 *  - notify: sendHex()/sendBytes() call the app's onCharacteristicChanged(gatt, characteristic, value)
 *    with the NOTIFY characteristic of FFF0, as Android 13+ does, once the app has written the
 *    CCCD descriptor (a meter sends nothing before).
 *
 * Requests (DESIGN.md): meter requests are 20 bytes 0xB5, productID, moduleID, cmd, params from
 * byte 4, byte 19 = low byte of the sum of bytes 0..18. The key request (cmd
 * iProtocol.REMOTE_CMD_KEY_PRESS0, key tag in byte 4) needs no reply: it is only kept in
 * requests(). answer(request) is the hook for the requests that get a reply (logger, alarm
 * settings): override or extend it there; it does nothing for requests it does not know.
 */
package com.jalritec.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jalritec.BleDriver.BT4Base;
import com.jalritec.iProtocol.iProtocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class MeterStandIn {
    public static final UUID UUID_SERVICE = BT4Base.UUID_SERVICE_FFF0;
    public static final UUID UUID_NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CCCD = BT4Base.UUID_DESCRIPTOR_CCCD;

    private final String name;
    private final String address;
    private final BluetoothDevice device;
    private final ScanResult scanResult;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private final BluetoothGattCharacteristic writeCharacteristic;
    private final List<byte[]> requests = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The meter's logger: its task and files, answering the logger requests. */
    public final MeterLogger logger = new MeterLogger(this);

    private BluetoothGatt gatt;                 // the app's latest gatt to this meter
    private BluetoothGattCallback appCallback;  // the app's callback of that gatt
    private boolean connected;
    private boolean notifying;                  // the app wrote ENABLE_NOTIFICATION to the CCCD

    public MeterStandIn() {
        this("Meter-DMM", "00:11:22:33:44:55");
    }

    /** Makes the meter and lets it advertise. The Bluetooth adapter must be enabled first. */
    public MeterStandIn(String name, String address) {
        this.name = name;
        this.address = address;

        notifyCharacteristic = new BluetoothGattCharacteristic(UUID_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(UUID_CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        writeCharacteristic = new BluetoothGattCharacteristic(UUID_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service = new BluetoothGattService(UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(notifyCharacteristic);
        service.addCharacteristic(writeCharacteristic);

        device = ShadowBluetoothDevice.newInstance(address);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::onNewGatt);

        scanResult = new ScanResult(device, ScanRecord.parseFromBytes(advertisement(name)), -50,
                SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            throw new IllegalStateException("MeterStandIn: no LE scanner; enable the Bluetooth adapter first");
        }
        shadowOf(scanner).addScanResult(scanResult);
        advertise();
    }

    // ---------------------------------------------------------------------------------- accessors

    /** Every request the app wrote to the WRITE characteristic, oldest first. */
    public List<byte[]> requests() { return requests; }

    // ---------------------------------------------------------------------------------- actions

    /** Reports the meter to every scan that is running now (the shadow scanner does not). */
    public void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, scanResult);
        }
    }

    /** Sends one notification given as hex text, e.g. "B4 12 00 10 ..." (spaces allowed). */
    public void sendHex(String hex) {
        sendBytes(parseHex(hex));
    }

    public void sendBytes(byte[] value) {
        if (!connected || appCallback == null) {
            throw new IllegalStateException("MeterStandIn: the app is not connected; frame " + hex(value) + " not sent");
        }
        if (!notifying) {
            throw new IllegalStateException("MeterStandIn: the app did not enable notifications; frame " + hex(value) + " not sent");
        }
        notifyCharacteristic.setValue(value);
        appCallback.onCharacteristicChanged(gatt, notifyCharacteristic, value.clone());
    }

    /** The meter drops the link (switched off, out of range). */
    public void disconnect() {
        if (gatt != null && connected) {
            connected = false;
            notifying = false;
            shadowOf(gatt).notifyDisconnection(address);
        }
    }

    /**
     * Hook for the replies: called on the main looper for every request the app writes, after it
     * is kept in requests(). The key request needs no reply; requests not known here get none.
     * Stand-ins for the logger and the alarm settings add their replies here (use sendBytes()).
     */
    protected void answer(byte[] request) {
        if (isKeyRequest(request)) {
            return;     // a key press: the meter acts on it, it does not reply
        }
        answerAlarm(request);
        logger.answer(request);
    }

    /**
     * The meter's alarm settings, per channel 0..2: bytes 4..11 of the alarm reply (channel, enable
     * bits 1 low / 2 high, low value high byte first and its decimals, high value and its decimals).
     * Channel 0 starts at low 10.0 and high 30.0, both off; the others are not set (FF FF).
     */
    private final byte[][] alarmSettings = {parseHex("00 00 00 64 01 01 2C 01"),
            parseHex("01 00 FF FF 00 FF FF 00"), parseHex("02 00 FF FF 00 FF FF 00")};

    /**
     * A set request (APP2METER_CMD_SET_ALARM) keeps its bytes 4..11 as the settings of the channel
     * in byte 4; it and the get request (APP2METER_CMD_GET_ALARM) are answered with the request's
     * bytes 0..3 (0xB5, product, module, cmd), that channel's kept settings and the checksum.
     */
    private void answerAlarm(byte[] request) {
        if (!isMeterRequest(request) || (request[4] & 0xFF) > 2) {
            return;
        }
        int cmd = request[3] & 0xFF;
        if (cmd != iProtocol.APP2METER_CMD_SET_ALARM && cmd != iProtocol.APP2METER_CMD_GET_ALARM) {
            return;
        }
        byte[] kept = alarmSettings[request[4]];
        if (cmd == iProtocol.APP2METER_CMD_SET_ALARM) {
            System.arraycopy(request, 4, kept, 0, 8);
        }
        byte[] reply = new byte[20];
        System.arraycopy(request, 0, reply, 0, 4);
        System.arraycopy(kept, 0, reply, 4, 8);
        for (int i = 0; i < 19; i++) {
            reply[19] += reply[i];
        }
        sendBytes(reply);
    }

    // ---------------------------------------------------------------------------------- requests

    /** True for a well-formed 20-byte meter request (0xB5 ..., byte 19 = sum of bytes 0..18). */
    public static boolean isMeterRequest(byte[] r) {
        if (r == null || r.length != 20 || (r[0] & 0xFF) != 0xB5) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 19; i++) {
            sum += r[i] & 0xFF;
        }
        return (sum & 0xFF) == (r[19] & 0xFF);
    }

    /** True for the key request: a meter request with cmd REMOTE_CMD_KEY_PRESS0. */
    public static boolean isKeyRequest(byte[] r) {
        return isMeterRequest(r) && (r[3] & 0xFF) == iProtocol.REMOTE_CMD_KEY_PRESS0;
    }

    /** The key tag of a key request (byte 4). */
    public static int keyTag(byte[] r) {
        return r[4] & 0xFF;
    }

    /** One line describing a request: its hex and, when known, what it is. */
    public static String describe(byte[] r) {
        String text = hex(r);
        if (isKeyRequest(r)) {
            text += "   (key " + keyTag(r) + ")";
        } else if (isMeterRequest(r)) {
            text += String.format("   (meter cmd 0x%02X)", r[3] & 0xFF);
        }
        return text;
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] parseHex(String hex) {
        String digits = hex.replaceAll("[\\s,:]", "");
        if (digits.length() % 2 != 0 || !digits.matches("[0-9A-Fa-f]*")) {
            throw new IllegalArgumentException("bad hex: " + hex);
        }
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    // ---------------------------------------------------------------------------------- gatt side

    /** Called by ShadowBluetoothDevice inside connectGatt, with the app's callback already set. */
    private void onNewGatt(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        gatt = newGatt;
        appCallback = shadowGatt.getGattCallback();
        connected = false;
        notifying = false;
        shadowGatt.setGattCallback(new Relay(appCallback));
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
        // the connection comes a moment later, after connectGatt has returned
        mainHandler.post(() -> {
            if (gatt == newGatt && !shadowGatt.isClosed()) {
                connected = true;
                shadowGatt.notifyConnection(address);
            }
        });
    }

    private void onRequest(byte[] request) {
        requests.add(request);
        mainHandler.post(() -> answer(request));
    }

    /** Sits between the gatt and the app's callback: forwards everything, watches writes. */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Relay(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                connected = false;
                notifying = false;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            if (c.getUuid().equals(UUID_WRITE) && value != null) {
                onRequest(value.clone());
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (d.getUuid().equals(UUID_CCCD) && d.getCharacteristic() == notifyCharacteristic) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(g, c, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorRead(g, d, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
            app.onDescriptorRead(g, d, status, value);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            app.onReliableWriteCompleted(g, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyUpdate(g, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyRead(g, txPhy, rxPhy, status);
        }

        @Override
        public void onServiceChanged(BluetoothGatt g) {
            app.onServiceChanged(g);
        }
    }

    // ---------------------------------------------------------------------------------- advertising

    /** Advertising data: flags, the complete local name and the 16-bit service UUID FFF0. */
    private static byte[] advertisement(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(3);
        out.write(0x03);
        out.write(0xF0);
        out.write(0xFF);
        return out.toByteArray();
    }
}
