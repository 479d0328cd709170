/*
 * Binds the staff list to a RecyclerView whose row layout is given by the caller. Each bind sets
 * the name and phone and attaches two click handlers, one opening a call dialog for that number
 * and one starting the map screen with the Staff object. The list is held by reference, so the
 * caller changes it and then notifies the adapter.
 */
package com.zenreren.yougouadmin.view.sideview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.Staff;
import com.zenreren.yougouadmin.view.activity.MapActivity;
import com.zenreren.yougouadmin.view.dialog.CallDialog;

import java.util.List;

/**
 * 员工列表：每行显示昵称和电话，“打电话”弹出 CallDialog，“位置”打开 MapActivity（Staff 放在 "" 键下）。
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {
    private Context context;
    private List<Staff> list;
    /**
     * Layout resource used for every row; it must contain the tv_name, tv_phone, tv_call and
     * tv_position views the holder looks up.
     */
    private int itemLayout;

    public ContactsAdapter(Context context, List<Staff> list, int itemLayout) {
        this.context = context;
        this.list = list;
        this.itemLayout = itemLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, as the RecyclerView attaches the row
        // itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so both click handlers capture the Staff bound at this position and not a later
        // one.
        final Staff staff = list.get(position);
        holder.tvName.setText(staff.getNickname());
        holder.tvPhone.setText(staff.getPhone());
        // The handlers are set anew on each bind, which replaces the ones a recycled row carried
        // for a previous staff member.
        holder.tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap and is given the phone number that was bound
                // with the row.
                CallDialog callDialog = new CallDialog(context);
                callDialog.setPhone(staff.getPhone());
                callDialog.show();
            }
        });
        holder.tvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context has to be able to start an activity; a non-activity context would need
                // the new-task flag, which is not set here.
                Intent intent = new Intent(context, MapActivity.class);
                intent.putExtra("", staff);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPhone;
        TextView tvCall;
        TextView tvPosition;

        /**
         * The views are looked up once per created row, not on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvCall = itemView.findViewById(R.id.tv_call);
            tvPosition = itemView.findViewById(R.id.tv_position);
        }
    }
}
