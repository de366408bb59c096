/*
 * Produces the default filter for browsing users: a filter saved in UserPrefs wins, otherwise
 * getSex turns the user's own sex into the sex to search for and localFlag is set to 0.
 */
package com.zalrerix.hiparty.util;

import android.content.Context;

import com.zalrerix.hiparty.entity.UserSearchCondition;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

public class SexHelper {

      /*
           sex
           0 男
           1 女
           2 都可以
           */
    public static int getSex(int mySex) {


        int sex = 2;



        // By the codes above, 0 maps to 2 and 1 maps to 0; any other input keeps the starting 2.
        if (mySex == 0) {
            sex = 2;
        } else if (mySex == 1) {
            sex = 0;
        }
        return sex;
    }

        /*
        如果保存了筛选条件则使用保存的条件，否则按用户性别生成默认条件
        */
    public static UserSearchCondition getSearchCondition(Context context) {
        UserSearchCondition userSearchCondition = new UserSearchCondition();

        UserPrefs userPrefs = UserPrefs.get(context);
        if (userPrefs.getIsSaveUserCondition()) {
            // The saved condition is read once per copied field, and only sex and localFlag are
            // taken from it.
            userSearchCondition.sex = userPrefs.getUserSerchCondition().sex;
            userSearchCondition.localFlag = userPrefs.getUserSerchCondition().localFlag;
        } else if (!userPrefs.getIsSaveUserCondition()) {
            userSearchCondition.sex = getSex(UserPrefs.get(context).getUserSex());
            userSearchCondition.localFlag = 0;
        }
        return userSearchCondition;
    }
}
