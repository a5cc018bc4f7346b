/*
 * Joins the tag names of a customer's tags into one string separated by 、.
 */
package app.valrelin.a15715.presenter.customertag;

import app.valrelin.a15715.model.javabean.customer.CustomerTagBean;

import java.util.List;

/**
 * @call 将客户的标签列表中的标签名字拼接，以顿号隔开，如｛“标签1”，“标签2”｝--->标签1、标签2
 */
public class CustomerTagNames{
    /**
     * @param customerTagBeans  客户的标签列表
     * @return 拼接好的标签名字字符串
     */
    public static String formatTagNames(List<CustomerTagBean> customerTagBeans){

        StringBuffer tagNames = new StringBuffer();
        // The early return also keeps the cut below from using an end index of -1.
        if(customerTagBeans == null || customerTagBeans.size() == 0){
            return "";
        }
        // Every name, including the last, gets a trailing 、: for ["A","B"] the buffer is "A、B、"
        // (length 4), and the cut keeps 3 characters, giving "A、B".
        for(CustomerTagBean customerTagBean : customerTagBeans){
            tagNames.append(customerTagBean.getTagName()).append("、");
        }

        // 去掉最后一个“、”
        String tags = tagNames.subSequence(0,tagNames.toString().trim().length() - 1).toString();

        return tags;
    }

}
