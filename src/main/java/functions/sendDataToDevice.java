/*
 * Sends a string from AS3 to the device through BlueToothSingle.sendData and returns null,
 * printing any exception.
 */
package functions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class sendDataToDevice implements FREFunction{

	@Override
	public FREObject call(FREContext pContext, FREObject[] pParams) {
		try{
            Context context = pContext.getActivity();   // 获取到Context参数
            BlueToothSingle bt = BlueToothSingle.getInstance(context);
            // Only pParams[0] is used; if it is absent or not a string the call throws here, and
            // nothing is sent.
            String data = pParams[0].getAsString();
            bt.sendData(data);        
        }catch(Exception e){
            e.printStackTrace();
        }

		return null;
	}

}
