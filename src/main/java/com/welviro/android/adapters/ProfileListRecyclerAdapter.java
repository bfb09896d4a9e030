/*
 * Shows a list of user accounts in a RecyclerView, with at most one row marked as selected. Each
 * row is bound with its account, its index and whether that index equals selectedPosition.
 * setSelectedPosition moves the mark. Row clicks go to the listener, which is passed into every
 * holder.
 */
package com.welviro.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holders.UserAccountHolder;

import com.pickaxe.android.R;
import com.welviro.android.listeners.ItemClickListener;
import com.welviro.android.models.accounts.UserAccount;

import java.util.List;

public class ProfileListRecyclerAdapter extends RecyclerView.Adapter<UserAccountHolder> {

    /**
     * Held by reference, so getItemCount always reads the list's current size.
     */
    List<UserAccount> accounts;
    ItemClickListener<UserAccount> listener;
    int selectedPosition;


    public ProfileListRecyclerAdapter(List<UserAccount> accounts, ItemClickListener<UserAccount> listener, int selectedPosition) {
        this.accounts = accounts;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(UserAccountHolder holder, int position) {

        // The selection flag is worked out again on every bind, so a row is marked only while its
        // index is selectedPosition.
        holder.bind(accounts.get(position), position, (position == selectedPosition));

    }

    public void setSelectedPosition(int position) {
        // Refreshes the old row before the index is overwritten. Moving from 1 to 3 rebinds row 1
        // unselected and row 3 selected. Without this first call, row 1 would keep its mark.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);
    }

    @Override
    public UserAccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_info, parent, false);
        return new UserAccountHolder(view, parent.getContext(), listener);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }


}
