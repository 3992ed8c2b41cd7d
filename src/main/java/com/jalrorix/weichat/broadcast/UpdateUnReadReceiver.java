/*
 * Receives broadcasts about unread messages and forwards each to the MainActivity given at
 * construction. It picks the MainActivity method by comparing the Intent's action with four fixed
 * strings. Count updates pass the operation, count and ChatMessage extras straight through. The
 * new-friend case reads the unread number of friend "10001" for the current user. Actions that
 * match none of the four are ignored.
 */
package com.jalrorix.weichat.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.bean.message.ChatMessage;
import com.jalrorix.weichat.db.dao.FriendDao;
import com.jalrorix.weichat.ui.MainActivity;
import com.jalrorix.weichat.ui.base.CoreManager;
import com.jalrorix.weichat.util.log.AppLog;

public class UpdateUnReadReceiver extends BroadcastReceiver {
    /**
     * Stored in a field rather than a local, so after onReceive returns it still holds the last
     * action received.
     */
    private String action=null;
    private MainActivity main=null;
    public UpdateUnReadReceiver(MainActivity main){
        this.main=main;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        action=intent.getAction();
        //更新最新消息未读数量UI显示
        if(action.equals("com.jalrorix.weichat.intent.action.msg_num_update")){
            // If an extra is missing, its value reads as 0 because of the defaults passed here.
            int operation= intent.getIntExtra("operation",0);
            int count= intent.getIntExtra("count",0);

            ChatMessage message=intent.getParcelableExtra("message");
            main.msg_num_update(operation,count,message);
        } else if (action.equals("com.jalrorix.weichat.intent.action.msg_num_update_new_friend")) {
            // Looks up the entry with id "10001" under the logged-in user's id from
            // CoreManager.requireSelf. Its unread count is what updateNewFriendMsgNum receives.
            Friend friend = FriendDao.getInstance().getFriend(CoreManager.requireSelf(context).getUserId(), "10001");
            main.updateNewFriendMsgNum(friend.getUnReadNum());
        }else if(action.equals("com.jalrorix.weichat.action.msg_num_reset")){
            main.msg_num_reset();
        } else if (action.equals("com.jalrorix.weichat.action.msg_for_threen_ui_update")) {
            main.receiveForEvent();
            AppLog.e("EEEE T");
        }
    }
}
