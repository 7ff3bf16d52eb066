/*
 * Shows the chat client's conversations in a ListView that is built in code around a
 * ConversationAdapter. onCreateView creates the list and the adapter. onResume and
 * reloadConversations read every conversation from EMClient, drop those without a last message,
 * sort the rest by last message time, newest first, and hand them to the adapter. Taps go to the
 * optional ItemClickListener; findConversation and notifyConversationsChanged forward to the
 * adapter, guarded so calls made before the view exists do nothing.
 */
package conversation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.solvabex.besttravel.module.huanxin.adapter.ConversationAdapter;
import com.solvabex.besttravel.module.huanxin.bean.ItemEMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The logged-in user's private conversations, newest message first; conversations without
 * messages are left out. The list is loaded when the fragment resumes and on reloadConversations.
 */
public class ConversationListFragment extends Fragment {

    private ListView listView;
    private ConversationAdapter adapter;
    private ItemClickListener itemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        adapter = new ConversationAdapter(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // The adapter turns the tapped position into its conversation; the listener is
                    // read at tap time, so it may be set after the view is created.
                    itemClickListener.onItemClick(adapter.getConversation(position));
                }
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up conversation changes made while the fragment was not
        // in front.
        reloadConversations();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Reads the conversations again from the chat client.
     */
    public void reloadConversations() {
        // Before onCreateView there is no adapter, so an early call returns without doing
        // anything.
        if (adapter == null) {
            return;
        }
        ArrayList<ItemEMConversation> items = new ArrayList<ItemEMConversation>();
        for (EMConversation conversation : EMClient.getInstance().chatManager()
                .getAllConversations().values()) {
            // Filtered here because the comparator below reads the last message's time and needs
            // that message to be non-null.
            if (conversation.getLastMessage() != null) {
                items.add(new ItemEMConversation(conversation));
            }
        }
        Collections.sort(items, new Comparator<ItemEMConversation>() {
            @Override
            public int compare(ItemEMConversation a, ItemEMConversation b) {
                long timeA = a.getEmConversation().getLastMessage().getMsgTime();
                long timeB = b.getEmConversation().getLastMessage().getMsgTime();
                // Reversed order: a at 5 and b at 9 returns 1, which puts a after b, so the newest
                // conversation comes first; Collections.sort is stable, so equal times keep their
                // relative order.
                return timeA < timeB ? 1 : (timeA == timeB ? 0 : -1);
            }
        });
        adapter.setItems(items);
    }

    /**
     * The listed conversation whose last message came from userName, or null.
     */
    public ItemEMConversation findConversation(String userName) {
        // Also null when the view has not been created yet.
        return adapter != null ? adapter.findConversation(userName) : null;
    }

    /**
     * Redraws the rows after their conversations changed.
     */
    public void notifyConversationsChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Told which conversation was tapped.
     */
    public interface ItemClickListener {
        void onItemClick(ItemEMConversation conversation);
    }
}
