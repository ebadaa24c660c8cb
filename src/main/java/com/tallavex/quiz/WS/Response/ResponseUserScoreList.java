/*
 * Reply to getLeaderBoardData for one page: Total as a string and entries with user id, total
 * score, username, index_no, image and email.
 */
package com.tallavex.quiz.WS.Response;

import java.util.List;

public class ResponseUserScoreList {
    public String Total;
    public int code;
    public String message;
    public List<User_score_list> user_score_list;

    public class User_score_list{
        public String user_id;
        public String total_score;
        public String username;
        public String index_no;
        public String image;
        public String email;
    }
}
