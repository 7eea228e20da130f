/*
 * Exposes the Bluetooth handlers in the functions package to AIR code by name: getFunctions builds
 * a new map from eight string keys to fresh FREFunction objects on each call, and dispose releases
 * nothing. None of the handlers keep fields of their own; each one reaches the device through
 * BlueToothSingle.
 */
package com.example.test6;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import functions.AS3FunctionInitBLE;
import functions.disconnect;
import functions.getConnectStatus;
import functions.getDataFromDevice;
import functions.getNames;
import functions.getPowerStatus;
import functions.searchAndConnect;
import functions.sendDataToDevice;

import java.util.HashMap;
import java.util.Map;

//FREContext-это точка входа для кода AIR, который расширяет возможности перехода к нативной среде
public class AS3Context extends FREContext {

	@Override
	public void dispose() {
	}

	@Override
	//Возвращает таблицу функций, доступных из AS3
	public Map<String, FREFunction> getFunctions() {

		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("searchAndConnect", new searchAndConnect());
    	// The AS3 side must call this handler as initBLE, a key that differs from its class name,
    	// because only the string key is looked up.
    	functionMap.put("initBLE", new AS3FunctionInitBLE());
    	functionMap.put("sendDataToDevice",new sendDataToDevice());
    	functionMap.put("getDataFromDevice", new getDataFromDevice());
    	functionMap.put("getNames", new getNames());
    	functionMap.put("getConnectStatus", new getConnectStatus());
    	functionMap.put("getPowerStatus", new getPowerStatus());
    	functionMap.put("disconnect", new disconnect());
    	
		return functionMap;
	}

}
