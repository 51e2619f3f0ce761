// Stand-in for TUIKit 4.x modules.conversation.ConversationManagerKit: the logged-in user's conversations on the
// in-process ImServer: deleting one, the total unread count, and watchers of that total (called on the main
// thread after every change of the ImServer, login and logout included; not at once when added).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationManagerKit {

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private static final ConversationManagerKit instance = new ConversationManagerKit();

    private final List<MessageUnreadWatcher> unreadWatchers = new CopyOnWriteArrayList<>();
    private final ImServer.Listener listener = () -> new Handler(Looper.getMainLooper()).post(() -> {
        int total = getUnreadTotal();
        for (MessageUnreadWatcher watcher : unreadWatchers) {
            watcher.updateUnread(total);
        }
    });

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    public void deleteConversation(String id, boolean isGroup) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self != null) {
            ImServer.deleteConversation(self, id);
        }
    }

    public int getUnreadTotal() {
        String self = TIMManager.getInstance().getLoginUser();
        return self == null ? 0 : ImServer.getUnreadTotal(self);
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.add(watcher);
        ImServer.addListener(listener);
    }
}
