/*
 * Orders CustomerBean objects by the lowercase pinyin of their getNamePy() values, using plain
 * String.compareTo; any other argument type fails the cast.
 */
package app.valrelin.a15715.util;

import app.valrelin.a15715.model.javabean.customer.CustomerBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        CustomerBean bean1 = (CustomerBean) o1;
        CustomerBean bean2 = (CustomerBean) o2;

        String p1 = PinyinUtils.toPinyin(bean1.getNamePy());
        String p2 = PinyinUtils.toPinyin(bean2.getNamePy());

        return p1.compareTo(p2);
    }
}
