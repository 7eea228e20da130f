/*
 * Asks BlueToothSingle, obtained with the context's Activity, for its names string and returns it
 * to AS3 wrapped in an FREObject.
 */
package functions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class getNames implements FREFunction {

	@Override
	public FREObject call(FREContext pContext, FREObject[] pParams) {
		FREObject mFREObject = null;
		try{
            Context context = pContext.getActivity();   // 获取到Context参数
            BlueToothSingle bt = BlueToothSingle.getInstance(context);
            String result = bt.getNames();
            // Should getInstance, getNames or newObject throw, the catch only prints it and the
            // method returns the initial null.
            mFREObject = FREObject.newObject(result);
        }catch(Exception e){
            e.printStackTrace();
        }
		return mFREObject;
	}

}
