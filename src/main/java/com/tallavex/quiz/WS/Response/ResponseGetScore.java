/*
 * Reply to getScore: a single rank_list object, not a list, with the user's score, totals, times
 * and rank as strings.
 */
package com.tallavex.quiz.WS.Response;

public class ResponseGetScore {

    public rankList rank_list;
    public int code;
    public String message;


    public class rankList{
        public String count;
        public String qz_id;
        public String user_id;
        public String score;
        public String total_score;
        public String total_time;
        public String quiz_time;
        public String rank;
    }
}
