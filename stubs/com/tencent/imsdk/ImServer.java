// Stand-in for the Tencent IM server (the cloud service behind the IM SDK; it can't be had here): the IM state of
// all users, in memory and in process, that the TIM*/TUIKit stand-ins work on. Users are plain ids. It keeps
// friendships, each user's one-to-one conversations (latest first) with their messages, an unread count per
// conversation, and the profiles the server side sets. The backend stand-in calls makeFriends (an order is paid)
// and may put a message from another user into a conversation (sendText/sendCustom), as may a test; reset() empties
// it all and logs this process out. Listeners hear every change, on the thread that made it.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ImServer {

    public interface Listener {
        void onChanged();
    }

    private static class Conversation {
        final List<TIMMessage> messages = new ArrayList<>();
        int unread;
    }

    private static final Map<String, Set<String>> friends = new HashMap<>();
    // user -> peer -> conversation, the latest last
    private static final Map<String, LinkedHashMap<String, Conversation>> conversations = new HashMap<>();
    private static final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private static final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    public static synchronized void makeFriends(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
        changed();
    }

    public static synchronized void deleteFriend(String user, String friend, boolean bothSides) {
        friendsOf(user).remove(friend);
        if (bothSides) {
            friendsOf(friend).remove(user);
        }
        changed();
    }

    public static synchronized List<String> getFriends(String user) {
        return new ArrayList<>(friendsOf(user));
    }

    public static synchronized void setProfile(String id, String nickName, String faceUrl, String selfSignature) {
        profiles.put(id, new TIMUserProfile(id, nickName, faceUrl, selfSignature));
        changed();
    }

    public static synchronized TIMUserProfile getProfile(String id) {
        TIMUserProfile profile = profiles.get(id);
        return profile != null ? profile : new TIMUserProfile(id, "", "", "");
    }

    /**
     * The nickname of the user's profile, or the id when it has none.
     */
    public static String displayName(String id) {
        String nickName = getProfile(id).getNickName();
        return nickName == null || nickName.isEmpty() ? id : nickName;
    }

    /**
     * A new, unsent message of one text element.
     */
    public static TIMMessage textMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    /**
     * A new, unsent message of one custom element carrying the data's bytes.
     */
    public static TIMMessage customMessage(String data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    public static void sendText(String from, String to, String text) {
        send(from, to, textMessage(text));
    }

    public static void sendCustom(String from, String to, String data) {
        send(from, to, customMessage(data));
    }

    /**
     * Delivers a message: it goes last into the conversation of each side, and counts as unread for the receiver.
     */
    public static synchronized void send(String from, String to, TIMMessage msg) {
        msg.sender = from;
        msg.receiver = to;
        msg.time = System.currentTimeMillis() / 1000;
        conversationToTop(from, to).messages.add(msg);
        if (!to.equals(from)) {
            Conversation conversation = conversationToTop(to, from);
            conversation.messages.add(msg);
            conversation.unread++;
        }
        changed();
    }

    /**
     * The peers of the user's conversations, the latest first.
     */
    public static synchronized List<String> getConversations(String user) {
        List<String> peers = new ArrayList<>();
        if (conversations.containsKey(user)) {
            peers.addAll(conversations.get(user).keySet());
        }
        Collections.reverse(peers);
        return peers;
    }

    public static synchronized List<TIMMessage> getMessages(String user, String peer) {
        Conversation conversation = find(user, peer);
        return conversation == null ? new ArrayList<TIMMessage>() : new ArrayList<>(conversation.messages);
    }

    public static synchronized int getUnread(String user, String peer) {
        Conversation conversation = find(user, peer);
        return conversation == null ? 0 : conversation.unread;
    }

    public static synchronized int getUnreadTotal(String user) {
        int total = 0;
        if (conversations.containsKey(user)) {
            for (Conversation conversation : conversations.get(user).values()) {
                total += conversation.unread;
            }
        }
        return total;
    }

    public static synchronized void markRead(String user, String peer) {
        Conversation conversation = find(user, peer);
        if (conversation != null && conversation.unread > 0) {
            conversation.unread = 0;
            changed();
        }
    }

    /**
     * Removes the conversation and its messages for this user only.
     */
    public static synchronized void deleteConversation(String user, String peer) {
        if (conversations.containsKey(user) && conversations.get(user).remove(peer) != null) {
            changed();
        }
    }

    static synchronized boolean removeMessage(String user, TIMMessage msg) {
        Conversation conversation = find(user, user.equals(msg.sender) ? msg.receiver : msg.sender);
        if (conversation == null || !conversation.messages.remove(msg)) {
            return false;
        }
        changed();
        return true;
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static synchronized void reset() {
        friends.clear();
        conversations.clear();
        profiles.clear();
        listeners.clear();
        TIMManager.getInstance().loginUser = null;
    }

    static void changed() {
        for (Listener listener : listeners) {
            listener.onChanged();
        }
    }

    private static Set<String> friendsOf(String user) {
        if (!friends.containsKey(user)) {
            friends.put(user, new LinkedHashSet<String>());
        }
        return friends.get(user);
    }

    private static Conversation find(String user, String peer) {
        return conversations.containsKey(user) ? conversations.get(user).get(peer) : null;
    }

    private static Conversation conversationToTop(String user, String peer) {
        if (!conversations.containsKey(user)) {
            conversations.put(user, new LinkedHashMap<String, Conversation>());
        }
        Conversation conversation = conversations.get(user).remove(peer);
        conversations.get(user).put(peer, conversation != null ? conversation : new Conversation());
        return conversations.get(user).get(peer);
    }
}
