/*
 * Bottom popup with edit, delete and cancel entries that dims the host activity window.
 * Construction inflates the layout, wires the three buttons and at once animates the window alpha
 * from 1.0 to 0.5; dismissing animates it back to 1.0. Edit and delete are passed to an optional
 * OnMenuClickListener, while cancel just dismisses.
 */
package app.valrelin.client.view.customer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.valrelin.client.R;

public class MenuListDialog extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private Window mWindow;
    private WindowManager.LayoutParams mParams;

    public MenuListDialog(Context context, Window window) {
        super(context);
        mContext = context;
        // The host Window is kept so its attributes can be changed for the dimming effect.
        mWindow = window;
        init();
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_menu_list, null);
        view.findViewById(R.id.edit).setOnClickListener(this);
        view.findViewById(R.id.delete).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable, outside-touchable popup with a transparent background can be dismissed by a
        // tap outside it, which also triggers the restore animation.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置一个渐变显示的动画
        setAnimationStyle(R.style.dialog_animation);

        // mParams is the window's attribute object. Each animation frame writes alpha into it and
        // applies it again with setAttributes.
        mParams = mWindow.getAttributes();
        changeLight2Show();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                changeLight2close();
            }
        });
    }

    public void changeLight2close() {
        // Runs for 300 ms from half to full opacity, which restores the window after dismiss.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
        valueAnimator.setDuration(300);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                //获取当前值
                mParams.alpha = (float) animator.getAnimatedValue();
                mWindow.setAttributes(mParams);
            }
        });
    }

    public void changeLight2Show() {
        // Runs for 300 ms from full to half opacity. init calls this, so dimming starts when the
        // popup is created rather than when it is shown.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
        valueAnimator.setDuration(300);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                //获取当前值
                mParams.alpha = (float) animator.getAnimatedValue();
                mWindow.setAttributes(mParams);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.edit:
                // Edit and delete do not dismiss the popup; the listener decides whether to close
                // it. With no listener set, these taps are ignored.
                if (null != mListener)
                    mListener.editClick(v);
                break;
            case R.id.delete:
                if (null != mListener)
                    mListener.deleteClick(v);
                break;
        }
    }

    private OnMenuClickListener mListener;

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    public interface OnMenuClickListener {
        public void editClick(View v);

        public void deleteClick(View v);
    }
}
