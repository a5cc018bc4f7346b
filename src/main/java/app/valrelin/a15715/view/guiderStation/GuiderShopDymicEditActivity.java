/*
 * Edits a short shop dynamic text and returns it to the caller as an activity result. initView
 * finds the views and registers the listeners. A text watcher keeps a remaining-characters counter
 * in step with the field. The right title button checks the trimmed text and finishes with it
 * under the "dynamic" key.
 */
package app.valrelin.a15715.view.guiderStation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;

public class GuiderShopDymicEditActivity extends ValrelinBaseActivity implements View.OnClickListener {
    private EditText dymicEdit;
    private TextView dymicLength;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_guider_shop_dymic_edit, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText("");
        TextView editTextView = (TextView)findViewById(R.id.tv_rightBtn);
        editTextView.setText("");
        editTextView.setVisibility(View.VISIBLE);
        dymicEdit = (EditText)findViewById(R.id.shop_dymic_et);
        dymicLength = (TextView)findViewById(R.id.shop_dymic_length_tv);
        initListener();

    }

    private void initListener(){
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.tv_rightBtn).setOnClickListener(this);
        dymicEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i1) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i1) {
                // Counts the trimmed text, so leading and trailing spaces cost nothing; "hi there"
                // gives 30 - 8 = 22. Once the trimmed length passes 30 the counter is not updated
                // and keeps its last value.
                String word = dymicEdit.getText().toString().trim();
                if (word.length() <= 30) {
                    dymicLength.setText(30 - word.length() + "");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    @Override
    public void initData() {
        super.initData();
        // This screen loads nothing, so stopLoading is called at once.
        stopLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_rightBtn:
                // Empty or whitespace-only input keeps the screen open with a toast. Otherwise
                // result code 3 carries the trimmed text back before closing.
                String value = dymicEdit.getText().toString().trim();
                if(StringUtils2.isEmpty(value)){
                    ToastUtil.showToast(GuiderShopDymicEditActivity.this,"");
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("dynamic",value);
                    setResult(3,intent);
                    finishAnimation();
                }
                break;
            default:
                break;
        }

    }
}
