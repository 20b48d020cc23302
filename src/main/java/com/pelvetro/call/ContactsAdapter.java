/*
 * Binds a list of Contact to item_contact rows showing name and number. The call and SMS buttons
 * of each row share one listener in the ViewHolder, which turns a tap into an adapter position for
 * ClickHandler. The owner maps that position back to a Contact with getItem, so the positions
 * always refer to the list last given to swap.
 */
package com.pelvetro.call;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of contacts with a call and an SMS button. Taps are reported by position to the
 * ClickHandler.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    public interface ClickHandler {
        void onMyCallButtonClicked(int position);

        void onMySmsButtonClicked(int position);
    }

    private List<Contact> contacts;
    private final LayoutInflater inflater;
    private final ClickHandler clickHandler;

    public ContactsAdapter(List<Contact> contacts, Context context, ClickHandler clickHandler) {
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
        this.clickHandler = clickHandler;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void swap(List<Contact> newContacts) {
        contacts = newContacts;
        notifyDataSetChanged();
    }

    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Contact contact = contacts.get(position);
        holder.name.setText(contact.getName());
        holder.number.setText(contact.getNumber());
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Declared as an inner class, not a static one, so each holder can reach the adapter's
     * clickHandler.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView number;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            number = itemView.findViewById(R.id.tv_number);
            itemView.findViewById(R.id.btn_call).setOnClickListener(this);
            itemView.findViewById(R.id.btn_sms).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Any registered view other than the call button counts as SMS; only the two buttons
            // are registered.
            if (view.getId() == R.id.btn_call) {
                // The position is read at tap time, so it reflects the adapter as it is now rather
                // than as it was when the row was bound.
                clickHandler.onMyCallButtonClicked(getAdapterPosition());
            } else {
                clickHandler.onMySmsButtonClicked(getAdapterPosition());
            }
        }
    }
}
