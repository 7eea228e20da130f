/*
 * Passes a condition string from AS3 to BlueToothSingle.searchAndConnect and returns null,
 * printing any exception.
 */
package functions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class searchAndConnect implements FREFunction {

	@Override
	public FREObject call(FREContext pContext, FREObject[] pParams) {

		try{
            Context context = pContext.getActivity();   // 获取到Context参数
            BlueToothSingle bt = BlueToothSingle.getInstance(context);
            // The first argument is required: an empty parameter array or a value that cannot be
            // read as a string throws here, the catch prints it, and no search is started.
            String mCondition = pParams[0].getAsString();
            bt.searchAndConnect(mCondition);
        	
        	
        }catch(Exception e){
            e.printStackTrace();
        }

		return null;
	}

}
