/*
 * Turns a scanned code into a goods detail page. handleScanResult sends an all-digit result to a
 * barcode lookup and treats anything else as an ampersand-separated key=value string.
 * requestProductInfo or requestBarcodeInfo then calls the API and, on success, stops the scanner
 * animation and opens the item detail page. A single shared instance keeps the screen last passed
 * to getInstance, and callbacks use that field when the response arrives.
 */
package app.valrelin.a15715.model.modelWork.store;

import android.content.Context;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.client.view.store.ScannerCameraActivity;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;
import com.sylarix.module.base.BaseActivity;

import java.util.regex.Pattern;

public class ScanGoodsWork{

	private static final String TAG = "ScanGoodsModelWork";
	
	private static ScanGoodsWork instance;
	private Context              context;
	
	private ScanGoodsWork(Context context){
		this.context = context;
	}
	
	/**
	 * The Context is the scanner screen asking; it must be a ScannerCameraActivity, because
	 * callbacks cast it to BaseActivity and ScannerCameraActivity.
	 */
	public static ScanGoodsWork getInstance(Context context){
		if(instance == null){
			instance = new ScanGoodsWork(context);
		}
		instance.context = context;
		return instance;
	}
	
	/**
     * 根据扫描的结果请求相关数据，是展示商品详情还是条形码数据
     * @param result
     */
    public void handleScanResult(String result){
    	String localItemId = "";
    	String storeId = AppConfig.guider.getStoreId() + "";
    	String guideId = AppConfig.guider.getGuiderId() + "";
    	String itemType = "";
    	// An empty scan result does nothing. This check also keeps the empty string, which
    	// isNumeric would accept, out of the barcode path.
    	if(!StringUtils2.isEmpty(result)){
    		boolean isCode = isNumeric(result);
    		if(!isCode){
    		    // Each part is checked for one key only, in the order businessItemId, microShop,
    		    // storeId, guideId, and its value is everything after the key. For example,
    		    // businessItemId=88&storeId=5 gives localItemId 88 (offset 15 is the length of
    		    // businessItemId=) and storeId 5, while guideId keeps the guider's own id.
    		    String[] splitResult = result.split("&");
    		    for(String item : splitResult){
    			Logger.debug(BaseActivity.TAG, "ProductInfoBean split=" + item);
    			int index1 = item.indexOf("businessItemId=");
    			int index2 = item.indexOf("microShop=");
    			int index3 = item.indexOf("storeId=");
    			int index4 = item.indexOf("guideId=");
    			if(-1 != index1){
    				localItemId = item.substring(index1 + 15, item.length());
    			}else if(-1 != index2){
    				itemType = item.substring(index2 + 10, item.length());
    			}else if(-1 != index3){
    				storeId = item.substring(index3 + 8, item.length());
    			}else if(-1 != index4){
    				guideId = item.substring(index4 + 8, item.length());
    			}
    		      }
    		      // A key present with no value, such as storeId=, leaves an empty string, so the
    		      // guider's own ids are put back here.
    		      if(StringUtils2.isEmpty(storeId)){
    			storeId = AppConfig.guider.getStoreId() + "";
    		      }
    		      if(StringUtils2.isEmpty(guideId)){
    			guideId = AppConfig.guider.getGuiderId() + "";
    		      }
    		      // localItemId may still be empty if the scan had no businessItemId key. In that
    		      // case it is sent as is.
    		      requestProductInfo(localItemId, itemType, storeId, guideId);
    		      Logger.debug(BaseActivity.TAG, "ProductInfoBean localItemId=" + localItemId + ";storeId=" + storeId +  ";guideId=" + guideId);
    		      Logger.debug(BaseActivity.TAG, "ProductInfoBean itemType=" + itemType);
    		}else{
    		    requestBarcodeInfo(guideId, result);
    		}
    	}
    }
    
    private void requestProductInfo(final String localItemId, final String itemType, final String storeId, final  String guideId) {
		ResultCallback resultCallback = new ResultCallback((BaseActivity) context, false, false) {
			@Override
			public void onError(int code) {
				ToastUtil.show(context.getApplication(), "未找到相关商品");
				Logger.debug(TAG, "ProductInfoBean baseAnalysis onError2=" + code);
			}

			@Override
			public void onError(ApiResult result) {
				Logger.debug(TAG, "ProductInfoBean baseAnalysis onError1=" + result.getContent().toString());
			}

			@Override
			public void onResult(ApiResult result) throws Exception {
				Logger.debug(TAG, "ProductInfoBean baseAnalysis=" + result.getContent().toString());
				((ScannerCameraActivity)context).finishAnimation();
                // The page opens with the item id taken from the scan, not from the response.
                GoodsDetailHelper.openH5WithLocation(context, localItemId, false);
			}
		};
		GuiderApi.getInstance().getProductInfo(guideId, storeId, localItemId, resultCallback);
	}

	private void requestBarcodeInfo(final String guideId, String result) {
		ResultCallback resultCallback = new ResultCallback((BaseActivity) context, false, false) {
			@Override
			public void onError(ApiResult result) {
				Logger.debug(TAG, "ProductInfoBean baseAnalysis 2onError1=" + result.getContent().toString());
				ToastUtil.show(context, result.getMessage());
			}

			@Override
			public void onError(int code) {
			}

			@Override
			public void onResult(ApiResult result) throws Exception {
				Logger.debug(TAG, "ProductInfoBean baseAnalysis 条形码=" + result.getContent().toString());
				// Unlike the product path, the item id to open comes from the barcode response.
				String localItemId = result.getString("localItemId");
				((ScannerCameraActivity)context).finishAnimation();
                GoodsDetailHelper.openH5WithLocation(context, localItemId, false);
			}
		};
		GuiderApi.getInstance().getItemInfoByBarCode(guideId, result, resultCallback);
	}
	
	/**  判断是否为纯数字 */
    public boolean isNumeric(String userPass){
    	// matches needs the whole string to be ASCII digits, so 690123 is numeric and 69-01 is
    	// not. Because of the star, an empty string also counts as numeric.
    	Pattern pattern = Pattern.compile("[0-9]*");
    	return pattern.matcher(userPass).matches();    
    }
}
