/*
 * Shows the guider's reminder settings page under the default title bar, and leads from it either
 * back or into the goods category picker. The base class is given the content layout and the title
 * layout in onCreate. initView then fills the title and registers this activity as the click
 * listener of the back button and the goods entry. onClick routes each tap by view id.
 */
package app.valrelin.a15715.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;

/**
 * The guider's own reminder settings (from the message reminder screen); leads to the choice of
 * goods categories to be reminded about.
 */
public class CustomRemindActivity extends ValrelinBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_custom_remind, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("我的设置提醒");
        // Both views share one listener, so any further clickable view here also needs a case in
        // onClick, or its taps do nothing.
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.activity_custom_remind_goods_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids outside the two cases fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.activity_custom_remind_goods_tv:
                startActivity(new Intent(this, CustomGoodsActivity.class), false);
                break;
        }
    }
}
