/*
 * Lists phone contacts under sticky letter headers for an invite screen. Rows and headers read the
 * same mailList: each row shows name, photo or a default icon, number and first character, while
 * the header decoration groups rows by the first pinyin character and labels each group with it.
 * Tapping the invite area hands the contact to the MailListCallback, tapping the row hands it to
 * the item callback when one is non-null, and findPositionByInitial maps a letter to the first row
 * carrying it. updateList swaps in a new list and redraws everything.
 */
package com.caldenex.khxt.adapter.mine;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.mine.MailListBean;
import com.caldenex.khxt.callback.MailListCallback;
import com.caldenex.khxt.callback.ObjectCallbacks;

import java.util.List;

public class InviteFriendAdapter extends RecyclerView.Adapter<InviteFriendAdapter.InviteFriendHolder> implements StickyHeaderAdapter<InviteFriendAdapter.ContactsHeadHolder> {
    private LayoutInflater inflater;
    private List<MailListBean> mailList;
    private ObjectCallbacks.ObjectCallback itemClickListener;
    /**
     * Static, so one value is shared by every instance; holders read it only when they are
     * created, so changing it affects newly inflated rows, not rows already built.
     */
    public static boolean showInviteButton = true;

    private MailListCallback inviteListener;

    public InviteFriendAdapter(Context context, List<MailListBean> lists) {
        inflater = LayoutInflater.from(context);
        mailList = lists;
    }

    public void setOnInviteListener(MailListCallback submitInviteListener) {
        this.inviteListener = submitInviteListener;
    }

    /**
     * Keeps the given list object itself as the data source, then redraws all rows and headers.
     */
    public void updateList(List<MailListBean> lists) {
        mailList = lists;
        notifyDataSetChanged();
    }

    public InviteFriendHolder createInviteHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_invitefriend, parent, false);
        return new InviteFriendHolder(view);
    }

    public void bindInviteHolder(InviteFriendHolder holder, final int position) {
        holder.nameView.setText(mailList.get(position).getName());
        // Rows without a photo URI get the bundled default icon; otherwise the URI string is
        // parsed and handed to the image view.
        if (CommonUtils.isEmptyOrNull(mailList.get(position).getPicUri())) {
            holder.picView.setImageResource(R.drawable.default_icon);
        } else {
            holder.picView.setImageURI(Uri.parse(mailList.get(position).getPicUri()));
        }
        holder.phoneView.setText(mailList.get(position).getPhoneNumber());
        // Single-character names are shown whole, longer ones by their first character, e.g. "Wang
        // Fang" shows "W".
        holder.firstLetterView.setText(mailList.get(position).getName().length() == 1 ? mailList.get(position).getName() : mailList.get(position).getName().substring(0, 1));
        holder.inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the bound position and reads mailList at tap time, so it
                // reports whatever contact sits at that index then.
                inviteListener.onMailListLoaded(mailList.get(position));
            }
        });
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null) {
                    itemClickListener.onResult(mailList.get(position));
                }
            }
        });
    }

    @Override
    public InviteFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInviteHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(InviteFriendHolder holder, int position) {
        bindInviteHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before contacts are loaded.
        return mailList == null ? 0 : mailList.size();
    }

    /**
     * Rows sharing a pinyin initial get one id: the initial character itself, whatever the call order.
     */
    @Override
    public long getHeaderId(int position) {
        // The char widens to a long, so an initial 'B' gives header id 66.
        return mailList.get(position).pinyin.charAt(0);
    }

    public ContactsHeadHolder createHeadHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_contacts_head, parent, false);
        return new ContactsHeadHolder(view);
    }

    public void bindHeadHolder(ContactsHeadHolder holder, int position) {
        // Appending an empty string makes a String; a bare char would widen to int and select the
        // setText overload that takes a resource id.
        holder.letterView.setText(mailList.get(position).pinyin.charAt(0) + "");
    }

    @Override
    public ContactsHeadHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeadHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(ContactsHeadHolder viewholder, int position) {
        bindHeadHolder(viewholder, position);
    }

    static class InviteFriendHolder extends RecyclerView.ViewHolder {
        public InviteFriendHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.iteminvite_pic);
            nameView = (TextView) itemView.findViewById(R.id.iteminvite_name);
            inviteLayout = (RelativeLayout) itemView.findViewById(R.id.item_invite_invite);
            firstLetterView = (TextView) itemView.findViewById(R.id.firTv);
            phoneView = (TextView) itemView.findViewById(R.id.itemInvitePhone);
            containerView = (LinearLayout) itemView.findViewById(R.id.invite_layout);
            // Visibility is fixed here from the static flag, not in bind, so a recycled holder
            // keeps the setting it was created with.
            if (showInviteButton)
                inviteLayout.setVisibility(View.VISIBLE);
            else
                inviteLayout.setVisibility(View.GONE);
        }

        private ImageView picView;
        private TextView nameView;
        private RelativeLayout inviteLayout;
        private TextView phoneView;
        private TextView firstLetterView;
        private LinearLayout containerView;

    }

    static class ContactsHeadHolder extends RecyclerView.ViewHolder {
        public TextView letterView;

        public ContactsHeadHolder(View itemView) {
            super(itemView);
            // The header layout's root view is used as the label, so item_contacts_head must
            // inflate a TextView or this cast fails.
            letterView = (TextView) itemView;
        }

    }

    /**
     * Linear scan returning the first row whose pinyin starts with exactly this character, case
     * included, or -1 when none does or the list is empty.
     */
    public int findPositionByInitial(char initial) {
        int resultPos = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (mailList.get(i).pinyin.charAt(0) == initial) {
                resultPos = i;
                break;
            }
        }
        return resultPos;
    }
}
