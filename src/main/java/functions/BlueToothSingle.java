/*
 * Keeps one BLE link for the whole process. searchAndConnect starts a scan, and found() connects
 * to the first named device whose name contains the condition. The GATT callback then discovers
 * services, keeps the first writable characteristic, turns on notifications and sets status to
 * "connected". Notification bytes pile up in received until getReceiveData drains them, and
 * sendData writes UTF-8 text to the kept characteristic. Fields are guarded by the instance
 * monitor, except received, which has its own lock, and disconnect() resets everything at the
 * start of every search and when the link drops.
 */
package functions;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The one BLE link behind the AS3 functions. Scan and GATT callbacks come on other threads.
 */
public class BlueToothSingle {

	/**
	 * The standard Client Characteristic Configuration descriptor (0x2902); writing
	 * ENABLE_NOTIFICATION_VALUE to it asks the peripheral to send notifications.
	 */
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * Made once by getInstance; the context passed to any later call is ignored.
	 */
	private static BlueToothSingle instance;

	private final Context context;
	/**
	 * Insertion order is kept and repeats are dropped, so a device that advertises many times is
	 * listed once, in the order first seen.
	 */
	private final Set<String> names = new LinkedHashSet<String>();
	/**
	 * Guarded by its own monitor, so notifications can append without waiting for the instance
	 * lock.
	 */
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	/**
	 * Moves through "searching", "connecting" and "connected", and back to "disconnected" via
	 * disconnect().
	 */
	private String status = "disconnected";
	/**
	 * The live scan callback; found() drops results from any other callback, so late results from
	 * a stopped or replaced scan are ignored.
	 */
	private ScanCallback scan;
	private BluetoothGatt gatt;
	/**
	 * Null until services are discovered and again after disconnect; sendData uses it to tell
	 * whether a link is usable.
	 */
	private BluetoothGattCharacteristic writable;

	private BlueToothSingle(Context context) {
		// The application context is kept instead of the one passed in, so the long-lived
		// singleton holds no Activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized BlueToothSingle getInstance(Context context) {
		if (instance == null) {
			instance = new BlueToothSingle(context);
		}
		return instance;
	}

	// Looked up at each use: the adapter can change under us.
	private static BluetoothAdapter adapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	public synchronized void searchAndConnect(final String condition) {
		// Stops any earlier scan or link and resets status before a new search begins.
		disconnect();
		names.clear();
		BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
		status = "searching";
		scan = new ScanCallback() {
			@Override
			public void onScanResult(int callbackType, ScanResult result) {
				// Passes this callback so found() can tell a current scan from a stale one.
				found(this, result.getDevice(), condition);
			}
		};
		scanner.startScan(scan);
	}

	// The first named device that matches ends the search and is connected.
	private synchronized void found(ScanCallback from, BluetoothDevice device, String condition) {
		String name = device.getName();
		// A device without a name is neither listed nor matched.
		if (from != scan || name == null) {
			return;
		}
		names.add(name);
		// A case-sensitive substring test, so "Band" matches "Band 2" but not "band 2"; an empty
		// condition matches the first named device.
		if (name.contains(condition)) {
			adapter().getBluetoothLeScanner().stopScan(scan);
			// Clearing scan makes found() ignore any results still queued.
			scan = null;
			status = "connecting";
			// With autoConnect false, the connection is attempted directly; its events arrive on
			// gattCallback.
			gatt = device.connectGatt(context, false, gattCallback);
		}
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int result, int newState) {
			// Status stays "connecting" until discovery finishes in onServicesDiscovered.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				g.discoverServices();
			} else if (g == gatt) {
				disconnect();
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int result) {
			synchronized (BlueToothSingle.this) {
				for (BluetoothGattService service : g.getServices()) {
					for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
						int p = c.getProperties();
						// Only the first characteristic with either write property, in service
						// order, is kept.
						if (writable == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
								| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
							writable = c;
						}
						// Every notifying characteristic is enabled, both locally and on the
						// device through its configuration descriptor.
						if ((p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
							g.setCharacteristicNotification(c, true);
							BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
							if (d != null) {
								d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
								g.writeDescriptor(d);
							}
						}
					}
				}
				// Set even when no writable characteristic was found, in which case sendData still
				// throws.
				status = "connected";
			}
		}

		// Before Android 13 only this form is called.
		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
			// Forwards to the three-argument form so both paths append to the same buffer.
			onCharacteristicChanged(g, c, c.getValue());
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
			synchronized (received) {
				received.write(value, 0, value.length);
			}
		}
	};

	public synchronized String getNames() {
		// For example "Scale 1,Band 2"; gives "" before any named device is seen.
		return String.join(",", names);
	}

	public synchronized String getConnectStatus() {
		return status;
	}

	/**
	 * Reads the adapter directly and takes no lock, since it touches no shared field.
	 */
	public String getPowerStatus() {
		return adapter().isEnabled() ? "on" : "off";
	}

	/**
	 * Throws before discovery completes or after disconnect; "héllo" goes out as 6 UTF-8 bytes.
	 */
	public synchronized void sendData(String data) {
		if (writable == null) {
			throw new IllegalStateException("not connected");
		}
		writable.setValue(data.getBytes(StandardCharsets.UTF_8));
		gatt.writeCharacteristic(writable);
	}

	public String getReceiveData() {
		synchronized (received) {
			// The whole buffer is decoded at once, so a character split across two notifications
			// is joined before decoding; afterwards the buffer is emptied, and a second call with
			// nothing new gives "".
			String data = new String(received.toByteArray(), StandardCharsets.UTF_8);
			received.reset();
			return data;
		}
	}

	public synchronized void disconnect() {
		if (scan != null) {
			adapter().getBluetoothLeScanner().stopScan(scan);
			scan = null;
		}
		// The fields are cleared before the link is closed, so the state callback for this link no
		// longer matches gatt and does not run disconnect again; a second call does nothing more
		// than reset status.
		BluetoothGatt link = gatt;
		gatt = null;
		writable = null;
		status = "disconnected";
		if (link != null) {
			link.disconnect();
			link.close();
		}
	}
}
