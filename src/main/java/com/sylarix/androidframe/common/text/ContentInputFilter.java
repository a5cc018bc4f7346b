package com.sylarix.androidframe.common.text;

/**
 * Input filter for message content: the same rule as InputCharFilter (no emoji or symbol
 * characters).
 */
public class ContentInputFilter extends InputCharFilter {
}
