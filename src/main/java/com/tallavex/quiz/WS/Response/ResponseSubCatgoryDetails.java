/*
 * Reply to getSubCategoryDetails; entries sit under sub_cat_list, each with cid, a sub-category
 * id, name and image.
 */
package com.tallavex.quiz.WS.Response;

import java.util.List;

public class ResponseSubCatgoryDetails {
    public int code;
    public String message;

    public List<Sub_category_list> sub_cat_list;

    public class Sub_category_list{
        public String cid;
        public String sub_category_id;
        public String sub_category_name;
        public String sub_category_image;
    }

}
