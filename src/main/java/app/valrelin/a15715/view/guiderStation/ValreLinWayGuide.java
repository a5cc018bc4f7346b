package app.valrelin.a15715.view.guiderStation;

/**
 * Guide overlay of the guider station screen (held by ShoppersSaidActivity, not shown yet).
 */
public class ValreLinWayGuide {
}
