/*
 * Keeps the goods tag settings as a JSON string in preferences under EXTRA_GOODS_TAG and answers
 * icon questions from it. saveGoodsTag parses the server text and stores the bean re-serialised.
 * Each getter or size method re-reads and re-parses the stored string, so it always reflects the
 * last save.
 */
package app.valrelin.a15715.model.modelWork.store;

import android.content.Context;
import android.view.ViewGroup;

import app.valrelin.a15715.model.javabean.store.GoodsTagBean;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.framework.model.preference.PreferenceUtil;
import com.sylarix.module.common.JsonBeanParser;

/**
 * 商品上面的标记处理类
 * 
 */
public class GoodsTagWork{

	private Context context;
	
	public GoodsTagWork(Context context){
		this.context = context;
	}
	
	// 读取商品标记信息
	private GoodsTagBean readGoodsTag(){
		// Stays null when nothing is stored or the stored value is empty, which every caller
		// treats as no icons to show.
		GoodsTagBean bean = null;
		String goodsJson = PreferenceUtil.getString(context, "EXTRA_GOODS_TAG");
		if(!StringUtils2.isEmpty(goodsJson)){
			bean  = new JsonBeanParser<GoodsTagBean>().fromJson(goodsJson, GoodsTagBean.class);
		}
		return bean;
	}

	// 存储商品标记信息
	public void saveGoodsTag(String result){
		// Empty input leaves the stored value untouched. Input that does not parse to a bean
		// stores an empty string, which readGoodsTag then reports as null.
		if(!StringUtils2.isEmpty(result)){
			JsonBeanParser<GoodsTagBean> parser = new JsonBeanParser<GoodsTagBean>();
			GoodsTagBean bean  = parser.fromJson(result, GoodsTagBean.class);
			String goodsJson = "";
			if(bean != null){
				goodsJson = parser.toJson(bean);
			}
			PreferenceUtil.putString(context, "EXTRA_GOODS_TAG", goodsJson);
		}
	}
	
	/**  获取直邮图标URL */
	public String getDirectMailIconUrl(){
		GoodsTagBean bean = readGoodsTag();
		if(bean == null){
			return "";
		}else if(bean.isShowDirectMailIcon()){
			return bean.getDirectMailIconUrl();
		}
		return "";
	}
	
	/**  设置直邮图标的宽高 */
	public void applyDirectMailIconSize(ViewGroup.LayoutParams params){
		GoodsTagBean bean = readGoodsTag();
		// When the bean is missing or the icon is hidden, the params keep whatever size they
		// already had.
		if(bean != null && bean.isShowDirectMailIcon()){
			params.width = bean.getDirectMailIconWidth(context);
			params.height = bean.getDirectMailIconHeight(context);
		}
	}
	
	/**  获取保税图标URL */
	public String getBondedIconUrl(){
		GoodsTagBean bean = readGoodsTag();
		if(bean == null){
			return "";
		}else if(bean.isShowBondedIcon()){
			return bean.getBondedIconUrl();
		}
		return "";
	}
	
	/**  设置保税图标的宽高 */
	public void applyBondedIconSize(ViewGroup.LayoutParams params){
		GoodsTagBean bean = readGoodsTag();
		if(bean != null && bean.isShowBondedIcon()){
			params.width = bean.getBondedIconWidth(context);
			params.height = bean.getBondedIconHeight(context);
		}
	}
	

}
