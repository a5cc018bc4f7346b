/*
 * Declares what a customer feature analysis view must provide: its activity context, showing and
 * hiding a loading state, and displaying an analysis bean and a tag list.
 */
package app.valrelin.a15715.view.customerAnalysis;

import app.valrelin.client.model.javabean.customerAnalysis.CustomerFeatureAnalysisBean;
import app.valrelin.client.model.javabean.customerAnalysis.LabelBean;

import com.sylarix.module.base.BaseActivity;

import java.util.List;

public interface CustomerFeatureAnalysisView {
	BaseActivity getAppContext();

	void showLoading();

	void hideLoading();

	void showCustomerFeatureInfo(CustomerFeatureAnalysisBean customerFeatureAnalysisBean);

	void showTagList(List<LabelBean> list);

}
