package chatroom;

import android.os.Handler;

import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

/**
 * The live room's chat room. Its messages reach the registered handler as Messages whose obj is
 * the content and whose what is 0 for text and 1 for gifts.
 */
public class ApiClient {
    private static String roomId;
    private static Handler receiver;

    static {
        RongIMClient.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public void onReceived(MessageContent message) {
                Handler handler = receiver;
                if (handler != null) {
                    handler.obtainMessage(message instanceof GiftMessage ? 1 : 0, message).sendToTarget();
                }
            }
        });
    }

    public static void joinChatRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        ApiClient.roomId = roomId;
        RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, callback);
    }

    public static void quitChatRoom(RongIMClient.OperationCallback callback) {
        receiver = null;
        RongIMClient.getInstance().quitChatRoom(roomId, callback);
    }

    /** The handler that gets the room's messages from now on. */
    public static void setMessageHandler(Handler handler) {
        receiver = handler;
    }

    /** Sends content, from the sender in its user info, to the room joined. */
    public static void sendMessage(MessageContent content, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().sendMessage(roomId, content, callback);
    }
}
