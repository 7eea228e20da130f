/*
 * Plays both the AIR host and the BLE device for the tests. load builds AS3Extension, creates its
 * context, hands it an Activity and takes the function map. call wraps string arguments in
 * FREObjects, runs a function by name and prints "name -> value". search starts a search, feeds
 * scan results and fakes the connected device's services, and notify pushes bytes through the
 * link's callback. State is in static fields, so load must run before call or search, and the
 * state is shared by every test in the JVM.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.example.test6.AS3Extension;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stands in for the AIR runtime and the BLE device: loads the extension as AIR does and calls its
 * functions by their AS3 names, while Robolectric's shadows play the phone and the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {

	/**
	 * Set by load and read by call and run.
	 */
	static FREExtension extension;
	static FREContext context;
	static Map<String, FREFunction> functions;

	/**
	 * One full AS3 session; the device replies "got " plus the bytes last written, so
	 * getDataFromDevice prints "got hello".
	 */
	@Test
	public void run() {
		load();
		call("initBLE");
		call("getPowerStatus");
		BluetoothGatt gatt = search("Band");
		call("getNames");
		call("getConnectStatus");
		call("sendDataToDevice", "hello");
		notify(gatt, "got " + new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8));
		call("getDataFromDevice");
		call("disconnect");
		call("getConnectStatus");
		context.dispose();
		extension.dispose();
	}

	// What AIR does at start; the phone's Bluetooth is on.
	public static void load() {
		extension = new AS3Extension();
		extension.initialize();
		context = extension.createContext("");
		// The Activity is given to the context right after it is created, before any function can
		// run.
		context.activity = Robolectric.buildActivity(Activity.class).setup().get();
		functions = context.getFunctions();
		// Undoes any test that turned Bluetooth off, so getPowerStatus starts at "on".
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	public static String call(String name, String... args) {
		FREObject[] params = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			// No arguments gives an empty array.
			params[i] = FREObject.newObject(args[i]);
		}
		FREObject result = functions.get(name).call(context, params);
		// A function that returns nothing yields null here, as searchAndConnect with no argument
		// does.
		String value = result == null ? null : result.getAsString();
		System.out.println(name + " -> " + value);
		return value;
	}

	// Searches while two named devices are seen, "Band 2" second; the link to the one connected
	// comes up with one service whose characteristic can be written and can notify.
	public static BluetoothGatt search(String condition) {
		call("searchAndConnect", condition);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		String[] names = {"Scale 1", "Band 2"};
		BluetoothGatt gatt = null;
		for (int i = 0; i < names.length; i++) {
			// Addresses end in 0 and 1, one for each name.
			BluetoothDevice device = adapter.getRemoteDevice("00:00:00:00:00:0" + i);
			shadowOf(device).setName(names[i]);
			// Every registered scan callback gets each device; BlueToothSingle itself drops
			// results for callbacks that are no longer current.
			for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
				scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
			}
			// Only the matching device is connected, so gatt is set once "Band 2" is reported; the
			// last entry is the newest link.
			List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
			if (!gatts.isEmpty()) {
				gatt = gatts.get(gatts.size() - 1);
			}
		}
		// Write and notify together make this characteristic both the one kept for sending and one
		// with notifications enabled.
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.randomUUID(),
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(c);
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).allowCharacteristicNotification(c);
		// Reporting the connection makes the singleton discover this service, so status is
		// "connected" when search returns.
		shadowOf(gatt).notifyConnection(gatt.getDevice().getAddress());
		return gatt;
	}

	// The device sends text in one notification.
	public static void notify(BluetoothGatt gatt, String text) {
		// The first characteristic of the first service is the one search added.
		BluetoothGattCharacteristic c = gatt.getServices().get(0).getCharacteristics().get(0);
		// Calls the three-argument form directly, as newer Android does.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c, text.getBytes(StandardCharsets.UTF_8));
	}
}
