/*
 * Lists the card type ids 1 through 13 as int constants. With source retention, the annotation is
 * dropped at compile time.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CardId {

    int CARD_ONE = 1;

    int CARD_TWO = 2;

    int CARD_THREE = 3;

    int CARD_FOUR = 4;

    int CARD_FIVE = 5;

    int CARD_SIX = 6;

    int CARD_SEVEN = 7;

    int CARD_EIGHT = 8;

    int CARD_NINE = 9;

    int CARD_TEN = 10;

    int CARD_ELEVEN = 11;

    int CARD_TWELVE = 12;

    int CARD_THIRTEEN = 13;
}
