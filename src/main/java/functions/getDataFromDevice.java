/*
 * Reads the received data string from BlueToothSingle, fetched with the context's Activity, and
 * hands it back to AS3 as an FREObject.
 */
package functions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class getDataFromDevice implements FREFunction {

	@Override
	public FREObject call(FREContext pContext, FREObject[] pParams) {
		FREObject mFREObject = null;
		try{
            Context context = pContext.getActivity();   // 获取到Context参数
            BlueToothSingle bt = BlueToothSingle.getInstance(context);
            String result = bt.getReceiveData();
            // A failure in any step leaves mFREObject null; the exception is only printed, so AS3
            // sees null rather than an error.
            mFREObject = FREObject.newObject(result);
        }catch(Exception e){
            e.printStackTrace();
        }
		return mFREObject;
	}

}
