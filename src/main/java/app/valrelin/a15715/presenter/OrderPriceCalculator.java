/*
 * Static sums over an order's goods array, each returning 0 for a null or empty array.
 */
package app.valrelin.a15715.presenter;

import app.valrelin.client.model.javabean.order.OrderGoodsBean;

public class OrderPriceCalculator {

    /**
     * Adds the return count times the price for each item; for example, return counts 1 and 2 at
     * prices 9.5 and 3 give 9.5 + 6 = 15.5.
     */
    public static double sumReturnAmount(OrderGoodsBean[] goods) {
        double returnAmount = 0;
        if (goods != null && goods.length > 0) {
            for (int i = 0; i < goods.length; i++) {
                OrderGoodsBean goodsInfo = goods[i];
                returnAmount = returnAmount + (goodsInfo.getReturnNum() * goodsInfo.getProductPrice());
            }
        }
        return returnAmount;
    }

    public static int sumReturnNum(OrderGoodsBean[] goods){
        int totalReturnNum = 0;
        if (goods != null && goods.length > 0) {
            for (int i = 0; i < goods.length; i++) {
                OrderGoodsBean goodsInfo = goods[i];
                totalReturnNum += goodsInfo.getReturnNum();
            }
        }
        return totalReturnNum;
    }

    /**
     * Works like the return amount but uses the ordered quantity from getNum, so it covers all
     * goods rather than only returned ones.
     */
    public static double sumOrderAmount(OrderGoodsBean[] goods){
        double orderAmount = 0;
        if (goods != null && goods.length > 0) {
            for (int i = 0; i < goods.length; i++) {
                OrderGoodsBean goodsInfo = goods[i];
                orderAmount += goodsInfo.getNum() * goodsInfo.getProductPrice();
            }
        }
        return orderAmount;
    }

}
