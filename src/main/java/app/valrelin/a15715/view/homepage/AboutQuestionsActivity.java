/*
 * Fetches the question list once from GuiderApi, in a single page of up to PAGE_SIZE entries, and
 * opens the chosen question in the web page activity. Ids and titles are kept in two lists filled
 * in the same order, so one list position indexes both. The ArrayAdapter displays questionTitles
 * itself, so refilling that list in place and notifying the adapter updates the screen. The result
 * callback relies on the adapter created in initView.
 */
package app.valrelin.a15715.view.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.H5.WebPageBean;
import app.valrelin.a15715.model.modelWork.webPage.WebPageFactory;
import app.valrelin.a15715.view.H5.U1CityWebViewNewActivity;
import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Frequently asked questions: a list of question titles; a question opens its answer page.
 */
public class AboutQuestionsActivity extends ValrelinBaseActivity implements View.OnClickListener {

    /** One page holds the whole (short) list. */
    private static final int PAGE_SIZE = 100;

    /**
     * Parallel to questionTitles: index i in each list belongs to the same question.
     */
    private List<String> questionIds = new ArrayList<String>();
    private List<String> questionTitles = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_about_questions, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("常见问题");
        findViewById(R.id.ibt_back).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.activity_about_questions_lv);
        // The empty view shows until titles arrive, and also stays if the server returns none.
        listView.setEmptyView(findViewById(R.id.activity_about_questions_empty_tv));
        // The adapter is backed by questionTitles itself, so that list must be changed in place,
        // never replaced.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, questionTitles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openQuestion(position);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Only page 1 is requested, so any questions beyond PAGE_SIZE are not loaded.
        GuiderApi.getInstance().getGuiderQuestions(1, PAGE_SIZE, new ActivityJsonListener(this) {
            @Override
            public void onResult(ApiResult result) throws Exception {
                // The questionList value arrives as a JSON array in string form and is parsed
                // here.
                JSONArray questions = new JSONArray(result.getValue("questionList"));
                // Both lists are cleared together so they always stay the same length.
                questionIds.clear();
                questionTitles.clear();
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject question = questions.getJSONObject(i);
                    // optString supplies a default when a key is missing, so one incomplete entry
                    // does not stop the rest of the list from loading.
                    questionIds.add(question.optString("questionId"));
                    questionTitles.add(question.optString("title"));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void openQuestion(int position) {
        // The clicked list position indexes both parallel lists.
        WebPageBean pageBean = WebPageFactory.question(questionIds.get(position));
        pageBean.setTitle(questionTitles.get(position));
        Intent intent = new Intent(this, U1CityWebViewNewActivity.class);
        // The page bean, now carrying the question's title, travels under the WEB_PAGE_BEAN extra.
        intent.putExtra("WEB_PAGE_BEAN", pageBean);
        startActivity(intent, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_back) {
            finishAnimation();
        }
    }
}
