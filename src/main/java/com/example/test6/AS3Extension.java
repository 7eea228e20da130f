package com.example.test6;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AS3Extension implements FREExtension {

	//Вызывается из AIR первым, до любых других методов расширения
	@Override
	public void initialize() {
	}

	@Override
	//Вызывается после метода initialize
	public FREContext createContext(String contextType) {//Возвращает FREContext расширения
		// A new AS3Context is returned on every call, whatever contextType names.
		return new AS3Context();
	}

	@Override
	public void dispose() {
	}
}
