/*
 * Gets BlueToothSingle for the context's Activity, reads its connection status as a String and
 * wraps it in an FREObject for AS3.
 */
package functions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class getConnectStatus implements FREFunction {

	@Override
	public FREObject call(FREContext pContext, FREObject[] pParams) {
		FREObject mFREObject = null;
		try{
            Context context = pContext.getActivity();   // 获取到Context参数
            BlueToothSingle bt = BlueToothSingle.getInstance(context);
            String result = bt.getConnectStatus();
            // If any step up to and including newObject throws, mFREObject is still null, so AS3
            // receives null instead of an error.
            mFREObject = FREObject.newObject(result);
        }catch(Exception e){
            e.printStackTrace();
        }
		return mFREObject;
	}

}
