/*
 * Reply to getNews for one page: Total as a string and entries with title, description, date and
 * image.
 */
package com.tallavex.quiz.WS.Response;

import java.util.List;

public class ResponseNews {
    public String Total;
    public int code;
    public String message;

    public List<News_list> news_list;
    public class News_list{
        public String news_title;
        public String news_desc;
        public String news_date;
        public String news_image;
    }

}
