/*
 * Handles the initBLE call from AIR by passing the context's Activity to
 * BlueToothSingle.getInstance; any exception is printed and swallowed, and AS3 always receives
 * null.
 */
package functions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AS3FunctionInitBLE implements FREFunction {

    @Override
    public FREObject call(FREContext pContext, FREObject[] pParams) {

        try {
            Context context = pContext.getActivity();   // 获取到Context参数
            BlueToothSingle.getInstance(context);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;    // 不向AS3返回对象
    }
}
