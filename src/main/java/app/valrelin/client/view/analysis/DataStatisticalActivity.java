/*
 * Shows the data analysis screen. The screen uses a default title bar: its title is set to the
 * analysis label, and its back button closes the activity through finishAnimation.
 */
package app.valrelin.client.view.analysis;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.module.base.BaseActivity;

/**
 * 功能：数据分析的页面
 *
 */
public class DataStatisticalActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_data_statistical, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("数据分析");

        findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimation();
            }
        });
    }
}
