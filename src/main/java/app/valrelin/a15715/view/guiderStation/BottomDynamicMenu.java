/*
 * Shows a full-width dialog pinned to the bottom of the screen, using the dynamic-menu section of
 * a shared layout, with share, top, delete and cancel buttons. Each click other than cancel is
 * logged to analytics and passed to a MenuClickCallback as an integer key. type decides which pair
 * of keys the top and delete buttons report, and setFirstName/setTwoName can relabel those two
 * buttons. The setters return the dialog so calls can be chained.
 */
package app.valrelin.a15715.view.guiderStation;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

/*************************** 动态底部菜单**********************************/
public class BottomDynamicMenu extends BaseDialog {
    private Context mContext;
    private int type = 0;

    /**
     * The window is resized to the display width before init runs, so the dialog spans the screen.
     */
    public BottomDynamicMenu(BaseActivity context) {
        super(context, R.layout.dialog_issue_voucher);
        this.mContext = context;
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        getWindow().setAttributes(attributes);
        init();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    public void initView() {
        super.initView();
        // The layout also holds an issue section; it is hidden so only the dynamic buttons show.
        findViewById(R.id.ll_issue).setVisibility(View.GONE);
        findViewById(R.id.ll_dynamic).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_top).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * This must be set before share, top or delete is tapped, because onClick calls it directly.
     */
    private MenuClickCallback menuClick;

    public void setBottomClickListener(MenuClickCallback listener) {
        this.menuClick = listener;
    }

    /**
     * Type 0 makes top and delete report keys 2 and 3; any other value makes them report 4 and 5.
     */
    public BottomDynamicMenu setType(int type) {
        this.type = type;
        return this;
    }

    public BottomDynamicMenu setFirstName(String name) {
        // An empty name keeps the label from the layout.
        if (!StringUtils2.isEmpty(name)) {
            (((TextView) findViewById(R.id.tv_top))).setText(name);
        }
        return this;
    }

    public BottomDynamicMenu setTwoName(String name) {
        if (!StringUtils2.isEmpty(name)) {
            (((TextView) findViewById(R.id.tv_delete))).setText(name);
        }
        return this;
    }

    /**
     * Share sends key 1 and cancel only dismisses; share, top and delete do not dismiss the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_share:
                MobclickAgent.onEvent(mContext, "EachMoreDynamicShareEvent");
                menuClick.onMClick(1);
                break;
            case R.id.tv_top:
                MobclickAgent.onEvent(mContext, "EachMoreDynamicTopOrCancelTopEvent");
                if (type == 0) {
                    menuClick.onMClick(2);
                } else {
                    menuClick.onMClick(4);
                }
                break;
            case R.id.tv_delete:
                MobclickAgent.onEvent(mContext, "EachMoreDynamicDeleteEvent");
                if (type == 0) {
                    menuClick.onMClick(3);
                } else {
                    menuClick.onMClick(5);
                }
                break;
        }
    }

    /**
     * key is 1 for share, 2 or 4 for top, and 3 or 5 for delete, depending on type.
     */
    public interface MenuClickCallback {
        void onMClick(int key);
    }

}
