/*
 * Passes the Activity from the FREContext to BlueToothSingle.getInstance and calls disconnect on
 * the returned object. Exceptions from either step are printed, not rethrown, and AS3 always
 * receives null.
 */
package functions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Разрывает соединение с устройством через BlueToothSingle.
 *
 */
public class disconnect implements FREFunction {

	@Override
	public FREObject call(FREContext pContext, FREObject[] pParams) {
		try{
            Context context = pContext.getActivity();   // 获取到Context参数
            BlueToothSingle bt = BlueToothSingle.getInstance(context);
            bt.disconnect();
        }catch(Exception e){
            e.printStackTrace();
        }
		return null;
	}

}
