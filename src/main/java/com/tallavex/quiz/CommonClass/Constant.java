/*
 * The coin balance lives only in memory, in a static field that every screen in the process
 * shares.
 */
package com.tallavex.quiz.CommonClass;

public class Constant {

    /**
     * The signed-in user's coins, spent on lifelines during a quiz.
     */
    public static int TOTAL_COINS = 0;
}
