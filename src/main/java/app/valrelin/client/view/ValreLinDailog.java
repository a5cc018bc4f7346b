/*
 * Full-width, centred dialog whose buttons all report to one onClick: the cancel controls dismiss
 * it and the confirm controls call yes on the ValreLinOnclik listener. Callers reveal the title,
 * content or cancel button as needed, and setDialogDynamic hides the ll_old block and shows
 * ll_bottom_dyna instead.
 */
package app.valrelin.client.view;

import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.widget.BaseDialog;

public class ValreLinDailog extends BaseDialog {

	private TextView tv_title_daogoudia,tv_content_daogoudia;
	private Button btn_yes_daogoudia;
	private View btn_no_daogoudia;
	private ValreLinOnclik valreLinOnclik;
	public ValreLinDailog(BaseActivity context) {
		super(context, R.layout.dialog_valrelin, R.style.dialog_common);
		getWindow().setGravity(Gravity.CENTER);
		// The dialog width is set to the default display's width in pixels.
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值  
		p.width = d.getWidth();    //宽度设置为屏幕宽度  
		getWindow().setAttributes(p);
		setCanceledOnTouchOutside(true);
		init();
	}
	
	@Override
	public void init() {
		super.init();
		findViewById(R.id.tv_enter_daogoudia).setOnClickListener(this);
		findViewById(R.id.tv_cancel_daogoudia).setOnClickListener(this);
		
		tv_title_daogoudia=(TextView) findViewById(R.id.tv_title_daogoudia);
		tv_content_daogoudia=(TextView) findViewById(R.id.tv_content_daogoudia);
		btn_yes_daogoudia=(Button) findViewById(R.id.btn_yes_daogoudia);
		btn_yes_daogoudia.setOnClickListener(this);
		btn_no_daogoudia=(Button) findViewById(R.id.btn_no_daogoudia);
		btn_no_daogoudia.setOnClickListener(this);
	}
	/**
	 * 设置动态
	 */
	public void setDialogDynamic(){
		findViewById(R.id.ll_old).setVisibility(View.GONE);
		findViewById(R.id.ll_bottom_dyna).setVisibility(View.VISIBLE);
	}

	/**
	 * 显示并设置标题
	 * @param content
	 */
	public void setDialogTitle(String content){
		tv_title_daogoudia.setVisibility(View.VISIBLE);
		tv_title_daogoudia.setText(content);
	}
	/**
	 * 显示并设置内容
	 * @param content
	 */
	public void setDialogContent(String content){
		tv_content_daogoudia.setVisibility(View.VISIBLE);
		tv_content_daogoudia.setText(content);
	}

	/**
	 * 设置取消键可见
	 */
	public void setDialogNoClikVisible(){
		btn_no_daogoudia.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置取消键不见
	 */
	public void setDialogNoClikGone(){
		btn_no_daogoudia.setVisibility(View.GONE);
	}


	@Override
	public void onClick(View v) {
		// Confirming never dismisses the dialog; yes receives the dialog so the listener can close
		// it. onClick never calls no, so cancelling only dismisses.
		switch (v.getId()) {
		case R.id.btn_no_daogoudia://取消
			dismiss();
			break;
		case R.id.btn_yes_daogoudia://确定
			// A ValreLinOnclik must be set before a confirm button is tapped, because the listener
			// is called without a null check.
			valreLinOnclik.yes(this);
			break;
		case R.id.tv_enter_daogoudia://确定
			// tv_enter_daogoudia acts the same as btn_yes_daogoudia.
			valreLinOnclik.yes(this);
			break;
		case R.id.tv_cancel_daogoudia://取消
			dismiss();
			break;
		}
	}
	
	public interface ValreLinOnclik{
		void yes(ValreLinDailog dialog);
		void no(ValreLinDailog dialog);
	}
	
	public void setValreLinOnclik(ValreLinOnclik valreLinOnclik) {
		this.valreLinOnclik = valreLinOnclik;
	}
}
