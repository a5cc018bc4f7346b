/*
 * Sends app-defined messages through the IM kit and draws them in the chat list. The send methods
 * convert an IMMessageBean with IMMessageConverter and address contacts under AppConfig.guider's
 * target app key. The tribe methods build and send a JSON custom message. CustomMessageHandler,
 * once registered, maps each message's bean type to one of five custom view types above the SDK's
 * base count. It inflates and fills the matching layout and, on click, opens coupon, article or
 * goods screens. All senders assume a kit and a guider are present.
 */
package app.valrelin.customer.sdk.IM;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.send.IMMessageBean;
import app.valrelin.client.view.send.VouhersChooseActivity;
import app.valrelin.a15715.helper.GoodsDetailHelper;
import app.valrelin.core.AppConfig;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.ui.chat.AbstractCustomHandler;
import com.alibaba.mobileim.ui.chat.ChattingHandlerManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.businessframe.framework.model.image.options.ImageOptionsFactory;
import com.sylarix.module.common.Logger;

public class IMMessageHelper {

    private static final int TYPE_COUPON = 0;
    private static final int TYPE_ARTICLE = 1;
    private static final int TYPE_GOODS = 2;
    private static final int TYPE_TEXT = 3;
    private static final int TYPE_EMPTY = 4;
    private static final int TYPE_DEFAULT = 5;

    private static final String TAG = IMMessageHelper.class.getName();

    /**
     * Read and then incremented by buildTribeCustomMessage, so the first message carries 1 and the
     * counter moves to 2.
     */
    public static int messageCounter = 1;

    /**
     * 注册自定义消息样式
     */
    public static void registerCustomMessageHandler() {
        ChattingHandlerManager.getInstance().setChattingCustomMsgHandler(new CustomMessageHandler());
    }

    /**
     * 发送消息
     */
    public static void sendMessageToContact(String contactId, IMMessageBean messageBody) {
        // Throws if no kit exists or AppConfig.guider is null. The contact id is used as given,
        // with no prefix.
        IYWConversationService conversationService = IMKitHolder.getInstance().getKit().getConversationService();
        IYWContact contact = YWContactFactory.createAPPContact(contactId, AppConfig.guider.getTargetAppKey());
        // createConversationIfNotExist reuses an existing conversation with the contact. The null
        // callback means the send result is not reported back.
        conversationService.getConversationCreater().createConversationIfNotExist(contact).getMessageSender().sendMessage(IMMessageConverter.toYWMessage(messageBody), 120, null);
    }

    /**
     * 发送消息
     */
    public static void sendMessageToContacts(String contactIds, IMMessageBean messageBody) {
        // This runs outside the try, so a missing kit throws out of the method instead of being
        // caught below.
        IYWConversationService conversationService = IMKitHolder.getInstance().getKit().getConversationService();
        // The bean is converted once, and the same message object is sent to every recipient.
        YWMessage message = IMMessageConverter.toYWMessage(messageBody);
        try {
            // Ids are comma-separated and each gets the "ldy_" prefix, e.g. "12,34" sends to
            // ldy_12 and ldy_34. Because the try encloses the whole loop, an exception on one id
            // skips all the ids after it.
            String[] ids = contactIds.split(",");
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    IYWContact contact = YWContactFactory.createAPPContact("ldy_" + ids[i], AppConfig.guider.getTargetAppKey());
                    conversationService.getConversationCreater().createConversationIfNotExist(contact).getMessageSender().sendMessage(message, 120, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static YWMessage buildTribeCustomMessage() {
        YWCustomMessageBody msgBody = new YWCustomMessageBody();
        JSONObject content = new JSONObject();
        // The payload is built with fastjson's JSONObject and serialized just below, e.g. the
        // first call stores the data string ending in 1.
        content.put("myData1", "群自定义数据data" + messageCounter++);
        content.put("type", 1);

        //设置自定义消息的内容
        msgBody.setContent(content.toJSONString());
        //设置自定义消息的摘要
        msgBody.setSummary("群消息摘要");
        return YWMessageChannel.createTribeCustomMessage(msgBody);
    }

    public static void sendTribeMessage() {
        IYWConversationService conversationService = IMKitHolder.getInstance().getKit().getConversationService();
        // Always targets the same fixed tribe id, creating the tribe conversation through the
        // conversation creater.
        YWConversation conversation = conversationService.getConversationCreater().createTribeConversation(1900072666L);
        conversation.getMessageSender().sendMessage(buildTribeCustomMessage(), 120, null);
    }

    private static class CustomMessageHandler extends AbstractCustomHandler {
        /**
         * Reported to the SDK as the number of extra view types, one for each VIEW_TYPE_* constant
         * below.
         */
        private static final int VIEW_TYPE_COUNT = 5;

        /**
         * Custom view types start at the SDK's base count so they do not collide with its own
         * types, e.g. a base of 10 gives 10 to 14.
         */
        private static final int VIEW_TYPE_COUPON = AbstractCustomHandler.getBaseViewTypeCount();
        private static final int VIEW_TYPE_ARTICLE = AbstractCustomHandler.getBaseViewTypeCount() + 1;
        private static final int VIEW_TYPE_GOODS = AbstractCustomHandler.getBaseViewTypeCount() + 2;
        private static final int VIEW_TYPE_TEXT = AbstractCustomHandler.getBaseViewTypeCount() + 3;
        private static final int VIEW_TYPE_EMPTY = AbstractCustomHandler.getBaseViewTypeCount() + 4;

        private DisplayImageOptions articleImageOptions;
        private DisplayImageOptions goodsImageOptions;

        public CustomMessageHandler() {
            // Placeholder drawables for the image loader are built once per handler instead of on
            // every bind.
            articleImageOptions = ImageOptionsFactory.createOptions(R.drawable.ic_costomer_article);
            goodsImageOptions = ImageOptionsFactory.createOptions(R.drawable.list_nopic);
        }

        @Override
        protected ViewGroup createCustomView(int position) {
            // The parameter is compared against view types. VIEW_TYPE_EMPTY and any unknown type
            // return null, so nothing is inflated for them.
            ViewGroup vg = null;
            if (position == VIEW_TYPE_COUPON) {
                vg = (ViewGroup) View.inflate(mContext, R.layout.item_im_message_coupon, null);
            } else if (position == VIEW_TYPE_ARTICLE) {
                vg = (ViewGroup) View.inflate(mContext, R.layout.item_im_message_article, null);
            } else if (position == VIEW_TYPE_GOODS) {
                vg = (ViewGroup) View.inflate(mContext, R.layout.item_im_message_goods, null);
            } else if (position == VIEW_TYPE_TEXT) {
                vg = (ViewGroup) View.inflate(mContext, R.layout.item_im_message_text, null);
            } else if (position == VIEW_TYPE_EMPTY) {
                vg = null;
            }
            return vg;
        }

        @Override
        protected void handleCustomView(ViewGroup vg, YWMessage message, int position, int viewType) {
            // The message is converted again on every bind. The branches below assume vg is the
            // layout that createCustomView inflated for the same viewType.
            IMMessageBean messageBody = IMMessageConverter.fromYWMessage(message);
            Logger.debug(TAG, "itemType:" + messageBody.getItemType());
            Logger.debug(TAG, "modelType:" + messageBody.getType());
            if (viewType == VIEW_TYPE_COUPON) {
                ImageView imageView = (ImageView) vg.findViewById(R.id.iv_coupon);
                // Bean type 0 shows the cash coupon icon. Every other coupon message, which
                // getItemViewType only produces for type 1, shows the discount icon.
                if (messageBody.getType() == 0) {
                    imageView.setBackgroundResource(R.drawable.ic_costomer_cash_coupon);
                } else {
                    imageView.setBackgroundResource(R.drawable.ic_costomer_discount_coupon);
                }
            }
            // This check is not chained to the coupon branch, but the view types are distinct, so
            // at most one branch fills the view.
            if (viewType == VIEW_TYPE_ARTICLE) {
                ImageView pic = (ImageView) vg.findViewById(R.id.iv_article_pic);
                ImageLoader.getInstance().displayImage(messageBody.getPicUrl(), pic, articleImageOptions);
                TextView title = (TextView) vg.findViewById(R.id.tv_article_title);
                title.setText(messageBody.getTitle());
            }
            if (viewType == VIEW_TYPE_GOODS) {
                ImageView pic = (ImageView) vg.findViewById(R.id.iv_goods_pic);
                ImageLoader.getInstance().displayImage(messageBody.getPicUrl(), pic, goodsImageOptions);
                TextView name = (TextView) vg.findViewById(R.id.tv_goods_name);
                name.setText(messageBody.getTitle());
                TextView price = (TextView) vg.findViewById(R.id.tv_goods_price);
                // The price is shown as given with a currency sign in front, e.g. price 99 shows
                // ¥99.
                price.setText("¥" + messageBody.getPrice());
            } else if (viewType == VIEW_TYPE_TEXT) {
                TextView title = (TextView) vg.findViewById(R.id.item_im_message_text_tv);
                title.setText(messageBody.getTitle());
            } else if (viewType == VIEW_TYPE_EMPTY) {

            }
        }

        @Override
        public boolean isCustomViewType(int viewType) {
            return viewType == VIEW_TYPE_COUPON || viewType == VIEW_TYPE_ARTICLE || viewType == VIEW_TYPE_GOODS || viewType == VIEW_TYPE_TEXT || viewType == VIEW_TYPE_EMPTY;
        }

        @Override
        public int getItemViewType(YWMessage message) {
            IMMessageBean messageBody = IMMessageConverter.fromYWMessage(message);
            // Bean types map as 0 and 1 to coupon, 2 to article, 3 to goods, 4 to text and 5 to
            // empty. Any other type returns -1, which isCustomViewType rejects.
            return messageBody.getType() == 2 ? VIEW_TYPE_ARTICLE : messageBody.getType() == 3 ? VIEW_TYPE_GOODS
                    : messageBody.getType() == 0 ? VIEW_TYPE_COUPON
                    : messageBody.getType() == 1 ? VIEW_TYPE_COUPON
                    : messageBody.getType() == 4 ? VIEW_TYPE_TEXT
                    : messageBody.getType() == 5 ? VIEW_TYPE_EMPTY : -1;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public boolean needShowHeadView(YWMessage message, int position) {
            return false;
        }

        @Override
        public void onContentClick(YWMessage message) {
            IMMessageBean messageBody = IMMessageConverter.fromYWMessage(message);
            // Only the click path checks for a null conversion. The other methods read the bean's
            // type directly.
            if (messageBody == null) {
                return;
            }
            if (messageBody.getType() == 0 || messageBody.getType() == 1) {
                // The user id of IMSessionManager.getContactInfo(1) is parsed to an int with
                // NumberUtil.toInt and passed to voucher selection as "customerId".
                String userId = IMSessionManager.getContactInfo(1).getUserId();
                int customerId = NumberUtil.toInt(userId);
                Intent intent = new Intent(mContext, VouhersChooseActivity.class);
                intent.putExtra("customerId", customerId);
                mContext.startActivity(intent);
            } else if (messageBody.getType() == 2) {
                // Articles open through openGuiderH5 with their title and id. Goods open through
                // openH5WithLocation with the id only, converted to a string in both cases.
                GoodsDetailHelper.openGuiderH5(mContext, messageBody.getTitle(), messageBody.getId() + "", false);
            } else if (messageBody.getType() == 3) {
                GoodsDetailHelper.openH5WithLocation(mContext, messageBody.getId() + "", false);
            } else if (messageBody.getType() == 4) {

            } else if (messageBody.getType() == 5) {

            }

        }

        @Override
        public boolean onContentLongClick(YWMessage message) {
            return true;
        }
    }
}
