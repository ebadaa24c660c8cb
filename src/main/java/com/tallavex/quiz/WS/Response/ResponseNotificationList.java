/*
 * Reply to getNotification for one page: Total as a string and entries with a title and
 * description.
 */
package com.tallavex.quiz.WS.Response;

import java.util.List;

public class ResponseNotificationList {

    public String Total;
    public int code;
    public String message;
    public List<Notification_list> notification_list;

    public class Notification_list{
        public String description;
        public String notification_title;
    }
}
