/*
 * Holds one shared popup in which the user moves customer tags between an unselected list and a
 * selected list before confirming. getInstance hands out the single instance. The activity passes
 * in the full tag list through setUnSelectList, then show2 inflates the popup, dims the activity
 * and builds an adapter over each list. Tapping a tag moves it to the other list, and the confirm
 * button posts the selected list as a sticky event and closes the popup. Both lists live on the
 * instance, so a selection survives between showings until clearSelectList empties it.
 */
package app.valrelin.a15715.view.customerAnalysis;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.valrelin.client.R;
import app.valrelin.client.model.javabean.customerAnalysis.LabelBean;

import butterknife.ButterKnife;

import com.alibaba.mobileim.YWChannel;
import com.jakewharton.rxbinding.view.RxView;
import com.sylarix.module.util.ListUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class TagEditPopup {
    /**
     * The activity passed to the latest show2; it is used to inflate tag views, show toasts and
     * restore the window's alpha on dismiss.
     */
    private Activity activity;

    /**
     * Non-null only while a popup built by show2 has not been dismissed; dismiss sets it back to
     * null.
     */
    private PopupWindow popupWindow;

    private static TagEditPopup instance;

    TagFlowLayout alreadySelectTagView, unSelectTagView;

    //未选标签
    private List<LabelBean> unSelectList = new ArrayList<>();
    /**
     * setUnSelectList replaces it wholesale, but adapters are built only in show2, so a new list
     * appears the next time the popup is shown.
     */
    private TagAdapter<LabelBean> unSelectAdapter;

    //已选标签
    private List<LabelBean> hasSelectList = new ArrayList<>();
    private TagAdapter<LabelBean> hasSelectAdapter;


    public TagEditPopup() {
    }

    /**
     * Creates the instance lazily on first use, inside a lock on the class; later calls return the
     * stored object.
     */
    public static TagEditPopup getInstance() {
        if (instance == null) {
            synchronized (TagEditPopup.class) {
                if (instance == null) {
                    instance = new TagEditPopup();
                }
            }
        }
        return instance;
    }

    /**
     * Each call inflates a fresh content view and PopupWindow and rebuilds both adapters over the
     * current lists, so tags picked earlier show as selected again. parentView only anchors
     * showAtLocation.
     */
    public void show2(final Activity activity, View parentView) {
        this.activity = activity;
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_customer_feature_analysis_tag_edit, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // These override the sizes given to the constructor, so the popup covers the whole window
        // instead of wrapping its content.
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Halves the activity window's alpha while the popup is open; dismiss restores it to 1.
        setActivityAlpha(activity, 0.5f);

        // A tap outside the panel closes the popup without posting, so the selection stays as it
        // was edited.
        RxView.clicks(ButterKnife.findById(contentView, R.id.outside_layout))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dismiss();
                    }
                });

        RxView.clicks(ButterKnife.findById(contentView, R.id.ok_btn))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //把集合发出去
                        EventBus.getDefault().postSticky(hasSelectList);

                        // The list is posted even when empty, which lets the activity switch back
                        // to its no-tag layout; the toast only tells the user that nothing was
                        // chosen.
                        if(ListUtils.isEmpty(hasSelectList)){
                            Toast.makeText(TagEditPopup.this.activity, "请选择标签", Toast.LENGTH_SHORT).show();
                        }
                        dismiss();
                    }
                });

        alreadySelectTagView = (TagFlowLayout) ButterKnife.findById(contentView, R.id.already_select_tag_view);
        unSelectTagView = (TagFlowLayout) ButterKnife.findById(contentView, R.id.un_select_tag_view);

        //初始化已选标签
        hasSelectAdapter = new TagAdapter<LabelBean>(hasSelectList) {

            @Override
            public View getView(FlowLayout parent, int position, LabelBean labelBean) {
                return createSelectedTagView(parent, position, labelBean);
            }

            @Override
            public boolean setSelected(int position, LabelBean labelBean) {
                return isSelectable(position, labelBean);
            }

            /**
             * 创建已选标签
             */
            public View createSelectedTagView(FlowLayout parent, int position, LabelBean labelBean){
                View view;
                LayoutInflater inflater = LayoutInflater.from(activity);
                view = inflater.inflate(R.layout.item_customer_feature_analysis_tag, alreadySelectTagView, false);
                TextView tagTv = ButterKnife.findById(view, R.id.tag_ctv);
                tagTv.setText(labelBean.getTagName() + "(" + labelBean.getTagCustNum() + ")");
                tagTv.setTextColor(YWChannel.getResources().getColor(R.color.tag_select));
                tagTv.setBackgroundResource(R.drawable.bg_solid_fde7e6_corners_3);
                return view;
            }

            public boolean isSelectable(int position, LabelBean labelBean){
                return true;
            }
        };

        alreadySelectTagView.setAdapter(hasSelectAdapter);

        //初始化未选标签
        unSelectAdapter = new TagAdapter<LabelBean>(unSelectList) {

            @Override
            public View getView(FlowLayout parent, int position, LabelBean labelBean) {
                return createUnSelectedTagView(parent, position, labelBean);
            }

            @Override
            public boolean setSelected(int position, LabelBean labelBean) {
                return isSelectable(position, labelBean);
            }

            /**
             * 创建未选标签
             */
            public View createUnSelectedTagView(FlowLayout parent, int position, LabelBean labelBean) {
                View view;
                LayoutInflater inflater = LayoutInflater.from(activity);
                view = inflater.inflate(R.layout.item_customer_feature_analysis_tag, alreadySelectTagView, false);
                TextView tagTv = ButterKnife.findById(view, R.id.tag_ctv);
                tagTv.setText(labelBean.getTagName() + "(" + labelBean.getTagCustNum() + ")");
                tagTv.setBackgroundResource(R.drawable.bg_stroke_666666_corners_3);
                tagTv.setTextColor(Color.parseColor("#666666"));
                return view;
            }

            public boolean isSelectable(int position, LabelBean labelBean){
                return true;
            }
        };
        unSelectTagView.setAdapter(unSelectAdapter);


        //添加的标签点击事件处理
        alreadySelectTagView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // position indexes hasSelectList because that list backs this layout's adapter.
                // Both adapters are refreshed so the two layouts stay in step.
                LabelBean labelBean = hasSelectList.get(position);
                hasSelectList.remove(position);
                unSelectList.add(labelBean);

                hasSelectAdapter.notifyDataChanged();
                unSelectAdapter.notifyDataChanged();
                return false;
            }
        });

        //未选择的标签点击事件处理
        unSelectTagView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view,int position, FlowLayout parent) {

                LabelBean labelBean = unSelectList.get(position);


                // A tag with a customer count of 0 is refused with a toast and stays unselected;
                // any other count moves it to the end of the selected list.
                if(labelBean.getTagCustNum() != 0){

                    unSelectList.remove(position);
                    hasSelectList.add(labelBean);

                    hasSelectAdapter.notifyDataChanged();
                    unSelectAdapter.notifyDataChanged();
                }else {
                    Toast.makeText(TagEditPopup.this.activity, "无法添加人数为0的标签，不能被选中", Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        });
    }

    /**
     * Does nothing when no popup is showing. Otherwise it restores full alpha on the stored
     * activity, closes the window and drops it, so isShowing turns false.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            setActivityAlpha(activity, 1f);
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * False before the first show2 and after dismiss, because popupWindow is null then.
     */
    public boolean isShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    public void setActivityAlpha(Activity activity, float toAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        lp.alpha = toAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void setUnSelectList(List<LabelBean> list) {
        // Keeps the caller's list object rather than copying it, so tag moves in the popup remove
        // from and add to that same list.
        this.unSelectList = list;
    }

    /**
     * Empties the selected list in place, and the next show2 then shows no selected tags.
     */
    public void clearSelectList(){
        if(!ListUtils.isEmpty(hasSelectList)){
            hasSelectList.clear();
        }
    }
}
