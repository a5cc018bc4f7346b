/*
 * Shows a bottom sheet for picking a goods category, with first-level categories in a left list
 * and the chosen one's contents on the right. setShowData stores the category tree, builds the
 * right-hand GoodsClassShowView once, fills the left GoodsLeftIndicator, loads index 0 and shows
 * the dialog. Each left tap comes back through onLeftItemClick, which records leftPosition and
 * switches the right pane between a list and an empty block. Buttons and right-pane picks dismiss
 * the dialog and report leftPosition through the GoodsAllCategoryEvent callback.
 */
package app.valrelin.client.view.store;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.store.GoodsCategoryBean;

import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.module.widget.BaseDialog;

import java.util.List;

/**
 * 分类弹窗
 *
 */
public class GoodsClassDialog extends BaseDialog implements GoodsLeftIndicator.LeftItemListener {
    private GoodsCategoryBean goodsCategoryBean;
    private RecyclerView dialogGoodsClassRv;
    private ImageButton dialogClassCloseBtn;
    private GoodsClassShowView.GoodsAllCategoryEvent allCategoryEvent;
    /**
     * Index of the first-level category currently on the right. It is passed to every
     * allCategoryEvent callback from onClick.
     */
    private int leftPosition;
    private RelativeLayout dialogClassAllRl;
    private View emptyRl;
    private ListView leftLv;
    private GoodsLeftIndicator leftIndicator;
    private GoodsClassShowView goodsClassShowView;
    private Context context;


    public GoodsClassDialog(Activity context, GoodsClassShowView.GoodsAllCategoryEvent allCategoryEvent) {
        super(context, R.layout.dialog_goods_class, R.style.dialog_bottom);
        this.context = context;
        this.allCategoryEvent = allCategoryEvent;
        Window window = getWindow();
        // The sheet spans the full width and stops 95 dp short of the screen top. For example, if
        // 95 dp converts to 285 px on a 1920 px tall screen, the window is 1635 px high.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight(context) - DisplayUtil.dpToPx(context, 95.0F));
        window.setGravity(Gravity.BOTTOM);
        init();
    }

    @Override
    public void initView() {
        super.initView();
        dialogGoodsClassRv = (RecyclerView) findViewById(R.id.dialog_goods_class_rv);
        dialogClassAllRl = (RelativeLayout) findViewById(R.id.dialog_class_all_rl);
        emptyRl = findViewById(R.id.goods_category_empty_rl);
        dialogClassCloseBtn = (ImageButton) findViewById(R.id.dialog_class_close_btn);
        // This button sits inside the empty block that onLeftItemClick shows when a category has
        // no second levels.
        findViewById(R.id.goods_category_empty_bt).setOnClickListener(this);
        dialogClassCloseBtn.setOnClickListener(this);
        dialogClassAllRl.setOnClickListener(this);

        leftLv = (ListView) findViewById(R.id.fragment_goods_new_lv);
        initLeftIndicator();
    }

    /**
     * A new indicator is built only once, so repeated calls keep the same adapter on leftLv and
     * only re-register this dialog as its listener.
     */
    private void initLeftIndicator() {
        if (leftIndicator == null) {
            leftIndicator = new GoodsLeftIndicator(context, leftLv);
        }
        leftIndicator.setLeftItemListener(this);
    }

    /**
     * This relies on initView having already created leftIndicator and found dialogGoodsClassRv. A
     * null bean is ignored, and then the dialog is not shown.
     */
    public void setShowData(GoodsCategoryBean goodsCategoryBean) {
        if (goodsCategoryBean != null) {
            this.goodsCategoryBean = goodsCategoryBean;
            if (goodsClassShowView == null) {
                goodsClassShowView = new GoodsClassShowView(context, dialogGoodsClassRv, allCategoryEvent, this);
            }
            leftIndicator.setFirstLevelList(goodsCategoryBean.getFirstLevelList());
            // This loads the right pane for the first category. It does not change which row the
            // left adapter highlights.
            onLeftItemClick(0);
            show();
        }

    }

    @Override
    public void onClick(View v) {
        // Each case dismisses first and then reports. toAllCategory and toCurrentCategory both
        // receive the left index last passed to onLeftItemClick.
        switch (v.getId()) {
            case R.id.dialog_class_all_rl:
                dismiss();
                allCategoryEvent.toAllCategory(leftPosition);
                break;
            case R.id.goods_category_empty_bt:
                dismiss();
                allCategoryEvent.toCurrentCategory(leftPosition);
                break;
            case R.id.dialog_class_close_btn:
                dismiss();
                break;
        }
    }


    @Override
    public void onLeftItemClick(int position) {
        leftPosition = position;
        List<GoodsCategoryBean.SecondLevel> secondLevelList = goodsCategoryBean.getFirstLevelList().get(position).getSecondLevelList();
        // An empty second-level list hides the recycler and shows the empty block, whose button
        // leads to toCurrentCategory.
        if (secondLevelList.size() > 0) {
            emptyRl.setVisibility(View.GONE);
            dialogGoodsClassRv.setVisibility(View.VISIBLE);
        } else {
            emptyRl.setVisibility(View.VISIBLE);
            dialogGoodsClassRv.setVisibility(View.GONE);
        }
        int level = goodsCategoryBean.getFirstLevelList().get(position).getIsThirdLevel();
        // showCategory must run before setUpList. It loads the new rows and clears the pending
        // flag, then setUpList attaches a fresh LinearLayoutManager and the adapter to the
        // recycler.
        goodsClassShowView.showCategory(position, secondLevelList, level);
        goodsClassShowView.setUpList();

    }
}
