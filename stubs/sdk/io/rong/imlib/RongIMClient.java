/*
 * Stand-in for the RongCloud IM SDK's client (not available here): chat rooms within this
 * process. Joining a room by id makes this client a member; every message sent to a room reaches
 * the receive listener while this client is in that room.
 */
package io.rong.imlib;

import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    public interface OperationCallback {
        void onSuccess();

        void onError(String message);
    }

    public interface OnReceiveMessageListener {
        void onReceived(MessageContent message);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private String joinedRoom;
    private OnReceiveMessageListener receiver;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiver = listener;
    }

    public synchronized void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        if (roomId == null || roomId.isEmpty()) {
            callback.onError("聊天室不存在");
            return;
        }
        joinedRoom = roomId;
        callback.onSuccess();
    }

    public synchronized void quitChatRoom(String roomId, OperationCallback callback) {
        if (roomId != null && roomId.equals(joinedRoom)) {
            joinedRoom = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Sends content to the room; it is delivered to the members in this process. */
    public synchronized void sendMessage(String roomId, MessageContent content, OperationCallback callback) {
        if (roomId == null || !roomId.equals(joinedRoom)) {
            if (callback != null) {
                callback.onError("未加入聊天室");
            }
            return;
        }
        if (receiver != null) {
            receiver.onReceived(content);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
