/*
 * Finds BLE meters by scanning and keeps a list of device objects, one per address, for the UI.
 * Scan results, connection changes and received notifications arrive on Bluetooth callback threads
 * and are posted to a main-thread handler, so the list, the device objects and the listener are
 * only touched there. Service discovery runs on the callback thread and fills two concurrent maps
 * keyed by address. The calls follow a set order: connectDevice first, then a connected state
 * starts discoverServices. That step enables notifications and picks the write characteristic that
 * writeData needs, and close tears every link down.
 */
package com.jalritec.BleDriver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

//==================================================================================================
// The BLE link: scans for meters, keeps one BLEDeviceObject per found address, connects to them,
// turns on the notifications of the FFF0 service and hands every notification to the device
// object's decoder. Requests go out through writeData on the FFF0 characteristic that can be
// written.
//==================================================================================================
public class BT4Base {
    //----------------------------------------------------------------------------------------------
    public interface OnBT4BaseListener {
        void bleDidUpdateDeviceList();                              // list or a status changed (main thread)
    }
    //----------------------------------------------------------------------------------------------
    public ArrayList<BLEDeviceObject> arrayBLEDevices = new ArrayList<BLEDeviceObject>();
    //----------------------------------------------------------------------------------------------
    public static final UUID UUID_SERVICE_FFF0 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    /**
     * Client characteristic configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it asks
     * the meter to actually send notifications.
     */
    public static final UUID UUID_DESCRIPTOR_CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    //----------------------------------------------------------------------------------------------
    private Context                 mContext = null;
    private OnBT4BaseListener       mListener = null;
    /**
     * Handed to each device object created from a scan result, so decoded readings reach the app
     * through it.
     */
    private BLEDeviceObject.OnBLEDeviceObjectListener mDevListener = null;
    private BluetoothLeScanner      mScanner = null;
    /**
     * Makes a second startScan a no-op and keeps stopScan from stopping a scan that never started.
     */
    private boolean                 isScanning = false;
    /**
     * Bound to the main looper, so every post from a Bluetooth callback runs on the UI thread, one
     * after another, never at the same time as other main-thread code.
     */
    private Handler                 mHandler = new Handler(Looper.getMainLooper());
    // FFF0 characteristics of each connected device, by device address (filled on the gatt
    // callback's thread, read on the main thread)
    private ConcurrentHashMap<String, BluetoothGattCharacteristic> mapNotifyCharacteristic = new ConcurrentHashMap<String, BluetoothGattCharacteristic>();
    /**
     * Holds the first FFF0 characteristic per address that allows a write with or without
     * response; writeData returns false while it is missing.
     */
    private ConcurrentHashMap<String, BluetoothGattCharacteristic> mapWriteCharacteristic = new ConcurrentHashMap<String, BluetoothGattCharacteristic>();
    //==============================================================================================
    public BT4Base(Context context, OnBT4BaseListener listener, BLEDeviceObject.OnBLEDeviceObjectListener devListener) {
        mContext = context;
        mListener = listener;
        mDevListener = devListener;
    }
    //==============================================================================================
    // scan
    //==============================================================================================
    public boolean startScan() {
        // Returns true while already scanning, without starting a second scan with the same
        // callback.
        if (isScanning == true) {
            return true;
        }
        // The system service, the adapter and the LE scanner can each be missing; any of them
        // gives false and leaves isScanning false.
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return false;
        }
        BluetoothAdapter adapter = manager.getAdapter();
        if (adapter == null) {
            return false;
        }
        mScanner = adapter.getBluetoothLeScanner();
        if (mScanner == null) {
            return false;
        }
        // Set before the scan starts, so stopScan will stop it; results may be posted to the
        // handler from here on.
        isScanning = true;
        mScanner.startScan(mScanCallback);
        return true;
    }
    //==============================================================================================
    public void stopScan() {
        // The flag is cleared in every case, so the next startScan starts a new scan.
        if (mScanner != null && isScanning == true) {
            mScanner.stopScan(mScanCallback);
        }
        isScanning = false;
    }
    //==============================================================================================
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // The list is only touched on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread; the result object is only read there.
                    ble_addScanResult(result);
                }
            });
        }
    };
    //==============================================================================================
    private void ble_addScanResult(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        // An address already listed is skipped, so repeated advertisements of one meter add it
        // only once and addresses stay unique in the list.
        if (device == null || ble_getDeviceObject(device.getAddress()) != null) {
            return;
        }
        // The name falls back from the device's own name to the name in the advertisement, then to
        // "---".
        String strName = device.getName();
        if (strName == null && result.getScanRecord() != null) {
            strName = result.getScanRecord().getDeviceName();
        }
        if (strName == null) {
            strName = "---";
        }

        BLEDeviceObject dev = new BLEDeviceObject();
        dev.tagDevice = device;
        dev.tagName = strName;
        dev.tagAddress = device.getAddress();
        dev.tagDisplayName = strName + "(" + dev.tagAddress + ")";
        // This is the size before the add, so the first meter gets 0 and each new one gets the
        // index it is stored at, as long as entries are only appended.
        dev.nDevPos = arrayBLEDevices.size();
        dev.setOnBLEDeviceObjectListener(mDevListener);
        arrayBLEDevices.add(dev);

        // Called directly, because this already runs on the main thread.
        mListener.bleDidUpdateDeviceList();
    }
    //==============================================================================================
    // connection
    //==============================================================================================
    public void connectDevice(int pos) {
        // An index outside the list, such as -1 or the list size, is ignored.
        if (pos < 0 || pos >= arrayBLEDevices.size()) {
            return;
        }
        BLEDeviceObject dev = arrayBLEDevices.get(pos);
        // A live or pending link is not opened twice; the listener is still told, so the UI
        // refreshes.
        if (dev.tagGatt != null && (dev.tagStatus == BLEDeviceObject.TAG_STATUS_CONNECTED || dev.tagStatus == BLEDeviceObject.TAG_STATUS_CONNECTING)) {
            ble_notifyListener();                                    // already linked
            return;
        }
        // The status is set before connectGatt, so a state change reported at once is not
        // overwritten.
        dev.tagStatus = BLEDeviceObject.TAG_STATUS_CONNECTING;
        dev.getDevInfoImage();
        // autoConnect is false, so this is a direct connection attempt; state changes come back
        // through mGattCallback.
        dev.tagGatt = dev.tagDevice.connectGatt(mContext, false, mGattCallback);
        ble_notifyListener();
    }
    //==============================================================================================
    public boolean writeData(BLEDeviceObject dev, byte[] data) {
        // Only a connected device with a found write characteristic can be written; otherwise this
        // returns false without sending.
        if (dev == null || dev.tagGatt == null || dev.tagStatus != BLEDeviceObject.TAG_STATUS_CONNECTED) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = mapWriteCharacteristic.get(dev.tagAddress);
        if (characteristic == null) {
            return false;
        }
        // Uses a write with response when the characteristic allows it, else one without; for
        // example, a characteristic with only PROPERTY_WRITE_NO_RESPONSE gets
        // WRITE_TYPE_NO_RESPONSE.
        int nWriteType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0) {
            nWriteType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
        }
        // API 33 and up take the bytes in the call and return a status code; older versions send
        // the value and write type stored in the shared characteristic object and return a
        // boolean.
        if (Build.VERSION.SDK_INT >= 33) {
            return dev.tagGatt.writeCharacteristic(characteristic, data, nWriteType) == BluetoothStatusCodes.SUCCESS;
        }
        characteristic.setWriteType(nWriteType);
        characteristic.setValue(data);
        return dev.tagGatt.writeCharacteristic(characteristic);
    }
    //==============================================================================================
    public void close() {
        stopScan();
        // Every gatt is disconnected and closed here without waiting for state callbacks; the
        // device objects stay in the list, marked disconnected.
        for (BLEDeviceObject dev : arrayBLEDevices) {
            if (dev.tagGatt != null) {
                dev.tagGatt.disconnect();
                dev.tagGatt.close();
                dev.tagGatt = null;
            }
            dev.tagStatus = BLEDeviceObject.TAG_STATUS_DISCONNECTED;
            dev.closeTimer();
        }
        // Cleared because ble_servicesDiscovered only fills an address that has no entry; stale
        // entries would keep a later connection from picking its characteristics again.
        mapNotifyCharacteristic.clear();
        mapWriteCharacteristic.clear();
        // Nothing posted before the close reaches the listener any more.
        mHandler.removeCallbacksAndMessages(null);
    }
    //==============================================================================================
    private BLEDeviceObject ble_getDeviceObject(String strAddress) {
        // Linear search; the address check in ble_addScanResult keeps at most one match.
        for (BLEDeviceObject dev : arrayBLEDevices) {
            if (dev.tagAddress.equals(strAddress)) {
                return dev;
            }
        }
        return null;
    }
    //==============================================================================================
    private void ble_notifyListener() {
        // Posted rather than called, so it can be used from any thread and the listener still runs
        // on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.bleDidUpdateDeviceList();
            }
        });
    }
    //==============================================================================================
    // gatt callback (may run on a binder thread: everything that touches the device objects is
    // posted to the main thread)
    //==============================================================================================
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ble_connectionStateChanged(gatt, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Runs on the callback thread; it only reads the gatt and writes the concurrent maps.
            ble_servicesDiscovered(gatt);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // before Android 13 the value is only in the characteristic
            ble_dataReceived(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // API 33 and up deliver the value as its own array, not through the characteristic.
            ble_dataReceived(gatt, characteristic, value);
        }
    };
    //==============================================================================================
    private void ble_connectionStateChanged(BluetoothGatt gatt, int newState) {
        // A gatt whose address is not in the list changes nothing, and the listener is not called.
        BLEDeviceObject dev = ble_getDeviceObject(gatt.getDevice().getAddress());
        if (dev == null) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            dev.tagGatt = gatt;
            dev.tagStatus = BLEDeviceObject.TAG_STATUS_CONNECTED;
            dev.getDevInfoImage();
            // Service discovery starts only after the connected state; its result sets up
            // notifications and the write characteristic.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            dev.tagStatus = BLEDeviceObject.TAG_STATUS_DISCONNECTED;
            dev.getDevInfoImage();
            // The address's characteristics are dropped, so a reconnect picks them anew and
            // writeData returns false until then.
            mapNotifyCharacteristic.remove(dev.tagAddress);
            mapWriteCharacteristic.remove(dev.tagAddress);
            // The reported gatt is closed on every disconnect, but tagGatt is cleared only if it
            // still points to this gatt, so a newer connection's gatt is kept.
            gatt.close();
            if (dev.tagGatt == gatt) {
                dev.tagGatt = null;
            }
        } else if (newState == BluetoothProfile.STATE_CONNECTING) {
            dev.tagStatus = BLEDeviceObject.TAG_STATUS_CONNECTING;
            dev.getDevInfoImage();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
            dev.tagStatus = BLEDeviceObject.TAG_STATUS_DISCONNECTING;
            dev.getDevInfoImage();
        }
        // Called for every state change, including ones not handled above.
        mListener.bleDidUpdateDeviceList();
    }
    //==============================================================================================
    private void ble_servicesDiscovered(BluetoothGatt gatt) {
        // A device without the FFF0 service gets neither notifications nor a write characteristic,
        // so writeData returns false for it.
        BluetoothGattService service = gatt.getService(UUID_SERVICE_FFF0);
        if (service == null) {
            return;
        }
        String strAddress = gatt.getDevice().getAddress();
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            int nProperties = characteristic.getProperties();
            // Only the first notifying characteristic per address is enabled; its map entry also
            // makes ble_dataReceived accept that UUID alone.
            if ((nProperties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    && mapNotifyCharacteristic.containsKey(strAddress) == false) {
                mapNotifyCharacteristic.put(strAddress, characteristic);
                // This enables delivery on the phone; the descriptor write below tells the meter
                // to send.
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_DESCRIPTOR_CCCD);
                if (descriptor != null) {
                    // API 33 and up pass the value with the call; older versions store it in the
                    // descriptor first.
                    if (Build.VERSION.SDK_INT >= 33) {
                        gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                }
            }
            // Keeps the first characteristic allowing either kind of write; it may be the same one
            // that notifies.
            if ((nProperties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0
                    && mapWriteCharacteristic.containsKey(strAddress) == false) {
                mapWriteCharacteristic.put(strAddress, characteristic);
            }
        }
    }
    //==============================================================================================
    private void ble_dataReceived(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (value == null) {
            return;
        }
        final String strAddress = gatt.getDevice().getAddress();
        BluetoothGattCharacteristic notifyCharacteristic = mapNotifyCharacteristic.get(strAddress);
        // Only notifications from this address's enabled characteristic pass; others, and any that
        // arrive after the maps were cleared, are dropped.
        if (notifyCharacteristic == null || notifyCharacteristic.getUuid().equals(characteristic.getUuid()) == false) {
            return;
        }
        // copied here: the characteristic's value may change before the main thread runs
        final byte[] data = value.clone();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BLEDeviceObject dev = ble_getDeviceObject(strAddress);
                if (dev == null) {
                    return;
                }
                // At most the buffer's length is copied, so a longer packet is cut. Each byte is
                // stored as 0 to 255; for example, a byte of -1 (0xFF) becomes 255.
                int nSize = Math.min(data.length, dev.byteFFF0Rx.length);
                for (int nIndex = 0; nIndex < nSize; nIndex++) {
                    dev.byteFFF0Rx[nIndex] = data[nIndex] & 0xFF;
                }
                // The number of buffer entries filled from this packet, for the decoder.
                dev.nFFF0RxSize = nSize;
                // Saves the picture id before decoding; the listener is called only when decoding
                // changes it, not for every packet.
                String strImage = dev.tagImageID;
                dev.decodeFFF0RxData();
                dev.getDevInfoImage();              // the meter's own picture once its type is known
                if (!dev.tagImageID.equals(strImage)) {
                    mListener.bleDidUpdateDeviceList();
                }
            }
        });
    }
    //==============================================================================================
}
//==================================================================================================
