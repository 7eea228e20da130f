/*
 * Exercises the extension through AirHost under Robolectric, calling functions by their AS3 names.
 * Before each test, load() rebuilds the extension and calls disconnect, so the shared BLE
 * singleton starts with no link or scan, whatever the previous test left.
 */
package com.example.test6;

import static example.AirHost.call;
import static example.AirHost.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import example.AirHost;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AS3ContextTest {

	@Before
	public void load() {
		AirHost.load();
		call("initBLE");
		call("disconnect");
	}

	@Test
	public void power() {
		assertEquals("on", call("getPowerStatus"));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		assertEquals("off", call("getPowerStatus"));
	}

	@Test
	public void searchListsNamesAndConnectsTheMatch() {
		BluetoothGatt gatt = search("Band");
		// "Scale 1" is listed though it does not match, because every named device seen is kept,
		// in order.
		assertEquals("Scale 1,Band 2", call("getNames"));
		assertEquals("Band 2", gatt.getDevice().getName());
		assertEquals("connected", call("getConnectStatus"));
	}

	@Test
	public void send() {
		BluetoothGatt gatt = search("Band");
		call("sendDataToDevice", "héllo");
		// A non-ASCII character checks that text goes out as UTF-8.
		assertEquals("héllo", new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void receiveEmptiesWhatCame() {
		BluetoothGatt gatt = search("Band");
		AirHost.notify(gatt, "ok");
		AirHost.notify(gatt, "!");
		// Two notifications join into one string, and reading empties the buffer, so the next call
		// gives "".
		assertEquals("ok!", call("getDataFromDevice"));
		assertEquals("", call("getDataFromDevice"));
	}

	@Test
	public void disconnectByCallAndByDevice() {
		BluetoothGatt gatt = search("Band");
		call("disconnect");
		assertEquals("disconnected", call("getConnectStatus"));
		assertTrue(shadowOf(gatt).isClosed());
		gatt = search("Band");
		// A drop reported by the device goes through the GATT callback, which calls disconnect.
		shadowOf(gatt).notifyDisconnection(gatt.getDevice().getAddress());
		assertEquals("disconnected", call("getConnectStatus"));
	}

	@Test
	public void searchWithoutArgumentStartsNoSearch() {
		// With no condition argument, the function is expected to return null and register no scan
		// callback.
		assertNull(call("searchAndConnect"));
		assertEquals("disconnected", call("getConnectStatus"));
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
	}
}
