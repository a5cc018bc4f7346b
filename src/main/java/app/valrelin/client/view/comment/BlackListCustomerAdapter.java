/*
 * Adapter for a blacklisted-customer grid that is padded to multiples of 4 cells. Outside manage
 * mode it adds an add cell at index size, plus a manage cell at size+1 when the list is non-empty.
 * In manage mode each customer cell shows a delete badge. A delete removes the bean and records
 * its id, and getBlackListIds joins the recorded ids into a comma list. toggleManage switches the
 * mode, redraws and notifies the hosting activity, so the context must be a
 * CommentBlackListActivity.
 */
package app.valrelin.client.view.comment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.comment.BlackListCustomerBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.util.PhoneUtils;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.customView.roundImage.RoundedImageView;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 黑名单用户adapter
 */
public class BlackListCustomerAdapter extends U1CityAdapter<BlackListCustomerBean> {
    private DisplayImageOptions imagesOption = ImageOptionsFactory.createOptions(R.drawable.img_default_customer);

    private boolean isManage = false;
    /**
     * Customer ids removed through the delete badge, in removal order.
     */
    private List<Integer> ids = new ArrayList<>();
    public BlackListCustomerAdapter(Context context) {
        super(context);
    }

    /**
     * Worked cases: 3 customers outside manage mode give 3+2=5, padded to 8, and 8/4=2 rows, so 8
     * cells. 0 customers give 2, padded to 4, which is one row, so a second row is added for 8
     * cells. In manage mode 0 customers give 0 cells.
     */
    @Override
    public int getCount() {
        int count = super.getCount();
        if (!isManage) {
            count += 2;// 添加按钮
        }
        if (count % 4 != 0) {// 不被4整除，则需要占位
            count += 4 - count % 4;
        }
        if (count / 4 == 1) {// 不足一行,再添加一行，占位
            count += 4;
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment_blacklist, null);
        }
        ImageView deleteBtn = ViewFinder.findView(convertView, R.id.iv_blacklist_item_delete);
        // The position is stored as a tag so the shared click listeners can find which cell was
        // tapped.
        deleteBtn.setTag(R.id.tag_position, position);
        RoundedImageView headView = ViewFinder.findView(convertView, R.id.iv_blacklist_item_headview);
        ImageView manageBtn = ViewFinder.findView(convertView, R.id.comment_black_operation_iv);
        manageBtn.setTag(R.id.tag_position, position);
        manageBtn.setOnClickListener(onClickListener);
        TextView userNickTv = ViewFinder.findView(convertView, R.id.tv_blacklist_item_usernick);
        // With an empty list, position 1 fails this test and falls through to the placeholder
        // branch.
        if (!isManage && position == (getModels().size() + 1) && getModels().size() != 0) {// 没有管理状态 并且 显示管理按钮
            userNickTv.setVisibility(View.INVISIBLE);
            headView.setVisibility(View.GONE);
            manageBtn.setVisibility(View.VISIBLE);
            manageBtn.setImageResource(R.drawable.ic_user_delete);
            deleteBtn.setVisibility(View.GONE);// 不显示删除的x
        } else if (!isManage && position == getModels().size()) {// 在非管理状态下，显示添加按钮
            headView.setVisibility(View.GONE);
            manageBtn.setVisibility(View.VISIBLE);
            manageBtn.setImageResource(R.drawable.ic_use_add);
            userNickTv.setVisibility(View.INVISIBLE);
            deleteBtn.setVisibility(View.GONE);// 不显示删除的x
        } else if (position < getModels().size()) {// 显示数据
            BlackListCustomerBean bean = getModels().get(position);
            if (isManage) {
                deleteBtn.setVisibility(View.VISIBLE);
                deleteBtn.setOnClickListener(deleteListener);
            } else {
                deleteBtn.setVisibility(View.GONE);// 不显示删除的x
            }
            headView.setVisibility(View.VISIBLE);
            userNickTv.setVisibility(View.VISIBLE);
            // Names that look like phone numbers are capped at 11 ems.
            if (PhoneUtils.isPhoneNumber(bean.getCustomerName())) {// 为手机号时设置最大宽度
                userNickTv.setMaxEms(11);
            }
            StringUtils2.setText(userNickTv, bean.getCustomerName());
            headView.setVisibility(View.VISIBLE);
            String iconUrl = bean.getCustomerLogo();
            ImageLoader.getInstance().displayImage(iconUrl, headView, imagesOption);
            manageBtn.setVisibility(View.GONE);
        } else {// 不足，占位
            headView.setVisibility(View.INVISIBLE);
            userNickTv.setVisibility(View.INVISIBLE);
            deleteBtn.setVisibility(View.GONE);// 不显示删除的x
            manageBtn.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 上“添加“或”管理“按钮的点击动作
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Uses the same conditions as getView, so a click acts only on the cell currently
            // drawn as manage or add.
            int position = (int) v.getTag(R.id.tag_position);
            if (!isManage && position == (getModels().size() + 1) && getModels().size() != 0) {// 没有管理状态 并且 显示管理按钮
                toggleManage(true);
                // 进入管理状态
            } else if (!isManage && position == getModels().size()) {// 在非管理状态下，显示添加按钮
                Intent addIntent = new Intent(getContext(), BlackListCustomerAddActivity.class);
                ((BaseActivity) getContext()).startActivity(addIntent, false);
            }
        }
    };

    /**
     * @desc 切换管理状态
     * @param isManage
     */
    public void toggleManage(boolean isManage) {
        // Redraws so the add and manage cells appear or disappear and getCount changes, then tells
        // the activity to update its completion button.
        this.isManage = isManage;
        notifyDataSetChanged();
        ((CommentBlackListActivity) getContext()).toggleCompleteBtn(isManage);
    }

    /**
     * 删除按钮的点击事件 ，删除掉当前item
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int tag = (int)v.getTag(R.id.tag_position);
            // Ignores positions past the end of the list, for example a badge on a cell that was
            // not redrawn after the list shrank.
            if (tag > getModels().size() - 1) {
                return;
            }
            BlackListCustomerBean bean = getModels().get(tag);
            ids.add(bean.getCustomerId());
            // 执行删除
            removeItem(bean);
        }
    };

    /**
     * @desc 获取拼装好的黑名单ids
     */
    public String getBlackListIds() {
        // Returns an empty string when nothing has been deleted.
        String result = "";
        if (ids.size() > 0) {
            StringBuffer temp = new StringBuffer();
            for (Integer id : ids) {
                temp.append(id);
                temp.append(",");
            }
            // Drops the trailing comma, so ids 5 and 9 become "5,9".
            result = temp.substring(0, temp.length() - 1);

        }
        return result;
    }

    /**
     * True when no deletions have been recorded, not when the grid has no customers.
     */
    public boolean isBlackListEmpty(){
        return StringUtils2.isEmpty(getBlackListIds());
    }
}
