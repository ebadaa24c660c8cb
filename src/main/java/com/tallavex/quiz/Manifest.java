/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.tallavex.quiz;

public final class Manifest {
    public static final class permission {
        public final static String C2D_MESSAGE = "com.tallavex.quiz.permission.C2D_MESSAGE";
    }
}
