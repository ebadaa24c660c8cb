/*
 * Reply to getCurrentAffairs for one page: Total as a string, status fields, and entries each with
 * name, description, date and image.
 */
package com.tallavex.quiz.WS.Response;

import java.util.List;

public class ResponseCurrentAffairs {

    public String Total;
    public int code;
    public String message;

    public List<Current_affair_list> current_affair_list;

    public class Current_affair_list{
        public String current_affair_name;
        public String current_affair_desc;
        public String current_affair_date;
        public String current_affair_image;
    }
}
