/*
 * Reply to getCategoryList: the user's score and attempt counts as strings, plus one entry per
 * difficulty with its name, image, time, mark and status.
 */
package com.tallavex.quiz.WS.Response;

import java.util.List;

public class ResponseCatgoryList {

    public String score;
    public String total_attempt;
    public String remaining_attempt;
    public int code;
    public String message;

    public List<Difficulty_list> difficulty_list;

    public class Difficulty_list{
        public String id;
        public String difficulty_name;
        public String difficulty_image;
        public String time;
        public String mark;
        public String status;
    }

}
