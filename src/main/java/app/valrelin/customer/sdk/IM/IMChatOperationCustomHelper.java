/*
 * Customizes the chat screen of an IM SDK by overriding its page-operation callbacks. It decides
 * which reply-bar buttons appear and what each does: it opens pickers for goods, coupons, quick
 * replies and articles, sends the current location, or forwards an after-sales transfer message.
 * It also draws and handles clicks on custom messages, which are first converted to IMMessageBean
 * and then dispatched on their type code. Location and map messages, message deletion by long
 * press, link clicks and display-name lookup are handled here too. The only state shared between
 * calls is the last location fix and a fast-click guard for coupon messages.
 */
package app.valrelin.customer.sdk.IM;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.App;
import app.valrelin.a15715.model.javabean.ContactInfoBean;
import app.valrelin.a15715.model.javabean.send.IMMessageBean;
import app.valrelin.client.view.BasicMapActivity;
import app.valrelin.client.view.coupon.VoucherDetailNewActivity;
import app.valrelin.client.view.send.ArticleChooseActivity;
import app.valrelin.client.view.send.ChooseProductActivity;
import app.valrelin.client.view.send.FastReplyActivity;
import app.valrelin.client.view.send.VouhersChooseActivity;
import app.valrelin.a15715.helper.GoodsDetailHelper;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.FastClickAvoider;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.permission.PermissionCallBack;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.businessframe.Component.pictureSaver.RealImageDialog;
import com.sylarix.businessframe.common.permission.PermissionManager;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.Logger;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import welrevio.amapcenter.LocationCenter;
import welrevio.amapcenter.LocationInfo;
import welrevio.amapcenter.OnceLocationBusiness;

/**
 * 在这里实现插件化的方法，以便更好的定制聊天页面
 */
public class IMChatOperationCustomHelper extends IMChattingPageOperateion {

    /**
     * Type codes compared against IMMessageBean.getType() in getCustomMessageView and
     * onCustomMessageClick; a message whose code matches none of them gets no custom view and no
     * click action.
     */
    public static final int MODEL_TYPE_CONTACT_SERVICE = 7;
    private static final String TAG = IMChatOperationCustomHelper.class.getSimpleName();
    private static final int MODEL_TYPE_COUPON = 0;
    private static final int MODEL_TYPE_VOUCHER = 1;
    private static final int MODEL_TYPE_ARTICLE = 2;
    private static final int MODEL_TYPE_GOODS = 3;
    private static final int MODEL_TYPE_TEXT = 4;
    private static final int MODEL_TYPE_IMAGE = 5;
    private static final int MODEL_TYPE_GOODS_LOOKING = 6;
    /**
     * Reply-bar item ids; getReplybarItems assigns them and onReplyBarItemClick branches on the
     * same values, so both must change together.
     */
    private static int ITEM_ID_1 = 1;// 商品
    private static int ITEM_ID_2 = 2;// 发券
    private static int ITEM_ID_3 = 3;// 快速回复
    private static int ITEM_ID_4 = 4;// 资讯
    private static int ITEM_ID_5 = 5;// 地址
    private static int ITEM_ID_6 = 6;// 转接
    /**
     * Returned by useInCallMode; nothing in this class assigns it, so it stays false.
     */
    private static boolean mUserInCallMode = false;
    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Written by the location callback in onReplyBarItemClick and then passed straight to
     * sendGeoMessage; each new fix overwrites the previous one.
     */
    private double lat;
    private double lng;
    private String add;

    /**
     * Placeholder image options used while article and goods pictures load in custom message
     * views.
     */
    private DisplayImageOptions articleOptions = ImageOptionsFactory.create(R.drawable.ic_costomer_article);
    private DisplayImageOptions goodsOptions = ImageOptionsFactory.create(R.drawable.list_nopic);
    //商品订单等自定义消息跳转防止快速点击
    private FastClickAvoider fastClickAvoider = new FastClickAvoider();

    /**
     * Hands the SDK pointcut to the base class, which routes the chat page callbacks to this
     * object.
     */
    public IMChatOperationCustomHelper(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 点击IM消息中的链接需要进行操作时回调此接口，例如开发者可能需要自己打开网页
     *
     * @return 返回true会阻止SDK做默认操作，否则SDK需要进行默认操作。
     */
    @Override
    public boolean onUrlClick(Fragment activity, YWMessage ywMessage, String url,
                              YWConversation conversation) {
        // Hands the clicked link to any app that can view it; returning true below stops the SDK
        // from also opening it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
        return true;
    }

    /**
     * 返回显示在reply bar上的图标信息，你可以为一个tab页设置一个默认icon和一个高亮icon
     *
     * @param conversation 会话，通过conversation.getConversationType()可以获知会话类型
     *                     ，为YWConversationType.P2P或YWConversationType.Tribe
     */
    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment activity, YWConversation conversation) {
        // Builds a new list on every call: five fixed buttons (goods, coupons, quick reply,
        // articles, location), then the after-sales transfer button.
        List<ReplyBarItem> itemList = new ArrayList<ReplyBarItem>();

        ReplyBarItem replyBarItem = new ReplyBarItem();
        replyBarItem.setItemId(ITEM_ID_1);
        replyBarItem.setItemImageRes(R.drawable.ic_im_commodity);
        replyBarItem.setItemLabel("商品");
        itemList.add(replyBarItem);

        replyBarItem = new ReplyBarItem();
        replyBarItem.setItemId(ITEM_ID_2);
        replyBarItem.setItemImageRes(R.drawable.ic_im_send_coupons);
        replyBarItem.setItemLabel("发券");
        itemList.add(replyBarItem);

        replyBarItem = new ReplyBarItem();
        replyBarItem.setItemId(ITEM_ID_3);
        replyBarItem.setItemImageRes(R.drawable.ic_im_reply);
        replyBarItem.setItemLabel("快速回复");
        itemList.add(replyBarItem);

        replyBarItem = new ReplyBarItem();
        replyBarItem.setItemId(ITEM_ID_4);
        replyBarItem.setItemImageRes(R.drawable.ic_im_information);
        replyBarItem.setItemLabel("资讯");
        itemList.add(replyBarItem);

        replyBarItem = new ReplyBarItem();
        replyBarItem.setItemId(ITEM_ID_5);
        replyBarItem.setItemImageRes(R.drawable.ic_im_location);
        replyBarItem.setItemLabel("地址");
        itemList.add(replyBarItem);

        // The transfer button appears only while the after-sales feature reports customer service
        // as open, so the ITEM_ID_6 branch of onReplyBarItemClick can only be reached then.
        if (AfterSaleFeature.isCustomerServiceOpen()) {
            replyBarItem = new ReplyBarItem();
            replyBarItem.setItemId(ITEM_ID_6);
            replyBarItem.setItemImageRes(R.drawable.ic_im_contact_service);
            replyBarItem.setItemLabel("转接售后");
            itemList.add(replyBarItem);
        }

        return itemList;
    }

    /**
     * 点击消息中的电话号码时会回调此接口，由开发者自行处理 电话相关操作，SDK默认会打开系统拨打电话界面。
     *
     * @param phoneNumber 传入的电话号码
     * @param view        如果使用了自定义布局，会传入被点击的view。
     * @return 返回true会阻止SDK做默认操作，否则SDK需要进行默认操作。
     */
    @Override
    public boolean onNumberClick(Activity activity, String phoneNumber, View view) {
        // Returns true without doing anything, so tapping a phone number neither dials nor opens
        // the SDK's default dialer screen.
        return true;
    }

    /**
     * 点击reply bar时回掉该方法，在这里可以自行处理自定义点击逻辑。
     */
    @Override
    public void onReplyBarItemClick(Fragment activity, ReplyBarItem replyBarItem,
                                    final YWConversation conversation) {
        // Looks up the contact and parses its user id once, before branching; the goods, coupon
        // and article pickers and the transfer dialog all reuse this customerId.
        ContactInfoBean contactInfoBean = IMSessionManager.getContactInfo(1);
        final int customerId = NumberUtil.parseInt(contactInfoBean.getUserId());
        // Pickers start with request code 1 from the host activity, so their results go to that
        // activity's onActivityResult and not to this class.
        Activity activity1 = activity.getActivity();
        if (replyBarItem.getItemId() == ITEM_ID_1) {// 商品
            MobclickAgent.onEvent(activity1, "MyCustomersIMChatSendProductEvent");
            Intent intent = new Intent(activity1, ChooseProductActivity.class);
            intent.putExtra("customerId", customerId);
            activity1.startActivityForResult(intent, 1);
        } else if (replyBarItem.getItemId() == ITEM_ID_2) {// 发券消息
            MobclickAgent.onEvent(activity1, "MyCustomersIMChatSendCouponsEvent");
            Intent intent = new Intent(activity1, VouhersChooseActivity.class);
            intent.putExtra("customerId", customerId);
            activity1.startActivityForResult(intent, 1);
        } else if (replyBarItem.getItemId() == ITEM_ID_3) {// 快速回复
            Intent intent = new Intent(activity1, FastReplyActivity.class);
            activity1.startActivityForResult(intent, 1);
            MobclickAgent.onEvent(activity.getActivity(), "MyCustomersIMChatSendFastReplyEvent");

        } else if (replyBarItem.getItemId() == ITEM_ID_4) {// 资讯
            Intent intent = new Intent(activity1, ArticleChooseActivity.class);
            intent.putExtra("customerId", customerId);
            activity1.startActivityForResult(intent, 1);
            MobclickAgent.onEvent(activity.getActivity(), "MyCustomersIMChatSendArticleEvent");
        } else if (replyBarItem.getItemId() == ITEM_ID_5) {// 地址
            // Asks for fine-location permission first; location is fetched only on success, and a
            // refusal falls through to sendGeoMessage with no position.
            PermissionManager.getInstance().requestPermission(activity1, new PermissionCallBack() {
                @Override
                public void onSuccess(String permission) {
                    LocationCenter.getInstance().startOnceLocation(activity1, new OnceLocationBusiness.LocationInfoListener() {
                        @Override
                        public void getLocation(LocationInfo location) {
                            // Runs when the one-shot fix arrives. The geo message is sent from
                            // here, so nothing is sent before a position exists.
                            lat = location.getLatitude();
                            lng = location.getLongitude();
                            add = location.getAddress();
                            // 定位回调返回后再发送定位结果
                            sendGeoMessage(conversation, lat, lng, add);
                        }
                    });
                }

                @Override
                public void onfail(String permission) {
                    // Passes zero coordinates and a null address, the case sendGeoMessage treats
                    // as no position and answers with a toast instead of a message.
                    sendGeoMessage(conversation, 0, 0, null);
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);

        } else if (replyBarItem.getItemId() == ITEM_ID_6) {// 转接售后
            // Nothing is sent until the user confirms; dismissing the dialog without confirming
            // sends nothing.
            final ContactServiceDialog dialog = new ContactServiceDialog(activity.getActivity());
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // 当前人员是否为顾客，是否可转接售后？
                    if (!StringUtils2.isEmpty(contactInfoBean.getUserId()) && customerId > 0) {
                        // Sends only for a non-empty user id that parsed to a positive number; for
                        // example, customerId 42 targets "ldy_42".
                        String tid = "ldy_" + customerId;
                        IMMessageBean message = IMMessageConverter.createAfterSalesTransferMessage(activity.getContext(), contactInfoBean.getUserId());
                        // The transfer message carries the raw user id string and is sent through
                        // IMMessageHelper to the derived target, not into the current
                        // conversation.
                        IMMessageHelper.sendMessageToContact(tid, message);

                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 点击相应事件时，给出快速回复resId，为0则不响应。为布局中对应View的id
     *
     * @see IMChattingPageOperateion#getReplybarItems(Fragment, YWConversation)
     */
    @Override
    public int getFastReplyResId(YWConversation conversation) {
        // Zero means no quick-reply view is registered with the SDK.
        return 0;
    }

    /**
     * 点击 快捷回复 按钮响应事件时，回调对应函数，返回true则消耗事件，返回false事件会继续响应，弹出聊天快捷回复框。
     *
     * @see IMChattingPageOperateion#getReplybarItems(Fragment, YWConversation)
     */
    @Override
    public boolean onFastReplyClick(Fragment activity, YWConversation conversation) {
        // Returning false lets the SDK open its own quick-reply panel.
        return false;
    }

    /**
     * 点击相应事件时，给出录音resId，为0则不响应。为布局中对应View的id
     *
     * @see IMChattingPageOperateion#getReplybarItems(Fragment, YWConversation)
     */
    @Override
    public int getRecordResId(YWConversation conversation) {
        // Zero means no record view is registered with the SDK.
        return 0;
    }

    /**
     * 点击 录音 按钮响应事件时，回调对应函数，返回true则消耗事件，返回false事件会继续响应，打开录音按钮
     *
     * @see IMChattingPageOperateion#getReplybarItems(Fragment, YWConversation)
     */
    @Override
    public boolean onRecordItemClick(Fragment activity, YWConversation conversation) {
        // Returning false lets the SDK handle the record button itself.
        return false;
    }

    /**
     * True only for one-to-one conversations.
     */
    private boolean isP2PChat(YWConversation conversation) {
        return conversation.getConversationType() == YWConversationType.P2P;
    }

    /**
     * True only for shop conversations.
     */
    private boolean isShopChat(YWConversation conversation) {
        return conversation.getConversationType() == YWConversationType.SHOP;
    }

    /**
     * Wraps a freshly created custom body that has no content set yet into a tribe custom message.
     */
    public static YWMessage createTribeCustomMessage() {
        // 自定义消息的内容可以开发者自己定义，在自定义消息的自定义内容展示中可以看到此内容。
        YWCustomMessageBody customMessageBody = new YWCustomMessageBody();
        YWMessage customMessage = YWMessageChannel.createTribeCustomMessage(customMessageBody);
        return customMessage;
    }

    public static void sendTribeCustomMessage(YWConversation conversation) {
    }

    public void sendP2PCustomMessage(YWConversation conversation) {
    }

    /**
     * Refuses only when both coordinates are exactly 0 and the address is empty; for example lat
     * 0, lng 0 with address "X", or lat 31.2, lng 0 with no address, is still sent. No send
     * callback is passed, so a failed send is not reported here.
     */
    public static void sendGeoMessage(YWConversation conversation, double lat, double lng, String add) {
        //创建位置消息，需提供经度、纬度、地址信息。
        if (lat == 0 && lng == 0 && StringUtils2.isEmpty(add)) {
            // Uses the application context, so the toast can be shown even when no activity is
            // passed in.
            ToastUtil.showShortToast(App.getContext(), "无法定位到精确位置");
        } else {
            // The coordinates and address are passed to the SDK unchanged, without rounding or
            // validation.
            YWMessage message = YWMessageChannel.createGeoMessage(lat, lng, add);
            //发送位置消息时，需传入已经创建好的位置消息，120的超时时间，以及发送回调。
            conversation.getMessageSender().sendMessage(message, 120, null);
        }

    }


    /**
     * 自定义Geo位置消息的展示。
     */
    @Override
    public View getCustomGeoMessageView(Fragment fragment, YWMessage message) {
        // Casts the body to a geo body, so this view should only be requested for geo messages.
        // Only the address is shown, not the coordinates.
        String address = ((YWGeoMessageBody) message.getMessageBody()).getAddress();
        YWLog.i("test", address);
        LinearLayout linearLayout = (LinearLayout) View.inflate(App.getContext(), R.layout.im_geo_message_layout, null);
        TextView caddress = (TextView) linearLayout.findViewById(R.id.content);
        caddress.setText(address);
        return linearLayout;
    }


    /**
     * 替换IM默认的ReplyBarList
     * 之前的item的实现逻辑是根据Item.type来创建指定的Item.
     * 更改之后，将完全由本地客户自定义具体的viewItem. 替换需要获取到IM提供的默认的ReplyBarItem在基础上进行修改和重新绘制。
     *
     * @param fragment 当前fragment示例
     * @param conversation YWConversation
     * @param list 原本的item集合
     * @return 替换之后的item集合
     */
    @Override
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation, List<ReplyBarItem> list) {
        // Changes the SDK's default items in place, then lets the base class finish with the same
        // list.
        for (int position = 0; position < list.size(); position++) {
            ReplyBarItem item = list.get(position);
            Logger.debug("ReplyBarItem", "ReplyBarItem:" + item.getItemId() + " -- name:" + item.getItemLabel());
            // 预留个替换的口子，将默认图标替换成本地的图标
            if (item.getItemId() == 6001) {
                // The icon is swapped before the view is built below, because the view reads
                // getItemImageRes; other ids keep their default icons.
                item.setItemImageRes(R.drawable.ic_im_take_photo);
            } else if (item.getItemId() == 6002) {
                item.setItemImageRes(R.drawable.ic_im_gallery);
            }
            //将更改后的ReplyBar对应的View，设置到默认的View中
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_im_reply_bar, null);
            // Every item, swapped or not, gets a view inflated from this app's own layout, showing
            // its label and current icon.
            StringUtils2.setText((TextView) view.findViewById(R.id.item_im_replay_tv), item.getItemLabel());
            ((ImageView) view.findViewById(R.id.item_im_replay_iv)).setImageResource(item.getItemImageRes());
            // Attaching the view is what makes the SDK draw this layout instead of its default
            // button.
            item.setView(view);
        }
        // The base class receives the list with icons and views already changed.
        return super.getCustomReplyBarItemList(fragment, conversation, list);
    }


    /**
     * 自定义消息的展示，有头像。
     */
    @Override
    public View getCustomMessageView(Fragment fragment, YWMessage message) {
        // Stays null when the type code matches no branch.
        View view = null;
        // Every branch reads the converted bean, not the raw SDK message.
        IMMessageBean bean = IMMessageConverter.fromYWMessage(message);
        Logger.debug(TAG, "itemType:" + bean.getItemType());
        Logger.debug(TAG, "modelType:" + bean.getType());
        // Cash coupons and discount coupons share one layout and differ only in their background
        // icon; neither shows amount or title.
        if (bean.getType() == MODEL_TYPE_COUPON) {//代金券
            view = View.inflate(fragment.getActivity(), R.layout.item_im_message_coupon, null);
            ImageView ivPic = (ImageView) view.findViewById(R.id.iv_coupon);
            ivPic.setBackgroundResource(R.drawable.ic_costomer_cash_coupon);

        } else if (bean.getType() == MODEL_TYPE_VOUCHER) {//折扣券
            view = View.inflate(fragment.getActivity(), R.layout.item_im_message_coupon, null);
            ImageView ivPic = (ImageView) view.findViewById(R.id.iv_coupon);
            ivPic.setBackgroundResource(R.drawable.ic_costomer_discount_coupon);

        } else if (bean.getType() == MODEL_TYPE_ARTICLE) {//微海报
            // Articles show their picture and title; the picture loads asynchronously, with the
            // article placeholder until it arrives.
            view = View.inflate(fragment.getActivity(), R.layout.item_im_message_article, null);
            ImageView ivPic = (ImageView) view.findViewById(R.id.iv_article_pic);
            ImageLoader.getInstance().displayImage(bean.getPicUrl(), ivPic, articleOptions);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_article_title);
            tvTitle.setText(bean.getTitle());

        } else if (bean.getType() == MODEL_TYPE_GOODS) {//商品
            // Goods cards show picture, name and price.
            view = View.inflate(fragment.getActivity(), R.layout.item_im_message_goods, null);
            ImageView ivPic = (ImageView) view.findViewById(R.id.iv_goods_pic);
            ImageLoader.getInstance().displayImage(bean.getPicUrl(), ivPic, goodsOptions);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_goods_name);
            tvTitle.setText(bean.getTitle());
            TextView tvPrice = (TextView) view.findViewById(R.id.tv_goods_price);
            // The price is shown as the bean returns it, after a currency sign; a price of 19.9
            // becomes "¥19.9", with no fixed decimal places.
            tvPrice.setText("¥" + bean.getPrice());

        } else if (bean.getType() == MODEL_TYPE_TEXT) {//文本消息
            // Plain text messages carry their text in the bean's title field.
            view = View.inflate(fragment.getActivity(), R.layout.item_im_message_text, null);
            TextView tvContent = (TextView) view.findViewById(R.id.item_im_message_text_tv);
            tvContent.setText(bean.getTitle());
        } else if (bean.getType() == MODEL_TYPE_IMAGE) {//图片消息
            view = View.inflate(fragment.getActivity(), R.layout.item_im_message_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.im_imageview);
            // Creates new image options on each call, using the loading image as placeholder.
            ImageLoader.getInstance().displayImage(bean.getPicUrl(), imageView, ImageOptionsFactory.create(R.drawable.list_loading_goods2));
        } else if (bean.getType() == MODEL_TYPE_GOODS_LOOKING) {//商品
            // Same data as the goods card, but a separate layout with no price.
            view = View.inflate(fragment.getActivity(), R.layout.item_im_message_goods_looking, null);
            ImageView ivPic = (ImageView) view.findViewById(R.id.iv_goods_pic);
            ImageLoader.getInstance().displayImage(bean.getPicUrl(), ivPic, goodsOptions);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_goods_name);
            tvTitle.setText(bean.getTitle());

        } else if (bean.getType() == MODEL_TYPE_CONTACT_SERVICE) {// 联系客服
            view = View.inflate(fragment.getActivity(), R.layout.item_im_message_contact_service, null);
            TextView tvContent = (TextView) view.findViewById(R.id.item_im_message_contact_service_tv);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.item_im_message_contact_service_iv);
            // The icon loads only when a URL exists; otherwise the layout's own icon stays in
            // place.
            if (!StringUtils2.isEmpty(bean.getPicUrl())) {
                ImageLoader.getInstance().displayImage(bean.getPicUrl(), ivIcon);
            }
            StringUtils2.setText(tvContent, bean.getTitle());
        }

        // May be null; see the note on the initial value.
        return view;
    }

    /**
     * 自定义消息的点击事件监听器。
     */
    @Override
    public void onCustomMessageClick(Fragment fragment, YWMessage message) {
        // Converts again instead of reusing the view's bean, because the SDK passes only the
        // message to click callbacks.
        IMMessageBean bean = IMMessageConverter.fromYWMessage(message);
        if (bean != null) {
            if (bean.getType() == MODEL_TYPE_COUPON || bean.getType() == MODEL_TYPE_VOUCHER) {// 发券返回重定向
                // Repeated quick taps on coupon messages are ignored, so the detail page is not
                // opened twice.
                if (!fastClickAvoider.isFastClick()) {
                    Intent intent = new Intent(fragment.getActivity(), VoucherDetailNewActivity.class);
                    // The id is turned into a string before being put in the intent, so the detail
                    // page must read it as a String; the list type is fixed at 1.
                    intent.putExtra("recordId", bean.getId() + "");
                    intent.putExtra("VOUCHER_LIST_TYPE", 1);
                    fragment.getActivity().startActivity(intent);
                }
            } else if (bean.getType() == MODEL_TYPE_ARTICLE) {// 微海报
                // Articles open in an H5 page titled with the article title and keyed by the bean
                // id.
                GoodsDetailHelper.openGuiderH5(fragment.getActivity(), bean.getTitle(), bean.getId() + "", false);
            } else if (bean.getType() == MODEL_TYPE_GOODS || bean.getType() == MODEL_TYPE_GOODS_LOOKING) {//商品详情
                // Both goods message types open the same goods detail page, keyed by id.
                GoodsDetailHelper.openH5WithLocation(fragment.getActivity(), bean.getId() + "", false);
            } else if (bean.getType() == MODEL_TYPE_TEXT) {//文本消息
                //doNothing
            } else if (bean.getType() == MODEL_TYPE_IMAGE) {//图片
                if (!StringUtils2.isEmpty(bean.getPicUrl())) {
                    // The image dialog opens only when a picture URL exists; the second argument
                    // is the save directory the dialog is given.
                    RealImageDialog dialog = new RealImageDialog(fragment.getActivity(), "/VALRELIN");
                    dialog.show(bean.getPicUrl());
                }
            } else if (bean.getType() == MODEL_TYPE_CONTACT_SERVICE) {//联系客服
                // Tapping a contact-service message shows a toast and does nothing else.
                ToastUtil.showToast(fragment.getActivity(), "导购不能联系客服");
            }
        }
    }

    @Override
    public void onCustomMessageLongClick(Fragment fragment, YWMessage message) {
    }

    /**
     * geo位置消息的点击事件监听器。
     */
    @Override
    public void onGeoMessageClick(Fragment fragment, YWMessage message) {
        // Passes the message's own coordinates and address to the map screen under the AMAP_* keys
        // that the map activity must read.
        Intent intent = new Intent(fragment.getActivity(), BasicMapActivity.class);
        YWGeoMessageBody geoBody = (YWGeoMessageBody) message.getMessageBody();
        intent.putExtra("AMAP_LAT", geoBody.getLatitude());
        intent.putExtra("AMAP_LNG", geoBody.getLongitude());
        intent.putExtra("AMAP_ADDRESS", geoBody.getAddress());
        // Launched from the fragment, not the activity, so results would go to the fragment.
        fragment.startActivity(intent);
    }

    @Override
    public void onGeoMessageLongClick(Fragment fragment, YWMessage message) {
    }

    /**
     * 点击系统消息，自定义消息等非 geo位置消息的点击事件监听器。
     *
     * @return true 如果此事件不响应，false则响应此事件。
     */
    @Override
    public boolean onMessageClick(Fragment fragment, YWMessage message) {

        // Returning false lets the SDK handle taps on other message types normally.
        return false;
    }

    /**
     * 长按系统消息，自定义消息等非 geo位置消息的点击事件监听器。
     */
    @Override
    public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
        // Asks before deleting; cancelling closes the dialog and leaves the message.
        new WxAlertDialog.Builder(fragment.getActivity()).setTitle("确定删除这条消息？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Looks up the message's conversation again through the kit holder by its id and
                // deletes through that conversation's loader, so the message does not need to be
                // in the conversation passed to other callbacks.
                IMKitHolder.getInstance().getConversationService().getConversationByConversationId(message.getConversationId()).getMessageLoader()
                        .deleteMessage(message);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
        // Returning true consumes the long press, so the SDK shows no menu of its own.
        return true;
    }

    public String getShowName(YWConversation conversation) {
        // A null conversation gives an empty name, not an exception.
        if (conversation == null) {
            return "";
        }
        String showName;
        // Group chats use the group name; every other type is cast as a one-to-one body.
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            showName = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
        } else {
            // Starts from the user id, which is returned if no lookup finds a non-empty name.
            IYWContact ywContact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
            showName = ywContact.getUserId();
            String appKey = ywContact.getAppKey();
            // The cross-app profile callback has priority. Only when it is absent is the plain
            // callback tried, so a registered cross callback that returns nothing skips the plain
            // one.
            IYWCrossContactProfileCallback callback = IMKitHolder.getInstance().getKit().getContactService().getCrossContactProfileCallback();
            if (callback != null) {
                IYWContact fetchContact = callback.onFetchContactInfo(showName, appKey);
                if (fetchContact != null && !TextUtils.isEmpty(fetchContact.getShowName())) {
                    return fetchContact.getShowName();
                }
            } else {
                // Used only when no cross-app callback is registered; the lookup is by user id
                // alone, without the app key.
                IYWContactProfileCallback contactProfileCallback = IMKitHolder.getInstance().getKit().getContactService().getContactProfileCallback();
                if (contactProfileCallback != null) {
                    IYWContact fetchContact = contactProfileCallback.onFetchContactInfo(showName);
                    if (fetchContact != null && !TextUtils.isEmpty(fetchContact.getShowName())) {
                        return fetchContact.getShowName();
                    }
                }
            }
            // Last fallback: the kit's own contact record; its name is used only if non-empty. For
            // example, user "u1" with no callback results and no record name returns "u1".
            IYWContact IMContact = IMKitHolder.getInstance().getKit().getContactService().getWXIMContact(showName);
            if (IMContact != null && !TextUtils.isEmpty(IMContact.getShowName())) {
                showName = IMContact.getShowName();
            }
        }
        // Either a group name, a looked-up contact name, or the raw user id.
        return showName;
    }

    @Override
    public GoodsInfo getGoodsInfoFromUrl(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return null;
    }

    @Override
    public View getCustomUrlView(Fragment fragment, YWMessage msg, String url, YWConversation conversation) {
        return null;
    }

    @Override
    public View getCustomMessageViewWithoutHead(Fragment fragment, YWMessage msg, YWConversation conversation) {

        return null;

    }

    /**
     * 返回true,SDK会自动切入到extra mode中。
     */
    @Override
    public boolean useInCallMode(Fragment fragment, YWMessage msg) {
        // Always the static flag, which no code here sets, so the SDK is never told to switch into
        // extra mode.
        return mUserInCallMode;
    }

    @Override
    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        // No text is sent automatically when a chat opens.
        return null;
    }

    @Override
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return null;
    }


}
