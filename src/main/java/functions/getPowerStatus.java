/*
 * Returns the power status string from BlueToothSingle, obtained with the context's Activity, to
 * AS3 as an FREObject.
 */
package functions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class getPowerStatus implements FREFunction {

	@Override
	public FREObject call(FREContext pContext, FREObject[] pParams) {
		FREObject mFREObject = null;
		try{
            Context context = pContext.getActivity();   // 获取到Context参数
            BlueToothSingle bt = BlueToothSingle.getInstance(context);
            String result = bt.getPowerStatus();
            // On any exception mFREObject keeps its initial null, so the AS3 caller gets null and
            // never sees the error itself.
            mFREObject = FREObject.newObject(result);
        }catch(Exception e){
            e.printStackTrace();
        }
		return mFREObject;
	}

}
