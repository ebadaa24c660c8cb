/*
 * Reply to getBannerList; each banner entry holds an id, a link and a banner string.
 */
package com.tallavex.quiz.WS.Response;

import java.util.List;

public class ResponseBannerList {

    public int code;
    public String message;
    public List<Benner_list> benner_list;

    public class Benner_list{
        public String benner_id;
        public String link;
        public String benner;
    }

}
