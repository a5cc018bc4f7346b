// Stand-in for the Alibaba OpenIM SDK (not served by any registry): a small working in-memory replacement.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

/**
 * Remembers which advice class customizes each page; the page creates it through its (Pointcut) constructor.
 */
public class AdviceBinder {

    private static final Map<PointCutEnum, Class<?>> ADVICES = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

    public static void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        ADVICES.put(pointCut, adviceClass);
    }

    /**
     * A new instance of the advice bound to the point cut, or null when none of that type is bound.
     */
    public static <T> T createAdvice(PointCutEnum pointCut, Pointcut pointcut, Class<T> adviceType) {
        Class<?> adviceClass = ADVICES.get(pointCut);
        if (adviceClass == null || !adviceType.isAssignableFrom(adviceClass)) {
            return null;
        }
        try {
            return adviceType.cast(adviceClass.getConstructor(Pointcut.class).newInstance(pointcut));
        } catch (Exception e) {
            throw new RuntimeException("Cannot create advice " + adviceClass.getName(), e);
        }
    }
}
