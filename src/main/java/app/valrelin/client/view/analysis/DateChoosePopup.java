/*
 * Wraps a PopupWindow that shows a date-choice drop-down under a given anchor view. The
 * constructor creates the window and installs the outside-touch dismiss handler. showDropDown must
 * then be called to size, style, fill and show it. Both selectable rows report to one
 * caller-supplied click listener, so the caller tells them apart by view id.
 */
package app.valrelin.client.view.analysis;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import app.valrelin.client.R;

import com.sylarix.module.base.BaseActivity;

public class DateChoosePopup 
{
	private BaseActivity activity;
	protected PopupWindow popupWindow;
	public DateChoosePopup(BaseActivity mActivity)
	{
		activity = mActivity;
		popupWindow = new PopupWindow(activity);
		// Consumes touches that land outside the popup and closes it. Any other touch returns
		// false so it reaches the content views.
		popupWindow.setTouchInterceptor(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}

    public void showDropDown(View parent, View.OnClickListener onClickListener) {
        // The size comes from the drop-box drawable's minimum width and height, so the popup
        // matches that image rather than the content layout.
        popupWindow.setWidth(activity.getResources().getDrawable(R.drawable.img_drop_box).getMinimumWidth());
        popupWindow.setHeight(activity.getResources().getDrawable(R.drawable.img_drop_box).getMinimumHeight());
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.img_drop_box));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);


        // The content is inflated again on every call, so listeners from an earlier call are not
        // kept.
        View contentView = activity.getLayoutInflater().inflate(R.layout.pop_choose_date, null);
        contentView.findViewById(R.id.tv_sevenday).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.tv_mothdata).setOnClickListener(onClickListener);
        popupWindow.setContentView(contentView);
        popupWindow.showAsDropDown(parent);
    }

    public void dismiss()
    {
        popupWindow.dismiss();
    }
}
