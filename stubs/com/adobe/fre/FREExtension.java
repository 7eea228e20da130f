// Stand-in for the AIR runtime: the extension class that AIR loads.
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
