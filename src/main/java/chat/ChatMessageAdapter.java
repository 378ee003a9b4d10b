/*
 * Backs a chat list in which messages are appended in arrival order. Each row shows the sender's
 * name followed by a full-width colon, then the message's words, for text and gift messages alike.
 */
package chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;
import com.belrerel.store205.R;

import java.util.ArrayList;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * The live room's chat rows: the sender's name and the text or the gift's words.
 */
public class ChatMessageAdapter extends BaseAdapter {
    private final ArrayList<MessageContent> messages = new ArrayList<MessageContent>();

    /**
     * Only appends and does not call notifyDataSetChanged, so the caller must do that for the new
     * row to appear.
     */
    public void addMessage(MessageContent message) {
        messages.add(message);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids stay stable only while messages are only appended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one and inflates the layout only otherwise.
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_item, parent, false);
        MessageContent message = messages.get(position);
        // Any other message type shows empty text. With no user info the name is empty and no
        // colon is shown.
        String text = message instanceof TextMessage ? ((TextMessage) message).getContent()
                : message instanceof GiftMessage ? ((GiftMessage) message).getContent() : "";
        ((TextView) row.findViewById(R.id.chat_name)).setText(message.getUserInfo() == null ? "" : message.getUserInfo().getName() + "：");
        ((TextView) row.findViewById(R.id.chat_text)).setText(text);
        return row;
    }
}
